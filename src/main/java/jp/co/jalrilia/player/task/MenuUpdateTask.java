/*
 * Replaces the locally stored machine menu with the contents of a zip stream, then records the new
 * menu version. doInBackground clears the old menu and extracts each file entry, flattened, into
 * the machine menu directory, advancing the dialog once per file. It then writes a small XML
 * version document to the cache directory and renames it onto the version file path. onPreExecute
 * sizes the dialog from the zip file count before the work starts, and the resulting message id is
 * delivered by ProgressDialogTask.onPostExecute.
 */
package jp.co.jalrilia.player.task;

import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_VERSION_FILE_NAME;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_VERSION_ROOT_NODE_NAME;
import static jp.co.jalrilia.player.constants.MoviePlayerConstants.UPDATE_MACHINE_MENU_VERSION_VERSION_NODE_NAME;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.service.MenuUpdate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 非同期処理で選択したメニューファイルを更新するクラス
 */
public class MenuUpdateTask extends ProgressDialogTask {

	public MenuUpdateTask(Context context,
			MenuUpdate menuUpdate, PostCompletedHandler postCompletedHandler)
	{
		super(context, menuUpdate, postCompletedHandler);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// once delete all menu file assets and version file assets.
			menuUpdate.deleteMachineMenuInfo();
			
			String outputZipFileNm;
			ZipEntry zipEntry;
			String machineMenuDirPath = menuUpdate.getMachineMenuDirPath();

			File localMenuDir = new File(machineMenuDirPath);
			// Recreates the directory the previous step may have removed; the result is not
			// checked, so a failure surfaces when the first FileOutputStream is opened.
			localMenuDir.mkdirs();
			
			// buffer size for unzipping
			final int DEFAULT_BUFFER_SIZE = 4096;
			ZipInputStream zis = menuUpdate.getMenuFileZipInputStream();
			
			try {
				while ((zipEntry = zis.getNextEntry()) != null) {
					// Directory entries yield null and are skipped, so they create no file and do
					// not advance the progress bar.
					if ((outputZipFileNm = getZipFileName(zipEntry)) == null) {
						continue;
					}
					
					File outputFile = new File(machineMenuDirPath, outputZipFileNm);
					FileOutputStream fos = new FileOutputStream(outputFile); 
					try {
						byte[] buf= new byte[DEFAULT_BUFFER_SIZE];
						int size;
						
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so each outer iteration copies exactly one entry.
						while ((size = zis.read(buf, 0, buf.length)) > -1) {
							fos.write(buf, 0, size);
						}
					}
					finally {
						fos.close();
						zis.closeEntry();
					}
					
					// for progress dialog
					progressDialog.incrementProgressBy(1);
				}
			}
			finally {
				zis.close();
			}
			
			// generate menu version file
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document doc = documentBuilder.newDocument();

			Element rootElement = doc.createElement(UPDATE_MACHINE_MENU_VERSION_ROOT_NODE_NAME);
			doc.appendChild(rootElement);
			
			Element itemElement = doc.createElement(UPDATE_MACHINE_MENU_VERSION_VERSION_NODE_NAME);
			itemElement.appendChild(doc.createTextNode(menuUpdate.getAssetMenuVersion()));
			rootElement.appendChild(itemElement);
			
			// Save version info to cache file
			File cacheDir = context.getCacheDir();
			// The document is written here first and only renamed onto the version path once the
			// transform has finished, so the version path is touched only after the whole document
			// exists.
			File cacheFile = new File(cacheDir, UPDATE_MACHINE_MENU_VERSION_FILE_NAME);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(cacheFile);
			transformer.transform(source, result);
			
			// update local menu version file
			File localVerFile = new File(menuUpdate.getMachineMenuVersionFilePath());
			// renameTo reports failure by returning false instead of throwing, so it is turned
			// into an exception that leads to the error message id.
			if (cacheFile.renameTo(localVerFile) == false) {
				throw new IOException("version file not moved: " + localVerFile);
			}

			messageId = R.string.msg_update_menu_complete;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			messageId = R.string.msg_update_menu_error;
		}
		
		return null;
	}
	
	/**
	 * ZIPファイル内のファイル名を取得する。
	 * @param zipEntry ZIPエントリ
	 * @return ファイル名
	 */
	protected String getZipFileName(ZipEntry zipEntry) {
		String fileNm = null;
		
		if (zipEntry.isDirectory() == false) {
			fileNm = zipEntry.getName();
			// Only the part after the last slash is kept, e.g. "menu/img/a.png" becomes "a.png"; a
			// name with no slash, or whose only slash is at index 0, is returned unchanged.
			int pos = fileNm.lastIndexOf("/");
			if (pos > 0) {
				fileNm = fileNm.substring(pos + 1);
			}
		}
		
		return fileNm;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage(context.getString(R.string.msg_update_menu_progress));
		progressDialog.setMax(menuUpdate.getZipFileCnt());
		progressDialog.show();
	}
}
