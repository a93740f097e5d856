/*
 * Second demo screen, opened from MainActivity, whose onCreate inflates the layout named
 * "ad_demo_test" and logs its start. com.umeng.a.f.a(this) runs before super.onPause() and
 * com.umeng.a.f.b(this) runs after super.onResume(), keeping that pairing around each pause and
 * resume.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class AD_TestActivity2 extends Activity{
	
    @Override
    protected void onPause() {
        com.umeng.a.f.a(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        com.umeng.a.f.b(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( AdUtils.getLayoutId(this, "ad_demo_test") );
        
        Log.v("AD_TestActivity2","test - start activity 2");
    }
    
    public void onClick(View view) {
    }
    
}
