/*
 * Hosts a Cocos2d-x game view inside an Android activity and offers public helpers, reachable
 * through the static instance, for Alipay and WeChat payment, QQ and WeChat sharing, photo picking
 * and cropping, alarms and notifications, the clipboard, and device and network queries. Results
 * go back through the static native methods such as AlipayChargeResult and WXChargeResult, and
 * some are also kept in fields that getters return later. Lifecycle callbacks are passed to
 * PluginWrapper before the superclass runs. A screen wake lock is taken in onCreate, released in
 * onPause and taken again in onResume. Payment and account checks run on new threads and post
 * their results to mHandler, which shows them on the UI thread.
 */
package cn.sharesdk.hellocpp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elravik.framework.PluginWrapper;
import com.baidu.soleagencysdk.api.CheckCompletion;
import com.baidu.soleagencysdk.api.SoleAgencySDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youkuss.buyupaidui.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public  class HelloCpp extends Cocos2dxActivity{
	public static final String PARTNER = "";
	public static final String SELLER = "";
	/**
	 * Key handed to SignUtils.sign by sign(), which signs each Alipay order string built in pay.
	 */
	public static final String RSA_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgNQCsRIJKOjhXKvpA2kQUgSCkij7tlnnS8BJU+jcnpuK8lghSs0VUXbDkJtzsc+ZTafl1HfH8mx+xx7muhB7/XulTe2U7bUQcR7nY5pMZUGeVmfsbApCV7xzDiGvOQT9TyYaAwHf1OsnSaPQ8EkCM82XvSeP94LLkPclOzrlcVQi6NPz46MYqFDZQOTtXA8ooDjGZx2jOvt5USFyFespoxlHbE2X2v/mKQP43424rbBHndUvmnO4X+jKw3uTRxYPnlB7u8Ar56VHJaeCCC5fo/zoTfQWLRMjuLWiiFAlNrWuXqV1LFhAFi1rPec5EYAdBPEVBreIxM+aKGRYZZjKRyC9pyeqPIRM1v234DuaPNWUFKRsHtJWa2Du3Y0/Ha+mpcXHV2Uui5gZeVCnGjl4rnK8uCzXZbHTfQ4lyfFu2Fgnr5Kae7Ry0RAhO9nCfA8jn8PLTKmbBexiwybbv2FVrdzf2Y2BmLXoA4p2QDfEbCoN50RCbC47t+HvvgROCeX8CULtyk1Mb1Wk5xx4yY1DbYr/DWBYoZNeiQKYuyEL43oaL7D/I6yT/3US6wpwGsWHOmnhhPI2u05xOR/9PQbgzP4XA7iYlpSjIW+YodoHt7Ypo5USJCLfTBWPAenQWYBpphxGx5BcezN+8aXP559vho75gAcV9wYAzo5EnOF87g0DCQcYEiCcqryHWHnySD7FPFaVO/IsJJULEYGCX+Bn/c4Fuixh+OUVErv9KLh8hUl/5UbMLa9iHEjH+2EbW+3I6qq6LFsCAPlDToNNKYY+uFvHsttYc588qYt5h==";
	/**
	 * External storage root, set once in onCreate from getSDPath; every picture and version-file
	 * path below is built under it.
	 */
	private String SDcard;
	
	public static final String RSA_PUBLIC = "";    

	Cocos2dxGLSurfaceView mGlSurfaceView;
	public static Tencent mTencent;
	LinearLayout mContentLayout;
	LinearLayout mWebLayout;
	LinearLayout mButtonLayout;
	public static final String SER_KEY = "cn.sharesdk.hellocpp.HelloCpp.message";
	/**
	 * Set in onCreate; getInstance returns it, and the result callbacks call the native static
	 * methods through it.
	 */
	public static HelloCpp  instance = null;
	PowerManager.WakeLock mWakeLock;
	WebView mWebView;
	Button mBackButton;
	TextView mTitleButton;
	/**
	 * Set to nkey by wxCharge and reset to 0 by openWebView; when it is 1, onKeyDown ignores the
	 * back key instead of closing the web view.
	 */
	int nWX;
	/**
	 * 0 until setWXChargeResult runs, then 1 for success or 2 for failure; getWXChargeResult maps
	 * these to "success", "fail" or "".
	 */
	int nWXChargeResult;
	/**
	 * Set to 1 while a page opened by openWebView is showing; removeWebView reports
	 * YeePayChargeResult(1) once and sets it back to 0.
	 */
	int nChargeType;
	/**
	 * Cleared when pay starts, then set to "success" or "fail" once mHandler has handled the
	 * Alipay result; returned by getChargeSuccess.
	 */
	String sChargeSuccess;
	/**
	 * Result string from the last Alipay payment, returned by getChargeSign and passed to native
	 * code on success.
	 */
	String msAlipaySignInfo;
	public String meUserID;
	public String meVerSionStr;
	
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
  

	
	/**
	 * Returns the current activity as Object, so callers get the same object that onCreate stored
	 * in instance.
	 */
	public static Object getInstance()
    {
        return instance;
    }
	
	//调用支付宝支付后返回的结果做处理；
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    
                    // PayResult splits the raw string that PayTask.pay returned into the result
                    // text and the status code.
                    PayResult payResult = new PayResult((String) msg.obj);
                    
                    // 支付宝返回此次支付结果及加签
                    msAlipaySignInfo = payResult.getResult();                                            

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	 sChargeSuccess = "success";
                    	 instance.AlipayChargeResult(1,msAlipaySignInfo);
                         Toast.makeText(HelloCpp.this, "",
                                 Toast.LENGTH_SHORT).show();

                     } else {
                    	 sChargeSuccess = "fail";
                    	 instance.AlipayChargeResult(0,"");
                         // “8000”代表支付结果还在等待确认
                         if (TextUtils.equals(resultStatus, "8000")) {
                             Toast.makeText(HelloCpp.this, "", Toast.LENGTH_SHORT)
                                     .show();

                         } else {
                             // 其他值判断为支付失败
                             Toast.makeText(HelloCpp.this, "", Toast.LENGTH_SHORT)
                                     .show();

                         }
                     }
                    break;
                }
                // msg.obj is the Boolean from checkAccountIfExist, turned into text by the string
                // concatenation.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(HelloCpp.this, "" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
            }
        };
    };
    
static {
        System.loadLibrary("");
    }
	
	 /**
	  * Values for Message.what that tell mHandler whether a message carries a payment result or an
	  * account-check result.
	  */
	 private static final int SDK_PAY_FLAG = 1;
	 private static final int SDK_CHECK_FLAG = 2;
	
    /**
     * Implemented on the native side; Java code calls these to report payment, share and clipboard
     * results.
     */
    public static native void WXChargeResult(int nResult);
    public static native void WXShareResult(int nResult);
    public static native void AlipayChargeResult(int nResult,String msAlipaySignInfo);
    public static native void YeePayChargeResult(int nResult);
    public static native void getPasteContent(String msg);
    public static final int convert = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setTitle("" + SoleAgencySDK.version());
        
        // Starts the agency SDK check; the completion callback is empty, so nothing here waits for
        // or acts on its result.
        SoleAgencySDK.startToCheckShouzhu(this, new CheckCompletion() {
            @Override
            public void checkDidComplete() {
            }
        });
        
        // Keeps the screen on while this window is visible, separate from the wake lock taken
        // below.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Stored before the plugins are set up, so getInstance and the result callbacks can reach
        // this activity from then on.
        HelloCpp.instance = this;
        PluginWrapper.init(this);
    	PluginWrapper.loadAllPlugins();
    	
    	// Read once here; photo, version and lookup paths all reuse this value, so a later mount
    	// change is not seen.
    	SDcard = getSDPath();
    	
    	mTencent = Tencent.createInstance("", this.getApplicationContext());
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
        // Bright-screen wake lock; onPause releases it and sets it to null, and onResume builds
        // and takes a new one.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");   
		
		mWakeLock.acquire();
		
		nWX = 0;
		nChargeType = 0;
		meUserID = "";
		meVerSionStr = "";
		sChargeSuccess = "";
		msAlipaySignInfo = "";
	
	}
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// EGL config of 5/6/5 bits RGB, no alpha, a 16-bit depth buffer and an 8-bit stencil
    	// buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// HelloCpp should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
	
	@Override
	public LinearLayout onCreateLayout(Cocos2dxGLSurfaceView glSurfaceView)
	{
		 // Vertical layout holding only the GL view; mWebLayout is created empty here and is
		 // attached only when openWebView runs.
		 this.mGlSurfaceView = glSurfaceView;
		 mContentLayout = new LinearLayout(this);
		 mContentLayout.setOrientation(LinearLayout.VERTICAL);
	     mContentLayout.addView(glSurfaceView);
	     
	     mWebLayout = new LinearLayout(this);
	     mWebLayout.setOrientation(LinearLayout.VERTICAL);
	     
	     
	     return  mContentLayout;
	}
	
    @Override
    public void onDestroy() {
    	// Releases the lock only if onPause has not already done so and cleared the field, then
    	// ends the whole process with System.exit(0).
    	PluginWrapper.onDestroy();
        super.onDestroy();
        if (mWakeLock != null) {    
            mWakeLock.release();    
        }
        
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
    	PluginWrapper.onPause();
        super.onPause();
        
        // Setting the field to null after release is what tells onResume to make and take a new
        // lock.
        if (mWakeLock != null) {    
            mWakeLock.release();    
           mWakeLock = null;     
       }   
    }

    @Override
    protected void onRestart() {
    	PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	PluginWrapper.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
    	PluginWrapper.onResume();
        super.onResume();
        // 暂停时已释放，恢复时重新获取
        if (mWakeLock == null) {    
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");   
        mWakeLock.acquire();  
        }
        
       
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	PluginWrapper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
    	PluginWrapper.onStop();
        super.onStop();
    }
    
    @Override
    public void onBackPressed() {
        PluginWrapper.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	PluginWrapper.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results with no data Intent, such as a cancelled picker, return here before reaching
    	// PluginWrapper or the crop logic.
    	if (data == null) {
    		return;
    	}
    	
    	PluginWrapper.onActivityResult(requestCode, resultCode, data);
    	
    	Uri uri = data.getData();
    	
    	 //安卓自带的剪切程序
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        // Request 0 comes from openPhotos: the picked image goes to the system crop activity,
        // which is asked for a 1:1 crop of 100x100 pixels returned as a Bitmap in the "data"
        // extra, and whose result comes back as request 4.
        if(requestCode == 0){
        	if (uri != null) {
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1); // 输出是X方向的比例
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 100); // 输出X方向的像素
                intent.putExtra("outputY", 100);
                intent.putExtra("return-data", true); // 直接返回bitmap
                startActivityForResult(intent, 4);
            }
        }else if(requestCode == 4){
        	// Request 4 is the crop result; the Bitmap becomes PNG bytes and is saved as the
        	// user's picture.
        	if (data != null) {
        		try {
					Bitmap bitmap = data.getParcelableExtra("data");
					if (null != bitmap) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value 100 does not change the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						baos.flush();
						baos.close();
						// 转换为头像数据
						byte[] photodata = baos.toByteArray();
						System.out.println(SDcard);
						File file1 = new File(SDcard + "/airmaintain/picture/");
						if (!file1.exists() && file1.isDirectory()) {
							file1.mkdirs();
						}
						// Creates the picture directory and any missing parent directories before
						// the file is written.
						if (!file1.exists()) {
							file1.mkdirs();
							System.out.println("");
						}
						
						// File name joins user id and version from openPhotos; for example, user
						// "42" with version "3" gives "42_3.png".
						String filename = meUserID + "_" + meVerSionStr +".png";
		
						File PhotoFile = new File(SDcard + "/airmaintain/picture/" + filename);
						if (PhotoFile != null) {
							// An existing picture is deleted and recreated, so each crop fully
							// replaces the old file.
							if (PhotoFile.exists()){
								PhotoFile.delete();
							}
			                PhotoFile.createNewFile();
			                try (FileOutputStream fos = new FileOutputStream(PhotoFile);
			                		BufferedOutputStream bos = new BufferedOutputStream(fos)) {
			                	bos.write(photodata);
			                }
						}
						
						// Stores the version in "<userID>.txt", the same file writeVersion writes
						// and findTXTExist reads back.
						try (FileWriter fw=new FileWriter(SDcard + "/airmaintain/picture/" + meUserID +".txt")) {
							fw.write(meVerSionStr);
							fw.flush();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }   
		
		
    }
    
    
      /**
       * Returns "0" for Wi-Fi, "1" for any other active network, and "2" when there is no active
       * network or it is not available.
       */
      public String isConnectInterNet(){
        	System.out.println("isConnectInterNet----");
              ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            	  NetworkInfo info = con.getActiveNetworkInfo();
              	 if (info == null || !info.isAvailable()) {
              		System.out.println("000000000"); 
              		return "2";
              	  }else {
              	    int netType = info.getType();
              	    if (netType == ConnectivityManager.TYPE_WIFI) {
              	  	  return "0";
              	    } else{
              	  	  return "1";
              	    }
              	 }
      }
      
	 /**
	  * Returns the telephony device id; TelephonyManager requires the phone-state permission for
	  * this call.
	  */
	 public String getUIDevice()
  	{
		 TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 return tm.getDeviceId();
  		
  	}
	 
  	/**
  	 * User id and version are stored before the picker starts, because onActivityResult later uses
  	 * them to name the saved files.
  	 */
  	public void openPhotos(String meVerSionStr,String mUserID)
	{
  		 //调用本地图库
         Intent photoPickerIntent = new Intent();
         //选择需要打开的图片内容
         photoPickerIntent.setType("image/*");
         photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
         //调用跳转
         this.meUserID = mUserID;
         this.meVerSionStr =meVerSionStr;
         startActivityForResult(photoPickerIntent, 0);
         
	}
	
	/**
	 * Starts the activity with this same class name inside the given package; a negative request
	 * code means no result is sent back.
	 */
	public void openMoreGame(String packName)
	{
		Intent intent1 = new Intent(); 
    	intent1.setComponent(new ComponentName(packName, "cn.sharesdk.hellocpp.HelloCpp")); 
    	startActivityForResult(intent1, -1);
	}
	
	/**
	 * Posts notification id 1 at once with vibration, sound and lights, and tapping it opens this
	 * activity; reusing id 1 replaces any earlier notification from this method.
	 */
	public void addNoticfy1(String msg,String ticke,int h,int m,int s){
		//创建通知
		NotificationManager mynotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE); 
	    long when = System.currentTimeMillis();
	    System.out.println("44444444444444444444444444444444444444444444444");
	    System.out.println(when);
	    System.out.println("55555555555555555555555555555555555555555555555");
	    Notification mynotification = new Notification(R.drawable.icon,
	         "", when);
	    mynotification.defaults |= Notification.DEFAULT_VIBRATE;//lights 表示Flash灯，sound表示声音，vibrate表示震动
	    mynotification.defaults |= Notification.DEFAULT_SOUND;
	    mynotification.defaults |= Notification.DEFAULT_LIGHTS;
	  
	Intent intent = new Intent(this, HelloCpp.class );
	PendingIntent contentIntent01 = PendingIntent.getActivity(this, 0	, intent, 0);
	mynotification.setLatestEventInfo(getApplicationContext(),
	        "","",contentIntent01);
	  mynotificationManager.notify(1, mynotification);  
	  
	}
	public void openAlert(String sTitle, String sBody, int nTime, int nCnt) 
	{
		// Schedules only when nTime is 1; the alarm fires nCnt seconds from now, so nCnt = 3600
		// fires one hour later.
		if (nTime != 1) {
			return;
		}
		
		Intent intent = new Intent("game_receiver1");
		intent.setClass(this, MyReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", sTitle);
		bundle.putString("text",  sBody);
		intent.putExtras(bundle);

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Same action, target and request code each time, so AlarmManager.set replaces any earlier
		// alarm set through this method.
		PendingIntent sender1 = PendingIntent.getBroadcast(this, 0, intent, 0);

		// 闹钟在当前时间的nCnt秒后触发
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());	
		calendar.add(Calendar.SECOND, nCnt);

		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender1);

	}
	
	public void openAlert1(String sTitle, String sBody, int nTime, int h,
			int m, int s) {
		// Schedules only when nTime is 0, for a given time of day, using a different action from
		// openAlert so the two alarms do not replace each other.
		if (nTime != 0) {
			return;
		}
		Intent intent = new Intent("game_receiver2");
		intent.setClass(this, MyReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", sTitle);
		bundle.putString("text", sBody);
		intent.putExtras(bundle);

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		PendingIntent sender1 = PendingIntent.getBroadcast(this, 0, intent, 0);

		// 闹钟在当天的h:m:s触发，时间已过则不设置
		Calendar calendar = Calendar.getInstance();
		
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = calendar.get(Calendar.MINUTE);
		int nSecond = calendar.get(Calendar.SECOND);
		int nMillisecond = calendar.get(Calendar.MILLISECOND);
		
		System.out.println("444444444444444444444444" + nHour);
		System.out.println("444444444444444444444444" + nMinute);
		System.out.println("444444444444444444444444" + nSecond);
		System.out.println("444444444444444444444444" + nMillisecond);
		
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// Both times are in seconds since midnight: now 10:00:00 is 36000, a target of 12:30:00 is
		// 45000, so the alarm is set 9000 seconds ahead; a target at or before now returns with no
		// alarm, so it never rolls over to the next day.
		int nCurTime = nHour * 3600 + nMinute * 60 + nSecond;
		int nAlartTime = h * 3600 + m * 60 + s;
		
		if ( nAlartTime <= nCurTime ){
			return;
		}
		
		int nAddSec = nAlartTime - nCurTime;
		
		calendar.add(Calendar.SECOND, nAddSec);
	
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender1);

	}
	/**
	 * Current wall-clock time in milliseconds since the epoch.
	 */
	public long getCurrentTime()
	{
		return (new Date().getTime());
	}
	public static String getMachine()
	{
		return "";
	}
		
	/**
	 * Returns the full path of the named file in the picture directory if it exists, otherwise "".
	 */
	public String findFileExist(String sFileName)
	{
		String sFilePath = SDcard+"/airmaintain/picture/"+sFileName;
        File file = new File(sFilePath);
       
        if(file == null){
        	sFilePath = "";
        } 
        else if(!file.exists()){
        	sFilePath = "";
        }
        
        return sFilePath;
	}
	
	/**
	 * Reads the first line of "<name>.txt" in the picture directory, the file written by
	 * writeVersion and by the crop step; returns "" if the file is missing or reading fails.
	 */
	public String findTXTExist(String sFileName)
	{
		String ret = "";
		String sFilePath = "/"+SDcard+"/airmaintain/picture/"+sFileName+".txt";
        File file = new File(sFilePath);
       
        if(file == null){
        	ret = "";
        } 
        else{
	        if(file.exists()){
	        	try {
	        		InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");

	        	    BufferedReader br = new  BufferedReader(reader);  
	        	    // readLine returns null for an empty file, and that null is what this method
	        	    // then returns.
	        	    String sText = br.readLine(); 
	        	    reader.close();
	        	    if (sText== "") {
	        	    	ret = "";
					}else{
						ret = sText;
					}
	        	    
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}  
      
	        }          
        }
        
        return ret;
	}
	
	/**
	 * Makes sure the picture directory exists, then overwrites "<userid>.txt" with str.
	 */
	public void writeVersion(String str,String userid)
	{
		try {
			File file = new File(SDcard+"/airmaintain/picture/");
			if(file != null){
				if (!file.exists() && file.isDirectory()) {
					file.mkdirs();	
				}
				if (!file.exists()) {
					file.mkdirs();
					System.out.println("");
				}
			}
			try (FileWriter fw=new FileWriter(SDcard+"/airmaintain/picture/"+userid+".txt")) {
				fw.write(str);
				fw.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
	}
	
	
	
	/**
	 * Because of the isEmpty check, only the first non-loopback IPv4 address found is kept;
	 * returns "" if there is none or if listing the interfaces fails.
	 */
	public static  String getLocalIPAddress() {
		   String ipaddress = "";
		   try {
		    //返回本机网卡上第一个非回环的IPv4地址
		    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
		     for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
		      if (ipaddress.isEmpty() && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
		       ipaddress = inetAddress.getHostAddress();
		      }
		     }
		    }
		   } catch (SocketException e) {
		    e.printStackTrace();
		    ipaddress = "";
		   }
		   return ipaddress;
	}

	
	/**
		 * 获得android设备的相应信息
		 * 
		 * @param nIndex
		 * 		      index=0表示得到厂商
		 * 		      index=1表示得到产品名称
		 * 		      index=2表示得到主板名称
		 * 		      index=3表示手机序列号
		 * 		      index=4表示编译时间
		 * 		      index=5表示android版本号
		 * 		      index=6表示IMSI
		 * 		      index=7表示SIM卡序列号
		 * 		      index=8表示本机ip
		 * 		      index=9表示设备IMEI
		 * 
		 * 
		 * @return strDeviceInfo 返回所请求的信息内容
	
	 * */
	@SuppressLint("NewApi")
	public String getUIDevice1(int nIndex)
	{
		 // The IMSI is read first and used as the value for index 6; indexes 0 to 5 read Build
		 // fields, 7 to 9 make their own calls, and any other index gives "".
		 TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 
		 String strDeviceInfo = tm.getSubscriberId();
		 
		 if (nIndex == 0)
		 {
			 strDeviceInfo = android.os.Build.MANUFACTURER;			 
		 }
		 else if(nIndex == 1)
		 {
			 strDeviceInfo = android.os.Build.PRODUCT;			 
		 }
		 else if(nIndex == 2)
		 {
			 strDeviceInfo = android.os.Build.BOARD;			 
		 }
		 else if(nIndex == 3)
		 {
			 strDeviceInfo = android.os.Build.SERIAL;			 
		 }
		 else if(nIndex == 4)
		 {
			 strDeviceInfo = String.valueOf(android.os.Build.TIME);			 
		 }
		 else if(nIndex == 5)
		 {
			 strDeviceInfo = android.os.Build.VERSION.RELEASE;			 
		 }
		else if (nIndex == 6)
		{
			// Only this branch swaps a null IMSI for ""; index 7 can still return null.
			if (strDeviceInfo == null) {
				strDeviceInfo = "";
			}
			
			return strDeviceInfo;
		}
		else if (nIndex == 7)
		{		
			strDeviceInfo = tm.getSimSerialNumber();
			
			return strDeviceInfo;
		}
		else if (nIndex == 8)
		{		
			strDeviceInfo = getLocalIPAddress();
			
			return strDeviceInfo;
		}
		else if (nIndex == 9)
		{	
			return tm.getDeviceId();
		}
		 else{
			 strDeviceInfo = "";
		 }
		 
		
		
		return strDeviceInfo;
	}
  	
  	/**
  	 * Suffix added at the end of payInfo in pay, after the quoted sign.
  	 */
  	public String getSignType()
    {
    	return "sign_type=\"RSA\"";
    }
  	/**
  	 * Runs the Alipay account query on a new thread and posts the boolean to mHandler as
  	 * SDK_CHECK_FLAG, which shows it in a Toast.
  	 */
  	public void check(View v) {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(HelloCpp.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }
  	
  	/**
  	 * Returns the external storage root path only when the state is MEDIA_MOUNTED, otherwise "".
  	 */
  	public String getSDPath(){ 
  		boolean sdCardExist = Environment.getExternalStorageState()
  				.equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在 
  		if   (sdCardExist)    
  		{                               
  			return Environment.getExternalStorageDirectory().toString();//获取根目录 
  		}
  		
  		return   "";
  	}
  	
  	/**
  	 * Sends one text message through the default SmsManager; the sent-status PendingIntent wraps
  	 * an empty Intent, and no delivery report is asked for.
  	 */
  	public void send(String sPhone,String sMsg)
  	{
  		 PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(),  
  		         0); 
  		SmsManager smsManager = SmsManager.getDefault(); 
  		smsManager.sendTextMessage(sPhone, null, sMsg, pi, null); 
  	}
  	
  	/**
  	 * Writes the text to the clipboard on the UI thread, so native threads can call this safely.
  	 */
  	public void copy(final String sContent){
  		runOnUiThread(new Runnable() {  
  	        @Override  
  	        public void run() {  
  	        	ClipboardManager    cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
	        	cmb.setText(sContent);  
  	        }  
  	    });  
  	}

  	/**
  	 * Reads the clipboard on the UI thread and passes the text to native getPasteContent; an empty
  	 * clipboard becomes "".
  	 */
  	public void paste(){
  		System.out.println("7777777777777777777777777777");
  		runOnUiThread(new Runnable() {  
  	        @Override  
  	        public void run() {  
  	        	ClipboardManager    cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
  	        	CharSequence text = cmb.getText();
  	        	String sContent = text == null ? "" : text.toString();
  	        	System.out.println("" + sContent);
  	        	getPasteContent(sContent);
  	        }  
  	    });  
  	}

  	/**
     * get the sdk version. 获取SDK版本号
     * 
     */
    public void getSDKVersion() {
        // Shows the Alipay SDK version in a short Toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 支付宝支付业务
     * 
     */
    public void pay(String sSubject, String sBody, String sPrice,String strPayTime,int nApp) {
        // 订单
        sChargeSuccess = "";
    	
    	// Builds the order string, RSA-signs it, URL-encodes only the signature, then appends it
    	// with sign_type; the payment runs on a worker thread and its result goes to mHandler as
    	// SDK_PAY_FLAG.
    	String orderInfo = getOrderInfo(sSubject, sBody, sPrice,strPayTime,nApp);

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        // If the encoding were not supported, the signature would go on unencoded.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        System.out.println("");
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(HelloCpp.this);
                // 调用支付接口，获取支付结果
                System.out.println("111111111111"+payInfo);
                String result = alipay.pay(payInfo);
                
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
  	
  	/**
  	    * 获取外部订单号
  	    * @return
  	    */
  	   public String getOutTradeNo() {
  	       // Ten-character MMddHHmmss stamp plus a random int, cut to 15 characters; for example
  	       // "1028153045" plus "-123456789" gives "1028153045-1234".
  	       SimpleDateFormat format = new SimpleDateFormat(
  	               "MMddHHmmss", Locale.getDefault());
  	       Date date = new Date();
  	       String key = format.format(date);

  	       Random r = new Random();
  	       key = key + r.nextInt();
  	       key = key.substring(0, 15);
  	       return key;
  	   }
  	 
  	   
  	
  	/**
  	 * Maps the IMSI prefix to a carrier code: 46001 and 46006 give "46001", 46003 and 46005 give
  	 * "46003", any other prefix gives "46000"; a null IMSI is returned as null.
  	 */
  	public String getICCID() {
        TelephonyManager mTelephonyManager = (TelephonyManager) (getSystemService(Context.TELEPHONY_SERVICE));
        String imsi = mTelephonyManager.getSubscriberId();

        String iccid = imsi;
        if (imsi != null) {
        	System.out.println(imsi);
            if (imsi.startsWith("46001")) {
                iccid = "46001";
            } else if (imsi.startsWith("46003")) {
                iccid = "46003";
            } else if (imsi.startsWith("46006")) {
                iccid = "46001";
            } else if (imsi.startsWith("46005")) {
                iccid = "46003";
            }else
            {
            	iccid = "46000";
            }
        }
        return iccid;
    }
  	   
	/**
     * create the order info. 创建订单信息
     * 
     */
	public String getOrderInfo(String sSubject, String sBody, String sPrice,String strPayTime,int nApp) {
		// 签约合作者身份ID
		
		String orderInfo = "";
		// The caller's payment time string is used as the merchant order number.
		String out_trade_no = strPayTime; 
		orderInfo += "partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		
		// 商品名称
		orderInfo += "&subject=" + "\"" + sSubject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + sBody + "\""; 
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + sPrice + "\"";
		// 服务器异步通知页面路径
		if(nApp==1){
			// nApp 1 and nApp 2 or 3 choose different notify URLs; any other value leaves
			// notify_url out of the order.
			orderInfo += "&notify_url=" + "\"" + "http://payserver.example/Alipay20151028/alipaynotify.aspx" + "\"";
		}else if(nApp==2 || nApp==3){
			orderInfo += "&notify_url=" + "\"" + "http://payserver.example/skpay/alipay/alipayNotify.aspx" + "\"";
		}
		// 接口名称， 固定值
        orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";
      
        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"" + "1" + "\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";
        
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=" + "\"" + "m.alipay.com" + "\"";

        return orderInfo;

	}
  	
	/**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
        // Signs with RSA_PRIVATE through SignUtils; pay URL-encodes the result before appending
        // it.
        return SignUtils.sign(content, RSA_PRIVATE);
    } 
  	
  
    /**
     * Resets nWX so the back key can close the page, and sets nChargeType so closing it reports
     * YeePayChargeResult(1); the views are built on the UI thread.
     */
    public void openWebView(final String sURL)
    {
    	nWX = 0;
    	nChargeType = 1;
    	runOnUiThread(new Runnable() {  
	        @Override  
	        public void run() {  
	        	mWebView = new WebView(HelloCpp.this);
	     	    mWebView.getSettings().setJavaScriptEnabled(true); //设置WebView属性,运行执行js脚本
	     	    mWebView.loadUrl(sURL);     //加载需要显示的网页
	     	    mWebView.requestFocus();
	     	    
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						int nIndex = url.indexOf("");
						if (nIndex < 0) {
							view.loadUrl(url);
						}						
						// Returning true stops WebView from loading the URL itself; any load
						// happens only through the explicit loadUrl call above.
						return true;
					}
				});
	        	
	     	   WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE); 
			
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
	     	    
	     	    mBackButton = new Button(HelloCpp.this);
	     	    LinearLayout.LayoutParams lpBack = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	     	    mBackButton.setLayoutParams(lpBack);
	     	    mBackButton.setText("");
	     	    mBackButton.setTextColor(Color.argb(255, 255, 0, 154));
	     	    mBackButton.setTextSize(14f);
	     	    mBackButton.setWidth(100);
	     	    mBackButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Clicking closes the web page and shows the game view again, the same
						// steps as the back key in onKeyDown.
						HelloCpp.this.removeWebView();
						mGlSurfaceView.setVisibility(View.VISIBLE);						
					}
	     	    });
	     	    
	     	    mTitleButton = new TextView(HelloCpp.this);
	     	    mTitleButton.setText("");
	     	    mTitleButton.setGravity(Gravity.CENTER);
	     	    mTitleButton.setTextColor(Color.argb(255, 255, 0, 154));
	     	    mTitleButton.setTextSize(14f);
	     	    mTitleButton.setEnabled(true);
	     	    mTitleButton.setWidth(width - 80);
	     	    
	     	    // Hides the GL view so the web layout added below fills the content area.
	     	    mGlSurfaceView.setVisibility(View.GONE);

	     	    mWebLayout.addView(mWebView);
	       	    
	       	    mContentLayout.addView(mWebLayout);
    	}
    	});
    }
    
    

    /**
     * Detaches and destroys the web page; if it was opened by openWebView, reports
     * YeePayChargeResult(1) once. When no page is open, nChargeType is 0, so nothing is reported.
     */
    public void removeWebView()
    {
    	mContentLayout.removeView(mWebLayout);
    	mWebLayout.destroyDrawingCache();
    	mWebLayout.removeView(mWebView);
    	if (mWebView != null) {
    		mWebView.destroy();
    	}
    	if  (nChargeType == 1)
    	{
    		YeePayChargeResult(1);
    		nChargeType = 0;
    	}
    	
    }
    
    /**
     * The first argument becomes the app id and is also used to register the app; the second
     * becomes the partner id. nkey is stored in nWX and controls back-key handling.
     */
    public void wxCharge(String msPartnerId,String msMerchantID,String msPrePayID,String msPackage,String msNonceStr,
    						String msTimeStamp,String msSign,int nkey)
    {
    	PayReq req = new PayReq();
    	
        req.appId			= msPartnerId;
	    req.partnerId		= msMerchantID;
	    req.prepayId		= msPrePayID;
	    req.nonceStr		= msNonceStr;
	    req.timeStamp		= msTimeStamp;
	    req.packageValue	= msPackage;
	    req.sign			= msSign;

	   
	    nWX = nkey;
	    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	    msgApi.registerApp(msPartnerId);
	    msgApi.sendReq(req);
    }
    
    /**
     * Sends a plain-text WeChat message; scene is the target scene value passed straight into the
     * request.
     */
    public void share2weixin(String title, String description, int scene){
    	WXTextObject textObject = new WXTextObject();
    	textObject.text = description;
    	WXMediaMessage msg = new WXMediaMessage(textObject);
    	msg.title = title;
    	msg.description = description;
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.message = msg;
    	req.scene = scene;
    	WXAPIFactory.createWXAPI(this, null).sendReq(req);
    }

    /**
     * Scans every installed package for an exact match of the QQ package name.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void openGameLoad(String sPath)
    {
  		Uri uri = Uri.parse(sPath);  
  		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
  		startActivity(it);  
    }

    
	/**
	 * Returns false in every branch and never calls the superclass; the back key closes the web
	 * page unless nWX is 1.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && nWX == 1) {
        	return false;
        }	
        else if(keyCode == KeyEvent.KEYCODE_BACK) {
        	removeWebView();
        	mGlSurfaceView.setVisibility(View.VISIBLE);
        }
        
        return false;
    }
	
    /**
     * Unlike isQQClientAvailable, this lookup compares package names ignoring case.
     */
    public boolean isAvilible2(String sPackage) {
    	return isAvilible(this,sPackage);
    }
	
	private boolean isAvilible(Context context, String packageName){
		PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		//逐一比较已安装程序的包名（不区分大小写）
		for(int i=0; i<pinfos.size(); i++){
			if(pinfos.get(i).packageName.equalsIgnoreCase(packageName)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Passes 1 or 0 to native WXShareResult.
	 */
	public void setWXShareResult(boolean bResult){
		if(bResult){
			instance.WXShareResult(1);
		}else{
			instance.WXShareResult(0);
		}
	}
	/**
	 * Only logs the QQ share outcome; nothing is passed to native code.
	 */
	public void setQQShareResult(boolean bResult){
		if(bResult){
			 System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
		}else{
			 System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
		}
	}
	/**
	 * Stores 1 or 2 for getWXChargeResult and passes 1 or 0 to native WXChargeResult.
	 */
	public void setWXChargeResult(boolean bResult){
		if(bResult){
			System.out.println("11111111111111111111111111111111111111111");
			nWXChargeResult = 1;
			System.out.println(nWXChargeResult);
			instance.WXChargeResult(1);
		}else{
			System.out.println("000000000000000000000000000000000000000000");
			nWXChargeResult = 2;
			System.out.println(nWXChargeResult);
			instance.WXChargeResult(0);
		}
	}
	/**
	 * Returns "" until setWXChargeResult has run at least once.
	 */
	public String getWXChargeResult(){
		String sResult = "";
		if(nWXChargeResult == 1){
			sResult = "success";
		}else if(nWXChargeResult == 2){
			sResult = "fail";
		}
		return sResult;
	}
	public String getChargeSign(){
		return msAlipaySignInfo;
	}
	public String getChargeSuccess(){
		return sChargeSuccess;
	}
	/**
	 * Builds an http target URL from the host string and an icon URL under its /images path;
	 * completion reports true, and both error and cancel report false.
	 */
	public void onClickShare(String sImgPathIcon, String sUrl){
		String url = "http://" + sImgPathIcon;
		String imageUrl = "http://" + sImgPathIcon + "/images/Icon-122.png";
        
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        mTencent.shareToQQ(this, params, new IUiListener() {
        	@Override
        	public void onComplete(Object response) {
        		setQQShareResult(true);
        	}
        	@Override
        	public void onError(UiError e) {
        		setQQShareResult(false);
        	}
        	@Override
        	public void onCancel() {
        		setQQShareResult(false);
        	}
        });
	}
	
}
