// Stand-in for the chat SDK (com.easemob): callback that hands back a value (contact list, blacklist).
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int error, String errorMsg);
}
