/*
 * Collects feedback text and an optional email, checks them, and posts them as a URL-encoded form
 * on a background thread. myFeed fills the shared params map and starts a thread that calls Post,
 * which builds the body with getRequestData and reads the reply with dealResponseResult. The
 * thread reports to handler with what 0 when the JSON reply's "return" field equals "1", and with
 * 1 otherwise. The handler, on the main thread, dismisses the progress dialog and then either
 * finishes the screen with an analytics event or shows a failure toast.
 */
package com.evnevo.more.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.evnevo.more.util.NetWork;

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

public class FeedBackActivity extends Activity implements View.OnClickListener{

	protected static final String TAG = "FeedBackActivity";
	private EditText etFeedContent;
	private EditText etEmail;
	private ImageView back;
	private ImageView feedBack;
	/**
	 * Not cancelable, so the user cannot dismiss it; it is shown before the worker thread starts
	 * and dismissed in both handler branches.
	 */
	private ProgressDialog pd;
	/**
	 * Shared with the worker thread, which overwrites the same three keys on every submit just
	 * before Post reads them.
	 */
	private Map<String, String> params;
	/**
	 * Kept in a field because the handler's success event includes the submitted text.
	 */
	private String info;
	private String email;
	private Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_feedback);
		
		tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		
		// Binds the views and builds the dialog and map; must run before setListener, which
		// attaches listeners to those views.
		init();
		setListener();
		
	}

	private void init() {
		etFeedContent = (EditText) findViewById(R.id.xm_rl_et_content);
		etEmail = (EditText) findViewById(R.id.xm_rl_et_email);
		back = (ImageView) findViewById(R.id.xm_iv_feed_back);
		feedBack = (ImageView) findViewById(R.id.xm_iv_feed_feedback);
		
		pd = new ProgressDialog(this);
		pd.setMessage("正在提交反馈...稍等片刻哦！");
		pd.setCancelable(false);
		
		params = new HashMap<String, String>();
		
	}

	private void setListener() {

		back.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.xm_iv_feed_back:
			this.finish();
			break;
		case R.id.xm_iv_feed_feedback:
			myFeed();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: network first, then non-empty content, then the email only when one was
	 * typed, so an empty email passes and "abc" is rejected whenever checkEmail returns false.
	 */
	public void myFeed() {

		if(!NetWork.netIsAvailable(this.getApplicationContext())){
			Toast.makeText(getApplicationContext(), "请监测网络", Toast.LENGTH_SHORT).show();
		}else{
			
			info = etFeedContent.getText().toString().trim();
			email = etEmail.getText().toString().trim();

			if (TextUtils.isEmpty(info)) {
				CharSequence error = Html
						.fromHtml("<font color=#808183>输入内容为空，请补充完整</font>");
				etFeedContent.setFocusable(true);
				// setError marks the field and shows the message, and no request is sent.
				etFeedContent.setError(error);
			} else if (!TextUtils.isEmpty(email) && !CheckMobileAndEmail.checkEmail(email)) {
				CharSequence error = Html
						.fromHtml("<font color=#808183>邮箱填写错误,请修改</font>");
				etEmail.setFocusable(true);
				etEmail.setError(error);
			} else {
				// Shown before the thread starts so it is visible for the whole request.
				pd.show();
				new Thread() {
					public void run() {
						params.put("app_number", "and007");
						params.put("content", info);
						params.put("contact", email);
						// Post returns null on any non-200 status or IOException.
						String content = Post("http://appbg.example/feedbacks");
						Message msg;
						try {
							msg = Message.obtain();
							if (content == null) {
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Log.i(TAG, content);
								JSONObject obj = new JSONObject(content);
								// getString throws JSONException when "return" is missing; the
								// catch below turns that into a failure message.
								String backInfo = obj.getString("return");
								if (backInfo.equals("1")) {
									msg.what = 0;
									handler.sendMessage(msg);
								} else {
									msg.what = 1;
									handler.sendMessage(msg);
								}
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

	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the dialog and views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				// The toast below uses the application context, so it still shows after the
				// activity finishes.
				FeedBackActivity.this.finish();
				
				tracker.send(MapBuilder
					      .createEvent("反馈界面", "点击了反馈按钮", "反馈信息："+info, null)
					      .build()
					  );
				Toast.makeText(getApplicationContext(), "反馈成功", Toast.LENGTH_SHORT).show();
				break;

			case 1:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "网络不好，提交失败，请重新提交", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};


	/**
	 * Sends params as a form POST and returns the reply body only for HTTP 200; otherwise it
	 * returns null.
	 */
	public String Post(String urlString) {
		String content = null;
		StringBuffer data = getRequestData(params, "utf-8");	
		// Values are percent-encoded and the keys are ASCII, so the body is ASCII and its byte
		// count matches the Content-Length set below.
		byte[] requestStringBytes = data.toString().getBytes();
		HttpURLConnection connection = null;
		OutputStream output = null;
		int responseCode = -1;
		try {
			Log.i("haha", "1"+urlString);
			URL url = new URL(urlString);
			Log.i("haha", "2");
			connection = (HttpURLConnection) url.openConnection();
			Log.i("haha", "3");
			// The connection attempt waits at most 20000 ms.
			connection.setConnectTimeout(20000);
			Log.i("haha", "4");
			connection.setDoInput(true);
			Log.i("haha", "5");
			connection.setDoOutput(true);
			Log.i("haha", "6");
			connection.setRequestMethod("POST");
			Log.i("haha", "7");
			connection.setUseCaches(false);
			Log.i("haha", "8");
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length",String.valueOf(requestStringBytes.length));
			Log.i("haha", "9");
			connection.connect();
			output = connection.getOutputStream();
			Log.i("haha", "10");
			output.write(requestStringBytes);
			Log.i("haha", "11");
			responseCode = connection.getResponseCode();
			Log.i("haha", "12");
			// Any other status leaves content null, which the caller treats as failure.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				Log.i("haha", "13");
				InputStream inptStream = connection.getInputStream();
				Log.i("haha", "14");
				content = dealResponseResult(inptStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/*
	 * Function : 封装请求体信息
	 * Param      :
	 *             params请求体内容，encode编码格式
	 */

	public StringBuffer getRequestData(Map<String, String> params,
			String encode) {
		StringBuffer stringBuffer = new StringBuffer(); // 存储封装好的请求体信息
		try {
			// Order follows HashMap iteration, not insertion; for example content "a b" and
			// contact "" give "content=a+b&contact=" in some order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encode))
						.append("&");
			}
			// On an empty map, deleteCharAt(-1) throws; the catch logs it and the empty buffer is
			// returned.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1); // 删除最后的尾符&
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("haha", stringBuffer + "");
		return stringBuffer;
	}

	/*
	 * Function : 处理服务器的响应结果（将输入流转化成字符串）
	 * Param      : inputStream服务器的响应输入流
	 */

	public String dealResponseResult(InputStream inputStream) {
		String resultData = null; // 存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks until read returns -1; the bytes are decoded with the platform
		// default charset.
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees when this screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
