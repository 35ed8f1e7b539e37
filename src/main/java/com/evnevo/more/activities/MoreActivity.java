/*
 * Menu screen that routes taps to feedback, a store rating page, another activity, cache clearing
 * and a version check, and shows this app's cache size. init binds the views and calls
 * getPackageSize, which invokes PackageManager's getPackageSizeInfo through reflection with a
 * MyObserver callback. The callback stores the formatted size in fileSize and signals the handler,
 * which writes it to the cache label on the main thread. Clearing the cache deletes both cache
 * directories and resets the label.
 */
package com.evnevo.more.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jalrodex.ad.words7days.R;
import com.evnevo.more.util.CheckVersion;
import com.evnevo.more.util.ClearCache;
import com.evnevo.more.util.GetUri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MoreActivity extends Activity implements View.OnClickListener {              

	protected static final String TAG = "MoreActivity";
	private RelativeLayout xm_rl_common_feedback;
	private RelativeLayout xm_rl_common_score;
	private RelativeLayout xm_rl_common_remove;
	private RelativeLayout xm_rl_common_update;
	private RelativeLayout xm_rl_common_xlyy;
	private TextView xm_tv_common_cache;
	private ImageView xm_iv_common_back;
	private String versionNum;
	private int vnum;
	/**
	 * Written by MyObserver; fileSize is then read by the handler for the cache label.
	 */
	long cache = 0;
	String fileSize = "0KB";
	long dataCache = 0;

	private PackageManager pm;
	private Intent intent;
	private Uri uri;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_more);
		
		// vnum is the SDK level as an int; MyObserver uses it to decide whether external cache is
		// counted.
		versionNum = Build.VERSION.SDK;
		vnum = Integer.parseInt(versionNum);
		init();
		
	}

	private void init() {
		pm = getPackageManager();
		
        tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		
		xm_rl_common_feedback = (RelativeLayout) findViewById(R.id.xm_rl_common_feedback);
		xm_rl_common_score  = (RelativeLayout) findViewById(R.id.xm_rl_common_score);
		xm_rl_common_remove = (RelativeLayout) findViewById(R.id.xm_rl_common_remove);
		xm_rl_common_update = (RelativeLayout) findViewById(R.id.xm_rl_common_update);
		xm_rl_common_xlyy = (RelativeLayout) findViewById(R.id.xm_rl_common_xlyy);
		xm_tv_common_cache = (TextView) findViewById(R.id.xm_tv_common_cache);
		xm_iv_common_back = (ImageView) findViewById(R.id.xm_iv_common_back);
				
		xm_rl_common_feedback.setOnClickListener(this);
		xm_rl_common_score.setOnClickListener(this);
		xm_rl_common_remove.setOnClickListener(this);
		xm_rl_common_update.setOnClickListener(this);
		xm_rl_common_xlyy.setOnClickListener(this);
		xm_iv_common_back.setOnClickListener(this);
				
		// Called last because the observer uses pm and the handler writes to xm_tv_common_cache,
		// both set above.
		getPackageSize(getPackageName());
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.xm_iv_common_back:
			this.finish();
			break;
		case R.id.xm_rl_common_feedback:
		    startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.xm_rl_common_score:
			// Rating opens only when GetUri.isAvilible reports that store package is installed;
			// the market URI points at this app's own package.
			if(GetUri.isAvilible(this, "com.qihoo.appstore")){
				tracker.send(MapBuilder
					      .createEvent("更多页面", "点击跳转360市场进行评分", "对"+getApplicationName()+"评分", null)
					      .build()
					  );
				
				uri = Uri.parse("market://details?id="+getPackageName());
				intent = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "请下载360手机助手", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xm_rl_common_xlyy:
			startActivity(new Intent(this, AppsActivity.class));
			break;
		case R.id.xm_rl_common_remove:
			tracker.send(MapBuilder
				      .createEvent("更多页面", "清除缓存", "清除成功", null)
				      .build()
				  );
			// Deletes external then internal cache and sets the label to 0KB without measuring
			// again.
			ClearCache.deleteDir(getExternalCacheDir());
			ClearCache.deleteDir(getCacheDir());
			xm_tv_common_cache.setText("0KB");
			break;
		case R.id.xm_rl_common_update:
			tracker.send(MapBuilder
				      .createEvent("更多页面", "检测新版本", "", null)
				      .build()
				  );
			new CheckVersion(this).updateVersion(0);
			break;

		default:
			break;
		}
	}
  
	//获取应用程序的名称
	public String getApplicationName() { 
	    // Reads this package's label from the package manager; it forms part of the rating event's
	    // label text.
	    PackageManager packageManager = null; 
	    ApplicationInfo applicationInfo = null; 
	    try { 
	        packageManager = getApplicationContext().getPackageManager(); 
	        applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0); 
	    } catch (PackageManager.NameNotFoundException e) { 
	        applicationInfo = null; 
	    } 
	    String applicationName = 
	        (String) packageManager.getApplicationLabel(applicationInfo); 
	    return applicationName; 
	}
    
	/**
	 * Receives the package size stats that getPackageSize requested and turns them into a message
	 * for the handler.
	 */
	private class MyObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {

			// Below level 12 only internal cache counts; for example cacheSize 2048 and
			// externalCacheSize 1024 give 3072 on level 19 but 2048 on level 10.
			if (vnum < 12) {
				cache = pStats.cacheSize;
			} else {
				cache = pStats.externalCacheSize + pStats.cacheSize;
			}
			dataCache = pStats.dataSize;
			// A zero total sends message 1, which shows "0KB".
			if (cache > 0) {
				try {

					// Replaces the package name with its display label, which is used only in the
					// log line below.
					pStats.packageName = pm.getApplicationInfo(pStats.packageName, 0).loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				fileSize = Formatter.formatFileSize(getApplicationContext(),
						cache);
				String Size = Formatter.formatFileSize(getApplicationContext(),
						dataCache);
				System.out.println(fileSize);
				System.out.println(Size);
				System.out.println("======================pStats.packageName"
						+ pStats.packageName + "======================" + cache);
				System.out.println("===========dataCache===========pStats.packageName" + dataCache);
				// Hands off to the handler because the label is updated there on the main thread.
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Created on the main thread during construction, so handleMessage may set the label text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				xm_tv_common_cache.setText(fileSize);
				break;
			case 1:
				xm_tv_common_cache.setText("0KB");
				break;
			}

		};
	};

	protected void getPackageSize(String packname) {
		// Finds the method by name among PackageManager's declared methods; every overload with
		// that name is invoked with a name and observer, and one whose parameters don't match
		// throws an exception that is caught below.
		Method[] methods = PackageManager.class.getDeclaredMethods();
		for (Method method : methods) {
			if ("getPackageSizeInfo".equals(method.getName())) {
				try {
					method.invoke(pm, packname, new MyObserver());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

	}


	@Override
	public void onStart() 
	{
		super.onStart();
		// Paired with activityStop so the tracker sees when this screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
