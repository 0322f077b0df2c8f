package jp.co.jalrilia.player.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.IOException;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.bean.MovieContorolInfo;
import jp.co.jalrilia.player.constants.MoviePlayerConstants;
import jp.co.jalrilia.player.service.ValidateService;

/**
 * Plays a movie file from app files storage. On first play a worker thread runs decriptFile behind
 * a dialog, and handleMessage then sets the path and starts playback.
 */
public class PlayMovieActivity extends Activity implements Handler.Callback {
	VideoView videoView;
	private String filename;
	private ProgressDialog progressDialog = null;
	private Handler handler;
	private Runnable runnable;
	private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_movie);

        // 再生するファイル名を受け取る
        filename = getIntent().getStringExtra(MoviePlayerConstants.ACT_PARAM_FILE_NAME);

        videoView = (VideoView)findViewById(R.id.videoView1);

        MediaController controller = (MediaController)findViewById(R.id.mediaController1);
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
        videoView.setKeepScreenOn(true);


		// While the flag is set, the file is prepared on a worker thread behind a non-cancelable
		// dialog. Otherwise the file already in files storage is reopened at the stored position.
		if (MovieContorolInfo.isMovieInitialize()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("動画再生");
			progressDialog.setMessage("しばらくお待ちください・・・・・");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMax(100);
			progressDialog.incrementProgressBy(30);
			progressDialog.incrementSecondaryProgressBy(70);
			progressDialog.setCancelable(false);
			//ダイアログキャンセル不可
			handler = new Handler(this);
			runnable = new Runnable() {
				public void run() {
					final ValidateService cs = new ValidateService();
					// 1 tells handleMessage that the file could not be restored.
					int what = 0;

					try {
						boolean result = cs.decriptFile(PlayMovieActivity.this,
								filename);

						if(result == false){
							what = 1;
						}

					} catch (final IOException e) {
						what = 1;
					}
					// Always sent, even after an error, so the dialog is dismissed in
					// handleMessage.
					handler.sendEmptyMessage(what);
					thread = null;
				}
			};
			progressDialog.show();
			// After a rotation the activity before this one hands on the worker it started, which
			// then reports to this activity's handler.
			PlayMovieActivity previous = (PlayMovieActivity) getLastNonConfigurationInstance();
			if (previous != null) {
				previous.handler = handler;
			} else {
				thread = new Thread(runnable);
				thread.start();
			}
		} else {
			// Only the last path segment is used, e.g. "a/b/movie.mp4" plays "<files
			// dir>/movie.mp4".
			final String[] temp = filename.split("/");
			final String playFileName = temp[temp.length - 1];
			final String file = getFilesDir().getPath() + "/" + playFileName;
			videoView.setVideoPath(file);
			videoView.seekTo(MovieContorolInfo.getMovieseekTo());
		}
    }

    @Override
	public boolean handleMessage(Message msg) {
		// Runs on the thread that created the Handler in onCreate, not on the worker.
		// A message to the activity that a rotation replaced goes on to the new one.
		if (isChangingConfigurations()) {
			handler.sendEmptyMessage(msg.what);
			return true;
		}
		progressDialog.dismiss();
		// The error dialog is shown here, on the UI thread; its OK sends 9, which closes.
		if (msg.what == 1) {
			new ValidateService().showErrorDialog(this, getString(R.string.msg_play_err), handler, true);
			return true;
		} else if (msg.what == 9) {
			finish();
			return true;
		}
		final String[] temp = filename.split("/");
		final String playFileName = temp[temp.length - 1];
		final String file = getFilesDir().getPath() + "/" + playFileName;
		videoView.setVideoPath(file);
		// Clearing the flag makes later onCreate calls, such as after rotation, take the resume
		// branch instead of preparing the file again.
		if(MovieContorolInfo.isMovieInitialize()){
			MovieContorolInfo.setMovieInitialize(false);
			videoView.start();
		}
		return true;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// While the file is still being prepared, the activity after a rotation takes over the worker.
		return progressDialog != null && progressDialog.isShowing() ? this : null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause() {
        super.onPause();
		// Read back by onCreate's resume branch through getMovieseekTo.
		MovieContorolInfo.setMovieseekTo(videoView.getCurrentPosition());
	}
}
