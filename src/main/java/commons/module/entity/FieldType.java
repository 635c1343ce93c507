package commons.module.entity;

/**
 * Entity字段类型：string , long . fk.fk 外键 ( others table)
 */
public enum FieldType {

  INTEGER, LONG, STRING,FLOAT,DOUBLE,FK,CLASS,CLASSES,NULL; 

}
