/*
 * Mutable holder that the parser fills for one annotated class: the class name, the table name,
 * the ordered column list the SQL builders iterate, and separate primary-key and foreign-key
 * lists. The parser adds each key field both to its key list and to fields, so fields holds every
 * mapped column in the order it was added. The bulk setters swap in the caller's list itself, so
 * later additions go into that list.
 */
package commons.module.entity.annotation;

import commons.module.entity.EntityField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TableAnnotationDetail {
	//实体Bean的类名称
	private String entityBean = "";
	//实体Bean对应的表名称
	private String tableName = "";
	
	/**
	 * SQL builders emit columns in this list's order, so the insert, update and select column
	 * orders all follow it.
	 */
	private LinkedList<EntityField> fields = new LinkedList<EntityField>();
	
	
	//主键可以由多个字段构成
	private List<EntityField> pkFields = new ArrayList<EntityField>();
	
	//用户可根据FieldType参数判断外键的类型
	private List<EntityField> fkFields = new ArrayList<EntityField>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEntityBean() {
		return entityBean;
	}

	public void setEntityBean(String entityBean) {
		this.entityBean = entityBean;
	}

	public LinkedList<EntityField> getFields() {
		return fields;
	}
	
	public void setFiled(EntityField field){
		this.fields.add(field);
	}

	public void setFields(LinkedList<EntityField> fields) {
		this.fields = fields;
	}
	
	
	
	/**
	 * Zero or one primary-key field gives false; only two or more give true.
	 */
	public boolean isMultiPrimaryKey(){
		if(pkFields.size()>1){//主键的数量大于1	
			return  true;
		}
		return false;
	}
	
	public boolean isMultiForeignKey(){
		if(fkFields.size()>1){//外键的数量大于1
			return  true;
		}
		return false;
	}

	public List<EntityField> getPkFields() {
		return pkFields;
	}

	/**
	 * Appends to the key list only; the parser also calls setFiled so the column appears in fields
	 * too.
	 */
	public void setPkField(EntityField pkField) {
		this.pkFields.add(pkField);
	}

	public void setPkFields(List<EntityField> pkFields) {
		this.pkFields = pkFields;
	}

	public List<EntityField> getFkFields() {
		return fkFields;
	}

	public void setFkField(EntityField fkField) {
		this.fkFields.add(fkField);
	}
	
	public void setFkFields(List<EntityField> fkFields) {
		this.fkFields = fkFields;
	}
}
