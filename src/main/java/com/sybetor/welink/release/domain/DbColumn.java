/*
 * Runtime-retained annotation that tags a field or type with a required integer index, readable
 * through reflection.
 */
package com.sybetor.welink.release.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DbColumn {
	public int index();

}
