package com.sybetor.welink.database.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table a domain class is stored in, as name or as value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	/**
	 * AnnotatedDao uses name when it is non-empty, else value. With both empty the table name is
	 * empty.
	 */
	String name() default "";

	String value() default "";
}
