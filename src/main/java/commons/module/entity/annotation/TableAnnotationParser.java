/*
 * Reads the annotations on a class and its declared fields into a TableAnnotationDetail. The class
 * must carry Table or null is returned; then each declared field is checked for TableField,
 * PrimaryKey and ForeignKey. Each match becomes an EntityField mapping the Java field name to a
 * column name, which falls back to the field name when the annotation gives none.
 */
package commons.module.entity.annotation;

import commons.module.entity.EntityField;
import commons.module.entity.EntityTools;
import commons.module.entity.FieldType;

import java.lang.reflect.Field;

import org.apache.log4j.Logger;

/**
 * 注解描述实体类的信息解析.
 * 
 *
 */
public class TableAnnotationParser {
	
	private static Logger logger = Logger.getLogger(TableAnnotationParser.class.getName());
	
	private TableAnnotationParser(){
		
	}
	
	@SuppressWarnings("unchecked")
	public static TableAnnotationDetail parse(Class annotationClass){
		
		logger.debug("\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffdEntityBean Annotation");
		
		// getDeclaredFields returns only this class's own fields, not those of superclasses, so
		// inherited mapped fields are not picked up.
		Field[] fields = annotationClass.getDeclaredFields();
		
		TableAnnotationDetail tableDetail = new TableAnnotationDetail();
		tableDetail.setEntityBean(annotationClass.getName());
		
		String tableName = "";
		
		if(annotationClass.isAnnotationPresent(Table.class)){
			
			Table table = (Table)annotationClass.getAnnotation(Table.class);
			
			tableName = table.TableName();
			
			// Example: a class com.x.UserInfo with @Table and no TableName maps to table UserInfo.
			if(tableName == null || "".equals(tableName)){
				tableName = annotationClass.getSimpleName();
			}
			
			logger.debug("EntityBean\u04f3\ufffd\ufffd\ufffd\ufffd\ufffd:" + tableName);
			
			tableDetail.setTableName(tableName);
			
		}else{
			
			// Returns before any field is examined; callers such as SQL.valueField do not check
			// for null.
			return null;
			
		}
		
		for(int index = 0; index < fields.length; index++){
			
			Field field = fields[index];
			
			logger.debug("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + field.getName());
			
			// The three checks are independent, so a field carrying more than one of these
			// annotations is added to fields once for each.
			if(field.isAnnotationPresent(TableField.class)){
				
				TableField tableField = field.getAnnotation(TableField.class);
				
				String tableFieldName = tableField.FieldName();
				
				if(tableFieldName == null || "".equals(tableFieldName)){
					tableFieldName = field.getName();
				}
				
				EntityField entityField = new EntityField();
				entityField.setTableField(tableFieldName);
				entityField.setEntityField(field.getName());
				entityField.setFieldType(EntityTools.coverFieldType(field.getType()));
				
				tableDetail.setFiled(entityField);
				
			}
			
			if(field.isAnnotationPresent(PrimaryKey.class)){
				
				PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
				
				String fieldName = primaryKey.fieldName();
				
				if(fieldName == null || "".equals(fieldName)){
					fieldName = field.getName();
				}
				
				//主键的数据类型通过转换器得到
				EntityField pkField = new EntityField();
				pkField.setEntityField(field.getName());
				pkField.setTableField(fieldName);
				pkField.setFieldType(EntityTools.coverFieldType(field.getType()));
				
				logger.debug("\ufffd\ufffd\ufffd\ufffdID\u04f3\ufffd\ufffd\ufffd\ufffd\ufffd:" + fieldName + ",\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + field.getName());

				
				tableDetail.setPkField(pkField);
				// Also added to the full column list so select, insert and update include the key.
				tableDetail.setFiled(pkField);
				
			}
			
			if(field.isAnnotationPresent(ForeignKey.class)){
				
				ForeignKey foreignKey = field.getAnnotation(ForeignKey.class);
				
				String fieldName = foreignKey.fieldName();
				
				if(fieldName == null || "".equals(fieldName)){
					fieldName = field.getName();
				}
				
				EntityField fkField = new EntityField();
				fkField.setEntityField(field.getName());
				fkField.setTableField(fieldName);
				
				// CLASS keeps the referenced type's class name; CLASSES takes entity from the
				// annotation, because getType gives only the raw collection class; NULL converts
				// the Java type. Any other fieldType value sets no field type.
				if(foreignKey.fieldType() == FieldType.CLASS){
					
					fkField.setFieldType(FieldType.CLASS);
					fkField.setEntity(field.getType().getName());
					
				}else if(foreignKey.fieldType() == FieldType.CLASSES){
					
					fkField.setFieldType(FieldType.CLASSES);
					fkField.setEntity(foreignKey.entity());
					
				}else if(foreignKey.fieldType() == FieldType.NULL){
					
					fkField.setFieldType(EntityTools.coverFieldType(field.getType()));
					
				}
				
				//多个字段可以组成一个外键
				tableDetail.setFkField(fkField);
				tableDetail.setFiled(fkField);
				
			}
			
		}
		
		return tableDetail;
		
	}
	
	
	/**
	 * 注解描述实体类的信息解析操作
	 */
	public static TableAnnotationDetail parse(Object annotationBean){
		
		// Uses the runtime class of the bean; a null bean throws NullPointerException.
		return parse(annotationBean.getClass());
		
	}

}
