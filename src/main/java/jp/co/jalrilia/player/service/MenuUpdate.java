/*
 * Compares the menu bundled in the app assets with the copy unpacked into internal storage, and
 * decides where menu files are read from. The constructor reads both version strings once through
 * init, so the getters and isUpdatedMenu report that snapshot. existsMachineVersionFile instead
 * checks the disk on every call, so deletions made later change it, but they do not change
 * machineMenuVersion. getMenuFileZipInputStream opens the bundled zip named in menuinfo.xml.
 * getMenuFilePath resolves single files, preferring internal storage while its version file exists
 * and otherwise using the SD card menu folder.
 */
package jp.co.jalrilia.player.service;

import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_ASSETS_MENU_MENUINFO_FILE;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_ASSETS_MENU_PARENT_DIR;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_PARENT_DIR;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_VERSION_FILE;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_VERSION_ROOT_NODE_NAME;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_VERSION_VERSION_NODE_NAME;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jp.co.jalrilia.player.bean.TerminalInfo;
import jp.co.jalrilia.player.constants.MoviePlayerConstants;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MenuUpdate {
	protected Context context;
	
	/**
	 * Absolute path of filesDir/menu. It is set once in init and is the folder that
	 * deleteMachineMenuInfo removes.
	 */
	protected String machineMenuDirPath;
	/**
	 * Text of /menu/version in the stored version file, or empty when that file did not exist at
	 * construction.
	 */
	protected String machineMenuVersion;
	/**
	 * Absolute path of filesDir/menu/version.xml. It sits inside the menu folder, so deleting that
	 * folder also removes it.
	 */
	protected String machineMenuVersionFilePath;
	
	/**
	 * Zip name read from the asset menuinfo.xml, later resolved under the updatemenu asset folder.
	 */
	protected String assetZipMenuFileName;
	protected String assetMenuVersion;
	/**
	 * Parsed from menu_file_cnt. A missing or non-numeric value makes the constructor throw
	 * NumberFormatException.
	 */
	protected int zipFileCnt = 0;

	/**
	 * All asset and disk reading happens here through init. Any IO, parse or XPath failure
	 * propagates, so no half-built instance is returned.
	 */
	public MenuUpdate(Context context,String sdCardPath) 
	throws IOException, 
		   ParserConfigurationException, 
		   SAXException, 
		   XPathExpressionException{
	
		this.context = context;
		
		init();
	}

	/**
	 * 初期化処理
	 * @throws IOException 
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws XPathExpressionException 
	 */
	private void init(
		) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException{
		
		// アセットのメニュー情報ファイルの<version>確認
		AssetManager assetManager			= context.getResources().getAssets();
	    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
	    // アセットの読み込み
	    InputStream assetMenuinfoInputStream = assetManager.open(UPDATE_ASSETS_MENU_MENUINFO_FILE);
	    //menuinfo.xmlを開く
        Document assetMenuinfoDoc = documentBuilder.parse(assetMenuinfoInputStream);
        
    	// XPath evaluate returns an empty string for a missing node, so a menuinfo.xml without
    	// version or zipfile does not fail here; only menu_file_cnt is parsed further.
    	XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        //<version>の中身の抽出
        assetMenuVersion		= xpath.evaluate("/menu/version/text()",assetMenuinfoDoc);
        // Zipファイル名の抽出
        assetZipMenuFileName 	= xpath.evaluate("/menu/zipfile/text()",assetMenuinfoDoc);
        // ユニットメニューファイル数の抽出
        zipFileCnt				= Integer.parseInt(xpath.evaluate("/menu/menu_file_cnt/text()",assetMenuinfoDoc));
        
        assetMenuinfoInputStream.close();

        // 内部ストレージのメニューフォルダのパス
        File appDirFile 				= context.getFilesDir();
        File machineMenuDir			= new File(appDirFile, UPDATE_MACHINE_MENU_PARENT_DIR);
        machineMenuDirPath			= machineMenuDir.getAbsolutePath();
        //内部ストレージにあるメニューの<version>取得
        machineMenuVersion			= "";
        // Built from filesDir plus menu/version.xml, so the file lies inside machineMenuDir.
        File machineVersionFile 	= new File(appDirFile, UPDATE_MACHINE_MENU_VERSION_FILE);
        machineMenuVersionFilePath = machineVersionFile.getAbsolutePath();
        
        // Without the file, machineMenuVersion stays empty, and isUpdatedMenu compares the asset
        // version against that empty value.
        if( machineVersionFile.exists() ){
        	// Evaluates to /menu/version/text(), the same as
        	// UPDATE_MACHINE_MENU_VERSION_VERSION_XPATH with /text() appended.
        	String xPath = "/" + 
        				   UPDATE_MACHINE_MENU_VERSION_ROOT_NODE_NAME +
        				   "/" + 
        				   UPDATE_MACHINE_MENU_VERSION_VERSION_NODE_NAME +
        				   "/text()";
	        InputStream machineMenuinfoInputStream = new FileInputStream(machineVersionFile);
	        // The finally block closes the file stream even when parsing throws, and the exception
	        // still propagates out of the constructor.
	        try {
		        Document machineMenuinfoDoc = documentBuilder.parse(machineMenuinfoInputStream);
		        machineMenuVersion 			= xpath.evaluate(xPath, machineMenuinfoDoc);
	        } finally {
		        machineMenuinfoInputStream.close();
	        }
        }
	}
	
	/**
	 * アセットのメニューバージョンを取得
	 * @return　メニューバージョン
	 */
	public String getAssetMenuVersion(){
		return assetMenuVersion;
	}
	
	/**
	 * 端末に保存したバージョンを取得
	 * @return　メニューバージョン
	 */
	public String getMachineMenuVersion(){
		return machineMenuVersion;
	}
	
	/**
	 * 展開可能なメニューのパスを適切に取得する
	 * @param ti
	 * @param context
	 * @return
	 */
	private String getMenuDirPath(TerminalInfo ti, Context context) {
		
		// Checks the disk on each call. After deleteMachineVersionFile the SD card folder is
		// chosen; otherwise the result is, for example, filesDir/menu/ with a trailing slash.
		if (this.existsMachineVersionFile()) {
			return machineMenuDirPath + "/";
		}
		return getSdMenuDirPath(ti, context);
	}

	
	/**
	 * 現在ドキュメントフォルダに配置されてるパスの取得
	 * @return
	 */
	public String getMachineMenuDirPath(){
		return machineMenuDirPath;
	}
	
	/**
	 * 現在のメニューバージョンの配置されてるパスの取得
	 * @return
	 */
	public String getMachineMenuVersionFilePath(){
		return machineMenuVersionFilePath;
	}
	
	/**
	 * システムのメニューファイル数の取得
	 * @return
	 */
	public int getZipFileCnt(){
		return zipFileCnt;
	}

	/**
	 * すでにデバイス内のメニューVerがアップデートされたか
	 * @return
	 */
	public boolean isUpdatedMenu(){
		// Plain string equality against the version read at construction. A version file written
		// afterwards is only seen by a new instance.
		return assetMenuVersion.equals(machineMenuVersion);
	}
	
	/**
	 * デバイスにメニュー定義ファイルが存在するかどうか
	 * @return
	 */
	public boolean existsMachineVersionFile(){
		
		File versionFile = new File(machineMenuVersionFilePath);
		return versionFile.exists();
	}
	
	/**
	 * デバイスに保存されたメニューフォルダ配下の全ファイルを削除
	 */
	public void deleteMachineMenuInfo(){
		File menuinfoFile = new File(machineMenuDirPath);
		if(menuinfoFile.exists()){
			// The version file goes first, so even if the recursive delete leaves files behind,
			// existsMachineVersionFile reports false and lookups fall back to the SD card.
			deleteMachineVersionFile();
			deleteFile(menuinfoFile);
		}
	}
	
	/**
	 * デバイスに保存されたバージョン情報を削除
	 */
	public void deleteMachineVersionFile(){
		File file = new File(machineMenuVersionFilePath);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * フォルダ配下のファイルを再帰的に削除
	 * @param file
	 */
	public void deleteFile(File file){
		if(file.exists()){
			if(file.isDirectory()){
				// Children are removed before their directory because File.delete does not remove
				// a non-empty directory.
				for ( File chiledFile : file.listFiles() ) {
					deleteFile(chiledFile);
				}
			}
			file.delete();
		}
	}

	/**
	 * アプリに保存してあるメニューの入ったzipファイルを取得
	 * 
	 * @return
	 * @throws IOException
	 */
	public ZipInputStream getMenuFileZipInputStream( 
		) throws IOException {

		//抽出先のアセット格納場所
		AssetManager assetManager	= context.getResources().getAssets();
		// Zipファイルの保存パス
		String zipFilePath			= UPDATE_ASSETS_MENU_PARENT_DIR + 
											"/" +
											assetZipMenuFileName;
		ZipInputStream zis;
		
		// The caller receives an open stream over the asset and is responsible for closing it.
		zis     = new ZipInputStream(assetManager.open(zipFilePath));

		return zis;
	}
	
	/**
	 * 個別ファイルの適切なフルパスを取得
	 * @param fileName
	 * @param ti
	 * @param context
	 * @return
	 */
	public String getMenuFilePath(String fileName,TerminalInfo ti,Context context){
		
		// The first candidate is the internal folder when the version file exists, else the SD
		// card folder.
		File file	= new File(getMenuDirPath(ti, context),fileName);
		
		// メニュー定義ファイルが無ければ、SDカードを調べる
		if(!file.exists()){
			// This check only differs from the first when the internal folder was chosen. For
			// example, a file missing internally but present on the SD card yields the SD path.
			File sdFile = new File(getSdMenuDirPath(ti, context),fileName);
			if(sdFile.exists()){
				return sdFile.getAbsolutePath();
			}
		}
		// If neither file exists, the first candidate's path is still returned, so callers have to
		// check existence themselves.
		return file.getAbsolutePath();
	}
	
	/**
	 * SDカードに配置されたメニューPATHを返す
	 * @param ti
	 * @param context
	 * @return
	 */
	private String getSdMenuDirPath(TerminalInfo ti, Context context) {
		// Appends /menu/ to whatever TerminalInfo reports as the SD card root for this context.
		return ti.getSdCardPath(context) + MoviePlayerConstants.MENU_FILE_PATH;
	}
}
