/*
 * Keeps the screen awake and reads or sets window brightness for a GameActivityBase, reporting
 * each result to native code through two native callbacks. initBrightness must run first, since
 * every method uses s_instance, and it also turns keep-screen-on on. Window work runs on the UI
 * thread, then the callback is posted to the GL thread. Values use a 0 to 255 scale, with -1
 * meaning follow the system setting.
 */
package com.zalrilin.lib;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

public class SFBrightnessManager {

	public static GameActivityBase s_instance;
	
	public static void initBrightness(GameActivityBase activity) {
		s_instance = activity;
		cancleLockScreen();
	}
	
	public static void cancleLockScreen() {
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				s_instance.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	public static void recoverLockScreen() {
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				s_instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	public static void getBrightness() {
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				WindowManager.LayoutParams layoutParams = s_instance.getWindow().getAttributes();
				float screenBrightness = layoutParams.screenBrightness;
				int resultValue = 0;
				// A window brightness of -1 means no override, so the 0 to 255 system setting is
				// read instead, or 0 if it is missing. Otherwise the 0.0 to 1.0 window value is
				// scaled and truncated, so 0.5 gives 127.
				if(screenBrightness == -1) {
					ContentResolver contentResolver = s_instance.getContentResolver();
					try {
						resultValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
					} catch (Settings.SettingNotFoundException e) {
						resultValue = 0;
					}
				} else {
					resultValue = (int) (screenBrightness * 255);
				}
				final int brightness = resultValue;
				s_instance.runOnGLThread(new Runnable(){
					public void run() {
						doGetBrightnessCallbackCPP(brightness);
					}
				});
			}
		});
	}

	public static void setBrightness(final int brightness) {
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				WindowManager.LayoutParams layoutParams = s_instance.getWindow().getAttributes();
				// -1 restores the system brightness. Any other value is divided by 255, so 128
				// becomes about 0.502. The callback reports the requested value, not a value read
				// back from the window.
				layoutParams.screenBrightness = brightness == -1 ? -1f : brightness/255f;
				s_instance.getWindow().setAttributes(layoutParams);
				s_instance.runOnGLThread(new Runnable(){
					public void run() {
						doSetBrightnessCallbackCPP(brightness);
					}
				});
			}
		});
	}

	public static native void doSetBrightnessCallbackCPP(int brightness);

	public static native void doGetBrightnessCallbackCPP(int brightness);

}
