/*
 * Hosts a Cocos2d-x game whose native code starts in-app purchases and analytics events through
 * this activity's static methods. onCreate initialises each billing SDK and stores the activity in
 * actInstance, which every static helper then relies on. doBuy reads the SIM operator through
 * getMobileType and hands the purchase to the matching payment SDK. Each SDK callback reports back
 * through the native payResult, passing 1 for success and 0 for failure or cancel.
 */
package com.syverel.gradeone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.sharesdk.ShareSDKUtils;

import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FirstGrade extends Cocos2dxActivity {
	
	static {
		// The native library must be loaded before payResult or any other native method can be
		// called.
		System.loadLibrary("game");
	}		

	/**
	 * Set only in onCreate, so the static helpers work only after the activity has been created.
	 */
	public static FirstGrade actInstance;
	public static String UUID = "";
	public static PayResultListener listener;

	// for billing
	final static int MOBILE_ERROR	= 0;
	final static int MOBILE_TYPE_CMCC	= 1;
	final static int MOBILE_TYPE_CU	= 2;
	final static int MOBILE_TYPE_CT	= 3;

	/**
	 * In this class the cookie is always 2000, and iResult is 1 on success and 0 otherwise.
	 */
	public static native void payResult(int iResult, int iCookie);
	
    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha,
		// a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameInterface.initializeApp(this);
		
		Utils.getInstances().initSDK(this, 1);
        EgamePay.init(this);
        
        actInstance = this;
        
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // Stored for getUUID; until onCreate has run, getUUID returns the empty string.
        UUID = tm.getDeviceId();
        listener = new PayResultListener();
        
        // Refreshes the online parameters that getParamByKey later reads.
        MobclickAgent.updateOnlineConfig(this);
        ShareSDKUtils.prepare();
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public static String getParamByKey(String sKey) {
		return MobclickAgent.getConfigParams(actInstance, sKey);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	
	
	public static String getUUID() {
		return UUID;
	}
	
	
	/**
	 * Success reports 1. A failure toasts the SDK error code and a cancel toasts a message, and
	 * both report 0.
	 */
	private void Pay(HashMap<String, String> payParams) 
	{ 
		EgamePay.pay(actInstance, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				payResult(1, 2000);
			} 
			
			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				Toast.makeText(actInstance, errorInt + "支付失败", 1000).show(); 
				payResult(0, 2000);
			} 
			
			@Override
			public void payCancel(Map<String, String> params) {
				Toast.makeText(actInstance, "支付失败", 1000).show();
				payResult(0, 2000);
			} 
		});
	}
	
	private static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {			
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			// Code 1 counts as success and 2 as failure; any other code is treated as a cancel.
			// Every case except 1 reports 0.
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				payResult(1, 2000);
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				payResult(0, 2000);
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				payResult(0, 2000);
				break;
			}
		}
	};

	public static void doBuy(final String sInfo, final String sName) {
		// The work is posted to the UI thread, where the toasts are shown and the payment SDK
		// calls are made.
		actInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// getMobileType is called again for each branch. MOBILE_ERROR matches no
					// branch, so in that case no payResult is sent.
					if( getMobileType() == MOBILE_TYPE_CMCC) {
						Toast.makeText(actInstance, "暂不支持移动手机支付", 1000).show();
						payResult(0, 2000);
					}
					else if( getMobileType() == MOBILE_TYPE_CU ) {
						Utils.getInstances().pay(actInstance, sInfo, listener);
					}
					else if( getMobileType() == MOBILE_TYPE_CT ) {
						// On this path sInfo becomes the item alias and sName its description.
						HashMap<String, String> payParams = new HashMap<String, String>(); 
						payParams.put("toolsAlias", sInfo); 
						payParams.put("toolsDesc", sName);
						
						actInstance.Pay(payParams);
					}		
				}
				catch( Exception e ) {
				}
			}
		});
	}
	
	public static void sendEventPoint(final String sInfo, final String sDes, final String sParam) {
		// An empty sDes sends a plain event; otherwise the event carries the single attribute
		// sDes=sParam.
		if( sDes.equals("") ) {
			MobclickAgent.onEvent( actInstance, sInfo );
		}
		else {
			HashMap< String, String > map = new HashMap< String, String >();   
			map.put( sDes, sParam );
			MobclickAgent.onEvent( actInstance, sInfo, map );
		}
	}

	
	public class PayResultListener implements Utils.UnipayPayResultListener{
		public void PayResult(String paycode, int flag, String desc ) {
			// Flags 9 and 15 report success, 2 reports failure with desc in the toast, and 3
			// reports a cancel. Any other flag reports nothing.
			if(flag == 9){
				payResult(1, 2000);
			}
			
			if (flag == 15){
				Toast.makeText(actInstance, "支付成功", 1000).show();
				payResult(1, 2000);
			}else if ( flag == 2 ){
				Toast.makeText(actInstance, "支付失败"+desc, 1000).show();
				payResult(0, 2000);
			}else if ( flag == 3){
				payResult(0, 2000);
				Toast.makeText(actInstance, "支付取消",	1000).show();
			}
		}
	};
	
	public static int getMobileType() {
        	TelephonyManager iPhoneManager =  (TelephonyManager)actInstance.getSystemService(Context.TELEPHONY_SERVICE); 
       		// getSimOperator returns the MCC+MNC digits. For example, "46001" yields
       		// MOBILE_TYPE_CU, while an empty or unlisted value stays MOBILE_ERROR.
       		String iNumeric		= iPhoneManager.getSimOperator(); 
        	int iPhoneType 		= MOBILE_ERROR; 

	        if( iNumeric.length() > 0 ) 
        	{ 
            		if( iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46007") || iNumeric.equals("46020") ) 
                		iPhoneType = MOBILE_TYPE_CMCC;
            		else if( iNumeric.equals("46001")||iNumeric.equals("46006")) 
                		iPhoneType = MOBILE_TYPE_CU;
            		else if(iNumeric.equals("46003")||iNumeric.equals("46005")||iNumeric.equals("46011"))
                		iPhoneType = MOBILE_TYPE_CT;		
        	} 
        	
        	return iPhoneType; 
	}
}
