/*
 * Banner view that fills itself from an icon-style layout and rotates through ads from
 * AdRepository on an 8 second timer. The constructor inflates the layout, registers with
 * AdRepository and takes an instance index. refresh binds the next ad or hides the banner.
 * scheduleRefresh posts code 10001 to a FeatureRefreshHandler, and onRefreshTimer binds the next
 * ad and re-arms. Layout passes and window visibility changes start, restart or cancel that timer,
 * and clicks open the market intent that bindAd builds.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * This view is a featured app showing view 
 * with click event
 * 
 * 
 */
public class FeatureView extends RelativeLayout{
	
	/**
	 * Shared by all instances; each view takes the count before it is bumped, so the first view
	 * gets index 0 and the next gets 1.
	 */
	static private int instanceCount = 0;
	private final String admobStyleName = "admob";
	private final String defaultStyleName = "default";
	private final String iconStyleName = "icon";
	
	AdInfo currentAd = null;
	
	public int instanceIndex = 0;
	long refreshTime = 0;
	
	Context context = null;
	private TextView descriptionView = null;
	private TextView appNameView = null;
	ImageView iconView = null;
	Intent marketIntent = null;
	
	RelativeLayout bannerLayout = null;
	/**
	 * Seconds between rotations; the constructor lowers the default 10 to 8, which gives 8000 ms
	 * in scheduleRefresh.
	 */
	int refreshIntervalSeconds = 10;
	/**
	 * Selects the click wiring in inflateBanner; the constructor sets "icon" before inflating,
	 * which picks MarketClickListener.
	 */
	String layoutStyle = null;
	private String layoutName = null;
	
	public FeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		layoutStyle = iconStyleName;
		layoutName = "ad_banner_layout_iconstyle";
		refreshIntervalSeconds = 8;
		// Any exception inside inflateBanner makes it return null, and that null is stored here.
		bannerLayout = this.inflateBanner( layoutName );
		
		AdRepository.getInstance().registerFeatureView(this);
		
		instanceIndex = instanceCount;
		instanceCount++;
	}
	
	/**
	 * Resolves the layout and view ids by name in the app package. Passing this view as root
	 * attaches the layout to it and makes inflate return the view itself, so bannerLayout is this
	 * FeatureView.
	 */
	private RelativeLayout inflateBanner( String layoutName ){
		RelativeLayout featureView = null;
		// inflate banner ad
        try {
        	LayoutInflater adViewFactory = (LayoutInflater) context.getSystemService( 
        			Context.LAYOUT_INFLATER_SERVICE);
        	String packageName = context.getPackageName();
        	int layoutId = context.getResources().getIdentifier( 
        			layoutName, "layout", packageName);
        	
			this.bannerLayout = (RelativeLayout) adViewFactory.inflate(
					layoutId, this );
			
			int appNameId = context.getResources().getIdentifier( 
					"banner_appname", "id", packageName);
			int descriptionId = context.getResources().getIdentifier( 
					"banner_description", "id", packageName);
			int idAdBanner = context.getResources().getIdentifier( 
					"banner", "id", packageName);
			this.appNameView = (TextView) this.bannerLayout.findViewById(
					appNameId);
			this.descriptionView = (TextView) this.bannerLayout.findViewById(
					descriptionId);  
			int id = context.getResources().getIdentifier( 
					"banner_image", "id", packageName);
			this.iconView = (ImageView) this.bannerLayout.findViewById(
					id);  
		    // A null or "default" style puts BannerClickListener on the child named "banner";
		    // "icon", "admob" and any other style put MarketClickListener, FeatureMarketListener
		    // or FeatureMarketFallbackListener on the whole banner.
		    if ( this.layoutStyle != null && !this.layoutStyle.equals( this.defaultStyleName ) ){
			    if ( this.layoutStyle.equals( iconStyleName ) ){
					this.appNameView = (TextView) this.bannerLayout.findViewById(
							appNameId);
					this.descriptionView = (TextView) this.bannerLayout.findViewById(
							descriptionId);  
				    this.bannerLayout.setOnClickListener( new MarketClickListener(this) );
			    }
			    else if ( this.layoutStyle.equals( admobStyleName ) ){
					this.appNameView = (TextView) this.bannerLayout.findViewById(
							appNameId);
					this.descriptionView = (TextView) this.bannerLayout.findViewById(
							descriptionId);  
				    this.bannerLayout.setOnClickListener( new FeatureMarketListener(this) );
			    }
			    else if ( this.layoutStyle != null ){
					this.appNameView = (TextView) this.bannerLayout.findViewById(
							appNameId);
					this.descriptionView = (TextView) this.bannerLayout.findViewById(
							descriptionId);  
				    this.bannerLayout.setOnClickListener( new FeatureMarketFallbackListener(this) );
			    }
		    }
		    else {
			    RelativeLayout layout = (RelativeLayout) bannerLayout.findViewById(idAdBanner);
			    layout.setOnClickListener(new BannerClickListener(this));
		    }
		    featureView = this.bannerLayout;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return featureView;
	}
	
	private static String lastPackage = null;
	@SuppressWarnings("deprecation")
	private boolean bindAd(AdInfo ad) {
		boolean succ = false;
		if ( ad == null ){
			succ = false;
			return succ;
		}
		try {
			iconView.setImageBitmap(ad.icon);
			appNameView.setText(ad.name);
			descriptionView.setText(ad.description);
			this.marketIntent = new Intent(Intent.ACTION_VIEW);
			this.marketIntent.setData( Uri.parse( 
					"market://details?id=" + ad.packageName) );
			lastPackage = ad.packageName;
			succ = true;
		}catch ( Exception e){
			e.printStackTrace();
		}
		
		return succ;
	}
	
    private final int refreshMessageWhat = 10001;
    Handler refreshHandler = new FeatureRefreshHandler(this);
	
	/**
	 * Removing first keeps at most one timer message queued, so each call restarts the countdown.
	 */
	final void scheduleRefresh() {
		refreshHandler.removeMessages(refreshMessageWhat);
		refreshHandler.sendEmptyMessageDelayed( 
				refreshMessageWhat, refreshIntervalSeconds*1000L );
	}

	// Shows the next ad while the banner is visible and re-arms the timer.
	static void onRefreshTimer(FeatureView view) {
		// When the banner is hidden or not shown, the timer is not re-armed and rotation stops
		// until onLayout or a visibility change schedules it again. A failed bind hides the banner
		// but still re-arms once, and that next tick then stops.
		if ( view.bannerLayout.getVisibility() == RelativeLayout.VISIBLE && view.bannerLayout.isShown() ){
			AdRepository.getInstance();
			view.currentAd = AdRepository.nextAd(view);
			if ( view.currentAd != null && view.bindAd(view.currentAd) ){
				view.iconView.setVisibility(ImageView.VISIBLE);
			} else {
				view.bannerLayout.setVisibility(RelativeLayout.GONE);
			}
			view.scheduleRefresh();
		}
	}

	/**
	 * Cancels the timer and never re-arms it; onWindowVisibilityChanged re-arms after calling it.
	 * Offline or after a failed bind the banner is hidden, and any exception is printed and
	 * swallowed.
	 */
	public final void refresh() {
		try{
			refreshHandler.removeMessages(refreshMessageWhat);
			if (!AdUtils.isNetworkAvailable(context)) {
				bannerLayout.setVisibility(RelativeLayout.GONE);
			} else {
				boolean bindSuccess = false;
				AdRepository.getInstance();
				currentAd = AdRepository.nextAd(this);
				if ( currentAd != null ){
					bindSuccess = bindAd(currentAd);
					if (bindSuccess) {
						// While its window is visible, a successful bind shows the banner again,
						// even one hidden earlier.
						if ( this.getWindowVisibility() == View.VISIBLE )
						{
							bannerLayout.setVisibility(RelativeLayout.VISIBLE);
							iconView.setVisibility(ImageView.VISIBLE);
						}
					}
				}
				if ( bindSuccess == false )
				{
					bannerLayout.setVisibility(RelativeLayout.GONE);
				}
			}
		}catch ( Exception ex ){
			ex.printStackTrace();
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each layout pass while the banner is visible restarts the countdown, so frequent layouts
		// delay rotation.
		if ( this.bannerLayout.getVisibility() == RelativeLayout.VISIBLE && this.isShown() ){
			scheduleRefresh();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// GONE cancels the timer and VISIBLE rebinds first; the reschedule below then runs in any
		// state where the view is shown, including VISIBLE after refresh.
		if (visibility == View.GONE) {
			refreshHandler.removeMessages(refreshMessageWhat);
		} else if (visibility == View.VISIBLE) {
			refresh();
			Log.i("onWindowVisibleChanged","here:"+this.bannerLayout.getVisibility()+this.isShown() );
		}
		
		if ( this.isShown() )
		{
			scheduleRefresh();
		}
	}
}
