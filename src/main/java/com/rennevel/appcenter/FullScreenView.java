/*
 * Full-screen overlay that draws the ad image centered at up to 80% of the screen, counts each
 * display, and turns taps into close or market-open actions. Callers run layoutImage first, which
 * sizes the image and computes closeArea, then show, which bumps the hasShowed counter and
 * attaches the view to the activity. Because onTouchEvent reads closeArea, layoutImage must run
 * before touches arrive. Closing, by back key or close tap, is signalled only by sending message
 * 105 to the handler. A tap elsewhere records hasclicked for the package, which makes
 * FsConfigLoader skip it later, and opens its market page.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

public final class FullScreenView extends FrameLayout
{

	FrameLayout contentLayout;

	private Activity activity;

	private Handler handler;

	private DisplayMetrics metrics;

	private AdEntry adInfo;

	private Bitmap bitmap = null;

	private Rect closeArea;

	public FullScreenView(Activity activity, Handler handler, AdEntry adInfo,
			Bitmap bitmap)
	{
		super(activity);
		// Inflates ad_fullscreen with this view as the root, so fs_image is found later through
		// findViewById on this view.
		contentLayout = (FrameLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				AdUtils.getLayoutId(activity, "ad_fullscreen"), this);
		this.handler = handler;
		this.activity = activity;
		this.adInfo = adInfo;
		this.bitmap = bitmap;
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Taking focus lets the back key reach onKeyDown and onKeyUp here.
		setFocusableInTouchMode(true);

		requestFocus();
	}

	private static boolean isInside(MotionEvent ev, Rect closeRect)
	{
		// The comparisons are strict, so a touch exactly on an edge counts as outside.
		return (ev.getX() > closeRect.left) && (ev.getX() < closeRect.right)
				&& (ev.getY() > closeRect.top)
				&& (ev.getY() < closeRect.bottom);
	}

	public final FullScreenView layoutImage()
	{

		ImageView image = (ImageView) findViewById(AdUtils.getIdId(activity,
				"fs_image"));

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// For example, a 1080x1920 screen gives an 864x1536 target box.
		int targetWidth = (int) (screenWidth * 0.8);
		int targetHeight = (int) (screenHeight * 0.8);
		int imgWidth;
		int imgHeight;
		if (bitmap != null)
		{
			image.setImageBitmap(bitmap);
			// Fits the bitmap's aspect ratio inside the box. A 600x400 bitmap in 864x1536 gives
			// 400*864/600 = 576, which is below 1536, so the image is 864 wide and 576 high;
			// taller images take the height branch.
			if (bitmap.getHeight() * targetWidth / bitmap.getWidth() >= targetHeight)
			{
				imgHeight = targetHeight;
				imgWidth = bitmap.getWidth() * targetHeight / bitmap.getHeight();
			} else
			{
				imgWidth = targetWidth;
				imgHeight = bitmap.getHeight() * targetWidth / bitmap.getWidth();
			}
		} else
		{
			// Without a bitmap, the whole target box is used.
			imgWidth = targetWidth;
			imgHeight = targetHeight;
		}
		// Centers the image: with a 1080x1920 screen and an 864x576 image, the margins are 108 and
		// 672.
		int leftMargin = (screenWidth - imgWidth) / 2;
		int topMargin = (screenHeight - imgHeight) / 2;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				imgWidth, imgHeight);
		layoutParams.gravity = Gravity.TOP;
		layoutParams.leftMargin = leftMargin;
		layoutParams.topMargin = topMargin;
		image.setLayoutParams(layoutParams);

		boolean isLandscape = metrics.widthPixels > metrics.heightPixels;

		// The close area is a square in the image's bottom-left corner. Its side is 13% of the
		// image width in landscape and 12.5% of the image height in portrait, so 576 high in
		// portrait gives 72 pixels.
		if (isLandscape)
		{
			closeArea = new Rect(leftMargin, (int) (topMargin + imgHeight
					- imgWidth * 0.13f), (int) (imgWidth * 0.13f + leftMargin),
					imgHeight + topMargin);
		} else
		{
			closeArea = new Rect(leftMargin, (int) (topMargin + imgHeight
					- imgHeight * 0.125f), (int) (leftMargin + imgHeight
					* 0.125f), imgHeight + topMargin);
		}

		AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(250L);
		startAnimation(animation);

		return this;
	}

	public final void show()
	{
		String packageName = adInfo.packageName;
		// The counter is read, incremented and saved here, and parseGame compares it with count to
		// drop the app once the limit is reached.
		int oldShowCount = AdUtils.getIntPref(activity, "hasShowed"
				+ packageName);
		int newShowCount = oldShowCount + 1;
		AdUtils.saveInt(activity, "hasShowed" + packageName, newShowCount);
		setVisibility(View.VISIBLE);

		String msgString = "show fs = " + adInfo.packageName + "; showtime = "
				+ AdEntry.getShowCount(activity, adInfo.packageName);
		Log.i("FullScreenLayout", msgString);

		// The view is added over the activity content at full size, so it receives touches across
		// the whole screen.
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back key down is consumed so the activity does not act on it; the close happens on key
		// up.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handler.sendEmptyMessage(105);
			return true;
		} else
		{
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_UP acts, and every event returns true, so touches stop here rather than
		// reaching views beneath the overlay.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (isInside(event, closeArea))
			{
				handler.sendEmptyMessage(105);
				AdUtils.logEvent(activity, "adcount", "fs_close_"
						+ adInfo.packageName);
			} else
			{
				// hasclicked is stored before the market call, so the app is excluded later even
				// if opening the market fails.
				AdUtils.saveBoolean(activity,
						"hasclicked" + adInfo.packageName, true);

				try
				{
					AdUtils.openMarketApp(activity, adInfo.packageName);

					// The ad is hidden and closed only after openMarketApp returns; on an
					// exception it stays visible and a toast is shown.
					setVisibility(View.GONE);
					handler.sendEmptyMessage(105);
					AdUtils.logEvent(activity, "adcount", "fs_open_"
							+ adInfo.packageName);
				} catch (Exception e)
				{
					Toast.makeText(activity, "Open Android Market Failed ... ",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if ((AdConfig.debugMode) && (event.getAction() == MotionEvent.ACTION_MOVE))
		{
			if (isInside(event, closeArea))
				Log.v("FullScreenLayout", "in close rect");
			else
				Log.v("FullScreenLayout", "out close rect");
		}

		return true;
	}

}
