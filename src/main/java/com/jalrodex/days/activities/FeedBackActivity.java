/*
 * Collects feedback text and an optional email and posts them as a form to a web service. A submit
 * tap runs myFeed, which checks the network and the inputs on the UI thread, shows a
 * non-cancelable progress dialog and starts a worker thread. That thread fills the shared params
 * map and sends it through Post, which encodes it with getRequestData and reads the reply with
 * dealResponseResult, then reports to the handler with what 0 for success or 1 for failure. The
 * handler dismisses the dialog and shows the outcome; on success it also closes the screen and
 * sends an analytics event.
 */
package com.jalrodex.days.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jalrodex.ad.words7days.R;
import com.evnevo.more.util.CheckMobileAndEmail;
import com.jalrodex.days.utils.Network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户意见反馈
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
	//提交反馈的内容
	private EditText etFeedContent;
	//反馈的email
	private EditText etEmail;
	//退出意见反馈框的ImageView
	private ImageView back;
	//提交反馈意见的imageView
	private ImageView feedBack;
	protected static final String TAG = "FeedBackActivity";
	private Tracker tracker;
	//声明进度条对话框
	private ProgressDialog pd;
	/**
	 * Form fields for the request body, keyed "content" and "contact"; the worker thread
	 * overwrites both keys on each submission, so the map never holds more than two entries.
	 */
	private Map<String,String> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		// Tracker used only by the handler, to log a successful submission as an analytics event.
		tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		
		init();
		setListener();
		
	}
	/**
	 * 实例化
	 */
	private void init() {
		etFeedContent = (EditText) findViewById(R.id.xm_rl_et_content);
		etEmail = (EditText) findViewById(R.id.xm_rl_et_email);
		back = (ImageView) findViewById(R.id.xm_iv_feed_back);
		feedBack = (ImageView) findViewById(R.id.xm_iv_feed_feedback);
		pd = new ProgressDialog(this);
		pd.setMessage("正在提交反馈...稍等片刻哦！");
		//设置进度条对话框不可以点击取消
		pd.setCancelable(false);
		params = new HashMap<String, String>();
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		back.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		
	}

	/**
	 * 处理返回和提交按钮的点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_iv_feed_back:
			finish();
			break;
		case R.id.xm_iv_feed_feedback:
			myFeed();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断网络可用，且不为空使用后台做反馈
	 */
	private String info,email;
	/**
	 * Checks run in order: no network, empty trimmed content, then an email that is non-empty but
	 * fails CheckMobileAndEmail.checkEmail. Each of these stops with a toast, and an empty email
	 * is let through as an empty "contact" value.
	 */
	public void myFeed(){
		
		if(!Network.netIsAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "请监测网络", Toast.LENGTH_SHORT).show();
			return;
		}else{
			info = etFeedContent.getText().toString().trim();
			email = etEmail.getText().toString().trim();
			if(TextUtils.isEmpty(info)){
				Toast.makeText(getApplicationContext(), "输入内容为空，请补充完整", Toast.LENGTH_SHORT).show();
				return;
			}else if(!TextUtils.isEmpty(email)&&!CheckMobileAndEmail.checkEmail(email) ){
				Toast.makeText(getApplicationContext(), "邮箱填写错误,请修改", Toast.LENGTH_SHORT).show();
				return;
			}else {
				pd.show();
				// The network call runs off the UI thread; info and email were set just before
				// start, and the handler reads info later for the event label.
				new Thread(){
					@Override
					public void run() {
						params.put("content", info);
						params.put("contact", email);
						String jsonStr = Post("http://api.example/feedbacks");
						try {
							Message msg = Message.obtain();

							if(jsonStr!=null){
								Log.i(TAG, jsonStr);
								JSONObject json = new JSONObject(jsonStr);
								// Only a "return" value of exactly "1" counts as success; any
								// other value, a null reply from Post, or JSON without a "return"
								// string ends as failure (what 1).
								String flag = json.getString("return");
								if(flag.equals("1")){
									msg.what = 0;
									handler.sendMessage(msg);
								}
								else{
									msg.what = 1;
									handler.sendMessage(msg);
								}

							}else{
								msg.what = 1;
								handler.sendMessage(msg);
							}

						} catch (JSONException e) {

							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}.start();
			}

		}

	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				finish();
				tracker.send(MapBuilder.createEvent("反馈界面","点击了反馈按钮","反馈信息："+info,null).build());
				Toast.makeText(getApplicationContext(), "反馈成功", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "网络不好，提交失败，请重新提交", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			

		}
	};
	
	/**
	 * Returns the response body only for HTTP 200; any other status, or an IOException while
	 * connecting, writing or reading, yields null, which the caller treats as failure.
	 */
	public String Post(String path) {
		String jsonStr = null;
		StringBuffer sb = getRequestData(params, "utf-8");
		// After URL encoding the body is ASCII, so the default-charset bytes match the encoded
		// text and entity.length is the exact Content-Length.
		byte[] entity = sb.toString().getBytes();// 生成实体数据
		
		
		try {
			Log.i("haha","1"+path);
			URL url = new URL(path);// 创建URL对象
			Log.i("haha","2");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			Log.i("haha","3");
			conn.setConnectTimeout(20000);// 设置连接超时时间
			Log.i("haha","4");
			conn.setDoInput(true);// 允许输入流
			Log.i("haha","5");
			conn.setDoOutput(true);// 允许输出流
			Log.i("haha","6");
			conn.setRequestMethod("POST");// 请求方式是POST
			Log.i("haha","7");
			conn.setUseCaches(false);// 不允许使用缓存
			Log.i("haha","8");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");// 标明请求的实体内容格式
			conn.setRequestProperty("Content-Length",
					String.valueOf(entity.length));// 请求的实体长度
			Log.i("haha","9");
			conn.connect();

			OutputStream os = conn.getOutputStream();
			Log.i("haha","10");
			os.write(entity);// 发送请求参数
			Log.i("haha","11");

			int httpCode = conn.getResponseCode();// 对获取到的Http状态码进行处理
			Log.i("haha","12");
			if (httpCode == 200) {
				// 正常响应，获取server响应回来的数据
				Log.i("haha","13");
				InputStream is = conn.getInputStream();
				Log.i("haha","14");
				jsonStr = dealResponseResult(is);
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}
		// 对请求服务器的内容进行编码
		public StringBuffer getRequestData(Map<String, String> params,
				String encode) {
			StringBuffer stringBuffer = new StringBuffer(); // 存储封装好的请求体信息
			try {
				// Builds key=value pairs joined by '&' in HashMap iteration order, with values
				// URL-encoded; e.g. content "hi there" and contact "" give
				// "content=hi+there&contact=", or the same pairs in the other order.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					stringBuffer
							.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(entry.getValue(),
									encode)).append("&");
				}
					// Drops the trailing '&'; on an empty map this would be deleteCharAt(-1),
					// which throws and is caught, so an empty buffer is returned.
					stringBuffer.deleteCharAt(stringBuffer.length() - 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("haha",""+stringBuffer);
			return stringBuffer;
		}
	   public String dealResponseResult(InputStream inputStream) {
		String resultData = null; // 存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			// Copies the stream in 1024-byte chunks until read returns -1; if a read fails, the
			// bytes gathered so far are still returned.
			while ((len = inputStream.read(data)) != -1)

				byteArrayOutputStream.write(data, 0, len);

		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}
	@Override  
	public void onStart() {  
	    super.onStart();  
	    // Pairs with activityStop in onStop so EasyTracker records the span while this screen is
	    // visible.
	    EasyTracker.getInstance(this).activityStart(this);
	}  

	@Override  
	public void onStop() {  
	    super.onStop();  
	    EasyTracker.getInstance(this).activityStop(this);
	}  
	
	
}
