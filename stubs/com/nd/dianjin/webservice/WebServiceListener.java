// Stand-in for the Dianjin (Nd) offer SDK's answer callback: a response code (0 = success) and a value.
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int responseCode, T t);
}
