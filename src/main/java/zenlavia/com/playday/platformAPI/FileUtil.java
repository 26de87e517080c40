package zenlavia.com.playday.platformAPI;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Platform storage for internal and external files, bundled assets and key-value prefs, plus the
 * private key handed to external writes.
 */
public interface FileUtil {

	public void writeInternalFile(String pFileName,String pContent,Gson codec, JsonObject callback);
	/**
	 * The key is supplied by the caller here. getPrivateKey, createPrivateKey and savePrivateKey
	 * manage it separately.
	 */
	public void writeExtFile(String pFileName,String pContent, String privateKey);
	public String readEncryptedFileFromAsset(String fileName);
	public JsonElement readInternalFile(String fileName, String pContent, JsonParser callback);
	public String readExtFile(String pMainFileName, String pFileName);
	public String getPrivateKey();

	public String getPrefsString(String key, String defaultValue);
	public void writePrefsString(String key, String content);

	public String readAssets(String assetsFileName);
	public void releaseReference();
	public void updateUserId(String newUserId);
	public void savePrivateKey(String privateKey);
	public String createPrivateKey();
}
