// Stand-in for the 91 (Nd) platform SDK's result callback: receives a result code and a value.
package com.nd.commplatform;

public abstract class NdCallbackListener<T> {
	public abstract void callback(int code, T t);
}
