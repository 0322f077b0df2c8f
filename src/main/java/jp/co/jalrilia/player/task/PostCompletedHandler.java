/*
 * Handler base that reads the int stored under "message" in a Message's data bundle and passes it
 * to the subclass's onPostCompleted.
 */
package jp.co.jalrilia.player.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class PostCompletedHandler extends Handler {
	
	public abstract void onPostCompleted(int messageId);

	/**
	 * Message受信
	 */
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int messageId = bundle.getInt("message");
		
		onPostCompleted(messageId);
	}
}
