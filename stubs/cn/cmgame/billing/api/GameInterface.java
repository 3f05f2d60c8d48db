/* Stand-in for China Mobile's billing SDK (not served): initializeApp does nothing; FirstGrade does not pay through it. */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {

	public static void initializeApp(Activity activity) {
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}
}
