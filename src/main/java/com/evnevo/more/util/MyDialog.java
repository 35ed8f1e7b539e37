/*
 * Shows an AlertDialog with a custom two-button layout and keeps it in the public dlg field, so
 * callers' listeners can dismiss it. showDg and showNetDg differ in layout and in which button
 * carries the caller's listener.
 */
package com.evnevo.more.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;

public class MyDialog {

	public AlertDialog dlg;
	private Context context;
	public MyDialog(Context context) {
		this.context = context;
	}
	
	public void showDg(View.OnClickListener pos){
		dlg = new AlertDialog.Builder(context).create();
		// show() runs first and the inflated view then replaces the dialog's content.
		dlg.show();
		View view = LayoutInflater.from(context).inflate(R.layout.common_test_dialog, null);
		dlg.setContentView(view);
		ImageView yes = (ImageView) view.findViewById(R.id.test_yes);
		ImageView no = (ImageView) view.findViewById(R.id.test_no);
		TextView message = (TextView) view.findViewById(R.id.my_dl_tv_message);
		TextView title = (TextView) view.findViewById(R.id.my_dl_tv_title);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.xm_common_tittle_ll);
		
		//确认按钮
		yes.setOnClickListener(pos);
		
		//取消按钮
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	/**
	 * Each call replaces dlg; here the caller's listener goes on test_no while test_yes only
	 * dismisses, the reverse of showDg.
	 */
	public void showNetDg(View.OnClickListener pos){
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		View view = LayoutInflater.from(context).inflate(R.layout.common_call_net_dialog, null);
		dlg.setContentView(view);
		ImageView yes = (ImageView) view.findViewById(R.id.test_yes);
		ImageView no = (ImageView) view.findViewById(R.id.test_no);
		TextView message = (TextView) view.findViewById(R.id.my_dl_tv_message);
		TextView title = (TextView) view.findViewById(R.id.my_dl_tv_title);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.xm_common_tittle_ll);
		
		//确认按钮
		no.setOnClickListener(pos);
		//取消按钮
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
}
