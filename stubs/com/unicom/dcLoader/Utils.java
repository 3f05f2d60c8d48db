/* Stand-in for China Unicom's billing SDK (not served): it logs each request and answers unpaid (flag 2). */
package com.unicom.dcLoader;

import android.app.Activity;
import android.util.Log;

public class Utils {

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Activity activity, int mode) {
	}

	public void pay(Activity activity, String payCode, UnipayPayResultListener listener) {
		Log.i("Utils", "pay " + payCode);
		listener.PayResult(payCode, 2, "no Unicom billing here");
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}
}
