/* Stand-in for China Telecom's billing SDK (not served): it logs each request and answers unpaid, unless a test sets paid. */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {

	public static final int ERROR_NO_BILLING = -1;

	/** Set only by a test's own call. */
	public static boolean paid = false;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, ERROR_NO_BILLING);
		}
	}
}
