// Stands in for afinal's AjaxCallBack (net.tsz.afinal.http): the reply callback of FinalHttp.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called on the main thread with the reply body. */
	public void onSuccess(T t) {
	}

	/** Called on the main thread when the request fails or the status is not 2xx. */
	public void onFailure(Throwable t, String strMsg) {
	}
}
