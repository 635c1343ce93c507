/*
 * Class annotation kept at runtime and inherited by subclasses; the parser returns null for any
 * class that does not carry it.
 */
package commons.module.entity.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在Bean类中的元数据.
 * 便于标记Bean对应的数据表.
 */
@Documented
@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
public @interface Table {
	/**
	 * If left empty, the parser uses the class's simple name as the table name.
	 */
	String TableName() default "";
}
