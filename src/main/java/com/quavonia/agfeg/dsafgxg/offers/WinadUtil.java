/*
 * Starts a background UpdateTask when the network is available, and holds one static
 * UpdateHandler.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.Handler;

public class WinadUtil {
	static Handler handler = new UpdateHandler();
	public static void checkUpdate(Context context){
		if(PrefsUtil.isNetworkAvailable(context)){
			new UpdateTask(context).start();
		}
	}
}
