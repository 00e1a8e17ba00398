/*
 * Checked exception that carries only a message about an invalid attribute value.
 */
package com.sybetor.welink.release.exception;

public class InvalidAttributeValueException extends Exception {
	
	public InvalidAttributeValueException( String err ) {
		super( err );
	}

}
