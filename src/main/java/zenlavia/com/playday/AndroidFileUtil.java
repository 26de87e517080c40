/*
 * Stores and loads the app's data on Android: string values in a private SharedPreferences file,
 * JSON documents under the app's internal files directory, plain text on external storage, and
 * text or Base64-decoded text from the APK assets. getPrivateKey joins two of these stores, using
 * the preferences copy first and refilling it from the external-storage file when it is empty.
 * Every read and write opens and closes its own streams, so no state is shared between calls
 * except the activity reference. Failures are caught and logged or turned into null, "" or no
 * write rather than thrown.
 */
package zenlavia.com.playday;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import com.badlogic.gdx.utils.Base64Coder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.platformAPI.FileUtil;
import zenlavia.com.playday.tool.GeneralTool;

public class AndroidFileUtil implements FileUtil {

    /**
     * Cleared by releaseReference; after that, the prefs, internal-file and asset methods hit a
     * NullPointerException inside their try blocks and fall back to null, "" or no write, while
     * updateUserId would throw.
     */
    private AndroidLauncher activity;

    /**
     * Directory relative to the external storage root; with pKeyfileName it names the file
     * getPrivateKey falls back to.
     */
    private final String pKeydir = "Android/data/com.farm";
    private final String pKeyfileName = "pidkey.txt";
    /**
     * Preferences key under which the private key is cached.
     */
    private final String prefsIdKeyName = "id_privateKey";

    public AndroidFileUtil(AndroidLauncher activity){
        this.activity = activity;
    }

    @Override
    public void updateUserId(String userId) {
        UniqueIdTool.updateUniqueInstallID(activity.getApplicationContext(), userId);
    }

    /**
     * Only generates a random UUID string (36 characters, 8-4-4-4-12 hex groups); nothing is
     * stored until savePrivateKey is called.
     */
    @Override
    public String createPrivateKey() {
        return UUID.randomUUID().toString();
    }

    @Override
    public String getPrivateKey(){
        // The null check is needed because getPrefsString returns null, not the default, when
        // reading preferences throws.
        String pKey = getPrefsString(prefsIdKeyName, "");
        // The external file's content is written back even when it is "", so the next call finds
        // "" again and retries external storage; returns "" when neither source has a key or
        // external storage is unavailable.
        if(pKey == null || pKey.equals("")){
            //first try to get the key from external storage
            pKey = readExtFile(pKeydir, pKeyfileName);
            //save to prefs
            writePrefsString(prefsIdKeyName, pKey);
        }
        return pKey;
    }

    @Override
    public void savePrivateKey(String pKey){
        writePrefsString(prefsIdKeyName, pKey);
    }

    /**
     * Reads from the same private preferences file that writePrefsString writes to.
     */
    @Override
    public String getPrefsString(String key, String defValue){
        try {
            Context context = activity.getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE);
            return prefs.getString(key, defValue);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void writePrefsString(String key, String val){
        try {
            Context context = activity.getApplicationContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("farm.com.data",
                    Context.MODE_PRIVATE).edit();
            editor.putString(key, val);
            // commit writes synchronously and returns only after the write; its success flag is
            // ignored.
            editor.commit();
        }catch (Exception e){
            //do nothing, no reason for app to crash because this
        }
    }

    /**
     * Overwrites dir/fileName under the internal files directory, creating missing directories,
     * with a wrapper object, e.g. {"JsonDataObj": {"coins": 5}} for an input of {"coins": 5}; any
     * error is only logged.
     */
    @Override
    public void writeInternalFile(String dir, String fileName,
                                  Gson jsonCodec, JsonObject jsonDataObj){
        try{
            final String jsonDataObjName = "JsonDataObj";
            File file = new File(activity.getFilesDir() + "/" + dir);
            file.mkdirs();
            file = new File(file, fileName);
            file.createNewFile();
            //save the data
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutputStream);
                JsonWriter jsonWriter = new JsonWriter(fileWriter);
                jsonWriter.beginObject();
                jsonWriter.name(jsonDataObjName);
                //write
                jsonCodec.toJson(jsonDataObj, jsonWriter);
                jsonWriter.endObject();
                //closing
                jsonWriter.close();
            } finally {
                fileOutputStream.close();
            }
        }catch (Exception e){
            GeneralTool.println("Write file error : " + e);
        }
    }

    /**
     * Returns "" when external storage is flagged unavailable; lines are joined without
     * separators, so "ab\ncd" comes back as "abcd". On an exception, whatever was read before the
     * failure is returned, which is "" for a missing file. mkdirs creates the directory even
     * though this only reads.
     */
    @Override
    public String readExtFile(String dir, String fileName){
        if(GameSetting.externalStorageAvailable){
            String ret = "";
            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + dir);
                file.mkdirs();
                file = new File(file, fileName);
                FileInputStream in = new FileInputStream(file);
                BufferedReader addrReader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = addrReader.readLine()) != null) {
                    ret += line;
                }
                addrReader.close();
                in.close();
            } catch (Exception e) {
                GeneralTool.println("Read file error : " + e);
            }
            return ret;
        }else {
            return "";
        }
    }

    /**
     * Parses the whole file, so the caller receives the outer object including the "JsonDataObj"
     * wrapper that writeInternalFile adds; a missing file or malformed JSON gives null.
     */
    @Override
    public JsonElement readInternalFile(String dir, String fileName, JsonParser jsonCodec){
        JsonElement ret = null;
        try {
            File file = new File(activity.getFilesDir() + "/" + dir);
            file.mkdirs();
            file = new File(file, fileName);
            FileInputStream in = new FileInputStream(file);
            try {
                BufferedReader addrReader = new BufferedReader(new InputStreamReader(in));
                ret = jsonCodec.parse(addrReader);
                addrReader.close();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ret = null;
            GeneralTool.println("Read file error : " + e);
        }
        return ret;
    }

    /**
     * Does nothing when external storage is flagged not writeable; createNewFile only creates an
     * absent file, and the FileOutputStream then truncates any existing content before data is
     * written.
     */
    @Override
    public void writeExtFile(String dir, String fileName, String data){
        if(GameSetting.externalStorageWriteable) {
            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + dir);
                //create dir if not exist
                file.mkdirs();
                file = new File(file, fileName);
                //create file if not exist
                file.createNewFile();

                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.write(data);
                    myOutWriter.close();
                } finally {
                    fOut.close();
                }
            } catch (Exception e) {
                GeneralTool.println("Write file error : " + e);
            }
        }
    }

    /**
     * Joins asset lines with their line breaks dropped; if reading fails partway, the text
     * appended before the failure is returned.
     */
    @Override
    public String readAssets(String filename) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            json = activity.getResources().getAssets().open(filename);
            in = new InputStreamReader(json);
            reader = new BufferedReader(in);
            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
        }
        catch (Exception e){
            GeneralTool.println("Read assets text error : " + e);
        }
        finally {
            try {
                if(in != null)
                    in.close();
                if(json != null)
                    json.close();
                if(reader != null)
                    reader.close();
            } catch (Exception e) {
                GeneralTool.println("Read assets text error : " + e);
            }
        }
        return buf.toString();
    }

    /**
     * Lines are concatenated before decoding, so a Base64 body split across several lines decodes
     * as one string; a missing asset or invalid Base64 returns "". The finally block still closes
     * the streams after the return value is computed.
     */
    @Override
    public String readEncryptedFileFromAsset(String filename) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            json = activity.getResources().getAssets().open(filename);
            in = new InputStreamReader(json);
            reader = new BufferedReader(in);
            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            return Base64Coder.decodeString(buf.toString());
        }
        catch (Exception e){
            GeneralTool.println("Read assets text error : " + e);
            return "";
        }
        finally {
            try {
                if(in != null)
                    in.close();
                if(json != null)
                    json.close();
                if(reader != null)
                    reader.close();
            } catch (Exception e) {
                GeneralTool.println("Read assets text error : " + e);
            }
        }
    }

    @Override
    public void releaseReference() {
        this.activity = null;
    }

}
