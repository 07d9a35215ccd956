/*
 * Runtime annotation for fields or accessor methods that carries a column name, comment text, data
 * type and Java type, each defaulting to an empty string.
 */
package cn.elvezo.ass.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target( { ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)

public @interface FieldInfo {      
	String name() default "";
	String commnt() default "";	
	String dataType() default "";	
	String javaType() default "";	
}
