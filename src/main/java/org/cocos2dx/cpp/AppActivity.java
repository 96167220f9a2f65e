/*
 * Hosts the cocos2d-x game activity and the Java bridge its native library uses: static methods
 * let native code ask for toasts, web pages, image picking, QR scans, region choice, APK
 * downloads, vibration, battery and Wi-Fi monitoring, device identifiers and channel names.
 * Results come back through the native callback methods declared below. Calls that touch UI are
 * turned into messages on the static handler, or run through runOnUiThread. Most static methods
 * reach the activity through nAppActivity, so the activity must have been constructed before
 * native code calls them. Image picking is a multi-step flow: selectImageIndex is set first, then
 * onActivityResult branches on it, and SaveBmpAndReturn writes the file and reports back.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.migame.CompilationConfig;
import com.migame.sdk.GameSDK;
import com.mrwujay.cascade.activity.RegionActivity;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import dzdh.zlkj.huawei.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import zxing.android.scanner.CaptureActivity;

@SuppressLint("NewApi") public class AppActivity extends Cocos2dxActivity 
{
    static {
        // Loads the native helper library when the class is initialized, before any native method
        // below can be called.
        System.loadLibrary("gangaOnlineUnityHelper");
    }

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them. All are below
	 * 10, because every code of 10 and above is treated as an APK download key.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	private static final int REQUEST_CODE_CLIPIMAGE_BYSDCARD = 4;
	private static final int REQUEST_CODE_CLIPIMAGE_BYCAMERA = 5;
	private static final int	REQUEST_CODE_SCAN_QRCODE = 6;
	private static final int REQUEST_CODE_REGIONALISM	= 8;
	public static boolean IsPing = true;
	/**
	 * Width and height in pixels that the crop activity is asked to output for the avatar image.
	 */
	private static final int CLIP_ASPECT_X = 240;
	private static final int CLIP_ASPECT_Y = 240;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Selector values for GetSysInfo. Several of them return a different kind of value from the
	 * one the name suggests; GetSysInfo's switch is the real mapping.
	 */
	private static final int SYSSTATE_BIOSID		= 0x01;		// BIOSID		-- id
	private static final int SYSSTATE_CPUID			= 0x02;		// CPUID		-- model
	private static final int SYSSTATE_HDID			= 0x03;		// HDID			-- id
	private static final int SYSSTATE_VERSION		= 0x04;		// VERSION		--	version
	private static final int SYSSTATE_MODEL			= 0x05;		// MODEL		--	model
	private static final int SYSSTATE_UUID			= 0x06;		// UUID			--UUID
	private static final int SYSSTATE_MACADDRESS	= 0x00;		// MACADDRESS	--mac
	
	/**
	 * The what codes understood by the static handler. HANDLER_SHAREIMAGE and HANDLER_SHARE have
	 * no case in handleMessage, so messages sent with them are dropped.
	 */
	private static final int HANDLER_HINT_MSG = 1;	// 弹出提示信息
	private static final int HANDLER_IMAGE_CHOOSE = 2;	// 图标选择
	private static final int HANDLER_DOWNLOAD_APK = 3;
	private static final int HANDLER_SHOWVERSION = 4;
	public static final int HANDLER_SHOWDIALOG = 5;
	public static final int HANDLER_CANCELDIALOG = 6;
	public static final int HANDLER_OPENWEBVIEW = 8;
	public static final int HANDLER_DOWNLOAD_APK_WITH_NAME = 10;
	public static final int HANDLER_INSTALL_APK = 11;
	public static final int HANDLER_SHARE = 13;	// 分享

	public static final int HANDLER_CHOOSEIMAGE = 16;	// 选择图片
	public static final int HANDLER_COMPRESS	= 17;	// 压缩图片
	public static final int HANDLER_DELIMAGE	= 18;	// 删除图片
	public static final int HANDLER_SHAREIMAGE  = 19;	// 分享图片
	/**
	 * Base request code for APK downloads; DownLoadApkHint1 hands out keys from here upward and
	 * records each one in apkMap_Info.
	 */
	private static final int REQUEST_CODE_DOWNLOAD_APK_INDEX_KEY = 10;
	/**
	 * Maps a download request code to the APK name that was reported to native code when that
	 * request returns. Entries are removed as soon as their result arrives.
	 */
	private static HashMap<Integer, String> apkMap_Info = new HashMap<Integer, String>();
	/**
	 * Set when a download result arrives, so that the following onResume skips one
	 * gameComesToForeground notification.
	 */
	private static boolean isDownloadApkEnd = false;
    /**
     * Single shared activity reference, assigned in the constructor and used by every static
     * bridge method.
     */
    public static AppActivity nAppActivity = null;
    public static ProgressDialog dialogTips     = null;
    public static String sta =null;
    /**
     * Image slot chosen by native code. Zero means the cropped avatar flow; 1 to 5 mean numbered
     * pictures saved as MyIcon_N.jpg. SaveBmpAndReturn ignores values above 5.
     */
    public static int selectImageIndex = 0;
    /**
     * Bounds for DelSelectImage, set by AdDelImage just before the delete message is posted.
     */
    public static int delSelectImage = 0;
    public static int maxSelectImage = 0;
    public static int shareType = 0;

    public AppActivity()
    {
    	// Publishes this instance for the static bridge methods. A later instance replaces it.
    	nAppActivity = this;
    }

    public static AppActivity getInstance()
    {
    	return nAppActivity;
    }
    
    public static native void setSDKType(int _sdkType);
    
    public static native void ScanQRCodeReturn(String info);
    public static native void BatteryReturn(int powState);
	protected static native void changeDownloadState(String apkFileName);
	public static native void closeLoadLayer();
	public static native void IconSelectReturn(String picName);
	public static native void IconSelectReturn1(String picName);
	public static native void ReegionalismReturn(String ZipCode,String ProvinceName,String CityName,String DistrictName);
    public static native void IconCompressReturn(String strName);
    public static native void IconDelReturn(String msg);
    public static native void WifiStateReturn(int sigLev);
    public static native void gameComesToForeground();
    /**
     * Appends one timestamped line to <external storage>/<package>_log.txt, opening the file in
     * append mode on every call. It dereferences nAppActivity, so it only works after the
     * constructor has run. I/O errors are printed and otherwise ignored.
     */
    public static void  saveLog(String log){
    	File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + nAppActivity.getPackageName() +"_log.txt");
    	try {
			FileWriter fileWriter = new FileWriter(f,true);
			BufferedWriter bufWriter = new BufferedWriter(fileWriter);
			
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = formatter.format(currentTime);
				
			bufWriter.write(dateString + " : " + log);
			bufWriter.newLine();
			bufWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
    	// The start log markers around each init step let the log file show how far startup got if
    	// one of the SDK calls fails.
    	saveLog("==========================start=======================");
        super.onCreate(savedInstanceState);
        
        saveLog("==========================GameSDK=======================");
        // The SDK type comes from the build configuration and is passed to native code before the
        // game SDK is initialized.
        setSDKType(CompilationConfig._compilation_sdktype);
        GameSDK.init(this);
        Log.d("GameSDK", "TestinAgent.init");
        
    	//测试报错
        saveLog("==========================TestinAgent=======================");
        TestinAgent.init(this);
        TestinAgent.setLocalDebug(true);
        
        // 防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        saveLog("==========================FrameLayout=======================");
        // Full-screen overlay layer added above the game view. openAndroidView puts the web view
        // and its close button into it.
        m_webLayout = new FrameLayout(this);
        addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
 
        saveLog("==========================PushAgent=======================");
        // Enables push messaging and logs the registration id returned for this device.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.e("device_token", device_token);
        
        saveLog("==========================UMGameAgent=======================");
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(this);
        MobclickAgent.updateOnlineConfig(this);
        saveLog("==========================onCreate end=======================");
        
        // Starts the shake detector. Its listener only logs, while GetRecordByPhone reads the
        // detector's positions, and onDestroy stops it.
        mShaker = new ShakeDetector(this); 
        mShaker.registerOnShakeListener(new ShakeDetector.OnShakeListener() {  
            public void onShake() {  
            	Log.d("shake2", "shake2: shake2");  
            }  
        });  
        mShaker.start(); 
    }

    /**
     * Builds a JSON string for native code with the three shake detector positions, plus the last
     * battery level and status. The two battery fields stay 0 until ToMonitorBattery has
     * registered the receiver and it has run once.
     */
    public static String GetRecordByPhone() {
    	float[] poses = nAppActivity.mShaker.getposes();
    	JSONObject jo = new JSONObject();
		try {
			jo.put("x", poses[0]);
			jo.put("y", poses[1]);
			jo.put("z", poses[2]);
			jo.put("powerlev", powerlevel);
			jo.put("powerstate", powerstate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jo.toString();
    }

    ShakeDetector mShaker;

	public void onInitResult(int arg0) 
	{
		
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		UMGameAgent.onResume(this);
		// After a download result, onActivityResult sets isDownloadApkEnd. This resume then only
		// clears the flag instead of telling the game it came to the foreground, so the notice is
		// skipped exactly once.
		if (!isDownloadApkEnd) {
			gameComesToForeground();
		} else {
			isDownloadApkEnd = false;
		}
		GameSDK.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		UMGameAgent.onPause(this);
		GameSDK.onPause();
	}

    // 消息处理
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
                case HANDLER_HINT_MSG:                				
                	String hintmsg = (String)msg.obj;
                	nAppActivity.HintMsg(hintmsg);
                    break;
                // No work is done for SHOWDIALOG. dialogTips is only ever dismissed and cleared,
                // on CANCELDIALOG.
                case HANDLER_SHOWDIALOG:
                    break;
                case HANDLER_CANCELDIALOG:
                	if (dialogTips != null)
                    {
                		dialogTips.dismiss();
                		dialogTips = null;
                    }
                    break;
	            // Both image codes open the same chooser. What differs is selectImageIndex, which
	            // the sender has already set.
	            case HANDLER_CHOOSEIMAGE:
	            	ChooseImageDialog();
	                break;
	            case HANDLER_COMPRESS:
	            	String strName = (String)msg.obj;
	                nAppActivity.SaveImage(strName);
	                break;
	            case HANDLER_DELIMAGE:
	                nAppActivity.DelSelectImage();
	                break;
	            case HANDLER_IMAGE_CHOOSE:
	            	ChooseImageDialog();
	                break;
                case HANDLER_OPENWEBVIEW:
                    String url = (String) msg.obj;
                    nAppActivity.openAndroidView(url);
                    break;
	            case HANDLER_DOWNLOAD_APK:
	            	String apkUrl = (String)msg.obj;
	            	DownLoadApkHint(apkUrl);
	                break;
	            case HANDLER_SHOWVERSION:
	            	String version = (String)msg.obj;
	            	showversion(version);
	                break;
	            // This message carries two strings, so they travel in the data bundle instead of
	            // msg.obj.
	            case HANDLER_DOWNLOAD_APK_WITH_NAME:
	            	String apkname = msg.getData().getString("apkname");
	            	String apkurl = msg.getData().getString("apkurl");
	            	DownLoadApkHint1(apkname, apkurl);
	                break;
	            case HANDLER_INSTALL_APK:
	            	String fullApk = (String)msg.obj;
	            	InstallApk(fullApk);
	                break;
	            default:
	                break;
            }
        }
    };

    private void HintMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe to call from any thread in the sense that it only posts a message; the toast itself is
     * shown by the handler.
     */
    public static void ToShowToast(String hint)
    {
        Message msg = new Message();
        msg.what = HANDLER_HINT_MSG;
        msg.obj = hint;
        handler.sendMessage(msg);
    }

    //打开网址界面
    public static void openWebView(String hint)
    {
        Message msg = new Message();
        msg.what = HANDLER_OPENWEBVIEW;
        msg.obj = hint;
        handler.sendMessage(msg);
    }

    public static void UserLogin(String account)
    {
    	Log.d("userLogin", account);  
    	UMGameAgent.onProfileSignIn(account);
    }
    /**
     * Schedules the app's launch intent through AlarmManager to fire 200 ms from now, then
     * finishes the activity and ends the process. The pending intent is what starts the app again
     * afterwards.
     */
    public static void restartApp() {
    	Intent intent = nAppActivity.getPackageManager().getLaunchIntentForPackage(nAppActivity.getPackageName());
    	PendingIntent restartIntent = PendingIntent.getActivity(
    			nAppActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    	AlarmManager mgr = (AlarmManager) nAppActivity.getSystemService(Context.ALARM_SERVICE);
    	mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
    	nAppActivity.finish();
    	System.exit(0);
    	android.os.Process.killProcess(0);
    }
    /**
     * 从Exception里找到打印到控制台上堆栈信息并返回
     * @param e
     * @return
     */
    public static String getErrorInfoFromException(Exception e) {
        String s = "bad getErrorInfoFromException";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            s = "\r\n" + sw.toString() + "\r\n";
        } catch (Exception e2) {

        }

        return s;
    }

    /**
     * Returns the number of bytes readable from the file, which for a regular file is its length.
     * A missing file is created empty and reported as size 0.
     */
    public static long getFileSize(File f) throws Exception {// 取得文件大小

        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { 
    	// 通过相册选择图片
    	if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) 
		{
    		Log.e("xiangce", "选取图片返回");
    		if (data != null) 
	    	{
    			Uri selectedImage = data.getData();
    			String uriStr = String.valueOf(selectedImage);
    	        Log.d("xiangce", uriStr);
	            if (selectedImage != null) 
	            {
	                String path = MyUtil.getPath(nAppActivity, selectedImage);
	                File picture = new File(path);
	                Log.e("xiangce", "path=" + path + ":" + selectImageIndex);
	                long size = 0;
					try {
						size = getFileSize(picture);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
	                if (selectImageIndex != 0) {
	                    // size/2048 above 2048 rejects files of 2049*2048 = 4,196,352 bytes or
	                    // more. For example, a 5,000,000 byte file gives 2441 and shows the
	                    // too-large toast instead of saving.
	                    long rLong = size/2048;
	                    if (rLong > 2048) 
		            	{
		            		ToShowToast("图片文件过大");
		            	}
	                   else
	                   {
	                	   Bitmap bitmap1 = BitmapFactory.decodeFile(path);
	       	        	  	SaveBmpAndReturn(bitmap1);
	                   }
	                }
	                else
	                {
	                	Log.e("xiangce", "2002");
		                // Asks the system crop activity for a 1:1 crop scaled to 240x240, returned
		                // inline as a bitmap. The result arrives as
		                // REQUEST_CODE_CLIPIMAGE_BYSDCARD.
		                Intent intent1 = new Intent("com.android.camera.action.CROP");
		        		intent1.setDataAndType(Uri.fromFile(picture), IMAGE_UNSPECIFIED);
		        		intent1.putExtra("crop", "true");
		        		intent1.putExtra("aspectX", 1);
		        		intent1.putExtra("aspectY", 1);
		        		intent1.putExtra("outputX", CLIP_ASPECT_X);
		        		intent1.putExtra("outputY", CLIP_ASPECT_Y);
		        		intent1.putExtra("return-data", true);
		        		startActivityForResult(intent1 , REQUEST_CODE_CLIPIMAGE_BYSDCARD);//带取图回调
	                }
            	}
	    	}
		}
    	// 通过拍摄选择图片
    	else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) 
    	{
    		// The camera writes to temp.jpg on external storage, the file named in
    		// ChooseImageDialog. This branch reads it back from that fixed path.
    		if (resultCode == RESULT_OK) 
        	{
        		File picture = new File(Environment.getExternalStorageDirectory()
        				+ "/temp.jpg");
        		Log.i("NekoTest", "startPhotoZoom" + selectImageIndex);
        		long size = 0;
				try {
					size = getFileSize(picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (selectImageIndex != 0) {
	                // This branch divides by 2024, so the cut-off is 2049*2024 = 4,147,176 bytes.
	                // For example, a 4,200,000 byte photo gives 2075 and is rejected.
	                long rLong = size/2024;
	                if (rLong > 2048) 
	            	{
	            		ToShowToast("图片文件过大");
	            	}
	               else
	               {
	            		Bitmap bitmap1 = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
		                        + "/temp.jpg");
	            		SaveBmpAndReturn(bitmap1);
	               }
	            }
	            else
	            {
        		startPhotoZoom(Uri.fromFile(picture));
	            }
    		}

    	}
    	// 剪切图片返回
    	else if (requestCode == REQUEST_CODE_CLIPIMAGE_BYSDCARD) 
		{
    		if (data != null) 
	    	{
	    		// Both crop results carry the cropped bitmap in the "data" extra, because the crop
	    		// was requested with return-data true.
	    		Bitmap bmp = data.getParcelableExtra("data");
	    		SaveBmpAndReturn(bmp);
	    	}
		}
    	// 返回剪切图片
    	else if (requestCode == REQUEST_CODE_CLIPIMAGE_BYCAMERA) 
		{
    		if (data != null) 
	    	{
    			Bundle extras = data.getExtras();
	    		if (extras != null) 
	    		{
	    			Bitmap bmp = data.getParcelableExtra("data");
		    		SaveBmpAndReturn(bmp);
	    		}
	    	}
		}
    	// 二维码处理
    	else if (requestCode == REQUEST_CODE_SCAN_QRCODE)
    	{
    		if (resultCode == RESULT_OK) 
        	{
    			// The scanner activity returns its decoded text under the "result" key, which is
    			// forwarded unchanged to native code.
    			Bundle bundle = data.getExtras();
    			String resultStr = bundle.getString("result");
    			Log.i("NekoTest", "The QR Code is " + resultStr);
    			ScanQRCodeReturn(resultStr);
        	}
    	}
    	// 地区选择
    	else if (requestCode ==  REQUEST_CODE_REGIONALISM) 
    	{
    		if (resultCode == RESULT_OK) 
        	{
    			Bundle bundle = data.getExtras();
    			// The region activity's extras are read under these exact key names, including
    			// "Provice".
    			String ZipCode = bundle.getString("ZipCode");
    			String ProvinceName = bundle.getString("Provice");
    			String CityName = bundle.getString("City");
    			String DistrictName = bundle.getString("District");
    			Log.i("NekoTest", "The Index is " + ZipCode + ",The City is " + ProvinceName + CityName +DistrictName);
    			ReegionalismReturn(ZipCode,ProvinceName,CityName,DistrictName);

        	}
    	}
    	else if(requestCode >= REQUEST_CODE_DOWNLOAD_APK_INDEX_KEY)
        {
        	if(apkMap_Info != null) {
        		String strPackageName = apkMap_Info.get(requestCode);
        		if(strPackageName != null) {
        			apkMap_Info.remove(requestCode);
        			changeDownloadState(strPackageName);
					isDownloadApkEnd = true;
        		}
        	}
        }
   }
    /**
     * Dispatches on the SYSSTATE selector. 0 gives the Wi-Fi MAC, 1 the Android ID, 2 and 5 both
     * the device model, 3 the telephony device id, 4 the OS version string and 6 the Installation
     * id. Any other value returns an empty string.
     */
    public static String GetSysInfo(int sysState)
    {
    	String SysInfo="";
    	switch (sysState) {
	    case SYSSTATE_BIOSID:
	    	SysInfo = nAppActivity.getAndroidId();			// id
	        break;
	    case SYSSTATE_MACADDRESS:
	    	SysInfo = nAppActivity.getLocalMacAddress();			// mac
	        break;
	    case SYSSTATE_CPUID:
	    	SysInfo = nAppActivity.getMobileModel();			// model
	        break;
	    case SYSSTATE_HDID:
	    	SysInfo = nAppActivity.getDeviceId_2();			// id
	        break; 
	    case SYSSTATE_VERSION:
	    	SysInfo = nAppActivity.getSysVersion();			// version
	        break; 
	    case SYSSTATE_MODEL:
	    	SysInfo = nAppActivity.getMobileModel();			// model
	        break; 
	    case SYSSTATE_UUID:
	    	SysInfo = nAppActivity.getUUID();
	        break;
	    }
    	return SysInfo;
    }

	/**
	 * Reads the integer OPERATORSID entry from the application meta-data. A missing entry, missing
	 * meta-data or a non-integer value throws inside the try, and the method then returns 0.
	 */
	public static long GetOperatorsID()
    {
    	try 
		{
			ApplicationInfo ai = nAppActivity.getPackageManager().getApplicationInfo(nAppActivity.getPackageName(), PackageManager.GET_META_DATA);
			Object obj = ai.metaData.get("OPERATORSID");
			return (int) obj;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return 0;
    }
	
	/**
	 * GetChannel and GetSDKChannel return the same game SDK channel. The APK-embedded channel
	 * comes from getChannel(Context) instead.
	 */
	public static String GetChannel()
    {
		return GameSDK.getInstance().getChannel();
    }
	
	public static String GetSDKChannel()
    {
		return GameSDK.getInstance().getChannel();
    }
	public static String ServerUrl; 
	/**
	 * Only stores the URL in ServerUrl. The result is IsPing as 1 or 0, and nothing in this class
	 * changes IsPing from its initial true.
	 */
	public static long CheckNetWork(String strurl)
    {
		ServerUrl = strurl;
		return IsPing ? 1 : 0;
    }

	/**
     * 系统型号相关接口
     * */
	/** 返回手机IMEI号 
	 * @return */
	 public String getDeviceId_2() {  
	    TelephonyManager tm = (TelephonyManager) this  
	            .getSystemService(Context.TELEPHONY_SERVICE);  
	    // Returns the telephony device id; the call needs the phone state permission at run time.
	    return tm.getDeviceId();  
	 }  
	 public String getAndroidId() {  
	    return Settings.Secure.getString(getContentResolver(),  
	            Settings.Secure.ANDROID_ID);  
	 }
	 
	 public String getSerialNumber() {  
		 String SerialNumber = Build.SERIAL;
		 Log.i("NekoTest", "SerialNumber is " + SerialNumber);
		 return SerialNumber;  
	 }  
	 /**
	  * Returns the trimmed first line of /proc/cpuinfo read through a shell cat, or null if
	  * nothing can be read. The loop always stops after the first non-null line.
	  */
	 public String getCupId() {
		 String str = "", macSerial = null;        
		 try {            
			 Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");            
			 InputStreamReader ir = new InputStreamReader(pp.getInputStream());            
			 LineNumberReader input = new LineNumberReader(ir);              
			 for (; null != str;) {                
				 str = input.readLine();                 
				 if (str != null) {                    
					 macSerial = str.trim();// 去空格                     
					 break;                
				 }            
			 }        
		 } catch (IOException ex) {
			 ex.printStackTrace();       
		 }        
		 return macSerial;    
	 }
	 /**
	  * Same pattern as getCupId, applied to the wlan0 address file: it returns its first line
	  * trimmed, or null.
	  */
	 public String getMac() {
		 String str = "", macSerial = null;        
		 try {            
			 Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");            
			 InputStreamReader ir = new InputStreamReader(pp.getInputStream());            
			 LineNumberReader input = new LineNumberReader(ir);              
			 for (; null != str;) {                
				 str = input.readLine();                 
				 if (str != null) {                    
					 macSerial = str.trim();// 去空格                     
					 break;                
				 }            
			 }        
		 } catch (IOException ex) {
			 ex.printStackTrace();       
		 }        
		 return macSerial;    
	 }
	 public String getLocalMacAddress() {  
	    WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info = wifi.getConnectionInfo();  
	    return info.getMacAddress();  
	 }  
	 /**
	  * Walks every network interface and returns the first address that is not loopback, which may
	  * be IPv4 or IPv6. It returns null if there is none or enumeration fails.
	  */
	 public String getLocalIpAddress()
	 {  
	    try
	    {  
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			     en.hasMoreElements();
			)
	        {  
	            NetworkInterface nif = en.nextElement();
	            Enumeration<InetAddress> inet = nif.getInetAddresses();
	            while (inet.hasMoreElements())
	            {  
	                InetAddress ip = inet.nextElement();  
	                if (!ip.isLoopbackAddress())
	                {  
	                    return ip.getHostAddress();
	                }  
	            }  
	        }  
	    } catch (SocketException e)
	    {  
	        Log.e("WifiPreference IpAddress", e.toString());  
	    }  
	    return null;
	}
	 public String getSysVersion(){
		// Combines the release number with the build display id, for example "4.4.2 " followed by
		// that id. If the property lookup fails the id part is empty.
		String ANDROID_TAG = getSysProperty("ro.build.display.id");
		String ANDROID_VERSION = Build.VERSION.RELEASE +" "+ANDROID_TAG;
	    return ANDROID_VERSION;
	 }
	 
	 public String getMobileModel(){
		return Build.MODEL;
	 }
	 public String getUUID() {  
		Log.d("NekoTest ", "Installation.id(this) is " + Installation.id(this) + " ");
	    return Installation.id(this);  
	 } 
	 /**
	  * Splits the first cpuinfo line at its first colon followed by whitespace and returns the
	  * value part. For example, "Processor\t: X" gives "X". A line without that separator makes
	  * array[1] throw, and the exception is not caught here.
	  */
	 public static String getCpuName() {
		 try {
			 FileReader fr = new FileReader("/proc/cpuinfo");
	     BufferedReader br = new BufferedReader(fr);
	     String text = br.readLine(); 
	     br.close();
	     String[] array = text.split(":\\s+", 2);
	         return array[1];
	 	} catch (FileNotFoundException e) {
	 		e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	       return null;
		 
	 }
	 /**
	  * Scans cpuinfo for the first line whose key contains "Hardware" and returns its value. It
	  * returns null if no such line exists, and the finally block closes the reader in every case.
	  */
	 public static String getCpuModel(){
		 FileReader fr = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
		        String text = "";
		        while((text = br.readLine()) != null){
		        	String[] array = text.split(":\\s+", 2);
			        if(array[0].contains("Hardware")){
						Log.i("NekoTest", "The Cup is " + array[1]);
			        	return array[1];
			        }
		        }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fr != null) fr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	 }
	 /**
	  * Reads at most 99 lines of cpuinfo looking for one containing "Serial" and returns the
	  * trimmed text after its colon. Without a match, or on an I/O error, the initialized default
	  * is returned.
	  */
	 public static String getCPUSerial() {
	 String str = "", strCPUID = "", cpuAddress = "0000000000000000";        
	 //读取CPU信息        
	 try {            
		 Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");            
		 InputStreamReader ir = new InputStreamReader(pp.getInputStream());            
		 LineNumberReader input = new LineNumberReader(ir);              
		 //查找CPU序列号            
		 for (int i = 1; i < 100; i++) {
			 str = input.readLine();                 
			 if (str != null) {                     
				 //查找到序列号所在行                    
				 if (str.indexOf("Serial") > -1) {                         
					 //提取序列号                         
					 strCPUID = str.substring(str.indexOf(":") + 1, str.length());
		                            //去空格                        
					 cpuAddress = strCPUID.trim();                         
					 break;                    
				 }                
			 } else {                    //文件结尾                    
				 break;                
			 }            
		 }        
		 input.close();
		 pp.destroy();
	 } catch (IOException ex) {            //赋予默认值            
		 ex.printStackTrace();         
	 }       
	 return cpuAddress;    
	 }
	/**
	 * Calls the hidden android.os.SystemProperties.get(String) through reflection. Any reflection
	 * failure is printed and yields an empty string.
	 */
	@SuppressWarnings("rawtypes")
	public String getSysProperty(String key)
	{
		try {
			Class clz = Class.forName("android.os.SystemProperties");
			Method meth = clz.getDeclaredMethod("get", String.class);
			return (String) meth.invoke(null,key);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
     * 使用浏览器打开链接  
     * url 链接地址
     * */
    public static void useBrownStartUrl(String url) {
    	try{
	        Intent mIntent = new Intent(Intent.ACTION_VIEW);
		    mIntent.setData(Uri.parse(url));
		    nAppActivity.startActivity(mIntent);
    	}
		catch(Exception e){

		}
    }
    public static void StartScanQRCode() {
    	nAppActivity.scanQRCode();
    }
    
    public void scanQRCode()
    {
    	Intent intent = new Intent();   
        intent.setClass(getContext(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN_QRCODE);
    }
    
    /**
     * Selects the avatar flow: index 0 makes gallery picks go through cropping and saves as
     * MyIcon.png via IconSelectReturn.
     */
    public static void ToSelectIcon() {
        selectImageIndex = 0;
        Message msg = new Message();
        msg.what = HANDLER_IMAGE_CHOOSE;
        msg.obj = "";
        handler.sendMessage(msg);
    }
    /**
     * The hint string must be an integer slot number, since parseInt throws otherwise. The index
     * is set before the chooser opens, because onActivityResult reads it later.
     */
    public static void AdChooseImage(String hint) {
    	
    	selectImageIndex =  Integer.parseInt(hint);
        Message msg = new Message();
        msg.what = HANDLER_CHOOSEIMAGE;
        msg.obj = hint;
        handler.sendMessage(msg);
    }
    public static void AdDelImage(String hint,String hint1) {
    	
    	    delSelectImage =  Integer.parseInt(hint);
    	    maxSelectImage =  Integer.parseInt(hint1);
			Message msg = new Message();
		    msg.what = HANDLER_DELIMAGE;
		    msg.obj = hint;
		    handler.sendMessage(msg);
  }
    /**
     * Fills gaps by copying each MyIcon_(i+2).jpg over MyIcon_(i+1).jpg for i from delSelectImage
     * up to maxSelectImage-1, stopping once i+2 passes the maximum. For example, delete 2 and max
     * 4 copies MyIcon_4 to MyIcon_3, then skips i=3. It always ends by calling IconDelReturn.
     */
    public void DelSelectImage() {
		for (int i = delSelectImage; i< maxSelectImage;i++)
    	{
    		int fromIndex = i+2;
    		int toIndex = i+1;
    		if (fromIndex <=  maxSelectImage) {
    			String picName1 = getContext().getFilesDir()
	    				+ "/MyIcon_" +fromIndex+".jpg";
    	    	String picName2 = "MyIcon_" +toIndex+".jpg";
        		Bitmap bitmap1 = BitmapFactory.decodeFile(picName1);
        		int w = bitmap1.getWidth();
				int h = bitmap1.getHeight();
				// Scaling to the bitmap's own width and height keeps its size; the image is only
				// re-encoded as JPEG at quality 100 into the target name.
				bitmap1 = Bitmap.createScaledBitmap(bitmap1, w, h, true);
				Log.d("sdk大小",bitmap1.getByteCount()+",w="+w+",h="+h);
				FileOutputStream out;
				try {
					out = openFileOutput(picName2, Context.MODE_PRIVATE);
	    	    	bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    	    	out.flush();
	    			out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
    	}
		IconDelReturn("");
  }
    /**
     * Builds the three-item chooser: 0 opens the gallery, 1 opens the camera writing to temp.jpg,
     * and 2 (cancel) just dismisses the dialog because no branch handles it.
     */
    public static void ChooseImageDialog()
    {
    	final CharSequence[] items = {"手机相册", "手机拍照", "取消"};
    	AlertDialog imageDialog = new AlertDialog.Builder(getContext()).setTitle("选择图片")
    			.setItems(items, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) { 
    				if (item == 0) {
    					Log.d("xiangce","手机选图");
    					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType(IMAGE_UNSPECIFIED);
						nAppActivity.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
					} else if (item == 1) {
						Intent intentC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						// The capture is written to the file instead of returned inline, which is
						// why the camera result branch reads temp.jpg from disk.
						intentC.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
							new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						nAppActivity.startActivityForResult(intentC, REQUEST_CODE_GETIMAGE_BYCAMERA);
					}
    			}
    	    }).create();
		imageDialog.show();
    }
    /**
     * Same 1:1, 240x240 inline crop as the gallery path, but answered under
     * REQUEST_CODE_CLIPIMAGE_BYCAMERA.
     */
    public void startPhotoZoom(Uri uri) {
		System.out.println(uri);
		Log.i("NekoTest", "uri:" + uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// 宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片的宽度
		intent.putExtra("outputX", CLIP_ASPECT_X);
		intent.putExtra("outputY", CLIP_ASPECT_Y);
		// 复制返回的数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CLIPIMAGE_BYCAMERA);
    }
    public static void AdcallPhone(String phonestr)
    {
    	 Log.d("sdk", "tel:" + phonestr);
    	// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
    	// the call.
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonestr));
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nAppActivity.startActivity(intent);
    }
    /**
     * Runs on the UI thread because it shows a toast. It puts the text on the system clipboard as
     * plain text and then confirms with a toast.
     */
    public static void AdClickCopy(final String Textstr)
    {
    	nAppActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
		    	 Log.d("sdk", "tel:" + Textstr);
		    	ClipboardManager cm = (ClipboardManager) nAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		           // 将文本内容放到系统剪贴板里。
		    	ClipData mClipData = ClipData.newPlainText("Label", Textstr);
		    	cm.setPrimaryClip(mClipData);
		    	 Toast toast = Toast.makeText(nAppActivity, "已复制到剪贴板", Toast.LENGTH_LONG);
		    	 toast.show();
            }
    	});
    }
    
    /**
     * Loads ScreenShot.jpg from the private files directory, first stores a full-size copy in the
     * gallery folder, then clamps width to 1024 and height to 720 separately. For example,
     * 1920x1080 becomes 1024x720 and 800x600 is unchanged. It then compresses under about 100 KB
     * and writes ScreenShot1.jpg before calling IconCompressReturn with the original argument.
     */
    public void SaveImage(String img) {
    	String picName = getContext().getFilesDir()
				+ "/ScreenShot.jpg";
    	String picName1 = "ScreenShot1.jpg";
    	Bitmap bitmap1 = BitmapFactory.decodeFile(picName);
    	Log.d("sdk", "w="+bitmap1.getWidth()+",h="+bitmap1.getHeight()+",b:"+bitmap1.getRowBytes()*bitmap1.getHeight()
				+",ast:");
    	saveImageToGallery(nAppActivity,bitmap1);
    	int w = bitmap1.getWidth();
		int h = bitmap1.getHeight();
		if (w > 1024)
			w = 1024;
		if (h > 720)
			h = 720;
		bitmap1 = Bitmap.createScaledBitmap(bitmap1, w, h, true);
		Log.d("sdk大小",bitmap1.getByteCount()+",w="+w+",h="+h);
		FileOutputStream out;
		try {
			int options;
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    	// Each pass compresses at options-10, and then the loop step lowers options to match,
	    	// so on exit options is the quality of the last measured output. For example, if
	    	// quality 100 gives 350 KB and 90 gives 95 KB, the loop stops at 90 and the file is
	    	// written at 90. The floor is quality 0.
	    	for (options = 100; baos.toByteArray().length / 1024 > 100 && options > 0; options -= 10) // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
	    	{
	    		baos.reset();// 重置baos即清空baos
	    		bitmap1.compress(Bitmap.CompressFormat.JPEG, options - 10, baos);// 这里压缩(options-10)%，把压缩后的数据存放到baos中
			}
			out = openFileOutput(picName1, Context.MODE_PRIVATE);
	    	bitmap1.compress(Bitmap.CompressFormat.JPEG, options, out);
			out.flush();
			out.close();
			IconCompressReturn(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Writes the bitmap to a ScreenPic folder on external storage under a millisecond timestamp
     * name. It uses the same step-down loop with a 2048 KB limit, then broadcasts a media scan so
     * galleries pick the file up.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ScreenPic");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
        	int options;
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    	for (options = 100; baos.toByteArray().length / 1024 > 2048 && options > 0; options -= 10) // 循环判断如果压缩后图片是否大于2048kb,大于继续压缩
	    	{
	    		baos.reset();// 重置baos即清空baos
	    		bmp.compress(Bitmap.CompressFormat.JPEG, options - 10, baos);// 这里压缩(options-10)%，把压缩后的数据存放到baos中
			}
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, options, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
          context.sendBroadcast(intent);
    }
    private InputStream getInput() {
      return null;
    }
    private void doDraw(int width, Canvas canvas){

    }
    /**
     * Posts the compress request so SaveImage runs on the handler thread; img is only passed back
     * through IconCompressReturn.
     */
    public static void AdCompressImage(String img)
    {
    	Message msg = new Message();
        msg.what = HANDLER_COMPRESS;
        msg.obj = img;
        handler.sendMessage(msg);
    }
    /**
     * Does nothing for a null bitmap or a slot above 5. Numbered slots are clamped to at most
     * 1024x720 and saved as MyIcon_N.jpg through IconSelectReturn1; slot 0 keeps its size, is
     * saved under the avatar name and goes through IconSelectReturn. In both cases output is
     * stepped down in quality until it is at most about 100 KB.
     */
    public void SaveBmpAndReturn(Bitmap bmp)
    {
    	if (bmp !=null && selectImageIndex <=5) {
    		BitmapFactory.Options bo = new BitmapFactory.Options();
    		bo.inPreferredConfig = Bitmap.Config.ARGB_8888;
    		FileOutputStream out;
			String picName = "MyIcon.png";
			if (selectImageIndex !=0) {
				picName = "MyIcon_" +selectImageIndex+".jpg";
				Log.d("tag", "error test 1");
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				if (w > 1024)
					w = 1024;
				if (h > 720)
					h = 720;
				bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
				Log.d("sdk大小",bmp.getByteCount()+",w="+w+",h="+h);
			}
			try {
				int options;
		    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    	bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		    	for (options = 100; baos.toByteArray().length / 1024 > 100 && options > 0; options -= 10) // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		    	{
		    		baos.reset();// 重置baos即清空baos
		    		bmp.compress(Bitmap.CompressFormat.JPEG, options - 10, baos);// 这里压缩(options-10)%，把压缩后的数据存放到baos中
				}
				out = openFileOutput(picName, Context.MODE_PRIVATE);
		    	bmp.compress(Bitmap.CompressFormat.JPEG, options, out);
				out.flush();
				out.close();
				Log.d("tag", "error test 2");
				if (selectImageIndex !=0) {
					Log.i("xiangce1", "已经保存");
					IconSelectReturn1(picName);
				} else {
					Log.i("xiangce2", "已经保存");
					IconSelectReturn(picName);
				}
            } catch (FileNotFoundException e) {
                    e.printStackTrace();
            } catch (IOException e) {
                    e.printStackTrace();
            }
    	}
    }
    /**
     * Opens the region picker; its answer comes back in onActivityResult under
     * REQUEST_CODE_REGIONALISM.
     */
    public static void ToSelectReegionalism() {
        Intent intent = new Intent();   
        intent.setClass(getContext(), RegionActivity.class);
        nAppActivity.startActivityForResult(intent, REQUEST_CODE_REGIONALISM);
    }
    /**
     * "1" starts a repeating vibration that waits 300 ms and buzzes 500 ms, with repeat index 0
     * looping the whole pattern. Any other string cancels it. bShake keeps repeated start or stop
     * requests from reaching the vibrator twice, and a null msg is caught by the catch block.
     */
    public static void StartShake(String msg)
    {
    	try {
	    	if (msg.equals("1")) 
	    	{
	    		if (!bShake) {
		    		bShake = true;
		    		Vibrator vib = (Vibrator) nAppActivity.getSystemService(VIBRATOR_SERVICE);//获得系统震动服务
		    		vib.vibrate(new long[]{300, 500},0);//重复震动
				}
			} else {
				if (bShake) {
					bShake = false;
		        	Vibrator vib = (Vibrator) nAppActivity.getSystemService(VIBRATOR_SERVICE);//获得系统震动服务
		        	vib.cancel();
				}
	        }
	    } catch (Exception e) {
	        	e.printStackTrace();
	        }
    }
    public static String GetAppVersion() {
    	return getVersionName(nAppActivity);
    }
    public static String getVersionName(Context context) {
    	return getPackageInfo(context).versionName;
    }
    public static int getVersionCode(Context context) {
    	return getPackageInfo(context).versionCode;
    }
    /**
     * Returns null if the package lookup throws, and the version getters above dereference that
     * result directly.
     */
    private static PackageInfo getPackageInfo(Context context) {
	PackageInfo pi = null;
	
	try {    
		PackageManager pm = context.getPackageManager();    
	    pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
	    
		return pi;
	} catch (Exception e) {
		e.printStackTrace();
	}	
	return pi;
    }
    public static String getPakName() {
    	return getAppPkgName(nAppActivity);
    }
    public static String getAppPkgName(Context context) {
		return context.getPackageName();
	}
    public static int GetAppInstalled(String apkname) {
    	return getIsPackageInstall(nAppActivity, apkname);
    }
    /**
     * Returns 1 when the package is installed and 0 otherwise. As a side effect, when the package
     * has a launch intent it is started right away.
     */
    private static int getIsPackageInstall(Context context, String apkname)  
    {  
    	int installed = 0;
        try {  
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(apkname, 0);  
            if(packageInfo == null){  
                installed = 0;  
            }else {  
                installed = 1;  
                
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(apkname);
                if (intent != null) 
	            {
                    context.startActivity(intent);
	            }
            }  
        } catch (Exception e) 
        {  
            e.printStackTrace();
            installed = 0;  
        }
        return installed;  
    }  
    public static void ToDownLoadApk(String apkUrl) {   
        Message msg = new Message();
        msg.what = HANDLER_DOWNLOAD_APK;
        msg.obj = apkUrl;
        handler.sendMessage(msg);
    }
    public static void InstallUpdateFile(String fullapk) {
        Message msg = new Message();
        msg.what = HANDLER_INSTALL_APK;
        msg.obj = fullapk;
        handler.sendMessage(msg);
	}
    public static void DownloadApkWithName(String apkName, String apkUrl) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("apkname", apkName);
        bundle.putString("apkurl", apkUrl);
        msg.what = HANDLER_DOWNLOAD_APK_WITH_NAME;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    public static void ToShowVersion(String version) {
        Message msg = new Message();
        msg.what = HANDLER_SHOWVERSION;
        msg.obj = version;
        handler.sendMessage(msg);
    }
    public static void DownLoadApkHint(String apkUrl) { 
    	ApkUpdate apkUpdate = new ApkUpdate();
    	apkUpdate.ToDownLoadApk(getContext(), apkUrl);
    }
    public static void InstallApk(String fullApk) { 
    	ApkUpdate apkUpdate = new ApkUpdate();
    	apkUpdate.InstallApk(getContext(), fullApk);
    }
    /**
     * Picks a request key that is not in use: it starts at 10 plus the map size and counts up. For
     * example, with keys 10 and 12 held, size 2 gives 12, which is taken, so 13 is used. The key
     * is recorded before the download starts, so the returning result can be matched to the APK
     * name.
     */
    public static void DownLoadApkHint1(String apkname, String apkUrl) { 
    	ApkUpdate apkUpdate = new ApkUpdate();
    	int size = apkMap_Info.size();
    	int key = REQUEST_CODE_DOWNLOAD_APK_INDEX_KEY + size;
    	while (apkMap_Info.containsKey(key)) key++;
    	apkMap_Info.put(key, apkname);
		isDownloadApkEnd = false;
    	apkUpdate.DownLoadApkWithName(getContext(), apkname, key, apkUrl);
    }
    public static void showversion(String version) { 
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext()) ;  
      	builder.setTitle("提示");  
      	builder.setMessage("当前版本号"+version) ;  
      	
      	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
      		public void onClick(DialogInterface dialog, int which)   
      		{  
      			dialog.cancel();  
      		}  
      	});  
      	AlertDialog dialog = builder.create() ;  
      	dialog.show();        
    }
    @Override  
    protected void onDestroy() {  
    	// The shake detector is stopped before the superclass teardown. The battery receiver is
    	// only unregistered if monitoring was ever started.
    	mShaker.stop();
        super.onDestroy();  
        if (batteryLevelRcvr != null) {  
            unregisterReceiver(batteryLevelRcvr);  
        }  
    }
    protected static int powerlevel;
	protected static int powerstate;
    private BroadcastReceiver batteryLevelRcvr = null;  
    
    private static boolean 		bHaveMonitorBattery 			= false;
	/**
	 * Only the first call registers the receiver. The static flag persists for the process, so a
	 * new activity instance will not register again.
	 */
	public static void ToMonitorBattery() {
		if (!bHaveMonitorBattery) {
			bHaveMonitorBattery = true;
			nAppActivity.monitorBatteryState();
		}
	}
    private void monitorBatteryState(){
        if (batteryLevelRcvr == null) {
        batteryLevelRcvr = new BroadcastReceiver(){  
            @Override  
            public void onReceive(Context context, Intent intent) 
            {
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                int level = 0;
                // Converts to a percentage: raw level 45 on scale 50 gives 90. A missing or
                // invalid level or scale reports 100.
                if (rawlevel >= 0 && scale > 0) 
                {  
                    level = (rawlevel * 100) / scale;
                } 
                else
                {
                	level = 100;
                }
                
                BatteryReturn(level);
                
                String technology = "unknown";  
                int temperature = 0;  
                String action = intent.getAction();  
            
                // The plug state, technology and temperature are read but not used further; only
                // level and status are kept.
                if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) 
                {
                    int pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);  
                    technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);  
                    temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);  
                }  
               
                // Stored for GetRecordByPhone. powerstate holds the raw BatteryManager status
                // code.
                powerlevel = level;
    			powerstate = status;
            }
        };  
     
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
        this.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
        }
    }  
    
    private IntentFilter      batteryLevelFilter;  
    public static boolean bShake = false;
    private WifiManager wifiManager = null;
    
    private static boolean             bHaveMonitorWifi = false;
	/**
	 * Starts polling once per process; later calls are ignored because of the static flag.
	 */
	public static void ToMonitorWifi() {
		if (!bHaveMonitorWifi) {
			bHaveMonitorWifi = true;
			nAppActivity.monitorWifiState();
		}
	}
	private void monitorWifiState() {
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return;
		}
		// After a 1 s delay, samples the current connection's RSSI every 5 s on the timer's
		// background thread. It maps the RSSI into 100 levels (0 to 99) before passing it to
		// native code.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {  
            public void run() {  
            	WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
        		int nWSig = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        		WifiStateReturn(nWSig);
            }  
        };
        timer.schedule(task, 1000, 5000);
	}




    WebView m_webView = null;
    FrameLayout m_webLayout;
    LinearLayout topLayout;
    Button backButton;
    ImageView m_imageView;
    /**
     * Runs on the UI thread. Any open page is torn down first, so only one web view exists in the
     * overlay layer at a time.
     */
    public void openAndroidView(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (m_webView != null) {
                    removeWebView();
                }
                m_webView = new WebView(nAppActivity);
                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView.getSettings().setAllowFileAccess(true);
                // Plain file access stays allowed, but file pages may not read other files or
                // cross origins through script.
                m_webView.getSettings().setAllowFileAccessFromFileURLs(false);
                m_webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                m_webView.getSettings().setLoadsImagesAutomatically(true);
                m_webView.getSettings().setSupportZoom(true);
                m_webView.getSettings().setBuiltInZoomControls(true);
                m_webView.loadUrl(url);
                m_webView.requestFocus();
                m_webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri uri = Uri.parse(url);
                        Log.d("weburl", "uri.getScheme()=" + uri.getScheme());
                        Log.d("weburl", "urlString=" + url);
                        // A link with the "close" scheme closes the overlay, mailto links go to an
                        // external mail app, and file links are only followed when the current
                        // page is itself a file page. Every other link is loaded in this same
                        // view.
                        if (uri != null && uri.getScheme().equals("close")) {
                            removeWebView();
                        }else {
                            try {
                                if (url.startsWith("mailto:")) {
                                    // 发送邮件事件发生
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    startActivity(intent);
                                    return true;
                                }
                            } catch (Exception e) {
                                return false;
                            }
                            String currentUrl = view.getUrl();
                            if ("file".equalsIgnoreCase(uri.getScheme())
                                    && (currentUrl == null || !currentUrl.startsWith("file:"))) {
                                return true;
                            }
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Log.d("weburl", "onPageFinished") ;
                    }
                });

                // The vertical layer on top of the page holds the close button; both views are
                // added after the web view so they draw above it.
                topLayout = new LinearLayout(nAppActivity);
                topLayout.setOrientation(LinearLayout.VERTICAL);
                m_webLayout.addView(m_webView);
                m_webLayout.addView(topLayout);
                Button exitBtn = new Button(getApplicationContext());
                exitBtn.setBackgroundResource(R.drawable.close_btn_web);
                exitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeWebView();
                    }
                });


                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(64, 64);
                btParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                topLayout.addView(exitBtn, btParams);
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int winWidth = wm.getDefaultDisplay().getWidth();
                int winHeight = wm.getDefaultDisplay().getHeight();
                Log.e("testLin", "top layout width" + winWidth);
                // The button is positioned absolutely, 100 px from the right edge of the window
                // and 20 px from the top, regardless of the layout rules set above.
                exitBtn.setX(winWidth-100);
                exitBtn.setY(20);

            }
        });
    }
    /**
     * Requires an open web view: it removes both overlay views, destroys the web view and clears
     * the reference that openAndroidView and onKeyDown test.
     */
    public void removeWebView() {
        m_webLayout.removeView(m_webView);
        m_webLayout.removeView(topLayout);
        m_webView.destroy();
        m_webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event){
        // While a page is open, Back steps through its history and closes the overlay once there
        // is none. The superclass is never called and the method always returns false.
        if (m_webView != null) {
            if (m_webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                m_webView.goBack();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                removeWebView();
            }
        }
        return false;
    }

    public enum PayResult 
    {
        success,
        fail,
        cancle,
        error
    }

    public static String _channel;
    /**
     * Finds the first APK entry whose name contains META-INF/channel_ and caches the rest of its
     * name. For example, META-INF/channel_abc gives "abc". The zip is only scanned while the cache
     * is empty, and the method returns "" when nothing is found.
     */
    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(_channel)) {

            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            String key = "META-INF/channel_";

            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(sourceDir);
                Enumeration<? extends ZipEntry> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    if (entryName.contains(key)) {
                    	_channel = entryName.replaceAll("META-INF/channel_", "");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (_channel == null) {
            return "";
        }
        return _channel;
    }
    
    /**
     * Returns the app icon encoded as PNG bytes; the decoded bitmap is recycled after encoding.
     */
    public byte[] getBytesOfImage(){
        //首先，获取本地图片 
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        byte[] byteArray = baos.toByteArray();
        bmp.recycle();
        return byteArray;
    }
    /**
     * Redraws the bitmap onto an RGB_565 copy of the same size, which drops alpha. It optionally
     * recycles the source, then returns the copy as quality-100 JPEG bytes and recycles the copy.
     */
    public static byte[]  bmpToByteArray(Bitmap bmp,boolean needRecycle) {
    	Log.i("bmpToByteArray", "正在运行中");
      int width=bmp.getWidth();
      int height=bmp.getHeight();
    Log.i("--------------", "width==" + width + "----------height===" + height);
      
      Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(copy);
      canvas.drawBitmap(bmp, new Rect(0,0,width,height), new Rect(0,0,width,height), null);
      if(needRecycle) {
        bmp.recycle();
        System.gc();
      }
      ByteArrayOutputStream baos=new ByteArrayOutputStream();
      copy.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      copy.recycle();
      System.gc();
      byte[] bytes=baos.toByteArray();
      try {
        baos.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return bytes;

    }
}
