/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.sybetor.welink.search.domain.eventbus;

import java.io.Serializable;

public class FindActivityMessage implements Serializable {
	
}
