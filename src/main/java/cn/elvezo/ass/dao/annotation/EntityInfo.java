/*
 * Marks an entity class at runtime with the table it maps to and its primary key column name; the
 * code generator writes it onto each generated entity.
 */
package cn.elvezo.ass.dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)

public @interface EntityInfo {  
	String tableName() default "";
	String pkFiledName() default "";
}
