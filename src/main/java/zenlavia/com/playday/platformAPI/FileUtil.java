package zenlavia.com.playday.platformAPI;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Platform storage for internal and external files, bundled assets and key-value prefs, plus the
 * private key, kept in the prefs.
 */
public interface FileUtil {

	public void writeInternalFile(String dir,String fileName,Gson codec, JsonObject jsonDataObj);
	/**
	 * The content is supplied by the caller here.
	 */
	public void writeExtFile(String dir,String fileName, String content);
	public String readEncryptedFileFromAsset(String fileName);
	public JsonElement readInternalFile(String dir, String fileName, JsonParser parser);
	public String readExtFile(String dir, String fileName);
	public String getPrivateKey();

	public String getPrefsString(String key, String defaultValue);
	public void writePrefsString(String key, String content);

	public String readAssets(String assetsFileName);
	public void releaseReference();
	public void updateUserId(String newUserId);
	public void savePrivateKey(String privateKey);
	public String createPrivateKey();
}
