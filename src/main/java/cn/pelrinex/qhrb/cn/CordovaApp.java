/*
 * Starts the Cordova web app and fetches a splash image in the background. onCreate reads the
 * server address and category id from string resources, starts push, loads the launch URL, then
 * runs networkTask on a new thread. That thread downloads an image, saves it as a JPEG in the
 * external cache, and only then messages handler, which opens MySplashScreen with the address, id
 * and file path as extras. Resources, the icon id and the title are also kept in static fields.
 */
package cn.pelrinex.qhrb.cn;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CordovaActivity;

public class CordovaApp extends CordovaActivity 
{
	  private static final String TAG = "JPush";
	  
	  private static final String TAG2 = "APPLOG";
	  /** 我们需要的一些全局返回值- Resources */
	  public static Resources rs = null;
	  /** 我们需要的一些全局返回值- 图标icon */
	  public static int iconid = 0;
	  /** 我们需要的一些全局返回值- APP Title */
	  public static CharSequence title = null;
	    private String domain = ""; //通讯地址头
	    private String imgclassid = ""; //启动闪图，信息分类ID
	    private String SplashScreenfilePath = ""; //SD卡启动闪图临时文件
	    
	    long currentTimeMillis = 0; //当前时间

	    @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	    	Log.d(TAG, "[ExampleApplication] onCreate");

	        super.onCreate(savedInstanceState);
	        super.init();

	        domain = getString(R.string.domain);
	        imgclassid = getString(R.string.imgclassid);

	        // 初始化极光推送
	        JPushInterface.init(this);
	        
	        
	        loadUrl(launchUrl);
	    	// Must be set before the thread starts, since getUrlImage writes to this path and the
	    	// handler passes it on to the splash screen.
	    	SplashScreenfilePath = getExternalCacheDir() + "/SplashScreen.jpeg";
	        new Thread(networkTask).start();		//获取启动闪图
	        
	        
	        ////////////////////////////////////////////////////
	        // 获取资源
	        rs = getResources();
	        
	        // 获取图标ID
	        iconid = R.drawable.icon;
	        
	        // 获取现有title
	        title = getTitle();
	    }

	    /**
	     * 获取启动闪图
	     */
	    Runnable networkTask = new Runnable() {
	        @Override
	        public void run() {  
	            Message msg = new Message();
	            Bundle data = new Bundle();
	    		// Finishes, by success or by IOException, before the message is sent, so the
	    		// splash screen opens only after the file is written or the attempt has failed.
	    		getUrlImage();
	            msg.setData(data);
	            // The bundle is empty; handleMessage ignores the message content and acts on any
	            // message it receives.
	            handler.sendMessage(msg);
	        }
	    };
	    

	    /**
	     * 获取URL图片
	     */
		private void getUrlImage()
		{
			// 取得要使用的网址

	    	String imgurl = domain + "/e/action/ListInfo.php?app=app&news=hotpic&imgshow=1&classid=" + imgclassid +"&line=1";
			// 发生 IOException 时记录日志
	        try {
	          Log.d(TAG,"[获取启动闪图] URL:" + imgurl);
	          
	          // 调用获取图片方法， URL：图片网址
	          byte[] data = ImageService.getImage(imgurl);
	          // decodeByteArray returns null for bytes that are not a decodable image, which takes
	          // the else branch and leaves any file saved by an earlier run in place.
	          Bitmap bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length);

	          if (bitmap != null) {
	        	  // 将图片转为文件存储
	        	  FileOutputStream fos = new FileOutputStream(SplashScreenfilePath);
	        	  // Re-encodes at quality 100, so the saved file is JPEG whatever format the
	        	  // server sent.
	        	  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	  fos.close();
	          }
			else {
				Log.d(TAG, "#### bitmap == Null");
			}

	          Log.d(TAG,"[获取启动闪图] 结束");


	        } catch (IOException e) {
	          Log.d(TAG,"[获取启动闪图] Error " + e.toString());
	        }
		}
	    
	    /*
	     * 线程通讯，打开启动闪图
	     */
	    Handler handler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            
	            
				try {
		            // Runs on the thread that created the handler, not on the download thread. The
		            // splash opens even when no image was saved, and MySplashScreen then falls
		            // back to its packaged image.
		            Intent intent = new Intent(CordovaApp.this, MySplashScreen.class);
		            // create bundle
		            Bundle bundle = new Bundle();
		            bundle.putString("domain", domain);
		            bundle.putString("imgclassid", imgclassid);
		            bundle.putString("SplashScreenfilePath", SplashScreenfilePath);
		            
		            intent.putExtras(bundle);
		            startActivityForResult(intent, 0);	//打开启动闪图
		            // Called right after startActivityForResult so it governs this transition: the
		            // splash slides in from the left while this screen fades out.
		            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.fade_out);
				} catch (Exception e) {
		          Log.d(TAG2, "[ExampleApplication] Error " + e.toString());
				}
	        }
	    };
		
		
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Paired with onPause so that push tracking follows this activity's visible lifecycle.
	    	JPushInterface.onResume(this);
	    }
	    
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	JPushInterface.onPause(this);
	    }
}
