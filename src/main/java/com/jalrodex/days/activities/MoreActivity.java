/*
 * Shows a list of recommended apps fetched from a remote JSON feed. From that screen the user can
 * open a chosen app's store page, rate this app or open feedback, and clicks are reported to
 * Google Analytics. The list lives in the static GloableParams.tuijian, so a list loaded earlier
 * is reused and only a missing list triggers a download. startTJ fetches and parses on a
 * background thread, then posts message 0 or 1 to the handler, which on the UI thread either binds
 * the adapter or reveals the error panel; refresh hides that panel and retries.
 */
package com.jalrodex.days.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.GloableParams;
import com.jalrodex.days.domain.TuiJian;
import com.evnevo.more.util.GetUri;
import com.jalrodex.days.utils.JsonUtil;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MoreActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack, ivScore, ivFeedBack;
	private Intent intent;
	private ListView dayLv;
	Uri uri;
	private MyAdapter mAdapter;
	private FinalBitmap fb;
	// 创建ProgressDialog
	private ProgressDialog pd;
	private RelativeLayout xm_more_iv_error;
	private String sTuijian;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// Tracker used by the click handlers to send event hits; it is set before any listener is
		// attached, so clicks never see it null.
		tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		init();
		setListener();
		// A list cached in GloableParams from an earlier load is bound at once; otherwise the
		// dialog is shown, the fetch is started and binding happens later in the handler.
		if (GloableParams.tuijian != null) {
			for (int i = 0; i < GloableParams.tuijian.size(); i++) {
				if (GloableParams.tuijian.get(i).getName()
						.equals("7天背会托福词汇")) {
					// Entries whose name equals this fixed title are dropped. The i-- rechecks the
					// same index after later items shift down, so for [A, X, B] with X matching at
					// 1, B moves to 1 and is still checked.
					GloableParams.tuijian.remove(i--);
				}
			}
			mAdapter = new MyAdapter();
			dayLv.setAdapter(mAdapter);
			dayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The market link opens only when the given store package is installed;
					// otherwise a toast asks the user to install it.
					if (GetUri.isAvilible(MoreActivity.this, "com.qihoo.appstore")) {
						// getItemAtPosition goes through MyAdapter.getItem, so the item comes from
						// the filtered GloableParams list.
						TuiJian	t = (TuiJian) dayLv.getItemAtPosition(position);
					tracker.send(MapBuilder.createEvent("系列应用推荐页面", "点击跳转360市场下载推荐的应用",
							"下载的应用名称是："+t.getName(), null).build());
					String download = t.getDownload();
					// The item's download field is used as the package id in the market details
					// URI.
					uri = Uri.parse("market://details?id="+download);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					}else {
						Toast.makeText(getApplicationContext(), "请下载360手机助手", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			pd.show();
			startTJ();
		}

	}

	/**
	 * Retry path: hides the error panel shown by handler message 1, shows the dialog again and
	 * restarts the fetch.
	 */
	public void refresh(View v) {
		xm_more_iv_error.setVisibility(View.GONE);
		pd.show();
		startTJ();
	}

	/**
	 * Looks up views and builds the image loader and progress dialog; onCreate calls it before
	 * setListener and before pd.show, which would otherwise hit null fields.
	 */
	private void init() {
		dayLv = (ListView) findViewById(R.id.xm_lv_group);
		ivBack = (ImageView) findViewById(R.id.xm_iv_group_back);
		ivScore = (ImageView) findViewById(R.id.xm_iv_group_score);
		xm_more_iv_error = (RelativeLayout) findViewById(R.id.xm_more_iv_error);
		ivFeedBack = (ImageView) findViewById(R.id.xm_iv_group_feedback);
		xm_more_iv_error.setVisibility(View.GONE);
		fb = FinalBitmap.create(this);
		// Images that fail to load fall back to the launcher icon.
		fb.configLoadfailImage(R.drawable.ic_launcher);

		pd = new ProgressDialog(this);
		pd.setMessage("正在给力加载中，请稍后");
		// Not cancelable, so the dialog stays up until startTJ dismisses it on success, failure or
		// exception.
		pd.setCancelable(false);

	}

	private void setListener() {
		ivBack.setOnClickListener(this);
		ivScore.setOnClickListener(this);
		ivFeedBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: back finishes, score opens this app's own market
		// page under the same store check, and feedback starts FeedBackActivity.
		switch (v.getId()) {
		case R.id.xm_iv_group_back:
			finish();
			break;
		case R.id.xm_iv_group_score:
			if (GetUri.isAvilible(MoreActivity.this, "com.qihoo.appstore")) {
				tracker.send(MapBuilder.createEvent("系列应用推荐页面", "点击跳转360市场进行评分",
						"对7天词汇评分", null).build());
			uri = Uri.parse("market://details?id=com.jalrodex.ad.words7days");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			}else {
				Toast.makeText(getApplicationContext(), "请下载360手机助手", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xm_iv_group_feedback:
			intent = new Intent(MoreActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads GloableParams.tuijian on each call rather than holding its own copy, so the rows
	 * reflect whatever the static list holds when the ListView asks.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows while the list is null, so an adapter set before loading shows nothing
			// instead of failing.
			return GloableParams.tuijian != null ? GloableParams.tuijian
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return GloableParams.tuijian != null ? GloableParams.tuijian
					.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled rows: inflation and view lookups run only for a new row, and the
			// holder stored as the tag spares later findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.list_item_more, null);
				holder.vhIcon = (ImageView) convertView
						.findViewById(R.id.xm_more_list_item_iv);

				holder.vhTvGp = (TextView) convertView
						.findViewById(R.id.xm_more_list_item_name);
				holder.vhTvTime = (TextView) convertView
						.findViewById(R.id.xm_more_list_item_des);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// FinalBitmap loads the picture URL into the icon view, with the failure image
			// configured in init.
			fb.display(holder.vhIcon,
					GloableParams.tuijian.get(position).getPicture());
			holder.vhTvGp.setText(GloableParams.tuijian.get(position).getName());
			holder.vhTvTime.setText(GloableParams.tuijian.get(position)
					.getIntroduction());
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView vhIcon;
		TextView vhTvGp;
		TextView vhTvTime;
	}

	/**
	 * Runs the request off the UI thread; each path ends by dismissing the dialog and sending one
	 * message, 0 on success or 1 otherwise.
	 */
	private void startTJ() {
		new Thread() {
			@Override
			public void run() {
				try {
					boolean loaded = false;

					Log.i("aa", "111");
					HttpGet request = new HttpGet(
							"http://appbg.example/more_apps/category.json?label=android");
					Log.i("aa", "222");
					HttpClient httpClient = new DefaultHttpClient();
					Log.i("aa", "333");
					// Connection timeout of 20000 ms, that is 20 seconds.
					httpClient.getParams().setParameter(
							"http.connection.timeout", 20000);
					HttpResponse response = httpClient.execute(request);
					Log.i("aa", "444");
					// Only a 200 status reads the body; any other status leaves sTuijian
					// unchanged.
					if (response.getStatusLine().getStatusCode() == 200) {
						Log.i("aa", "555");
						byte[] bResultXml = EntityUtils.toByteArray(response
								.getEntity());
						if (bResultXml != null) {
							sTuijian = new String(bResultXml, "utf-8");
						}
					}
					if (sTuijian != null) {
						// Both the total count and the data array are stored in GloableParams, so
						// later visits reuse them without a new request.
						GloableParams.total = JsonUtil
								.getNodeJson(sTuijian, "total");
						GloableParams.tuijian = JsonUtil.parserArray(sTuijian,
								"data", TuiJian.class);
						// Success requires parsed "total" and "data" nodes; a missing one counts
						// as failure.
						if (GloableParams.total != null && GloableParams.tuijian != null) {
							pd.dismiss();
							handler.sendEmptyMessage(0);
							loaded = true;
						}
					}
					// 请求或解析未成功时关闭对话框并显示错误页
					if (!loaded) {
						pd.dismiss();
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					// Any exception, such as a network failure, takes the same error route as a
					// failed parse.
					e.printStackTrace();
					pd.dismiss();
					handler.sendEmptyMessage(1);
				}

			}
		}.start();
	}

	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and may touch views for results sent from the worker thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message hdmsg) {
			switch (hdmsg.what) {
			// 获取推荐应用JSON成功
			case 0:
				// Same filter and binding as onCreate, applied to the freshly downloaded list.
				for (int i = 0; i < GloableParams.tuijian.size(); i++) {
					if (GloableParams.tuijian.get(i).getName()
							.equals("7天背会托福词汇")) {
						GloableParams.tuijian.remove(i--);
					}
				}
				mAdapter = new MyAdapter();
				dayLv.setAdapter(mAdapter);
				dayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (GetUri.isAvilible(MoreActivity.this, "com.qihoo.appstore")) {
							TuiJian	t = (TuiJian) dayLv.getItemAtPosition(position);
						tracker.send(MapBuilder.createEvent("系列应用推荐页面", "点击跳转360市场下载推荐的应用",
								"下载的应用名称是："+t.getName(), null).build());
						
						String download = t.getDownload();
						uri = Uri.parse("market://details?id="+download);
						intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						}else {
							Toast.makeText(getApplicationContext(), "请下载360手机助手", Toast.LENGTH_SHORT).show();
						}

					}

				});

				break;
			// 加载JSON失败
			case 1:
				// Shows the error panel; refresh hides it again before retrying.
				xm_more_iv_error.setVisibility(View.VISIBLE);
				break;

			}
		}
	};
	

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics records the span while this screen is
		// started.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
