package commons.module.entity.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在Bean中标记数据表字段(不含外键,主键)的元数据. 便于标记Bean对应数据表字段.
 * 
 */
@Documented
@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TableField {
	/**
	 * 对应表中字段名称.
	 */
	String FieldName() default "";
}
