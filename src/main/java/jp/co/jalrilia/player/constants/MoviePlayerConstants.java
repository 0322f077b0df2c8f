/*
 * Central string and integer constants shared by the player. They cover the file and folder names
 * for the license, menu, contents and movie list files, and the menu type keys. They also hold
 * pixel sizes for the menu, movie list and dialog layouts, and the font sizes that SizeExchanger
 * picks by inch type. The rest are the tag names of the multi-device settings XML and the paths
 * MenuUpdate uses. Derived entries are built by concatenation: for example,
 * UPDATE_ASSETS_MENU_MENUINFO_FILE is updatemenu/menuinfo.xml and UPDATE_MACHINE_MENU_VERSION_FILE
 * is menu/version.xml.
 */
package jp.co.jalrilia.player.constants;

/**
 * Every member is static final, and the strings and ints are compile-time constants, so other
 * classes inline their values and must be recompiled when one changes.
 * UPDATE_MACHINE_MENU_VERSION_VERSION_XPATH evaluates to /menu/version; MenuUpdate builds the same
 * path plus /text() from the two tag-name constants. SizeExchanger matches
 * MULTI_DEVICE_FIT_DISPLAY_NM (fit_display) both as a ratio type and as an inch type.
 */
public class MoviePlayerConstants {

	/**　ログ出力必要時に使う共通文字列 */
	public static final String LOG_STRING = "winbeclog";
	/** ログ表示用モード 通常はfalse **/
	public final static boolean MODE_DEBUG = false;
	/** ログ表示用モード 通常はfalse **/
	public final static boolean MODE_DEBUG_2 = false;
	
	/** ライセンスファイルの格納されたフォルダパス **/
	public static final String LICENSE_FILE_PATH = "/data/";
	/** ライセンスの格納されたファイル名 **/
	public static final String LICENSE_FILE_NAME = "license";
	/** 閉じるボタンの表示文言 **/
	public static final String LABEL_CLOSE = "閉じる";
	/** 教科書一覧の表示文言 **/
	public static final String LABEL_TEXT_LIST = "教科書一覧";
	/** 戻るボタンのラベル **/
	public static final String BC_LABEL_TEXT = "テキスト";
	/** 動画リストファイルの頭の文字 **/
	public static final String FILE_NAME_MOVIE_PREFIX = "movielist_";
	/** 動画リストファイルの拡張子 **/
	public static final String FILE_NAME_MOVIE_EXT = ".xml";
	/** 教科書リストファイル名 **/
	public static final String FILE_NAME_TEXT = "textlist.xml";
	/** メニューファイルパス **/
	public static final String MENU_FILE_PATH = "/menu/";
	/** コンテンツファイルパス **/
	public static final String CONTENTS_FILE_PATH = "/contents/";
	/** メニューファイル名 **/
	public static final String FILE_NAME_MENU = "menu.xml";
	/** メニュー種別：動画リスト */
	public static final String MENU_TYPE_MOV = "mov";
	/** メニュー種別：メニュー2 */
	public static final String MENU_TYPE_MENU2 = "menu2";
	/** メニュー種別：メニュー3 */
	public static final String MENU_TYPE_MENU3 = "menu3";
	/** メニュー種別：メニュー */
	public static final String MENU_TYPE_MENU = "menu";
	
	/** 動画リスト用背景画像ファイル名 */
	public static final String TRANS_TYPE_MOVIE = "movieback";
	/** メニュー3用背景画像ファイル名 */
	public static final String TRANS_TYPE_MENU3 = "menu3back";

	/** コンテンツのリンクタイプ=mp4 */
	public static final String LINK_TYPE_MP4 = "mp4";
	/** 暗号化ファイルの拡張子 */
	public static final String ENCRIPT_FILE_EXT = "m4cn";
	/** フォントサイズ1（端末設定1インチ） */
	public static final int TEXT_SIZE_1 = 18;
	/** フォントサイズ2（端末設定2インチ） */
	public static final int TEXT_SIZE_2 = 22;
	
	/** フォントサイズL1（端末設定1インチ） */
	public static final int TEXT_SIZE_L_1 = 24;
	/** フォントサイズL2（端末設定2インチ） */
	public static final int TEXT_SIZE_L_2 = 28;
	
	/** フォントサイズボタン、メニュー１（端末設定1インチ） */
	public static final int TEXT_SIZE_1_BUTTON = 14;
	/** フォントサイズボタン、メニュー２（端末設定2インチ） */
	public static final int TEXT_SIZE_2_BUTTON = 22;
	
	/** メニュー上部の余白（メニューの横サイズ） */
	public static final int WIDTH_MENU_RIGHT_SPACE = 880;
	/** メニュー上部の余白（メニューの縦サイズ） */
	public static final int HEIGHT_MENU_RIGHT_SPACE = 550;

	/** 戻るボタンの縦サイズ */
	public static final int HEIGHT_BC_BUTTON = 85;
	/** 戻るボタンの横サイズ */
	public static final int WIDTH_BC_BUTTON = 140;

	/** メニュー１(カテゴリ大)の横サイズ */
	public static final int WIDTH_MENU1 = 410;
	/** メニュー２(カテゴリ小)の横サイズ */
	public static final int WIDTH_MENU2 = 800;
	/** メニュー(カテゴリ大小)の縦サイズ */
	public static final int HEIGHT_MENU = 85;
	/** カテゴリボタンの縦サイズ */
	public static final int HEIGHT_CATEGORY = 65;
	/** メニューボタンの横サイズ */
	public static final int WIDTH_MENU_BUTTON = 400;
	/** ボーダーの幅 */
	public static final int BORDER_WIDTH = 1;
	/** ボーダーの幅（太線） */
	public static final int BORDER_WIDTH_BOLD = 3;

	/** 1列分の横サイズ */
	public static final int WIDTH_MOVIE_COLUMN_FULL = 1200;
	/** 2列分の横サイズ */
	public static final int WIDTH_MOVIE_COLUMN_HALF = 600;

	/** 動画ボタン列の横サイズ */
	public static final int WIDTH_MOVIE_BUTTON = 150;
	/** 詳細ボタン列の横サイズ */
	public static final int WIDTH_MOVIE_DESC_ICON = 200;
	/** 番号列の横サイズ */
	public static final int WIDTH_MOVIE_COLUMN_2 = 65;
	/** コメント列の横サイズ */
	public static final int WIDTH_MOVIE_COMMENT = 240;
	/** コメント列の横サイズ（1列の場合、ボタンなし） */
	public static final int WIDTH_MOVIE_COMMENT_SINGLE = 840;
	/** 再生時間列の横サイズ */
	public static final int WIDTH_MOVIE_COLUMN_3 = 155;

	/** 教科書番号下の余白(グラデーションバー部分までの実数) */
	public static final int HEIGHT_MOVIE_NO = 75;
	/** 教科書番号下の余白(教科書タイトル部分までの実数) */
	public static final int HEIGHT_MOVIE_ROW = 120;
	/** 教科書名(1)の縦サイズ */
	public static final int HEIGHT_MOVIE_DESC1 = 50;
	/** 教科書名(2)の縦サイズ */
	public static final int HEIGHT_MOVIE_COMMENT1 = 30;
	/** 教科書名(2)の縦サイズ */
	public static final int HEIGHT_MOVIE_COMMENT2 = 90;
	/** タイトル下の余白(改行対応) */
	public static final int HEIGHT_DIALOG_TITLE = 50;
	
	/** 動画情報ダイアログの横サイズ */
	public static final int WIDTH_MOVIE_DIALOG = 1000;
	
	/** 動画下の余白 */
	public static final int HEIGHT_MOVIE_BUTTON = 60;

	/** 教科書名の列数 */
	public static final String COL_TYPE_SINGLE = "1";
	/** 教科書名の列数 */
	public static final String COL_TYPE_DOUBLE = "2";

	/** 一覧ボタンの横サイズ */
	public static final int WIDTH_TEXT_LIST_BUTTON = 500;

	/** 関連教科書リスト各列の横サイズ(教科書名用) */
	public static final int WIDTH_REL_COLUMN_1 = 40;
	/** 関連教科書リスト各列の横サイズ(教科書ボタン用) */
	public static final int WIDTH_REL_COLUMN_3 = 155;

	/** 関連教科書ボタンの縦サイズ */
	public static final int HEIGHT_WIDTH_REL_BUTTON = 60;
	/** 2面４面、２面６面歩行距離目安ボタンの縦サイズ */
	public static final int HEIGHT_WIDTH_BF_TYPE = 30;
	/** 2面４面、２面６面歩行距離目安　前往復 */
	public static final String BF_TYPE_BACK1 = "1";
	/** 2面４面、２面６面歩行距離目安　前片道 */
	public static final String BF_TYPE_BACK2 = "2";
	/** 2面４面、２面６面歩行距離目安　後片道 */
	public static final String BF_TYPE_FW1 = "3";
	/** 2面４面、２面６面歩行距離目安　後往復 */
	public static final String BF_TYPE_FW2 = "4";
	
	/** 閉じるボタンの横サイズ */
	public static final int WIDTH_CLOSE_BUTTON =  200;
	
	/** 起動時からの引き継ぎパラメータ名 */
	public static final String ACT_PARAM_FILE_NAME = "FILE_NAME";
	
	/** アプリ起動後メニューで「戻る」をタップした時のID */
	public static final int BC_BUTTON_ID = 1;
	/** メニュー更新ボタンのタイトル（更新済み） */
	public static final String BTN_TITLE_UPDATEMENU_UPDATED= "教科書対照機能初期化";
	/** メニュー更新ボタンのタイトル（初期状態） */
	public static final String BTN_TITLE_UPDATEMENU_DEFAULT= "教科書対照機能更新";
	
	/** 初期状態のメニュー文言 スタート */
	public static final String ROOT_MENU_NAME = "スタート";
	
	/** 初期状態のメニューID start */
	public static final String ROOT_MENU_ID = "start";
	
	/** 動画プレイボタン非表示用パラメータ（動画プレイボタンを非表示にする場合に指定）*/
	public static final String PLAY_BUTTON_INVISIBLE = "playbuttonInvisible";
	
	/** マルチデバイスディレクトリ名　*/
	public final static String MULTI_DEVICE_ASSETS_SETTING_DIR_NAME = "devices";

	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_ROOT_NODE_NAME = "info";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_CHECK_CID_NODE_NAME = "cid_check";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_CID_PATH_NODE_NAME = "cid_path";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_CID_DIR_NODE_NAME = "cid_dir";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_SDCARD_DIR_NODE_NAME = "sdcard_dir";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_FONT_SIZE_NODE_NAME = "font_size";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_FONT_SIZE_L_NODE_NAME = "font_size_l";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_FONT_SIZE_BUTTON_NODE_NAME = "font_size_button";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_DISPLAY_SCALE_X_NODE_NAME = "display_scale_x";
	/** マルチデバイス対応　XMLタグ　*/
	public final static String MULTI_DEVICE_XML_DISPLAY_SCALE_Y_NODE_NAME = "display_scale_y";
	/** マルチデバイス対応　ディスプレイに合わせてフォント、レイアウト調整　*/
	public final static String MULTI_DEVICE_FIT_DISPLAY_NM = "fit_display";
	
	/** メニューアップデート用フォルダ */
	public static final String UPDATE_ASSETS_MENU_PARENT_DIR = "updatemenu";
	/** メニューアップデート用ファイル(アセット フォルダ)　*/
	public static final String UPDATE_ASSETS_MENU_MENUINFO_FILE = UPDATE_ASSETS_MENU_PARENT_DIR + "/menuinfo.xml";

	/** メニューアップデート用フォルダ(当該デバイス側)　*/
	public static final String UPDATE_MACHINE_MENU_PARENT_DIR = "menu";
	/** メニューバージョン確認用ファイル(当該デバイス側)　*/
	public static final String UPDATE_MACHINE_MENU_VERSION_FILE = UPDATE_MACHINE_MENU_PARENT_DIR + "/version.xml";
	/** メニューアップデート用ファイル(当該デバイス側)　*/	
	public static final String UPDATE_MACHINE_MENU_VERSION_FILE_NAME = "version.xml";
	
	/** メニューバージョン確認ファイルのXMLタグ (ROOT ) */
	public static final String UPDATE_MACHINE_MENU_VERSION_ROOT_NODE_NAME = "menu";
	/** メニューバージョン確認ファイルのXMLタグ (version ) */
	public static final String UPDATE_MACHINE_MENU_VERSION_VERSION_NODE_NAME = "version";
	/** メニューバージョン確認ファイルのXPATH (version ) */
	public static final String UPDATE_MACHINE_MENU_VERSION_VERSION_XPATH = "/" + 
																			UPDATE_MACHINE_MENU_VERSION_ROOT_NODE_NAME + 
																			"/" + 
																			UPDATE_MACHINE_MENU_VERSION_VERSION_NODE_NAME;
}
