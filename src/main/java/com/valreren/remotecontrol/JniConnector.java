/*
 * Passes remote button presses to a native library through setValueStr, always with id 0 and
 * duration 0. The static fields hold shared defaults for frames, audio and state, such as a 320 by
 * 240 RGB_565 bitmap. Loading the class loads the library and sets up a white stroke paint for
 * 16-pixel text.
 */
package com.valreren.remotecontrol;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioTrack;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

public class JniConnector {
	private static boolean ready = false;
	private static Object lock = new Object();
	private static SurfaceHolder surfaceHolder = null;
	private static Bitmap frameBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
	private static ByteBuffer frameBuffer = null;
	private static int[] pixels = new int[921600];
	private static boolean bitmapDirty = false;
	private static Paint bitmapPaint = null;
	private static Paint overlayPaint = new Paint();
	private static Matrix drawMatrix = new Matrix();
	private static int frameWidth = 320;
	private static int frameHeight = 240;
	private static int surfaceWidth = 320;
	private static int surfaceHeight = 240;
	private static int scaledWidth = 320;
	private static int scaledHeight = 240;
	private static AudioTrack audioTrack = null;
	private static boolean audioStarted = false;
	private static boolean connected = false;
	private static boolean updating = false;
	private static boolean quitting = false;
	private static boolean paused = false;
	private static boolean showFps = false;
	private static boolean fullScreen = false;
	private static boolean keepAspect = true;
	private static boolean rotated = false;
	static long lastFrameTime = 0;
	static int frameCount = 0;
	static int fpsCounter = 0;
	private static Thread workerThread = null;

	/**
	 * Implemented in the native library loaded below. If that load failed, calling it throws
	 * UnsatisfiedLinkError.
	 */
	public static native void setValueStr(int id, int duration, String value);

	public static void sendButton(String btn) {
		// The button name is the only payload; callers pass the same strings as their view ids.
		setValueStr(0, 0, btn);
	}
		
	static {
		try{    	
		    System.loadLibrary("remotedroid-jni");
		} catch(Error e){
			e.printStackTrace();
		}
		overlayPaint.setARGB(255, 255, 255, 255);
		overlayPaint.setStyle(Paint.Style.STROKE);
		overlayPaint.setTextSize(16.0F);
	}

}
