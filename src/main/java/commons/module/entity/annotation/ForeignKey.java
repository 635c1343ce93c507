/*
 * Runtime field annotation that the parser reads to record a foreign-key column: its column name,
 * and how the column's value type is chosen.
 */
package commons.module.entity.annotation;

import commons.module.entity.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在Bean中标记外键的元数据,可用于标记Bean内的普通字段.还可以配置字段类型.
 * fieldType设为CLASS，该字段是javabean类型.设为CLASSES，该字段是集合类型.设置为NULL，智能选择字段类型.
 * 省略fieldType，默认为NULL.
 *
 */
@Documented
@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ForeignKey {
	/**
	 * 对应表中字段名称.
	 */
	String fieldName() default "";
	
	FieldType fieldType() default FieldType.NULL;
	
	/**
	 * Read by the parser only when fieldType is CLASSES; for CLASS the entity name is taken from
	 * the field's declared type instead.
	 */
	String entity() default "";
}
