// Stand-in for the Baidu game SDK (sign-in, billing, float view, ad page, analytics, announcements,
// exit): not rebuilt here. The result callback of every SDK call.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
