/*
 * Checks the installed versionName against a version published in a JSON document at a fixed URL,
 * and offers an update when the remote number is higher. Both updateVersion overloads fetch the
 * JSON on a worker thread through NetWork.getContentFromUrl and post message 0 or 1 to a
 * main-thread Handler. Case 0 parses the text in isNeedUpdate and, if an update is needed,
 * showUpdataDialog opens a MyDialog. The worker thread, the handler and the helpers share
 * myJsonStr, versiontext, flag and pd, so updateVersion sets these before the thread starts.
 */
package com.evnevo.more.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CheckVersion {
	private static final String TAG = "CheckVersion";
	private Context context;
	/**
	 * Read by both updateVersion overloads; isNeedUpdate expects the response to hold a data array
	 * whose first object has version, down_url and app_name strings.
	 */
	private String path = "http://update.example/version_manages/version_update.json?number=and007";// 服务器地址
	private JSONObject myJson;
	private String myJsonStr;
	/**
	 * Spinner made by waitFor; it is closed by either handler case and by isNeedUpdate on a manual
	 * check.
	 */
	private ProgressDialog pd;

	private String appName;

	MyDialog dg;
	/**
	 * Horizontal bar for DownLoadFileThreadTask, created fresh by each updateVersion call.
	 */
	private ProgressDialog myUpdatePd;

	public CheckVersion(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new cancelable spinner and overwrites pd, so only the latest one can be
	 * dismissed through the field.
	 */
	public void waitFor() {
		pd = new ProgressDialog(context);
		pd.setCancelable(true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("给力加载中，稍等片刻哦！");
		pd.show();
	}

	/**
	 * Manual check: shows the spinner and reports a null fetch with a toast through message 1.
	 */
	public void updateVersion(int code) {

		myUpdatePd = new ProgressDialog(context);
		myUpdatePd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		myUpdatePd.setCancelable(false);
		versiontext = getVersion();
		System.out.println(versiontext);
		// 开启等待条
		waitFor();
		new Thread() {
			public void run() {
				myJsonStr = NetWork.getContentFromUrl(path);
				Log.i(TAG, "myJsonStr" + myJsonStr);
				if (myJsonStr != null) {
					// Set only on a successful fetch, so isNeedUpdate shows the "latest version"
					// toast for this path alone.
					flag = true;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}

	/**
	 * Silent check: no spinner and no flag, and a null fetch posts nothing, so failures go
	 * unreported.
	 */
	public void updateVersion() {

		myUpdatePd = new ProgressDialog(context);
		myUpdatePd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		myUpdatePd.setCancelable(false);
		versiontext = getVersion();

		new Thread() {
			public void run() {
				myJsonStr = NetWork.getContentFromUrl(path);
				Log.i(TAG, "myJsonStr" + myJsonStr);
				if (myJsonStr != null) {
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	private String netVersion;
	private String netUrl;
	private String versiontext;

	/**
	 * ACTION_VIEW with the APK MIME type hands the file to the system package installer.
	 */
	private void install(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	class DownLoadFileTask {
		// path:下载地址
		// filepath:本地文件路径
		// pd：进度条对话框
		public File getFile(String path, String filepath, ProgressDialog pd)
				throws Exception {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// 如果连接超过5秒就抛出异常
			conn.setConnectTimeout(5000);
			// 如果返回码是200，是正确的，否则错误
			if (conn.getResponseCode() == 200) {
				int total = conn.getContentLength();
				// The maximum comes from the server-declared length before reading, so each
				// setProgress below is measured against it.
				pd.setMax(total);
				InputStream is = conn.getInputStream();
				File file = new File(filepath);
				FileOutputStream fos = new FileOutputStream(file);
				// 读取缓冲区
				byte[] buffer = new byte[1024];
				// 当前读取的长度
				int len = -1;
				// 记录下载了多少
				int process = 0;
				// Copies 1024-byte chunks and reports the running total; a 3000-byte body gives
				// progress 1024, 2048, 3000, with at least 150 ms spent in the 50 ms sleeps.
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					process += len;
					pd.setProgress(process);
					Thread.sleep(50);
				}
				fos.flush();
				fos.close();
				is.close();
				return file;
			} else
				return null;
		}
	}

	// 如果要使用Toast,则要在handler中使用,不是在子线程中
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// What 0 means the fetch returned non-null text; what 1 means the fetch returned null
			// or a download failed.
			switch (msg.what) {
			case 0: {
				if (pd != null) {
					pd.cancel();
					pd.dismiss();
				}
				boolean result = isNeedUpdate(versiontext);
				if (result) {
					Log.i(TAG, "弹出来升级对话框");
					showUpdataDialog();
				}
				break;
			}
			case 1: {
				if (pd != null) {
					pd.cancel();
					pd.dismiss();
				}
				Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}

			}
		};
	};
	// 手动检查时,已是最新版本则提示
	boolean flag = false;
	// 服务器上版本
	String version = "1.0";

	// 比较两个版本，看是否需要升级
	private boolean isNeedUpdate(String versiontext) {
		// Versions are compared as doubles, so a remote "1.10" (1.1) counts as older than a local
		// "1.2". A value such as "1.2.3" or getVersion's fallback text fails to parse, lands in
		// the catch and shows the network toast.
		boolean needUpdate = false;
		try {
			if (myJsonStr != null) {
				// 取得json中的数据
				myJson = new JSONObject(myJsonStr);
				// opt(0) yields null for an empty array, and the getString that follows then
				// throws into the catch.
				JSONObject my = (JSONObject) myJson.getJSONArray("data")
						.opt(0);
				netVersion = my.getString("version");
				netUrl = my.getString("down_url");// 地址
				appName = my.getString("app_name");

				Log.i(TAG, netVersion + netUrl + appName);
				version = netVersion;
			}

			// 将json中得到的版本和本地的版本进行比较服务器在前面已经赋值给version
			Double netVersionNum = Double.parseDouble(version);
			Double localVersion = Double.parseDouble(versiontext);
			if (localVersion >= netVersionNum) {
				// 最新版本
				if (flag) {
					if (pd != null) {
						pd.cancel();
						pd.dismiss();
					}
					// Cleared so the toast appears once per manual check.
					flag = false;
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
				}

				Log.i(TAG, "版本相同,无需升级, 进入主界面");
			} else {
				Log.i(TAG, "版本不同,需要升级");
				needUpdate = true;// 不同才需要升级
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "获取更新信息异常");
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
		return needUpdate;
	}

	// 显示升级对话框
	private void showUpdataDialog() {

		// Kept in dg so the click listener below can reach dg.dlg and close it.
		dg = new MyDialog(context);
		dg.showDg(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果安装了360应用市场
				if (GetUri.isAvilible(context, "com.qihoo.appstore")) {
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}else {
					Toast.makeText(context, "请下载360手机助手", Toast.LENGTH_SHORT).show();
				}
				dg.dlg.dismiss();
			}
		});
	}

	/**
	 * Downloads on its own thread into myUpdatePd and installs the file; any exception posts
	 * message 1, so the handler shows the network toast, and the bar is dismissed on both paths.
	 */
	private class DownLoadFileThreadTask implements Runnable {
		private String path;
		private String filepath;

		public DownLoadFileThreadTask(String path, String filepath) {
			this.path = path;
			this.filepath = filepath;
		}

		@Override
		public void run() {
			try {
				File file = new DownLoadFileTask().getFile(path, filepath,
						myUpdatePd);
				Log.i(TAG, "下载成功");
				myUpdatePd.dismiss();
				install(file);

			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "下载失败");
				handler.sendEmptyMessage(1);
				myUpdatePd.dismiss();
			}
		}

	}
	 /** 获取当前客户端版本信息 */  
    private String getVersion() {  
        // Placeholder returned if the package lookup throws.
        String version = "版本号未知";  
        try {  
            PackageManager manager = context.getPackageManager();  
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
            version = info.versionName;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return version;  
    }  
}
