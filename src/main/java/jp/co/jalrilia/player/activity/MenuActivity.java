/*
 * Runs the main menu screen of a licensed movie player. onCreate checks the SD card, the license
 * file, the device ID and, optionally, the SD card CID. It then loads the menu and text-list XML
 * with Simple XML and builds a breadcrumb bar, a left menu column and a right area in code. Every
 * MenuButton tap goes to onClick, which branches on the button type to rebuild the column or open
 * a submenu, text-list or movie-selection dialog in the shared menuDialog field. A menu update or
 * reset runs a task and then schedules a relaunch.
 */
package jp.co.jalrilia.player.activity;

import static jp.co.jalrilia.player.constants.MoviePlayerConstants.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.bean.LicenseInfo;
import jp.co.jalrilia.player.bean.MovieContorolInfo;
import jp.co.jalrilia.player.bean.TerminalInfo;
import jp.co.jalrilia.player.bean.menu.Menu;
import jp.co.jalrilia.player.bean.menu.MenuInfo;
import jp.co.jalrilia.player.bean.menu.MenuManager;
import jp.co.jalrilia.player.bean.movie.Movie;
import jp.co.jalrilia.player.bean.movie.MovieCategory;
import jp.co.jalrilia.player.bean.movie.MovieInfo;
import jp.co.jalrilia.player.bean.textlist.Category;
import jp.co.jalrilia.player.bean.textlist.TextInfo;
import jp.co.jalrilia.player.bean.textlist.TextListManager;
import jp.co.jalrilia.player.bean.textlist.TextsInfo;
import jp.co.jalrilia.player.service.ApplicationCleaner;
import jp.co.jalrilia.player.service.MenuUpdate;
import jp.co.jalrilia.player.service.SizeExchanger;
import jp.co.jalrilia.player.service.ValidateService;
import jp.co.jalrilia.player.task.MachineMenuDeleteTask;
import jp.co.jalrilia.player.task.MenuUpdateTask;
import jp.co.jalrilia.player.task.PostCompletedHandler;
import jp.co.jalrilia.player.terminal.TerminalSetting;
import jp.co.jalrilia.player.view.BreadCrumbList;
import jp.co.jalrilia.player.view.MenuButton;
import jp.co.jalrilia.player.view.RelationButton;

import org.simpleframework.xml.core.Persister;

/**
 * Implements three callbacks. View.OnClickListener handles menu buttons,
 * BreadCrumbList.OnClickListener handles crumb taps through the two-argument onClick, and
 * Handler.Callback backs the handler that every fatal startup error dialog receives.
 */
public class MenuActivity extends Activity implements View.OnClickListener,
		BreadCrumbList.OnClickListener, Handler.Callback {
	/**
	 * Same object as this, but assigned only after every startup check has passed. Anonymous
	 * listeners use it to call back into onClick and to build intents.
	 */
	private MenuActivity activity;
	/**
	 * Parsed menu tree. Every navigation branch searches its menu list by id with a linear loop.
	 */
	private MenuManager mn;
	/**
	 * Parsed text lists, searched by id when a MENU3 button is tapped.
	 */
	private TextListManager txt;
	private LinearLayout rightarea;
	/**
	 * Holds at most one text-list button. Each later navigation calls removeAllViews before
	 * setRightButtonArea, so buttons do not pile up.
	 */
	private LinearLayout rightbuttonarea;
	/**
	 * Scrollable column of top-level menu buttons, emptied and refilled on every MENU or
	 * breadcrumb navigation.
	 */
	private LinearLayout menuLayout;
	private BreadCrumbList bc;
	private ValidateService vs;
	/**
	 * License read in onCreate. isPlayEnabled looks up movie hashes in it, so play checks depend
	 * on onCreate having got past readLicense.
	 */
	private LicenseInfo li;
	private Handler handler;
	/**
	 * Resolves menu file paths and reports whether an updated menu is in use. It is also handed to
	 * the update and delete tasks.
	 */
	private MenuUpdate menuUpdate;
	/**
	 * Area holding the update button. It is hidden on any menu tap and shown again only when a
	 * breadcrumb leads back to the root menu.
	 */
	private LinearLayout menuUpdateBtnArea;
	/**
	 * Only one dialog is tracked at a time. Each new dialog replaces this field, and close and
	 * item listeners dismiss whatever the field holds when they run.
	 */
	private Dialog menuDialog;
	/**
	 * Scroll view of the most recently built submenu dialog; it stays null until createMenu2Dialog
	 * has run once.
	 */
	private ScrollView menu2ScrollView;
	/**
	 * Parent id, type and name of the movie button tapped last. The movie dialog's dismiss
	 * listener reads them to reopen that submenu. When the type is not MENU2, nothing is reopened.
	 */
	private String parentdialogid = "";
	private String parentdialogtype = "";
	private String parentdialogname = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The checks run in a fixed order: SD card, license file, decryption, license contents,
		// ANDROID_ID, and then the optional SD CID. The first failure shows an error dialog and
		// returns before setContentView, so no menu UI is built in that case.
		super.onCreate(savedInstanceState);

		vs = new ValidateService();
		// The handler is created before any check because every fatal error dialog below receives
		// it together with the true flag.
		handler = new Handler(this);
		if (!vs.isExistsSDCard(this)) {
			vs.showErrorDialog(this,
					getString(R.string.msg_sd_not_insert), handler, true);
			return;
		}
		// ti is fetched once and reused later for the SD card path and the menu file paths.
		TerminalInfo ti = TerminalSetting.getInstance(this).getTerminfo();
		if (!vs.isExistsLicenseFile(MenuActivity.this)) {
			vs.showErrorDialog(this,
					getString(R.string.msg_invalid_tablet), handler, true);
			return;
		}

		try {
			// A false result and a thrown exception from decriptLicense lead to the same
			// invalid-tablet message.
			if (!vs.decriptLicense(MenuActivity.this)) {
				vs.showErrorDialog(this,
						getString(R.string.msg_invalid_tablet), handler, true);
                return;
			}
		} catch (Exception e) {
			vs.showErrorDialog(this,
					getString(R.string.msg_invalid_tablet), handler, true);
            return;
		}
		// スケール時にも CIDを取得
		if (TerminalSetting.isScaleFromDisplaySize()) {
			TerminalSetting.setCidInfo(vs, MenuActivity.this);
		}

		li = vs.readLicense(MenuActivity.this);
		if (li == null) {
			// ライセンス読み込みチェック
			vs.showErrorDialog(this,
					getString(R.string.msg_invalid_tablet), handler, true);
			return;
		}
		String anid = Settings.Secure.getString(MenuActivity.this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ライセンスに含まれていANDROIDのユニークIDとデバイスのIDが異なる場合はエラー
		if (!anid.equals(li.getTerminalId())) {
			vs.showErrorDialog(this,
					getString(R.string.msg_invalid_tablet), handler, true);
			return;
		}

		if (TerminalSetting.isCheckSdCardCid()) {
			// SDカードからCIDを取得
			String sd_cid = vs.getSdCardCid(
					TerminalSetting.getInstance(MenuActivity.this)
							.getTerminfo().getCidPath(), TerminalSetting.getInstance(MenuActivity.this).getTerminfo().getCidDir());
			// An empty CID and a CID different from the license's both give the SD-card message,
			// not the invalid-tablet message used by the earlier checks.
			if (sd_cid.length() == 0) {
				// CIDが取得できない場合はエラー
				vs.showErrorDialog(
						MenuActivity.this,
						getString(R.string.msg_invalid_sd_card),
						handler, true);
				return;
			} else if (!sd_cid.equals(li.getSdCardId())) {
				// ライセンスに含まれていCIDとデバイスのCIDが異なる場合はエラー
				vs.showErrorDialog(
						MenuActivity.this,
						getString(R.string.msg_invalid_sd_card),
						handler, true);
				return;
			}
		}

		// activity is assigned only here, after all checks, because the listeners created below
		// use it.
		activity = this;
		// Display.getRealSize needs API 17 (JELLY_BEAN_MR1), so older devices skip storing the
		// real size. This step runs before any SizeExchanger call in this method.
		if (TerminalSetting.isScaleFromDisplaySize()
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point point = new Point(0, 0);
			display.getRealSize(point);
			TerminalSetting.setDisplaySize(point);
		}

		// The Simple XML Persister maps the menu, text-list and movie XML files onto the bean
		// classes.
		Persister persister = new Persister();
		InputStream mis = null;
		InputStream tis = null;
		try {
			// MenuUpdate is built from the SD card path. If its machine version file is absent,
			// deleteMachineMenuInfo runs before any menu path is resolved.
			menuUpdate = new MenuUpdate(MenuActivity.this,
					ti.getSdCardPath(MenuActivity.this));
			if (!menuUpdate.existsMachineVersionFile()) {
				menuUpdate.deleteMachineMenuInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			vs.showErrorDialog(this,
					getString(R.string.msg_init_menu_update_exception),
                    handler, true);
			return;
		}

		// The inner try/finally blocks close each stream even when parsing throws. Any failure in
		// either read, including a missing file, reaches the outer catch and its missing-config
		// message.
		try {
			try {
				File fileObj = new File(
						menuUpdate.getMenuFilePath(FILE_NAME_MENU, ti,
								MenuActivity.this));
				mis = new FileInputStream(fileObj);
				mn = persister.read(MenuManager.class, mis);
			} finally {
				if (mis != null) {
					mis.close();
				}
			}
			try {
				File fileObj = new File(
						menuUpdate.getMenuFilePath(FILE_NAME_TEXT, ti,
								MenuActivity.this));
				tis = new FileInputStream(fileObj);
				txt = persister.read(TextListManager.class, tis);
			} finally {
				if (tis != null) {
					tis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(LOG_STRING, String.valueOf(e.getLocalizedMessage()));
            vs.showErrorDialog(this,
                    getString(R.string.msg_config_not_exists), handler, true);
            return;
		}

		// The root vertical layout stacks the breadcrumb bar, a thin separator and the main area.
		LinearLayout parent = new LinearLayout(this);
		parent.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setBackgroundColor(Color.GRAY);
		setContentView(parent);

		bc = new BreadCrumbList(this, null);
		bc.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.addView(bc);

		// メニューリスト作成
		String menuid = ROOT_MENU_ID;
		String name = ROOT_MENU_NAME;
		String textlist = "";
		List<Menu> menus = null;
		// Finds the root MenuInfo by ROOT_MENU_ID, and the break makes the first match win.
		// textlist stays empty when the root names no text list.
		for (MenuInfo info : mn.getMenulist()) {
			if (info.getId().equals(menuid)) {
				menus = info.getMenus();
				textlist = info.getTextlistid();
				break;
			}
		}
		// Registers this activity for crumb taps, which arrive at onClick(View, int). The root
		// crumb is pushed as the first entry.
		bc.setOnClickListener2(this);
		bc.push(name, menuid, true);

		// Gray strip BORDER_WIDTH_BOLD pixels tall that separates the breadcrumbs from the main
		// area.
		LinearLayout dp = new LinearLayout(this);
		dp.setOrientation(LinearLayout.HORIZONTAL);
		dp.setBackgroundColor(Color.GRAY);
		dp.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH_BOLD));
		parent.addView(dp);

		LinearLayout mainarea = new LinearLayout(this);
		mainarea.setOrientation(LinearLayout.HORIZONTAL);
		mainarea.setBackgroundColor(Color.WHITE);
		mainarea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		parent.addView(mainarea);

		// Left column, with its width scaled from WIDTH_MENU1. It stacks the scrolling menu list
		// above the update-button area.
		LinearLayout menuarea = new LinearLayout(this);
		menuarea.setOrientation(LinearLayout.VERTICAL);
		menuarea.setBackgroundColor(Color.rgb(135, 206, 250));
		menuarea.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MENU1),
				ViewGroup.LayoutParams.FILL_PARENT));
		mainarea.addView(menuarea);
		// The right panel gets both its width and height through SizeExchanger, and it has a
		// background image behind the text-list button row.
		rightarea = new LinearLayout(this);
		rightarea.setOrientation(LinearLayout.VERTICAL);
		rightarea.setBackgroundResource(R.drawable.start_img_150);
		rightarea.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MENU_RIGHT_SPACE), SizeExchanger.exchangeSizeY(this,
				HEIGHT_MENU_RIGHT_SPACE)));
		mainarea.addView(rightarea);

		rightbuttonarea = new LinearLayout(this);
		rightbuttonarea.setOrientation(LinearLayout.HORIZONTAL);
		rightbuttonarea
                .setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		rightarea.addView(rightbuttonarea);

		// Adds the text-list button only if the root menu names a text list.
		setRightButtonArea(textlist);

		ScrollView sv = new ScrollView(this);
		menuarea.addView(sv);

		menuLayout = new LinearLayout(this);
		menuLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(menuLayout);

		// One button per root menu entry. createMenuButton gives each one this activity as its
		// click listener.
		for (Menu menu : menus) {
			MenuButton menuButton = createMenuButton(menu);
			menuLayout.addView(menuButton);
		}

		// ボタンエリアの作成 begin
		menuUpdateBtnArea = new LinearLayout(this);
		menuUpdateBtnArea.setOrientation(LinearLayout.VERTICAL);
		menuUpdateBtnArea
            .setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
		// Gravity places the update button at the bottom centre of the left column, under the menu
		// list.
		menuUpdateBtnArea.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM);
		menuUpdateBtnArea.setBackgroundColor(Color.rgb(135, 206, 250));
		menuarea.addView(menuUpdateBtnArea);

		// ボタンエリアの作成 end
		Button btn = new Button(this);
		// This first listener is replaced by the anonymous one set below, since a View keeps only
		// its last OnClickListener. That matters because the activity's onClick casts its view to
		// MenuButton, and this is a plain Button.
		btn.setOnClickListener(this);
		btn.setBackgroundResource(R.layout.button_layout);
		btn.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MENU_BUTTON),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btn.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MENU));

		btn.setTextSize(SizeExchanger.getFontSize(this));

		// The label shows whether an updated menu is active. updateMenuBtnClick uses the same
		// isUpdatedMenu test to choose between reset and update.
		String btntext = BTN_TITLE_UPDATEMENU_DEFAULT;
		if (menuUpdate.isUpdatedMenu()) {
			btntext = BTN_TITLE_UPDATEMENU_UPDATED;
		}

		btn.setText(btntext);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateMenuBtnClick();
			}
		});
		menuUpdateBtnArea.addView(btn);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		MenuButton mb = (MenuButton) v;
		String menuid = mb.getMenuid();
		String type = mb.getType();

		// Any tap routed here hides the update button. Only a breadcrumb tap on the root menu
		// shows it again.
		setMenuUpdateBtnAreaVisible(false);

		// MENU: poplabel followed by push replaces the current crumb with the tapped menu, flagged
		// true just like the root crumb.
		if (type.equals(MENU_TYPE_MENU)) {
			bc.poplabel();
			bc.push(mb.getText().toString(), menuid, true);
			String textlist = "";
			List<Menu> mlist = null;

			for (MenuInfo info : mn.getMenulist()) {
				if (menuid.equals(info.getId())) {
					mlist = info.getMenus();
					textlist = info.getTextlistid();
					break;
				}
			}
			// The right button area is cleared before setRightButtonArea so the old text-list
			// button does not remain next to a new one.
			rightbuttonarea.removeAllViews();
			setRightButtonArea(textlist);
			// メニューリスト再作成
			menuLayout.removeAllViews();
			for (Menu menu : mlist) {
				MenuButton menuButton = createMenuButton(menu);
				menuLayout.addView(menuButton);
			}
		} else if (type.equals(MENU_TYPE_MENU2)) {
			// MENU2: the submenu's text-list id is looked up first so the right button area
			// matches the submenu before its dialog opens.
			String textlist = "";
			for (MenuInfo info : mn.getMenulist()) {
				if (info.getId().equals(menuid)) {
					textlist = info.getTextlistid();
					break;
				}
			}
			rightbuttonarea.removeAllViews();
			setRightButtonArea(textlist);

			// Stays 0 unless the tap was synthesized by a dismissed movie dialog. 0 leaves the new
			// dialog scrolled to the top.
			int menu2ScrollPosition = 0;
			// パンくずリスト作成
			String transtype = mb.getTranstype();
			// Three crumb cases. TRANS_TYPE_MENU3 (from the text-list dialog) pops once and pushes
			// the tapped item. TRANS_TYPE_MOVIE (a reopen) leaves the crumbs alone and takes the
			// saved scroll offset. Any other tap replaces the label with the submenu name and adds
			// a BC_LABEL_TEXT crumb with an empty id.
			if (transtype.equals(TRANS_TYPE_MENU3)) {
				bc.pop();
				bc.push(mb.getText().toString(), menuid, false);
			} else if (transtype.equals(TRANS_TYPE_MOVIE)) {
				menu2ScrollPosition = mb.getScrollPos();

			} else {
				bc.poplabel();
				bc.push(mb.getText().toString(), menuid, false);
				bc.push(BC_LABEL_TEXT, "", false);
			}
			List<Menu> m = null;
			// ダイアログを表示
			for (MenuInfo info : mn.getMenulist()) {
				if (menuid.equals(info.getId())) {
					m = info.getMenus();
				}
			}

			// A fresh Dialog replaces menuDialog. createMenu2Dialog runs before show because it
			// requests the no-title feature and sets the content. Calling setLayout after show
			// sizes the window to its content.
			menuDialog = new Dialog(this);
			createMenu2Dialog(res, menuid, m, menu2ScrollPosition);
			menuDialog.show();
			menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		} else if (type.equals(MENU_TYPE_MENU3)) {
			boolean exists = false;
			TextsInfo txts = null;
			// MENU3: the button's menuid is matched against the text-list ids; exists records
			// whether any matched.
			for (TextsInfo info : txt.getTextslist()) {
				if (menuid.equals(info.getId())) {
					txts = info;
					exists = true;
					break;
				}
			}
			if (exists) {
				// ダイアログを表示
				menuDialog = new Dialog(this);
				createTextListDialog(res, txts);
				menuDialog.show();
				menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				// This error dialog is not given the handler, unlike the startup errors.
				vs.showErrorDialog(this,
						this.getString(R.string.msg_not_exists_txtlist));
			}
		} else {
			// Records the parent of the tapped movie button for the dismiss listener.
			// createMenu2Dialog fills these values in, while createMenuButton sets none of them.
			parentdialogid = mb.getParentid();
			parentdialogtype = mb.getParenttype();
			parentdialogname = mb.getParentname();

			// A movie button of the menu column can be tapped before any menu2 dialog has been built.
			int ms = this.menu2ScrollView != null ? this.menu2ScrollView.getScrollY() : 0;
			// MoviePlayer用のDialog
			Persister persister = new Persister();
			// The movie XML path is built as FILE_NAME_MOVIE_PREFIX + menuid + FILE_NAME_MOVIE_EXT
			// and resolved through menuUpdate, like the other menu files.
			TerminalInfo ti = TerminalSetting.getInstance(this).getTerminfo();
			InputStream mis = null;
			MovieInfo movinfo;
			try {
				try {
					File fileObj = new File(
							menuUpdate.getMenuFilePath(FILE_NAME_MOVIE_PREFIX + menuid + FILE_NAME_MOVIE_EXT, ti,
									MenuActivity.this));
					mis = new FileInputStream(fileObj);

					movinfo = persister.read(MovieInfo.class, mis);
				} finally {
					if (mis != null) {
						mis.close();
					}
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException has to be caught before Exception because it is a
				// subclass. A missing file gets its own message, and every other read or parse
				// failure gets the invalid-setting message.
				e.printStackTrace();
				vs.showErrorDialog(MenuActivity.this,
						getString(R.string.msg_not_exists_movid));
				return;

			} catch (Exception e) {
				e.printStackTrace();
				vs.showErrorDialog(MenuActivity.this,
						getString(R.string.msg_movid_invalid_setting));
				return;
			}

			menuDialog = new Dialog(this);
			// ms carries the submenu scroll offset into the dismiss listener, so reopening the
			// submenu can return to it.
			createMovieSelectDialog(res, movinfo, ms);
			menuDialog.show();
			menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}// end else{
	}

	/**
	 * Fills menuDialog with a titled, scrollable movie list laid out in one or two columns from
	 * movinfo. scrollposY is the submenu offset captured when the movie button was tapped. It has
	 * to run before menuDialog.show, since requestWindowFeature must come before setContentView.
	 */
	private void createMovieSelectDialog(Resources res, MovieInfo movinfo,
			final int scrollposY) {

		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On any dismissal (close button, outside touch or back), this builds a synthetic MENU2
		// button with TRANS_TYPE_MOVIE and the saved offset and passes it to onClick, which
		// reopens the parent submenu. When the parent type is not MENU2, the dismissal ends there.
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MenuButton mb = new MenuButton(activity);
				if (MENU_TYPE_MENU2.equals(parentdialogtype)) {
					mb.setMenuid(parentdialogid);
					mb.setType(MENU_TYPE_MENU2);
					mb.setText(parentdialogname);
					mb.setTranstype(TRANS_TYPE_MOVIE);
					mb.setScrollPos(scrollposY);
					activity.onClick(mb);
				}
			}
		});

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		menuDialog.setContentView(layout);

		LinearLayout titlearea = new LinearLayout(this);
		titlearea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, SizeExchanger
						.exchangeSizeY(this, HEIGHT_DIALOG_TITLE)));
		titlearea.setOrientation(LinearLayout.HORIZONTAL);
		titlearea.setGravity(Gravity.CENTER_VERTICAL);
		titlearea.setBackgroundColor(res.getColor(R.color.royalblue));
		layout.addView(titlearea);

		TextView title = new TextView(this);
		title.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MOVIE_DIALOG), SizeExchanger.exchangeSizeY(this,
				HEIGHT_DIALOG_TITLE)));
		title.setText(movinfo.getName());
		title.setTextColor(Color.WHITE);
		title.setTextSize(SizeExchanger.getFontSize(this));
		title.setGravity(Gravity.CENTER_VERTICAL);
		// Padding of 20 here, and the margins and padding further down, are raw pixels that do not
		// go through SizeExchanger.
		title.setPadding(20, 0, 0, 0);
		titlearea.addView(title);

		Button btn = new Button(this);
		// Replaced by the anonymous dismiss listener below, so taps never reach the activity's
		// MenuButton cast.
		btn.setOnClickListener(this);
		btn.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_CLOSE_BUTTON), SizeExchanger.exchangeSizeY(this,
				HEIGHT_DIALOG_TITLE)));
		btn.setBackgroundColor(Color.DKGRAY);
		btn.setTextColor(Color.WHITE);
		btn.setText(LABEL_CLOSE);
		btn.setTextSize(SizeExchanger.getFontSizeButton(this));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		titlearea.addView(btn);

		LinearLayout titleborder = new LinearLayout(this);
		titleborder.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH));
		titleborder.setOrientation(LinearLayout.VERTICAL);
		titleborder.setBackgroundColor(Color.WHITE);
		layout.addView(titleborder);

		ScrollView mainsv = new ScrollView(this);
		layout.addView(mainsv);

		LinearLayout mainarea = new LinearLayout(this);
		mainarea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainarea.setBackgroundColor(res.getColor(R.color.steelblue));
		mainarea.setOrientation(LinearLayout.VERTICAL);
		mainsv.addView(mainarea);

		LinearLayout columnsarea = new LinearLayout(this);
		columnsarea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		columnsarea.setOrientation(LinearLayout.HORIZONTAL);
		mainarea.addView(columnsarea);

		// Width plan: x2 and x3 are fixed marker and button columns, and the comment column x2_2
		// takes whatever is left of the column width x1. For example, x1 600, x2 50 and x3 150
		// give x2_2 400. The single layout uses the full width with a wider comment. Otherwise
		// there are two half-width columns split by a white border.
		String coltype = movinfo.getColtype();
		LinearLayout leftarea = null;
		LinearLayout rightarea = null;
		int x2 = SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_COLUMN_2);
		int x3 = SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_COLUMN_3);
		int x2_2 = 0;
		int x1 = 0;
		int x1_2 = 0;
		if (coltype.equals(COL_TYPE_SINGLE)) {
			x1 = SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_COLUMN_FULL);
			x1_2 = SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_COMMENT_SINGLE);
			x2_2 = x1 - x2 - x3;
			leftarea = new LinearLayout(this);
			leftarea.setLayoutParams(new ViewGroup.LayoutParams(x1,
					ViewGroup.LayoutParams.FILL_PARENT));
			leftarea.setOrientation(LinearLayout.VERTICAL);
			columnsarea.addView(leftarea);
		} else {
			x1 = SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_COLUMN_HALF);
			x1_2 = SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_COMMENT);
			x2_2 = x1 - x2 - x3;
			leftarea = new LinearLayout(this);
			leftarea.setLayoutParams(new ViewGroup.LayoutParams(x1,
					ViewGroup.LayoutParams.FILL_PARENT));
			leftarea.setOrientation(LinearLayout.VERTICAL);
			columnsarea.addView(leftarea);

			LinearLayout columnborder = new LinearLayout(this);
			columnborder.setLayoutParams(new ViewGroup.LayoutParams(BORDER_WIDTH,
					ViewGroup.LayoutParams.FILL_PARENT));
			columnborder.setOrientation(LinearLayout.VERTICAL);
			columnborder.setBackgroundColor(Color.WHITE);
			columnsarea.addView(columnborder);

			rightarea = new LinearLayout(this);
			rightarea.setLayoutParams(new ViewGroup.LayoutParams(x1,
					ViewGroup.LayoutParams.FILL_PARENT));
			rightarea.setOrientation(LinearLayout.VERTICAL);
			columnsarea.addView(rightarea);
		}

		LinearLayout currentarea = null;
		// i 0 fills the left column and i 1 the right one. Single-column layouts break before
		// reaching rightarea, which is never created for them.
		for (int i = 0; i < 2; i++) {
			List<MovieCategory> moviecategorylist = null;
			if (i == 0) {
				currentarea = leftarea;
				moviecategorylist = movinfo.getMoviecategoriesLeft();
			} else {
				if (coltype.equals(COL_TYPE_SINGLE)) {
					break;
				}
				currentarea = rightarea;
				moviecategorylist = movinfo.getMoviecategoriesRight();
			}

			for (MovieCategory cat : moviecategorylist) {
				String iconstring = cat.getIconstring();
				String desc = cat.getDescription();
				List<Movie> movlist = cat.getMovies();

				// A heading row appears only when the category has an icon string or a
				// description, and a white border follows it.
				if (!isEmpty(iconstring) || !isEmpty(desc)) {
					LinearLayout descriptionarea = new LinearLayout(this);
					descriptionarea.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, SizeExchanger
									.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
					descriptionarea.setOrientation(LinearLayout.HORIZONTAL);
					descriptionarea.setGravity(Gravity.CENTER_VERTICAL);
					currentarea.addView(descriptionarea);

					if (!isEmpty(iconstring)) {
						TextView tviconstring = new TextView(this);
						tviconstring.setLayoutParams(new ViewGroup.LayoutParams(
								SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_DESC_ICON),
								ViewGroup.LayoutParams.WRAP_CONTENT));
						tviconstring
								.setBackgroundResource(R.layout.textview_1);
						tviconstring.setText(iconstring);
						tviconstring.setGravity(Gravity.CENTER);
						tviconstring.setHeight(SizeExchanger.exchangeSizeY(
								this, HEIGHT_MOVIE_DESC1));
						tviconstring
								.setTextSize(SizeExchanger.getFontSize(this));
						tviconstring.setTextColor(Color.WHITE);

						// The icon label goes in with its own LayoutParams, which replaces the
						// params set above and adds a 10-pixel left margin.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_DESC_ICON),
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(10, 0, 0, 0);
						descriptionarea.addView(tviconstring, layoutParams);
					}

					if (!isEmpty(desc)) {
						TextView tvdesc = new TextView(this);
						tvdesc.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						tvdesc.setText(desc);
						tvdesc.setGravity(Gravity.CENTER_VERTICAL);
						tvdesc.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_DESC1));
						tvdesc.setTextSize(SizeExchanger.getFontSize(this));
						tvdesc.setTextColor(Color.BLACK);
						tvdesc.setPadding(20, 0, 0, 0);
						descriptionarea.addView(tvdesc);
					}

					LinearLayout bd = new LinearLayout(this);
					bd.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH));
					bd.setOrientation(LinearLayout.VERTICAL);
					bd.setBackgroundColor(Color.WHITE);
					currentarea.addView(bd);
				}

				// Each movie row has three columns: the comment column (x2_2) with a number badge
				// and up to two text lines, the marker column (x2) with the related-movies toggle,
				// and the button column (x3) with the play button.
				for (Movie mv1 : movlist) {
					LinearLayout moviearea = new LinearLayout(this);
					moviearea.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, SizeExchanger
									.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
					moviearea.setOrientation(LinearLayout.HORIZONTAL);
					moviearea.setGravity(Gravity.CENTER_VERTICAL);
					currentarea.addView(moviearea);

					// コメント列
					LinearLayout imgarea = new LinearLayout(this);
					imgarea.setLayoutParams(new ViewGroup.LayoutParams(x2_2,
							SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
					imgarea.setOrientation(LinearLayout.HORIZONTAL);
					imgarea.setGravity(Gravity.CENTER_VERTICAL);
					moviearea.addView(imgarea);

					// 矢印列
					LinearLayout markerarea = new LinearLayout(this);
					markerarea.setLayoutParams(new ViewGroup.LayoutParams(x2,
							SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
					markerarea.setOrientation(LinearLayout.HORIZONTAL);
					markerarea.setGravity(Gravity.CENTER_VERTICAL);
					moviearea.addView(markerarea);

					// ボタン列
					LinearLayout buttonarea = new LinearLayout(this);
					buttonarea.setLayoutParams(new ViewGroup.LayoutParams(x3,
							SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
					buttonarea.setOrientation(LinearLayout.HORIZONTAL);
					buttonarea.setGravity(Gravity.CENTER_VERTICAL);
					moviearea.addView(buttonarea);

					String no = mv1.getNo();
					if (!isEmpty(no)) {
						TextView tvno = new TextView(this);
						// The badge uses the Y-scaled HEIGHT_MOVIE_NO for both width and height,
						// which keeps it square.
						tvno.setLayoutParams(new ViewGroup.LayoutParams(
								SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_NO),
								ViewGroup.LayoutParams.WRAP_CONTENT));
						tvno.setBackgroundResource(R.layout.textview_3);
						tvno.setText(no);
						tvno.setGravity(Gravity.CENTER);
						tvno.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_NO));
						tvno.setTextSize(SizeExchanger.getFontSize(this));
						tvno.setTextColor(Color.WHITE);

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_NO),
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(10, 0, 0, 0);
						imgarea.addView(tvno, layoutParams);
					}

					// The text block width x1_2 is the SINGLE or two-column comment width chosen
					// earlier. Both text lines below are wrapped to it.
					LinearLayout imgtextarea = new LinearLayout(this);
					imgtextarea.setLayoutParams(new ViewGroup.LayoutParams(
							x1_2, SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
					imgtextarea.setOrientation(LinearLayout.VERTICAL);
					imgtextarea.setGravity(Gravity.CENTER_VERTICAL);
					imgarea.addView(imgtextarea);

					String dispname1 = mv1.getDispname1();
					if (!isEmpty(dispname1)) {
						TextView tvno = new TextView(this);
						tvno.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						tvno.setGravity(Gravity.CENTER_VERTICAL);
						tvno.setSingleLine(false);
						tvno.setText(dispname1);
						tvno.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_COMMENT1));
						tvno.setWidth(x1_2);
						tvno.setTextSize(SizeExchanger.getFontSize(this));
						tvno.setTextColor(Color.RED);
						tvno.setPadding(20, 0, 20, 0);
						imgtextarea.addView(tvno);
					}

					String dispname2 = mv1.getDispname2();
					// A dispname2 equal to PLAY_BUTTON_INVISIBLE hides this second line and also
					// the play button further down.
					if (!isEmpty(dispname2)
							&& !PLAY_BUTTON_INVISIBLE.equals(dispname2)) {
						TextView tvname = new TextView(this);
						tvname.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						tvname.setGravity(Gravity.CENTER_VERTICAL);
						tvname.setSingleLine(false);
						tvname.setText(dispname2);
						tvname.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_COMMENT2));
						tvname.setWidth(x1_2);
						tvname.setTextSize(SizeExchanger.getFontSize(this));
						tvname.setTextColor(Color.BLACK);
						tvname.setPadding(20, 0, 20, 0);
						imgtextarea.addView(tvname);
					}

					String subno = mv1.getSubno();
					if (!isEmpty(subno)) {
						TextView tvsubno = new TextView(this);
						// Width and height both come from the same Y-scaled value, so the
						// sub-number badge is square like the number badge.
						tvsubno.setLayoutParams(new ViewGroup.LayoutParams(
								SizeExchanger.exchangeSizeY(this, 50),
								ViewGroup.LayoutParams.WRAP_CONTENT));
						tvsubno.setBackgroundResource(R.layout.textview_2);
						tvsubno.setText(subno);
						tvsubno.setGravity(Gravity.CENTER);
						tvsubno.setHeight(SizeExchanger.exchangeSizeY(this, 50));
						tvsubno.setTextSize(SizeExchanger.getFontSize(this));
						tvsubno.setTextColor(Color.WHITE);
						imgarea.addView(tvsubno);
					}

					List<Movie> relationlist = mv1.getRelationlist();
					// Related movies go in relationarea, which is added to the column straight
					// after this row. It starts as GONE, so it takes no space until the toggle
					// shows it.
					if (relationlist != null && relationlist.size() != 0) {
						LinearLayout relationarea = new LinearLayout(this);
						relationarea.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						relationarea.setOrientation(LinearLayout.VERTICAL);
						relationarea.setVisibility(View.GONE);
						currentarea.addView(relationarea);

						// 開閉ボタン
						RelationButton openbtn = new RelationButton(this);
						openbtn.setOnClickListener(this);
						openbtn.setLayoutParams(new ViewGroup.LayoutParams(
								SizeExchanger.exchangeSizeX(this, HEIGHT_WIDTH_REL_BUTTON),
								SizeExchanger.exchangeSizeY(this, HEIGHT_WIDTH_REL_BUTTON)));
						openbtn.setBackgroundResource(R.layout.button_layout3);
						// The inch type picks the toggle drawable: "1" gets the base icon, while
						// "2" and MULTI_DEVICE_FIT_DISPLAY_NM get the _hi_150 one. Any other value
						// leaves the button without an icon.
						TerminalInfo ti = TerminalSetting.getInstance(this)
								.getTerminfo();

						if (ti.getInchType().equals("1")) {

							openbtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.button_related, 0, 0, 0);
						} else if (ti.getInchType().equals("2")) {

							openbtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.button_related_hi_150, 0, 0, 0);
						} else if (ti.getInchType().equals(MULTI_DEVICE_FIT_DISPLAY_NM)) {
							openbtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.button_related_hi_150, 0, 0, 0);
						}

						// The button keeps a reference to its own relation area, so one listener
						// body can switch whichever area belongs to the tapped button between GONE
						// and VISIBLE.
						openbtn.setRelation(relationarea);
						openbtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								LinearLayout lo = ((RelationButton) v)
										.getRelation();
								if (lo.getVisibility() == View.GONE) {
									lo.setVisibility(View.VISIBLE);
								} else {
									lo.setVisibility(View.GONE);
								}
							}
						});
						markerarea.addView(openbtn);

						// Related rows use their own split, x1_2_2 = x1 - x1_1 - xb2, so the icon,
						// comment and button columns together fill the column width x1.
						int x1_1 = SizeExchanger.exchangeSizeX(this, WIDTH_REL_COLUMN_1);
						int xb2 = SizeExchanger.exchangeSizeX(this, WIDTH_REL_COLUMN_3);
						int x1_2_2 = x1 - x1_1 - xb2;
						for (Movie mv : relationlist) {

							LinearLayout rlovlayout = new LinearLayout(this);
							rlovlayout.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
							rlovlayout.setOrientation(LinearLayout.HORIZONTAL);
							rlovlayout.setGravity(Gravity.CENTER_VERTICAL);
							rlovlayout.setBackgroundColor(Color.WHITE);
							relationarea.addView(rlovlayout);

							LinearLayout iconarea = new LinearLayout(this);
							iconarea.setLayoutParams(new ViewGroup.LayoutParams(
									x1_1, SizeExchanger
											.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
							iconarea.setOrientation(LinearLayout.HORIZONTAL);
							iconarea.setGravity(Gravity.CENTER_VERTICAL);
							rlovlayout.addView(iconarea);

							LinearLayout commentarea = new LinearLayout(this);
							commentarea
									.setLayoutParams(new ViewGroup.LayoutParams(
											x1_2_2, SizeExchanger
													.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
							commentarea.setOrientation(LinearLayout.HORIZONTAL);
							commentarea.setGravity(Gravity.CENTER_VERTICAL);
							rlovlayout.addView(commentarea);

							// ボタン列
							LinearLayout buttonarea2 = new LinearLayout(this);
							buttonarea2
									.setLayoutParams(new ViewGroup.LayoutParams(
											xb2, SizeExchanger.exchangeSizeY(
													this, HEIGHT_MOVIE_ROW)));
							buttonarea2.setOrientation(LinearLayout.HORIZONTAL);
							buttonarea2.setGravity(Gravity.CENTER_VERTICAL);
							rlovlayout.addView(buttonarea2);

							// bftype picks one of four direction markers, with the drawable set by
							// inch type as for the toggle. An unmatched bftype or inch type still
							// adds an ImageView without an image.
							String bftype = mv.getBftype();
							if (bftype != null && !bftype.isEmpty()) {
								ImageView img1 = new ImageView(this);

								if (bftype.equals(BF_TYPE_BACK1)) {// ↓
									if (ti.getInchType().equals("1")) {
										img1.setImageResource(R.drawable.marker_down);
									} else if (ti.getInchType().equals("2")) {
										img1.setImageResource(R.drawable.marker_down_hi_150);
									} else if (ti.getInchType().equals(
											MULTI_DEVICE_FIT_DISPLAY_NM)) {
										img1.setImageResource(R.drawable.marker_down_hi_150);
									}
								} else if (bftype.equals(BF_TYPE_BACK2)) {// ↓-2
									if (ti.getInchType().equals("1")) {
										img1.setImageResource(R.drawable.marker_down2);
									} else if (ti.getInchType().equals("2")) {
										img1.setImageResource(R.drawable.marker_down2_hi_150);
									} else if (ti.getInchType().equals(
											MULTI_DEVICE_FIT_DISPLAY_NM)) {
										img1.setImageResource(R.drawable.marker_down2_hi_150);
									}
								} else if (bftype.equals(BF_TYPE_FW1)) {// ↑
									if (ti.getInchType().equals("1")) {
										img1.setImageResource(R.drawable.marker_up);
									} else if (ti.getInchType().equals("2")) {
										img1.setImageResource(R.drawable.marker_up_hi_150);
									} else if (ti.getInchType().equals(
											MULTI_DEVICE_FIT_DISPLAY_NM)) {
										img1.setImageResource(R.drawable.marker_up_hi_150);
									}
								} else if (bftype.equals(BF_TYPE_FW2)) {// ↑-2
									if (ti.getInchType().equals("1")) {
										img1.setImageResource(R.drawable.marker_up2);
									} else if (ti.getInchType().equals("2")) {
										img1.setImageResource(R.drawable.marker_up2_hi_150);
									} else if (ti.getInchType().equals(
											MULTI_DEVICE_FIT_DISPLAY_NM)) {
										img1.setImageResource(R.drawable.marker_up2_hi_150);
									}
								}

								img1.setScaleType(ImageView.ScaleType.FIT_XY);
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										SizeExchanger.exchangeSizeX(this, HEIGHT_WIDTH_BF_TYPE),
										SizeExchanger.exchangeSizeY(this, HEIGHT_WIDTH_BF_TYPE));
								layoutParams.setMargins(10, 0, 0, 0);
								iconarea.addView(img1, layoutParams);
							}

							LinearLayout imgtextarea2 = new LinearLayout(this);
							imgtextarea2
									.setLayoutParams(new ViewGroup.LayoutParams(
											x1_2_2, SizeExchanger
													.exchangeSizeY(this, HEIGHT_MOVIE_ROW)));
							imgtextarea2.setOrientation(LinearLayout.VERTICAL);
							imgtextarea2.setGravity(Gravity.CENTER_VERTICAL);
							commentarea.addView(imgtextarea2);

							String relmovname = mv.getDispname1();
							if (!isEmpty(relmovname)) {
								TextView tvno = new TextView(this);
								tvno.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
								tvno.setGravity(Gravity.CENTER_VERTICAL);
								tvno.setSingleLine(false);
								tvno.setText(relmovname);
								tvno.setHeight(SizeExchanger.exchangeSizeY(
										this, HEIGHT_MOVIE_COMMENT1));
								tvno.setWidth(x1_2_2);
								tvno.setTextSize(SizeExchanger
										.getFontSize(this));
								tvno.setTextColor(Color.RED);
								tvno.setPadding(20, 0, 20, 0);
								imgtextarea2.addView(tvno);
							}

							String relmovname2 = mv.getDispname2();
							if (!isEmpty(relmovname2)
									&& !PLAY_BUTTON_INVISIBLE
											.equals(relmovname2)) {
								TextView tvname = new TextView(this);
								tvname.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
								tvname.setText(relmovname2);
								tvname.setGravity(Gravity.CENTER_VERTICAL);
								tvname.setHeight(SizeExchanger.exchangeSizeY(
										this, HEIGHT_MOVIE_COMMENT2));
								tvname.setWidth(x1_2_2);
								tvname.setTextSize(SizeExchanger
										.getFontSize(this));
								tvname.setTextColor(Color.BLACK);
								tvname.setPadding(20, 0, 20, 0);
								imgtextarea2.addView(tvname);
							}

							// The related play button is built the same way as the main one below:
							// styled from a check without MD5, then checked again with MD5 on tap.
							if (!PLAY_BUTTON_INVISIBLE.equals(relmovname2)) {
								// ボタン作成
								String filename = mv.getFilename();
								String linktype = mv.getLinktype();
								String movtime = mv.getPlaytime();

								MenuButton movbtn = new MenuButton(this,
										filename, MENU_TYPE_MOV);
								movbtn.setId(BC_BUTTON_ID);
								movbtn.setOnClickListener(this);
								movbtn.setText("");

								// checkmd5 is false here, so only purchase and file presence
								// decide between the white and gray styles. The MD5 comparison
								// waits until the tap.
								if (isPlayEnabled(filename, false).isEmpty()) {
									movbtn.setTextColor(Color.WHITE);
									movbtn.setBackgroundResource(R.layout.button_layout4);
								} else {
									movbtn.setTextColor(Color.GRAY);
									movbtn.setBackgroundResource(R.layout.button_layout5);
								}

								// Only LINK_TYPE_MP4 gets the movie icon and the scaled button
								// size; other link types keep the default layout.
								if (linktype.equals(LINK_TYPE_MP4)) {
									movbtn.setCompoundDrawablesWithIntrinsicBounds(
											0, 0, R.drawable.button_movie, 0);
									movbtn.setLayoutParams(new ViewGroup.LayoutParams(
											SizeExchanger
													.exchangeSizeX(this, WIDTH_MOVIE_BUTTON),
											SizeExchanger.exchangeSizeY(this,
													HEIGHT_MOVIE_BUTTON)));
								}
								// A four-character play time gets one leading space and becomes
								// five characters; times of any other length are left as they are.
								if (movtime.length() == 4) {
									movtime = " " + movtime;
								}
								movbtn.setText(movtime);
								movbtn.setTextSize(SizeExchanger.getFontSize(this));
								// The filename travels as the button's menuid and is read back
								// from the tapped view rather than from the loop variable.
								movbtn.setOnClickListener(new ImageView.OnClickListener() {
									@Override
									public void onClick(View v) {
										MenuButton mb = (MenuButton) v;
										String filename = mb.getMenuid();
										String returnmsg = isPlayEnabled(
												filename, true);
										if (!returnmsg.isEmpty()) {
											vs.showErrorDialog(
													MenuActivity.this,
													returnmsg);
											return;
										}
										// temp dir の削除
										ApplicationCleaner cln = new ApplicationCleaner();
										cln.cleanTempDir(MenuActivity.this);
										Intent intent = new Intent(
												activity,
												PlayMovieActivity.class);
										intent.putExtra(ACT_PARAM_FILE_NAME, filename);
										// The static MovieContorolInfo values (initialize true,
										// seek position 0) are set before startActivity, so they
										// are already in place when PlayMovieActivity starts.
										MovieContorolInfo
												.setMovieInitialize(true);
										MovieContorolInfo.setMovieseekTo(0);
										startActivity(intent);
									}
								});
								buttonarea2.addView(movbtn);
							}
							// bdline
							LinearLayout read_bdline = new LinearLayout(this);
							read_bdline.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH));
							read_bdline.setOrientation(LinearLayout.VERTICAL);
							read_bdline.setBackgroundColor(Color.LTGRAY);
							relationarea.addView(read_bdline);
						}
					}

					// 場面選択ボタン表示
					if (!PLAY_BUTTON_INVISIBLE.equals(dispname2)) {
						// The main play button is built the same way as the related ones, with a
						// disabled look when isPlayEnabled without MD5 returns a message.
						final String filename = mv1.getFilename();
						String linktype = mv1.getLinktype();
						String movtime = mv1.getPlaytime();

						MenuButton btn1 = new MenuButton(this, filename, MENU_TYPE_MOV);
						btn1.setId(BC_BUTTON_ID);
						btn1.setOnClickListener(this);
						btn1.setText("");

						if (isPlayEnabled(filename, false).isEmpty()) {
							btn1.setTextColor(Color.WHITE);
							btn1.setBackgroundResource(R.layout.button_layout4);
						} else {
							btn1.setTextColor(Color.GRAY);
							btn1.setBackgroundResource(R.layout.button_layout5);
						}

						if (linktype.equals(LINK_TYPE_MP4)) {
							btn1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.button_movie, 0);
							btn1.setLayoutParams(new ViewGroup.LayoutParams(
									SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_BUTTON),
									SizeExchanger.exchangeSizeY(this, HEIGHT_MOVIE_BUTTON)));
						}
						if (movtime.length() == 4) {
							movtime = " " + movtime;
						}
						btn1.setText(movtime);
						btn1.setTextSize(SizeExchanger.getFontSize(this));
						btn1.setOnClickListener(new ImageView.OnClickListener() {
							@Override
							public void onClick(View v) {
								MenuButton mb = (MenuButton) v;
								String filename = mb.getMenuid();
								String returnmsg = isPlayEnabled(filename, true);
								if (!returnmsg.isEmpty()) {
									vs.showErrorDialog(MenuActivity.this,
											returnmsg);
									return;
								}
								// temp dir の削除
								ApplicationCleaner cln = new ApplicationCleaner();
								cln.cleanTempDir(MenuActivity.this);

								Intent intent = new Intent(activity,
										PlayMovieActivity.class);
								intent.putExtra(ACT_PARAM_FILE_NAME, filename);
								MovieContorolInfo.setMovieInitialize(true);
								MovieContorolInfo.setMovieseekTo(0);
								startActivity(intent);
							}
						});
						buttonarea.addView(btn1);
					}

					// White border closing each movie row, placed after its relation area so it
					// also separates the related rows from the next movie.
					LinearLayout bdline = new LinearLayout(this);
					bdline.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH));
					bdline.setOrientation(LinearLayout.VERTICAL);
					bdline.setBackgroundColor(Color.WHITE);
					currentarea.addView(bdline);
				}
			}
		}
	}// end createMovieSelectDialog

	/**
	 * Fills menuDialog with a back button to the parent submenu, then each category name followed
	 * by its texts as buttons. Every button is a MENU2 MenuButton with TRANS_TYPE_MENU3, so a tap
	 * dismisses this dialog and re-enters onClick. There the crumb is swapped and that submenu's
	 * dialog opens.
	 */
	private void createTextListDialog(Resources res, TextsInfo txts) {

		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		menuDialog.setContentView(layout);

		LinearLayout titlearea = new LinearLayout(this);
		titlearea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, SizeExchanger
						.exchangeSizeY(this, HEIGHT_DIALOG_TITLE)));
		titlearea.setOrientation(LinearLayout.HORIZONTAL);
		titlearea.setGravity(Gravity.CENTER_VERTICAL);
		titlearea.setBackgroundColor(Color.GRAY);
		layout.addView(titlearea);

		TextView title = new TextView(this);
		// The title width is the dialog width minus the close button, so the two together fill the
		// title row.
		title.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MOVIE_DIALOG)
				- SizeExchanger.exchangeSizeX(this, WIDTH_CLOSE_BUTTON), SizeExchanger
				.exchangeSizeY(this, HEIGHT_DIALOG_TITLE)));
		title.setText("");
		title.setTextColor(Color.WHITE);
		title.setTextSize(SizeExchanger.getFontSize(this));
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(20, 0, 0, 0);
		titlearea.addView(title);

		Button btn = new Button(this);
		btn.setOnClickListener(this);
		btn.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_CLOSE_BUTTON), SizeExchanger.exchangeSizeY(this,
				HEIGHT_DIALOG_TITLE)));
		btn.setBackgroundColor(Color.DKGRAY);
		btn.setTextColor(Color.WHITE);
		btn.setText(LABEL_CLOSE);
		btn.setTextSize(SizeExchanger.getFontSizeButton(this));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		titlearea.addView(btn);

		LinearLayout titleborder = new LinearLayout(this);
		titleborder.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH));
		titleborder.setOrientation(LinearLayout.VERTICAL);
		titleborder.setBackgroundColor(Color.WHITE);
		layout.addView(titleborder);

		ScrollView mainsv = new ScrollView(this);
		layout.addView(mainsv);

		LinearLayout mainarea = new LinearLayout(this);
		mainarea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainarea.setOrientation(LinearLayout.VERTICAL);
		mainarea.setBackgroundColor(Color.GRAY);
		mainsv.addView(mainarea);

		// 親へ移動ボタン追加
		MenuButton parentbtn = new MenuButton(this, txts.getParentid(), MENU_TYPE_MENU2);
		// The parent button targets txts.getParentid(), takes the BC_LABEL_TEXT label and uses the
		// same transition type as the text buttons.
		parentbtn.setId(BC_BUTTON_ID);
		parentbtn.setOnClickListener(this);
		parentbtn.setText(BC_LABEL_TEXT);
		parentbtn.setTranstype(TRANS_TYPE_MENU3);
		parentbtn.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MOVIE_DIALOG),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		parentbtn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.background_menu_item, 0, 0, 0);
		parentbtn.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MENU));

		parentbtn.setTextSize(SizeExchanger.getFontSizeButton(this));
		// Dismissing before onClick lets the new dialog created there replace this one in
		// menuDialog without leaving it open.
		parentbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
				activity.onClick(v);
			}
		});
		parentbtn.setBackgroundResource(R.layout.button_layout);
		mainarea.addView(parentbtn);

		List<Category> catalist = txts.getCategorys();
		for (Category cat : catalist) {
			String catabtntext = cat.getName();
			TextView tvcate = new TextView(this);
			tvcate.setText(catabtntext);
			tvcate.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_CATEGORY));
			tvcate.setGravity(Gravity.BOTTOM);
			tvcate.setTextSize(SizeExchanger.getFontSizeL(this));
			tvcate.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
					.exchangeSizeX(this, WIDTH_MOVIE_DIALOG),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mainarea.addView(tvcate);

			// cnt % 2 == 0 starts a new horizontal row, so texts fill rows of two. For example,
			// five texts give rows of 2, 2 and 1, and cnt restarts for each category.
			int cnt = 0;
			LinearLayout layout2 = null;

			for (TextInfo info : cat.getTexts()) {
				MenuButton btn2 = null;
				if (cnt % 2 == 0) {
					layout2 = new LinearLayout(this);
					layout2.setLayoutParams(new ViewGroup.LayoutParams(
							SizeExchanger.exchangeSizeX(this, WIDTH_MOVIE_DIALOG),
							ViewGroup.LayoutParams.WRAP_CONTENT));
					layout2.setOrientation(LinearLayout.HORIZONTAL);
					layout2.setBackgroundColor(Color.GRAY);
					mainarea.addView(layout2);
				}
				btn2 = new MenuButton(this, info.getId(), MENU_TYPE_MENU2);
				btn2.setId(BC_BUTTON_ID);
				btn2.setOnClickListener(this);
				btn2.setText(info.getName());
				btn2.setTranstype(TRANS_TYPE_MENU3);
				btn2.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
						.exchangeSizeX(this, WIDTH_TEXT_LIST_BUTTON),
						ViewGroup.LayoutParams.FILL_PARENT));
				btn2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.background_menu_item, 0, 0, 0);
				btn2.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MENU));

				btn2.setTextSize(SizeExchanger.getFontSizeButton(this));

				btn2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						menuDialog.dismiss();
						activity.onClick(v);
					}
				});

				btn2.setBackgroundResource(R.layout.button_layout);
				btn2.setGravity(Gravity.CENTER_VERTICAL);
				layout2.addView(btn2);
				cnt++;
			}
		}
	}// end createTextListDialog

	/**
	 * Fills menuDialog with the submenu entries for menuid. Each entry records menuid as its
	 * parent id, MENU2 as its parent type and its own name as its parent name, which lets a movie
	 * dialog opened from it return here. scrollpos is non-zero only when returning from a movie
	 * dialog and is applied once the dialog shows.
	 */
	private void createMenu2Dialog(Resources res, String menuid,
			List<Menu> menuList, final int scrollpos) {

		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		menuDialog.setContentView(layout);

		LinearLayout titlearea = new LinearLayout(this);
		titlearea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, SizeExchanger
						.exchangeSizeY(this, HEIGHT_DIALOG_TITLE)));
		titlearea.setOrientation(LinearLayout.HORIZONTAL);
		titlearea.setGravity(Gravity.CENTER_VERTICAL);
		titlearea.setBackgroundColor(Color.GRAY);
		layout.addView(titlearea);

		TextView title = new TextView(this);
		title.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MENU2)
				- SizeExchanger.exchangeSizeX(this, WIDTH_CLOSE_BUTTON), SizeExchanger
				.exchangeSizeY(this, HEIGHT_DIALOG_TITLE)));
		title.setText("");
		title.setTextColor(Color.WHITE);
		title.setTextSize(SizeExchanger.getFontSize(this));
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(20, 0, 0, 0);
		titlearea.addView(title);

		Button btn = new Button(this);
		btn.setOnClickListener(this);
		btn.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_CLOSE_BUTTON), SizeExchanger.exchangeSizeY(this,
				HEIGHT_DIALOG_TITLE)));
		btn.setBackgroundColor(Color.DKGRAY);
		btn.setTextColor(Color.WHITE);
		btn.setText(LABEL_CLOSE);
		btn.setTextSize(SizeExchanger.getFontSizeButton(this));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		titlearea.addView(btn);

		LinearLayout titleborder = new LinearLayout(this);
		titleborder.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, BORDER_WIDTH));
		titleborder.setOrientation(LinearLayout.VERTICAL);
		titleborder.setBackgroundColor(Color.WHITE);
		layout.addView(titleborder);

		ScrollView mainsv = new ScrollView(this);
		// Stored in the field so a later movie tap can read this dialog's current scroll offset.
		menu2ScrollView = mainsv;
		layout.addView(mainsv);

		LinearLayout mainarea = new LinearLayout(this);
		mainarea.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainarea.setOrientation(LinearLayout.VERTICAL);
		mainarea.setBackgroundColor(Color.GRAY);
		mainsv.addView(mainarea);

		for (Menu menu : menuList) {
			MenuButton menuButton = new MenuButton(this, menu.getId(),
					menu.getType());
			menuButton.setParentid(menuid);
			menuButton.setParenttype(MENU_TYPE_MENU2);
			// The parent name is the entry's own name. The dismiss listener uses it as the text of
			// the synthetic button that reopens the submenu.
			menuButton.setParentname(menu.getName());
			menuButton.setId(BC_BUTTON_ID);
			menuButton.setOnClickListener(this);
			menuButton.setText(menu.getName());
			menuButton.setLayoutParams(new ViewGroup.LayoutParams(
					SizeExchanger.exchangeSizeX(this, WIDTH_MENU2),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			menuButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.background_menu_item, 0, 0, 0);
			menuButton.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MENU));

			menuButton.setTextSize(SizeExchanger.getFontSizeButton(this));
			// Replaces the listener set above: this dismisses the dialog first and then calls
			// onClick, which may build a new dialog into menuDialog.
			menuButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menuDialog.dismiss();
					activity.onClick(v);
				}
			});
			menuButton.setBackgroundResource(R.layout.button_layout);
			mainarea.addView(menuButton);
		}// end--for

		// 動画選択から戻った場合は元のスクロール位置を復元する
		menuDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The offset is applied in onShow, once the dialog is shown, keeping the current
				// X. A value of 0 leaves the list at the top.
				if (scrollpos != 0) {
					menu2ScrollView.scrollTo(menu2ScrollView.getScrollX(),
							scrollpos);

				}

			}
		});
	}// end createMenu2Dialog

	/**
	 * Null-safe emptiness test used for the optional fields of the parsed XML.
	 */
	private boolean isEmpty(String arg) {
		return (arg == null || arg.isEmpty());
	}

	/**
	 * Adds a MENU3 button for a non-empty text-list id, and an empty id adds nothing. The button
	 * carries the text-list id as its menuid, which onClick matches against txt.
	 */
	private void setRightButtonArea(String txtlistid) {
		if (!txtlistid.isEmpty()) {
			MenuButton btn = new MenuButton(this, txtlistid, MENU_TYPE_MENU3);
			btn.setId(BC_BUTTON_ID);
			btn.setOnClickListener(this);
			btn.setText(LABEL_TEXT_LIST);
			btn.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
					.exchangeSizeX(this, WIDTH_MENU_BUTTON),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			btn.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MENU));
			btn.setBackgroundResource(R.layout.button_layout2);
			btn.setTextSize(SizeExchanger.getFontSizeButton(this));
			rightbuttonarea.addView(btn);
		}
	}

	@Override
	public void onClick(View v, int position) {
		rightbuttonarea.removeAllViews();
		String menuid = "";
		String textlist = "";
		List<Menu> mlist = null;
		MenuButton mb = (MenuButton) v;
		menuid = mb.getMenuid();
		// There is no break here, so the last matching MenuInfo supplies mlist and textlist.
		for (MenuInfo info : mn.getMenulist()) {
			if (menuid.equals(info.getId())) {
				mlist = info.getMenus();
				textlist = info.getTextlistid();

				if (info.getId().equals(ROOT_MENU_ID)) {
					setMenuUpdateBtnAreaVisible(true);
				}
			}
		}// end--for
		setRightButtonArea(textlist);
		// メニューリスト再作成
		menuLayout.removeAllViews();
		for (Menu menu : mlist) {
			MenuButton menuButton = createMenuButton(menu);
			menuLayout.addView(menuButton);
		}
	}// end--onClick

	/**
	 * Builds a left-column button with this activity as its listener. Unlike submenu entries, it
	 * sets no parent fields.
	 */
	private MenuButton createMenuButton(Menu menu) {
		MenuButton menuButton = new MenuButton(this, menu.getId(),
				menu.getType());
		menuButton.setId(BC_BUTTON_ID);
		menuButton.setOnClickListener(this);
		menuButton.setText(menu.getName());
		menuButton.setLayoutParams(new ViewGroup.LayoutParams(SizeExchanger
				.exchangeSizeX(this, WIDTH_MENU_BUTTON),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		menuButton.setHeight(SizeExchanger.exchangeSizeY(this, HEIGHT_MENU));

		menuButton.setBackgroundResource(R.layout.button_layout);
		menuButton.setTextSize(SizeExchanger.getFontSizeButton(this));
		return menuButton;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message whose what is 9 finishes the activity. Every message is reported as handled by
		// returning true.
		switch (msg.what) {
		case 9:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 再生可能性判断
	 * 
	 * @param filename 再生ファイル名
	 *            
	 * @param checkmd5 md5チェック有無                  
	 * @return 空文字=再生可能 それ以外=再生不可(エラーメッセージ)
	 */
	private String isPlayEnabled(String filename, boolean checkmd5) {

		// The license map key is the filename without directories or extension, so
		// "movies/a/clip01.mp4" gives "clip01". A name with no dot is used whole, directories
		// included.
		String filekey = filename;
		// 拡張子が存在しているときは拡張子はずす
		if (filename.indexOf(".") != -1) {
			// 拡張子とディレクトリはずす
			String temp[] = filename.substring(0, filename.lastIndexOf("."))
					.split("/");
			filekey = temp[temp.length - 1];
		}
		// md5存在確認
		HashMap<String, String> cmap = li.getMovies();
		// A missing key means the movie is not purchased. The stored value is the expected MD5
		// used by the tamper check.
		String md5value = cmap.get(filekey);
		if (md5value == null) {
			// 購入していない
			return getString(R.string.msg_movie_not_purchased);
		}

		if (!vs.isExistsMovieFile(MenuActivity.this, filename)) {
			// 動画ファイルが存在しない
			return getString(R.string.msg_movie_not_exists);
		}

		// The MD5 comparison runs only when checkmd5 is true, which is on a play tap, not while
		// buttons are being styled.
		if (checkmd5 && !vs.isEditOriginalFile(MenuActivity.this, filename, md5value)) {
			// 元ファイル改ざんの可能性あり
			return getString(R.string.msg_play_err);
		}
		return "";
	}// end--isPlayEnabled

	/**
	 * INVISIBLE keeps the area's space in the column, so the menu list does not move when the
	 * update button hides.
	 */
	private void setMenuUpdateBtnAreaVisible(boolean isVisible) {
		if (isVisible) {
			menuUpdateBtnArea.setVisibility(View.VISIBLE);
		} else {
			menuUpdateBtnArea.setVisibility(View.INVISIBLE);
		}
	}

	private void updateMenuBtnClick() {
		// With an updated menu already active, the button offers a reset; otherwise it offers an
		// update. Either way the user confirms first.
		if (menuUpdate.isUpdatedMenu()) {
			deleteUpdatedMenu();
		} else {
			updateMenu();
		}
	}

	// メニュー更新確認
	private void updateMenu() {
		// OK starts extraction, and Cancel just closes the dialog without changing anything.
		new AlertDialog.Builder(MenuActivity.this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.msg_update_menu))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OKボタンタップ時の処理
								extractUpdateMenuZip();
							}
						}).setNegativeButton("Cancel", null)
				.show();
	}

	private void extractUpdateMenuZip() {
		// MenuUpdateTask works with the shared menuUpdate. When done, it passes a string resource
		// id to onPostCompleted, and completeUpdateMenu shows that message.
		PostCompletedHandler postCompletedHandler = new PostCompletedHandler() {
			@Override
			public void onPostCompleted(int msg) {
				completeUpdateMenu(msg);
			}
		};

		MenuUpdateTask task = new MenuUpdateTask(MenuActivity.this, menuUpdate,
				postCompletedHandler);
		task.execute();
	}

	// メニュー初期化確認
	private void deleteUpdatedMenu() {
		new AlertDialog.Builder(MenuActivity.this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.msg_delete_menu))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OKボタンタップ時の処理
								deleteMachineMenu();
							}
						}).setNegativeButton("Cancel", null)
				.show();
	}

	private void deleteMachineMenu() {
		// Mirrors extractUpdateMenuZip but runs MachineMenuDeleteTask, ending in the same
		// completion dialog.
		PostCompletedHandler postCompletedHandler = new PostCompletedHandler() {
			@Override
			public void onPostCompleted(int msg) {
				completeUpdateMenu(msg);
			}
		};

		MachineMenuDeleteTask task = new MachineMenuDeleteTask(
				MenuActivity.this, menuUpdate, postCompletedHandler);
		task.execute();
	}

	private void completeUpdateMenu(int msg) {
		// Not cancelable, so OK is the only way out, and it restarts the app so that onCreate
		// reads the menu files again.
		new AlertDialog.Builder(MenuActivity.this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(msg)).setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OKボタンタップ時の処理
								restartApplication();
							}
						}).show();
	}

	private void restartApplication() {
		// Uses AlarmManager.RTC to start MenuActivity again one second later through a
		// PendingIntent, then finishes this instance. The new onCreate repeats every license check
		// and reloads the menus.
		final Intent intent = new Intent(this, MenuActivity.class);
		final PendingIntent pending = PendingIntent.getActivity(this, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);

		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pending);

		this.finish();
	}
}// end--MenuActivity
