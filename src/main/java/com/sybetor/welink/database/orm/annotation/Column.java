package com.sybetor.welink.database.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a column of its class's table. The column is given as name (read by
 * AnnotationBinder) or as value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/**
	 * Checked before value, so a non-empty name wins when both are set.
	 */
	String name() default "";

	String value() default "";
}
