/*
 * Holds a single compile-time DEBUG flag, which is false.
 */
package com.sybetor.welink;

public final class AppConfig {
	public static final boolean DEBUG = false;
}
