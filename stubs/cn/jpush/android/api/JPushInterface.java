/*
 * Stand-in for the JPush Android SDK (no registry here serves it). It pushes nothing; it only logs
 * each call under the tag "JPushInterface".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    /**
     * Only logs here, whereas the JPush SDK's init sets up push for the app; this stub never
     * pushes anything.
     */
    public static void init(Context context) { Log.d("JPushInterface", "init"); }

    public static void onResume(Context context) { Log.d("JPushInterface", "onResume"); }

    public static void onPause(Context context) { Log.d("JPushInterface", "onPause"); }
}
