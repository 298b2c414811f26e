/*
 * Shows a splash image for about three seconds and then closes itself. onCreate takes the file
 * path from the launching intent's extras and shows the decoded file if it exists, or the packaged
 * screen drawable otherwise. It then starts timerTask on a new thread. That thread sleeps and
 * sends handler a message with ok set to yes, and the handler finishes the activity with a fade.
 */
package cn.pelrinex.qhrb.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MySplashScreen extends Activity {
	private static final String TAG = "MainActivity";
	private ImageView imageView = null;
    private String domain = ""; //通讯地址头
    private String imgclassid = ""; //启动闪图，信息分类ID
    private String SplashScreenfilePath = ""; //SD卡启动闪图临时文件
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.splashscreen);
    	super.onCreate(savedInstanceState);
    		    	
        Intent intent = getIntent();
        domain = intent.getStringExtra("domain"); //通讯地址头
        imgclassid = intent.getStringExtra("imgclassid"); 	//启动闪图，信息分类ID
        // This is null if the extra is absent, and the existence check below then fails, so the
        // default image is used.
        SplashScreenfilePath = intent.getStringExtra("SplashScreenfilePath"); //SD卡启动闪图临时文件
        
    	imageView = findViewById(R.id.imageView1);
    	
    	//启动图存在则显示SD卡启动图，否则显示默认图
    	if (SplashScreenfilePathFileIsExists()) {
    		// This can still be null if the file exists but cannot be opened or decoded.
    		Bitmap bitmap = getBitmapFromFile();
    		imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.screen);
		}

        new Thread(timerTask).start();  
    }
    
	
	/**
	 * 判断启动图文件是否存在
	 */
	public boolean SplashScreenfilePathFileIsExists(){  
	   boolean status;  
	       try {  
	           // A File built from a null path throws NullPointerException, which the catch turns
	           // into false.
	           File f = new File(SplashScreenfilePath);
	           if(f.exists()){  
	               status = true;  
	           }else{  
	               status = false;  
	           }  
	       } catch (Exception e) {  
	        status = false;  
	       }  
	     return status;  
	}  
	
	//线程
    Runnable timerTask = new Runnable() {
        @Override
        public void run() 
        {
            try {
				// The wait counts from when onCreate started the thread. If the sleep is
				// interrupted it ends early, but the message is still sent, so the screen still
				// closes.
				Thread.sleep(3000);	//三秒钟后开始 handler
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            
            Message msg = new Message();
            Bundle data = new Bundle();
            // handleMessage closes the screen only for this exact key and value.
            data.putString("ok", "yes");
            
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };

	
    /*
     * 线程通讯，关闭启动闪图
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            Bundle data = msg.getData();
            
            String yes = data.getString("ok");
            if (yes.equals("yes")) {
            	// overridePendingTransition comes after finish so that the fade applies to this
            	// closing transition.
            	finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
        }
    };

    
	/**
	 * 将文件路径中的Bitmap位图读出
	 */
	private Bitmap getBitmapFromFile(){    
		    Bitmap bitmap = null;
		    FileInputStream fs = null;    try {        
		    	fs = new FileInputStream(SplashScreenfilePath);       
		    	// decodeStream returns null for data it cannot decode, and the finally block
		    	// closes the stream whether or not opening or decoding succeeded.
		    	bitmap = BitmapFactory.decodeStream(fs);    
		       }  catch (FileNotFoundException e) {        
		    	   e.printStackTrace();    
		       } finally {
		    	   try {
		    		   if (fs != null) fs.close();
		    	   } catch (IOException e) {
		    		   e.printStackTrace();
		    	   }
		       }
		    return bitmap;
	}
}
