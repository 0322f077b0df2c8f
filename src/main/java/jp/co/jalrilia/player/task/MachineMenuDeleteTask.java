/*
 * Deletes the machine menu directory in the background behind the dialog prepared by
 * ProgressDialogTask. It publishes the directory's file count as the dialog maximum, then removes
 * the version file and every file in the directory. It records a completion or error message id,
 * which onPostExecute passes to the handler.
 */
package jp.co.jalrilia.player.task;

import android.content.Context;
import android.os.Bundle;

import java.io.File;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.service.MenuUpdate;

public class MachineMenuDeleteTask extends ProgressDialogTask {

	public MachineMenuDeleteTask(Context context, 
			MenuUpdate menuUpdate, PostCompletedHandler postCompletedHandler)
	{
		super(context, menuUpdate, postCompletedHandler);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			File machineMenuDir = new File(menuUpdate.getMachineMenuDirPath());
			// A missing directory counts as nothing to delete and still ends with the completion
			// message.
			if (machineMenuDir.exists()) {
				// progress max is the menu file count.
				Bundle bundle = new Bundle();
				bundle.putInt("Max", machineMenuDir.listFiles().length);
				bundle.putInt("Progress", 0);
				publishProgress(bundle);
				
				// delete machine version info
				menuUpdate.deleteMachineVersionFile();
				
				// for counter
				progressDialog.incrementProgressBy(1);
				
				// delete menu file.
				for (File temp : machineMenuDir.listFiles()) {
					menuUpdate.deleteFile(temp);
					
					// for progress dialog
					progressDialog.incrementProgressBy(1);
				}
				
				// delete menu directory
				machineMenuDir.delete();
			}

			messageId = R.string.msg_delete_menu_complete;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			messageId = R.string.msg_delete_menu_error;
		}
		
		return null;
	}
	
	/**
	 * Runs on the UI thread before doInBackground, so the dialog is visible before the maximum is
	 * published.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage(context.getString(R.string.msg_delete_menu_progress));
		progressDialog.show();
	}
}
