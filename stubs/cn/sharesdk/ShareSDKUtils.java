/* Stand-in for ShareSDK (not served): there is nothing to prepare here. */
package cn.sharesdk;

public class ShareSDKUtils {

	public static void prepare() {
	}
}
