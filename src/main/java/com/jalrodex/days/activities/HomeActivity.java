/*
 * Home screen. Seven day images each clear the WordsDao store and open DayActivity with that day's
 * JSON file name and title; another image opens MoreActivity and one more opens a web page.
 * onCreate first runs an update check at most once per 24 hours, then wires the views, warns about
 * the network and starts startTJ, a worker thread that loads recommendations into GloableParams
 * and signals the handler. The handler shows a badge with the number of recommendations left after
 * dropping entries with one fixed name. Pressing back twice within two seconds exits the process.
 */
package com.jalrodex.days.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.GloableParams;
import com.jalrodex.days.dao.WordsDao;
import com.jalrodex.days.domain.TuiJian;
import com.jalrodex.days.utils.JsonUtil;
import com.jalrodex.days.utils.Network;
import com.evnevo.more.activities.MoreActivity;
import com.evnevo.more.util.CheckVersion;
import com.evnevo.more.util.MyDialog;
import com.evnevo.more.util.NetWork;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 显示天数和更多按钮
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	//声明天数对应的imageView
	private ImageView day1,day2,day3,day4,day5,day6,day7;
	//跳转到更多的按钮
	private ImageView more;
	
	//开启活动的intent
	private Intent intent;
	
	/**
	 * Current time captured by checkTimeToUpdate and stored as the last check time.
	 */
	private long firstTime ;
	private SharedPreferences sp;

	//声明显示更多提示的小圆圈
	private TextView moreNum;
	private WordsDao wordsDao;
	//为main界面加入推荐的内容
	private String sTuijian;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(GloableParams.total != null && !GloableParams.total.equals("0")){
			    	moreNum.setVisibility(View.VISIBLE);
			    	for(int i = 0;i<GloableParams.tuijian.size();i++){
			    		if(GloableParams.tuijian.get(i).getName().equals("7天背会托福词汇")){
			    		// remove(i--) steps back so the next pass rechecks index i, which now
			    		// holds the element that shifted down. E.g. in [A, X, X, B] with X
			    		// matching, i=1 removes the first X, i comes back to 1 and removes the
			    		// second X, then B is checked.
			    		GloableParams.tuijian.remove(i--);
			    			
			    		}}
			    	// The badge counts the filtered list, so it can be lower than total; e.g. a
			    	// five-item list with one matching entry shows 4.
			    	moreNum.setText(String.valueOf(GloableParams.tuijian.size()));
			    }
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		checkTimeToUpdate();
		init();
		setMyListener();
		startTJ();
	}

	/**
	 * 每隔一段时间更新升级内容
	 */
	public void checkTimeToUpdate(){
		//动态获取系统时间用于过段时间对应用升级。
		sp = getSharedPreferences("upversion",Context.MODE_PRIVATE);
		firstTime = System.currentTimeMillis();
		// A missing key reads as 0, so the first launch always passes the test; after that it
		// passes only once more than 86,400,000 ms (24 h) have gone by since the stored time.
		long upTime = sp.getLong("time", 0);
		if(firstTime - upTime >60*60*24*1000L){
			Log.i("时间大于24小时", ""+(sp.getLong("time", firstTime)-firstTime));
			new CheckVersion(HomeActivity.this).updateVersion();
			SharedPreferences.Editor edit = sp.edit();
			// The time is stored right after updateVersion is called, whatever that call does, so
			// the next check waits another 24 hours.
			edit.putLong("time", firstTime);
			edit.commit();
			Log.i("sp保存的时间", ""+sp.getLong("time", 0));
		}
	}
	
	
	/**
	 * 实例化
	 */
	private void init() {
		day1 = (ImageView) findViewById(R.id.xm_iv_day1);
		day2 = (ImageView) findViewById(R.id.xm_iv_day2);
		day3 = (ImageView) findViewById(R.id.xm_iv_day3);
		day4 = (ImageView) findViewById(R.id.xm_iv_day4);
		day5 = (ImageView) findViewById(R.id.xm_iv_day5);
		day6 = (ImageView) findViewById(R.id.xm_iv_day6);
		day7 = (ImageView) findViewById(R.id.xm_iv_day7);
		more = (ImageView) findViewById(R.id.xm_iv_more);
		xm_iv_seven = (ImageView) findViewById(R.id.xm_iv_seven);
		xm_iv_seven.setOnClickListener(this);
		
	      moreNum = (TextView) findViewById(R.id.xm_iv_more_num);
	      moreNum.setVisibility(View.INVISIBLE);
	    	      
		    //实例化数据库操作类
			wordsDao = new WordsDao(HomeActivity.this);
			
			  //判断网络是否可用
			  if(!Network.netIsAvailable(getApplicationContext())){
				  Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
				  
			  }
			  
			  //判断3g网络提示框
			  if(NetWork.isMobile(getApplicationContext())){
				  myNetDg = new MyDialog(HomeActivity.this);
				  myNetDg.showNetDg(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						HomeActivity.this.finish();
					}
					  
				  });
			  }
		    
		
	}

	/**
	 * 设置监听
	 */
	private void setMyListener() {
		day1.setOnClickListener(this);
		day2.setOnClickListener(this);
		day3.setOnClickListener(this);
		day4.setOnClickListener(this);
		day5.setOnClickListener(this);
		day6.setOnClickListener(this);
		day7.setOnClickListener(this);
		more.setOnClickListener(this);
		
	}

	private ImageView xm_iv_seven;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_iv_more:
			intent = new Intent(HomeActivity.this,MoreActivity.class);
			startActivity(intent);
			break;
		case R.id.xm_iv_day1:
			// Each day entry calls wordsDao.deleteAll() first; the "unit" extra names the JSON
			// file DayActivity reads, and "day" is its title.
			wordsDao.deleteAll();
			intent  = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("unit", "unitSP1.json");
			intent.putExtra("day", "Day1");
			startActivity(intent);
			break;
		case R.id.xm_iv_day2:
			 wordsDao.deleteAll();
			intent = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("unit", "unitSP2.json");
			intent.putExtra("day", "Day2");
			startActivity(intent);
			break;
		case R.id.xm_iv_day3:
			 wordsDao.deleteAll();
			intent = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("day", "Day3");
			intent.putExtra("unit", "unitSP3.json");
			startActivity(intent);
			break;
		case R.id.xm_iv_day4:
			 wordsDao.deleteAll();
			intent = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("day", "Day4");
			intent.putExtra("unit", "unitSP4.json");
			startActivity(intent);
			break;
		case R.id.xm_iv_day5:
			 wordsDao.deleteAll();
			intent = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("day", "Day5");
			intent.putExtra("unit", "unitSP5.json");
			startActivity(intent);
			break;
		case R.id.xm_iv_day6:
			 wordsDao.deleteAll();
			intent = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("unit", "unitSP6.json");
			intent.putExtra("day", "Day6");
			startActivity(intent);
			break;
		case R.id.xm_iv_day7:
			 wordsDao.deleteAll();
			intent = new Intent(HomeActivity.this,DayActivity.class);
			intent.putExtra("unit", "unitSP7.json");
			intent.putExtra("day", "Day7");
			startActivity(intent);
			break;
		case R.id.xm_iv_seven:
			// Opens the page with ACTION_VIEW in whatever app handles the URI.
			Uri uri = Uri.parse("http://apps.example/pigai.html?utm_source=YD&utm_medium=qtbhtfchaz");       
			Intent it = new Intent(Intent.ACTION_VIEW, uri);       
			startActivity(it); 
			break;
		default:
			break;
		}
	
		
	}
	private MyDialog myNetDg;
	@Override
	protected void onResume() {
		super.onResume();
		
	    // Repeats the handler's filter each time the screen resumes, once the shared list exists;
	    // before startTJ fills it, nothing happens.
	    if(GloableParams.tuijian!=null){
	    	for(int i = 0;i<GloableParams.tuijian.size();i++){
	    		if(GloableParams.tuijian.get(i).getName().equals("7天背会托福词汇")){
	    		GloableParams.tuijian.remove(i--);
	    			
	    		}}
	    	
	    }
	}


  private void startTJ(){
	  new Thread(){
		  @Override
		  public void run() {
			try {  
					   Log.i("aa","111");
					   // Fetches the recommendation JSON on this worker thread, with a connection
					   // timeout of 20,000 ms.
					   HttpGet request = new HttpGet("http://api.example/more_apps/category.json?label=android");  
					   Log.i("aa","222");
					   HttpClient httpClient = new DefaultHttpClient();  
					   Log.i("aa","333");
					   httpClient.getParams().setParameter("http.connection.timeout", 20000);  
					   HttpResponse response = httpClient.execute(request);  
					   Log.i("aa","444");
					   if (response.getStatusLine().getStatusCode() == 200) {  
						   Log.i("aa","555");
					       //请求和响应都成功了，获取服务端输出的字符串  
					       byte[] bResultXml = EntityUtils.toByteArray(response.getEntity());  
					       // Only a 200 response sets sTuijian, decoded as UTF-8; otherwise it
					       // keeps its earlier value, which is null on the first run.
					       if (bResultXml != null) {  
					             
					           	sTuijian = new String(bResultXml, "utf-8");  
					           
					       }  
					   
					  }  
					if(sTuijian != null){
					  
						   // "total" and the "data" array are stored in the shared GloableParams
						   // fields before the handler is signalled, so the handler reads complete
						   // values.
						   GloableParams.total = JsonUtil.getNodeJson(sTuijian, "total");  
					  	   GloableParams.tuijian = JsonUtil.parserArray(sTuijian, "data", TuiJian.class);  
					 //如果tuijian返回null就不发送了 
					  if(GloableParams.tuijian!=null){
						  handler.sendEmptyMessage(0);
					  }
					  }
					   
					   
				  } catch (Exception e) {  
					  // Any failure, in the network call or in parsing, is only logged, and the
					  // handler is then not signalled.
					  e.printStackTrace();   
				  } 
		  };
	  }.start();
  }
	
	
	
	
	/**
	 * 点击两次退出
	 */
	private static Boolean isExit = false;  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isExit is static, so the two-second window belongs to the class rather than to one
			// HomeActivity instance; the first press opens it and the timer task closes it after
			// 2000 ms.
			if (!isExit) {
				isExit = true;
				Toast.makeText(HomeActivity.this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
				// A TimerTask can be scheduled only once, so each first press schedules a new one.
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				// A second press inside the window finishes the activity and then ends the whole
				// process with System.exit(0).
				finish();
				System.exit(0);
			}
		}
		// Returns false for every key, back included.
		return false;
	}
	/**
	 * One Timer per activity runs the reset tasks on its own background thread.
	 */
	Timer tExit = new Timer();
	@Override  
	public void onStart() {  
	    super.onStart();  
	    EasyTracker.getInstance(this).activityStart(this);
	}  

	@Override  
	public void onStop() {  
	    super.onStop();  
	    EasyTracker.getInstance(this).activityStop(this);
	}  
}
