/*
 * Base for the menu tasks. It builds a horizontal, non-cancelable progress dialog in onPreExecute,
 * which subclasses extend to set the message and show it. doInBackground may publish a Bundle
 * carrying "Max" and "Progress" keys. On completion it closes the dialog and hands the subclass's
 * messageId to the PostCompletedHandler.
 */
package jp.co.jalrilia.player.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import jp.co.jalrilia.player.service.MenuUpdate;

public abstract class ProgressDialogTask extends AsyncTask<Void, Bundle, Void> {

	protected Context context;
	/**
	 * Stays 0 unless doInBackground assigns a string resource id; whatever value it holds reaches
	 * the handler unchanged.
	 */
	protected int messageId = 0;
	protected ProgressDialog progressDialog;
	protected MenuUpdate menuUpdate;
	protected PostCompletedHandler postCompletedHandler;
	
	public ProgressDialogTask(Context context,
			MenuUpdate menuUpdate, PostCompletedHandler postCompletedHandler)
	{
		this.context = context;
		this.menuUpdate = menuUpdate;
		this.postCompletedHandler = postCompletedHandler;
	}
	
	@Override
	protected void onCancelled() {
		closeProgressDialog();
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		closeProgressDialog();
		
		// 結果メッセージIDをハンドラへ渡す
		Message msg = new Message();
		
		Bundle bundle = new Bundle();
		bundle.putInt("message", messageId);
		msg.setData(bundle);
		
		// The handler is called directly, not posted, so onPostCompleted runs synchronously inside
		// onPostExecute.
		postCompletedHandler.handleMessage(msg);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// A null number format hides the current/maximum text beside the bar.
		progressDialog.setProgressNumberFormat(null);
	}
	
	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
		
		Bundle bundle = values[0];
		if (bundle.containsKey("Progress")) {
			progressDialog.setProgress(bundle.getInt("Progress"));
		}
		
		if (bundle.containsKey("Max")) {
			progressDialog.setMax(bundle.getInt("Max"));
		}
	}
	
	protected void closeProgressDialog() {
		// Only a showing dialog is dismissed and released; a dialog that was created but never
		// shown keeps its reference.
		if (progressDialog != null &&
			progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
