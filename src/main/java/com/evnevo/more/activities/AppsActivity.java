/*
 * Shows a list of recommended apps fetched as JSON from a server, with pull-to-refresh and a
 * tap-to-open store link. onCreate wires the views, then showCommonRef starts a spinner and, if a
 * network is up, runs a background thread that fetches and parses the reply into data. The thread
 * reports through handler: message 1 means data holds a fresh list, and message 0 means failure.
 * The handler filters out this app's own entry, binds a new MoreAdapter and ends the list's
 * refresh state through onLoad. Refresh, load-more and the retry image all run the same fetch
 * again.
 */
package com.evnevo.more.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jalrodex.ad.words7days.R;
import com.evnevo.more.domain.More;
import com.evnevo.more.mylistview.PullListView;
import com.evnevo.more.util.GetUri;
import com.evnevo.more.util.JsonUtil;
import com.evnevo.more.util.NetWork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 *	推荐应用
 */
public class AppsActivity extends Activity implements PullListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private PullListView xm_common_lv;
	private List<More> data;
	private MoreAdapter adapter;
	private Animation animation;
	private ImageView xm_common_rotatemore;
	private ImageView xm_common_addrefresh;
	private ImageView xm_iv_common_xlyy_back;
	private String path = "http://apps.example/more_apps/category.json?label=android";//从服务器获取推荐应用的json数据
	private Intent intent;
	private Uri uri;
	protected static final String TAG = "Apps";
	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there and may
	 * touch views that the worker threads must not touch.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure path: it shows a toast, stops and hides the spinner, and ends any pull or
			// load-more state.
			case 0:
				Toast.makeText(getApplicationContext(), "请检查您的网络", Toast.LENGTH_SHORT).show();
				// data is replaced only on success, so after a failed refresh the old list stays
				// on screen; the retry image appears only when nothing was ever loaded.
				if (data.size() == 0){
					xm_common_addrefresh.setVisibility(View.VISIBLE);
				}
				xm_common_rotatemore.clearAnimation();
				xm_common_rotatemore.setVisibility(View.GONE);
				onLoad();
				break;
			
			case 1:
				// 如果服务器没有应用推荐数据
				if(data.size() == 0){
					handler.sendEmptyMessage(0);
					break;
				}
				Log.i("Apps", "应用的名称为：" + getApplicationName());
				Log.i("Apps", "应用的包名为：" + getPackageName());
				// i steps back after each removal, so the element that moves into its place is
				// checked too.
				for (int i = 0; i < data.size(); i++) {
					// Drops entries whose name equals this app's own label, so the app never
					// recommends itself.
					if (getApplicationName().equals(data.get(i).getName())) {
						Log.i("Apps", "应用的名称为：" + getApplicationName());
						data.remove(i--);
					}
				}
				// A new adapter is built because data now points to a new list object, not the one
				// an earlier adapter holds.
				adapter = new MoreAdapter(data);
				xm_common_lv.setAdapter(adapter);
				xm_common_addrefresh.setVisibility(View.GONE);
				xm_common_rotatemore.clearAnimation();
				xm_common_rotatemore.setVisibility(View.GONE);
				onLoad();
				break;
			}
		};
	};
	/**
	 * Set in init and used by onItemClick to send click events.
	 */
	private Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_apps);
		init();
		// 显示刷新图片
		showCommonRef();
	}
	
	// 初始化数据
	private void init() {
		// 获取Tracker实例
		tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");

		// Starts as an empty list, so the handler's size checks work even if the first fetch
		// fails.
		data = new ArrayList<More>();
		xm_common_lv = (PullListView) findViewById(R.id.xm_common_lv);
		xm_common_rotatemore = (ImageView) findViewById(R.id.xm_common_rotatemore);
		xm_common_addrefresh = (ImageView) findViewById(R.id.xm_common_addrefresh);
		xm_iv_common_xlyy_back = (ImageView) findViewById(R.id.xm_iv_common_xlyy_back);

		// 设置点击事件入口
		xm_common_addrefresh.setOnClickListener(this);
		xm_iv_common_xlyy_back.setOnClickListener(this);
		xm_common_lv.setOnItemClickListener(this);// 注意item的点击事件的设置
		
		// Turns on the footer; onLoadMore only repeats a full refresh.
		xm_common_lv.setPullLoadEnable(true);
		xm_common_lv.setXListViewListener(this);
	}
	
	// 设置刷新图片的动画
	private void showCommonRef() {
		// Hides the retry image and spins the indicator until a handler message clears it; called
		// at start-up and from the retry image.
		xm_common_addrefresh.setVisibility(View.GONE);
		xm_common_rotatemore.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate_more);
		LinearInterpolator lir=new LinearInterpolator();
		animation.setInterpolator(lir);
		xm_common_rotatemore.startAnimation(animation);
		
		// When offline it skips the thread and posts the failure message directly.
		if (!NetWork.netIsAvailable(AppsActivity.this)) {
			handler.sendEmptyMessage(0);
		} else {
			// The fetch and parse run off the main thread; only the handler message returns to it.
			new Thread() {
				public void run() {
					// 从服务器获取JSON数据
					String json = NetWork.getContentFromUrl(path);
					// The parse runs off the UI thread and replaces the data reference, only for a
					// reply with a "data" node, so data.size() never fails in the handler.
					if (json != null && JsonUtil.getNodeJson(json, "data") != null) {
						data = JsonUtil.parserArray(json, "data", More.class);
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}

	// listView的Item的单击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Opens a link only when a given store package is installed; otherwise a toast asks the
		// user to install it.
		if (GetUri.isAvilible(AppsActivity.this, "com.qihoo.appstore")) {
			// A null item leads to the retry toast below instead of a link.
			More more = (More) xm_common_lv.getItemAtPosition(position);
			if (more != null) {
				// 系列应用推荐界面
				tracker.send(MapBuilder.createEvent("系列应用推荐页面",
						"点击跳转360市场下载推荐的应用", "下载的应用名称是："+more.getName(), null).build());
				String download = more.getDownload();
				uri = Uri.parse("market://details?id=" + download);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "操作频繁,请重试", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请下载360手机助手", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// Unlike showCommonRef it starts no spinner; the handler still clears and hides the
		// spinner in both outcomes.
		xm_common_addrefresh.setVisibility(View.GONE);
		// 判断网络连接
		if (!NetWork.netIsAvailable(AppsActivity.this)) {
			handler.sendEmptyMessage(0);
		} else {
			new Thread() {
				public void run() {
					// 从服务器获取JSON数据
					String json = NetWork.getContentFromUrl(path);
					if (json != null && JsonUtil.getNodeJson(json, "data") != null) {
						data = JsonUtil.parserArray(json, "data", More.class);
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}.start(); // 开启一个子线程，访问服务器数据
		}
	}

	/**
	 * No paging: load-more fetches the whole list again.
	 */
	@Override
	public void onLoadMore() {
		// 刷新数据
		onRefresh();
	}

	// 单机事件的入口
	@Override
	public void onClick(View v) {
		// The back image closes the screen, and the retry image restarts the spinner and the
		// fetch.
		switch (v.getId()) {
		case R.id.xm_iv_common_xlyy_back:
			finish();
			break;
		case R.id.xm_common_addrefresh:
			showCommonRef();
			break;
		}
	}
	
	/**
	 * Keeps a reference to the list it was given; the FinalBitmap instance shows a loading image
	 * while an icon loads and the launcher icon if loading fails.
	 */
	private class MoreAdapter extends BaseAdapter {
		private List<More> list;
		private ViewHolder holder;
		private FinalBitmap fb;

		public MoreAdapter(List<More> list) {
			this.list = list;
			fb = FinalBitmap.create(AppsActivity.this);// 初始化FinalBitmap模块
			fb.configLoadfailImage(R.drawable.ic_launcher);
			fb.configLoadingImage(R.drawable.loading150);
		}

		@Override
		public int getCount() {
			// Both branches give list.size().
			return list.size() == 0 ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; its child views are cached
			// in the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(AppsActivity.this.getApplicationContext(),
						R.layout.common_list_item_more, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.xm_common_more_list_item_iv);
				holder.appName = (TextView) convertView
						.findViewById(R.id.xm_common_more_list_item_name);
				holder.description = (TextView) convertView
						.findViewById(R.id.xm_common_more_list_item_des);
				holder.time = (TextView) convertView
						.findViewById(R.id.xm_common_more_list_item_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Icons load from each item's picture value; the text fields come straight from the
			// item.
			fb.display(holder.icon, list.get(position).getPicture());
			holder.appName.setText(list.get(position).getName());
			holder.description.setText(list.get(position).getIntroduction());
			holder.time.setText(list.get(position).getUpload());
			return convertView;
		}
	}

	/**
	 * Caches one row's four child views so a recycled row can be refilled without new lookups.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView appName;
		TextView description;
		TextView time;
	}

	/**
	 * 
	 * 下拉刷新和加载更多完成后  获取当前系统的时间
	 * 
	 * void
	 *
	 */
	private void onLoad() {
		// Both handler branches end here, so the pull header and load-more footer are closed and
		// stamped whatever the outcome.
		xm_common_lv.stopRefresh();
		xm_common_lv.stopLoadMore();
		xm_common_lv.setRefreshTime(getCurrentDate());
	}
	
	/**
	 * getCurrentDate(获取当前系统的时间)
	 * 
	 * 
	 * @return String
	 *
	 */
	private String getCurrentDate() {
		// Four-digit year, month and day, then 24-hour time with seconds, in the device's default
		// time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str=sdf.format(new Date());
		return str;
	}
	
	/**
	 * 
	 * 获取应用的名称——中文名字
	 * 
	 * String
	 *
	 */
	public String getApplicationName() {

		// Reads the label of this package from PackageManager; the handler compares it with each
		// entry's name.
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {

		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}		
	
	/**
	 * 以下两个方法为点击行为事件的收集，这里收集的是点击推荐的应用下载的情况
	 */
	@Override
	public void onStart() {
		// activityStart and activityStop bracket the time the screen is visible for the analytics
		// library.
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
