// Stand-in for the chat SDK (com.easemob): checked exception thrown by the SDK calls that fail.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
