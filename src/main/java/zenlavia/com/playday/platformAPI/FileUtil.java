package zenlavia.com.playday.platformAPI;

import c.d.d.e_2;
import c.d.d.i;
import c.d.d.l;
import c.d.d.n;

/**
 * Platform storage for internal and external files, bundled assets and key-value prefs, plus the
 * private key handed to external writes.
 */
public interface FileUtil {

	public void writeInternalFile(String pFileName,String pContent,e_2 codec, l callback);
	/**
	 * The key is supplied by the caller here. getPrivateKey, createPrivateKey and savePrivateKey
	 * manage it separately.
	 */
	public void writeExtFile(String pFileName,String pContent, String privateKey);
	public String readEncryptedFileFromAsset(String fileName);
	public i readInternalFile(String fileName, String pContent, n callback);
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
