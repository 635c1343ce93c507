/*
 * Builds SQL text by plain string concatenation from a TableAnnotationDetail, emitting columns in
 * the order of its fields list. Insert and update read each property from the bean with BeanUtils.
 * For a foreign key of type CLASS they write the referenced bean's first primary-key property,
 * found by parsing that bean's class on every call. Conditions are appended verbatim after " where
 * ".
 */
package commons.module.entity.sql;

import commons.module.entity.EntityField;
import commons.module.entity.FieldType;
import commons.module.entity.annotation.TableAnnotationDetail;
import commons.module.entity.annotation.TableAnnotationParser;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * SQL工具类
 * 
 * 提供快速SQL拼接
 * 
 */
public class SQL {
	
	/**
	 * 创建查询SQL,查询所有字段
	 */
	public static String querySQL(TableAnnotationDetail tableDetail){
		
		// Example: fields id,name on table user gives "select id,name from user".
		StringBuffer sql = new StringBuffer("select ");
		sql.append(createFields(tableDetail));
		sql.append(" from ");
		sql.append(tableDetail.getTableName());
		
		return sql.toString();
	}
	
	/**
	 * 创建查询SQL,带参数条件
	 */
	public static String querySQL(TableAnnotationDetail tableDetail, Condition condition){
		
		StringBuffer sql = new StringBuffer();
		sql.append(querySQL(tableDetail));
		sql.append(" where ");
		// A null condition throws NullPointerException; SQLCondition text starts with a space,
		// giving e.g. "where  id = 1".
		sql.append(condition.getCondition());
		
		return sql.toString();
		
	}
	
	/**
	 * 创建INSERT语句,值为null的字段不写入
	 */
	public static String insertSQL(TableAnnotationDetail tableDetail, Object entityBean)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException{
		
		StringBuffer sql = new StringBuffer("insert into ");
		
		sql.append(tableDetail.getTableName());
		sql.append("(");
		
		StringBuffer values = new StringBuffer(" values(");
		
		Iterator<EntityField> fieldIt = tableDetail.getFields().iterator();
		
		// Tracks whether any column has been written yet, not the loop position, since null fields
		// are skipped before this check.
		boolean first = true;
		
		while(fieldIt.hasNext()){
			
			EntityField entityField = fieldIt.next();
			
			EntityField valueField = valueField(entityField);
			
			String fieldValue = fieldValue(entityBean, entityField, valueField);
			
			// Column and value lists are skipped together, so they stay aligned; if every value is
			// null the statement ends up as "insert into t() values()".
			if(fieldValue == null) continue;
			
			if(!first){
				
				sql.append(",");
				values.append(",");
				
			}
			first = false;
			
			sql.append(entityField.getTableField());
			
			// Quoting follows the value field's type, so a CLASS foreign key is quoted only if the
			// referenced key is a string. Example: O'Brien becomes 'O''Brien'.
			if(FieldType.STRING == valueField.getFieldType()){
				
				values.append("'");
				values.append(fieldValue.replace("'", "''"));
				values.append("'");
				
			}else{
				
				values.append(fieldValue);
				
			}
			
		}
		
		sql.append(")");
		values.append(")");
		
		sql.append(values.toString());
		
		return sql.toString();
		
	}
	
	/**
	 * 创建UPDATE语句
	 */
	public static String updateSQL(TableAnnotationDetail tableDetail, Object entityBean, Condition condition)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException{
		
		StringBuffer sql = new StringBuffer("update ");
		sql.append(tableDetail.getTableName());
		sql.append(" set ");
		
		Iterator<EntityField> fieldIt = tableDetail.getFields().iterator();
		
		while(fieldIt.hasNext()){
			
			EntityField entityField = fieldIt.next();
			
			EntityField valueField = valueField(entityField);
			
			String fieldValue = fieldValue(entityBean, entityField, valueField);
			
			// Unlike insert, nulls are written: a string column becomes '' and any other column
			// becomes null, e.g. "age=null".
			if(fieldValue == null) fieldValue = FieldType.STRING == valueField.getFieldType() ? "" : "null";
			
			sql.append(entityField.getTableField());
			sql.append("=");
			
			if(FieldType.STRING == valueField.getFieldType()){
				
				sql.append("'");
				sql.append(fieldValue.replace("'", "''"));
				sql.append("'");
				
			}else{
				
				sql.append(fieldValue);
				
			}
			
			// Every field is written here, so hasNext alone decides the comma.
			if(fieldIt.hasNext()){
				
				sql.append(",");
				
			}
			
		}
		
		sql.append(" where ");
		sql.append(condition.getCondition());
		
		return sql.toString();
		
	}
	
	/**
	 * 创建带参数的DELETE语句
	 */
	public static String deleteSQL(TableAnnotationDetail tableDetail, Object entityBean, Condition condition){
		
		StringBuffer sql = new StringBuffer();
		// entityBean is passed along but the two-argument builder does not read it.
		sql.append(deleteSQL(tableDetail, entityBean));
		sql.append(" where ");
		sql.append(condition.getCondition());
		
		return sql.toString();
		
	}
	
	/**
	 * 创建DELETE语句
	 */
	public static String deleteSQL(TableAnnotationDetail tableDetail, Object entityBean){
		
		StringBuffer sql = new StringBuffer("delete from ");
		sql.append(tableDetail.getTableName());
		return sql.toString();
		
	}
	
	/**
	 * CLASS类型的外键写入关联Bean的主键,其他字段写入自身的值
	 */
	private static EntityField valueField(EntityField entityField) throws ClassNotFoundException{
		
		// Non-CLASS fields return the same object; fieldValue relies on that identity to read from
		// the bean itself.
		if(FieldType.CLASS != entityField.getFieldType()) return entityField;
		
		// A referenced class without Table makes parse return null and this line throw
		// NullPointerException; one without a primary key throws IndexOutOfBoundsException.
		return TableAnnotationParser.parse(Class.forName(entityField.getEntity())).getPkFields().get(0);
		
	}
	
	/**
	 * 字段写入的值,取自Bean本身或CLASS外键关联的Bean,关联Bean为null时返回null
	 */
	private static String fieldValue(Object entityBean, EntityField entityField, EntityField valueField)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		
		// For a CLASS foreign key, the related bean is fetched first, e.g. user.dept, then its key
		// property, e.g. dept.id.
		Object valueBean = valueField == entityField ? entityBean : PropertyUtils.getProperty(entityBean, entityField.getEntityField());
		
		// BeanUtils.getProperty returns the value converted to a String.
		return valueBean == null ? null : BeanUtils.getProperty(valueBean, valueField.getEntityField());
		
	}
	
	/**
	 * Joins column names with commas and no spaces; empty fields gives an empty string.
	 */
	private static String createFields(TableAnnotationDetail tableDetail){
		
		StringBuffer sql = new StringBuffer();
		
		Iterator<EntityField> fields = tableDetail.getFields().iterator();
		
		while(fields.hasNext()){
			
			EntityField field = fields.next();
			
			sql.append(field.getTableField());
			
			if(fields.hasNext()){
				
				sql.append(",");
				
			}
			
		}
		
		return sql.toString();
		
	}

}
