/*
 * Finds or creates a lasting user id and measures the screen diagonal. The id is looked up in the
 * "farm.com.data" preferences and then in a text file on external storage. If neither has a value,
 * a device-based id is made when a combinedTutorial marker exists, and otherwise a random UUID.
 * The result is saved to both places. File access depends on GameSetting's storage flags. The
 * diagonal helpers also store densityDpi in GameSetting.
 */
package zenlavia.com.playday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.GeneralTool;

public class UniqueIdTool {

    /**
     * The same id is also written to the extFileUserIdName file, so either store can restore it.
     */
    private static final String sharePreUserIdKey = "user_id_v50";
    public static final String extFileDir = "Android/data/com.farm";
    private static final String extFileUserIdName = "userId_playday_v50.txt";

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(androidId == null) androidId = "empty-id";
        return androidId;
    }
    public static float getDiagonalInch(Activity activity) {
        // also stores the density in GameSetting
        getSimpleDiagonalInch(activity);

        // getRealSize needs API 17, so older devices, and any exception on newer ones, fall back
        // to the simpler estimate.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            return getSimpleDiagonalInch(activity);
        }else{
            try {
                return getRealDiagonalInch(activity);
            } catch(Exception e) {
                return getSimpleDiagonalInch(activity);
            }
        }
    }
    public static String getUserIdFromFile(Context context) {
        String userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE);

        userId = sharedPreferences.getString(sharePreUserIdKey, null);
        // An empty string in preferences counts as missing and leads to the file.
        if(userId == null || userId.equals("")) userId = readExtFile(extFileDir, extFileUserIdName);
        if(userId != null && !userId.equals("")) return userId;

        // No value found.
        String oTutorialToDirect = sharedPreferences.getString("combinedTutorial", null);
        // Only a null from preferences leads to the file; an empty stored value counts as a marker
        // being present.
        if(oTutorialToDirect == null) oTutorialToDirect = readExtFile(extFileDir, "combinedTutorial.txt");

        //新老android用户判断
        if(oTutorialToDirect != null) {
            userId = getUniqueDeviceIdA(context);
        } else {
            userId = getUniqueRandomUserId();
        }

        // commit writes synchronously, so a later call finds the id in preferences before the file
        // is read.
        sharedPreferences.edit().putString(sharePreUserIdKey, userId).commit();

        writeExtFile(extFileDir, extFileUserIdName, userId);

        return userId;
    }
    /**
     * Overwrites both stores, so later getUserIdFromFile calls return this id.
     */
    public static void updateUniqueInstallID(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(sharePreUserIdKey, userId).commit();

        writeExtFile(extFileDir, extFileUserIdName, userId);
    }


    /**
     * Returns null when the key is absent or reading throws.
     */
    public static String getScreenTypeInPrefs(Context context){
        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE);
            String screenType = sharedPreferences.getString("oScreenType", null);

            return screenType;
        }catch(Exception e){
            return null;
        }
    }
    /**
     * Divides the pixel diagonal of getMetrics by densityDpi and truncates to two decimals: 1080
     * by 1920 at 480 dpi gives about 2202.9 pixels, 4.589 inches, then 4.58.
     */
    public static float getSimpleDiagonalInch(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int x = dm.heightPixels;
        int y = dm.widthPixels;

        float temp = (float) Math.sqrt(x*x + y*y);
        GameSetting.densityDpi = dm.densityDpi;
        temp /= dm.densityDpi;
        int temp1 = (int)(temp*100);

        return temp1 / 100.f;
    }
    /**
     * Uses the full display size and each axis's own dpi, rounded to one decimal: 1080 by 1920 at
     * 480 dpi gives 2.25 and 4.0 inches, diagonal 4.589, then 46, then 4.6.
     */
    private static float getRealDiagonalInch(Activity activity) {
        Point realPoint = new Point();
        WindowManager windowManager = (WindowManager)activity.getSystemService(activity.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(realPoint);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int realWidth = realPoint.x;
        int realHeight = realPoint.y;

        double x = (double) realWidth / metrics.xdpi;
        double y = (double) realHeight / metrics.ydpi;
        int temp = (int)(Math.round(Math.sqrt(x * x + y * y)*10));

        return temp / 10.f;
    }


    @SuppressLint("NewApi")
    public static String getUniqueDeviceIdA(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String ua_serial = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
            try{
                ua_serial = Build.SERIAL;
            }catch (Exception e){
                e.printStackTrace();
                ua_serial = "serial";
            }
        }else{
            ua_serial = null;
        }

        if(android_id != null)GeneralTool.println("ID(android) : " + android_id);
        if(ua_serial != null)GeneralTool.println("ID(serial) : " + ua_serial);

        // Each int hash code is widened to a long, so each half of the UUID varies in only 32
        // bits.
        UUID uuid = new UUID(android_id.hashCode(), ua_serial.hashCode());
        GeneralTool.println("ID : " + uuid);
        return uuid.toString();
    }
    private static String getUniqueRandomUserId() {
        // Random UUID, not tied to the device.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();

        return str;
    }
    public static String getUserIdFromFile_debug(Context context) {
        // Reads only the external file and skips preferences.
        return readExtFile(extFileDir, extFileUserIdName);
    }


    /* external memory write and read */
    private static String readExtFile(final String folderName, final String usageName){
        String myString = null;

        // Returns null if storage is unavailable or reading fails; otherwise returns the file's
        // lines joined with no separator.
        if( GameSetting.externalStorageAvailable ) {
            String line = "";
            try {
                File myDir = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
                // Creates the folder even when only reading.
                myDir.mkdirs();

                //读文本文件
                File file = new File(myDir, usageName);
                FileInputStream fis = new FileInputStream(file);    //获取FileInputStream对象
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String content = "";
                while( (line = reader.readLine()) != null) {
                    content = content + line;
                }

                reader.close();
                fis.close();

                return content;
            } catch (Exception e) {
                GeneralTool.println("Read file error : " + e);
            }
        }

        return myString;
    }
    private static void writeExtFile(final String folderName, final String usageName, final String myString){
        // Replaces any earlier content; errors are only logged, so the preferences copy may be the
        // only one saved.
        if( GameSetting.externalStorageWriteable ) {
            try {
                File myDir = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
                myDir.mkdirs();

                //写文本文件
                File file = new File(myDir, usageName);
                // Has no effect if the file exists; opening the FileOutputStream truncates it
                // anyway.
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);    //获得FileOutputStream
                try {
                    // Uses the platform default charset, the same as InputStreamReader in
                    // readExtFile.
                    OutputStreamWriter osw = new OutputStreamWriter(fos);
                    osw.write(myString);

                    osw.close();
                } finally {
                    // The finally block closes the stream even if the write throws.
                    fos.close();
                }

            } catch (Exception e) {
                GeneralTool.println("Write file error : " + e);
            }
        }
    }

}
