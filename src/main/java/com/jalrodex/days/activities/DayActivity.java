/*
 * Shows one day's units as a list. onCreate reads a JSON file named by the "unit" extra through
 * ReadJson, then parses its "data" array into Sp items with JsonUtil. The inner adapter renders
 * each item as "UnitN" with its duration formatted from milliseconds. Tapping row N opens
 * GroupActivity with that item's name, id and the same "UnitN" label, and the back image closes
 * the screen. Parsing runs inside onCreate, before the first layout, so the rows and the click
 * listener read the parsed list in sps.
 */
package com.jalrodex.days.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.domain.Sp;
import com.jalrodex.days.utils.JsonUtil;
import com.jalrodex.days.utils.ReadJson;

import java.util.ArrayList;
import java.util.List;

public class DayActivity extends Activity {
	//声明显示天数的textView
	private TextView dayTv;
	//显示List的listView
	private ListView dayLv;
	//视图返回的imageView
	private ImageView dayIv;
	//自定义适配器
	private MyListAdapter myAdapter;

	//json文件返回的类，存json字符串
	private String data;
	//从主界面传来要读取的.json文件名
	private String mJson;
	//每个小类下的name和时长的集合
	private List<Sp> sps ;
	//从主界面传来的天数标题
	private String mDay;
	//开启活动的Intent
	private Intent intent;
	
	
	private static final String TAG = "DayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day);
		init();
		myAdapter = new MyListAdapter();
		// The adapter reads the sps field on every call instead of holding its own list, so the
		// list that parseJson swaps in below is what the rows show.
		dayLv.setAdapter(myAdapter);
		setListener();
		
		intent = getIntent();
		mJson = intent.getStringExtra("unit");
		mDay = intent.getStringExtra("day");
		dayTv.setText(mDay);
		
		readJson(mJson);
		
		parseJson();
		
		
	}
	
	//对json串的操作
	private void parseJson(){
		// Replaces the empty list from init with the items of the JSON "data" array; readJson must
		// run first, since this parses the data field that it sets.
		sps = JsonUtil.parserArray(data, "data", Sp.class);
		Log.i(TAG,sps.get(0).toString());
	}
	private void readJson(String json){
		data = ReadJson.getData(getApplicationContext(), json);
		Log.i(TAG,data);
	}

	/**
	 * 实例化
	 */
	private void init() {
		dayLv = (ListView) findViewById(R.id.xm_lv_day);
		dayTv = (TextView) findViewById(R.id.xm_tv_day_title);
		dayIv = (ImageView) findViewById(R.id.xm_iv_day_back);	
		sps = new ArrayList<Sp>();
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		//设置listView的点击监听
		dayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(DayActivity.this,GroupActivity.class);
				// position indexes sps directly because getView maps row N to sps.get(N); the
				// "xiugai" label is built the same way as the row title, e.g. position 2 gives
				// "Unit3".
				intent.putExtra("name", sps.get(position).getName());
				intent.putExtra("id", sps.get(position).getId());
				intent.putExtra("xiugai", "Unit"+(position+1));
				startActivity(intent);
			}
		});
		//设置点击返回
		dayIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sps.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			if(convertView==null){
				vh = new ViewHolder();
				view = View.inflate(DayActivity.this.getApplicationContext(), R.layout.my_day_list_item, null);
				vh.vhIcon = (ImageView) view.findViewById(R.id.xm_my_day_list_item_iv);
				vh.vhTvGp = (TextView) view.findViewById(R.id.xm_my_day_list_item_gp);
				
				vh.vhTvTime = (TextView) view.findViewById(R.id.xm_my_day_list_item_time);
				view.setTag(vh);
			}else{
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			vh.vhTvGp.setText("Unit"+(position+1));
			vh.vhTvTime.setText("时长:"+setFormatTime(sps.get(position).getTime()));
			return view;
		}
		
		
	}

	/**
	 * Caches a row's child views on the inflated view's tag so a recycled convertView skips
	 * findViewById.
	 */
	private class ViewHolder {
		ImageView vhIcon;
		TextView vhTvGp;
		TextView vhTvTime; 
	}
	/**
	 * 把毫秒数格式化为 时:分:秒
	 */
	private String setFormatTime(int time) {
		String formatTime;
		int second,minute,hour;
		// Integer division drops sub-second milliseconds; e.g. 3,725,000 ms becomes 3725 s, giving
		// second 5, minute 62%60 = 2 and hour 1, formatted as "01:02:05". Hours are not wrapped,
		// so 100 hours prints "100:00:00".
		time /= 1000;
		second = time%60;
		minute = time/60%60;
		hour = time/60/60;
		formatTime = String.format("%02d:%02d:%02d", hour,minute,second);
		return formatTime;
	}
}
