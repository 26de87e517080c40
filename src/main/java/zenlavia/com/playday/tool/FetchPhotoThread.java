/*
 * Loads one user's profile picture in two network steps on its own thread. run() first asks the
 * Graph API for the picture's JSON and stores data.url in photoUrl. It then downloads those bytes,
 * decodes them into a Pixmap here and posts a runnable that builds the Texture on the libGDX
 * render thread. photoUrl is the only state passed between the steps, so the lookup must run
 * first. The result reaches fbPhotoManager.threadCallback with the id and the texture, or with
 * null when the download step fails.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchPhotoThread extends Thread {

	private FBPhotoManager fbPhotoManager = null;

	private String facebookID = null;

	/**
	 * Set by getFacebookPhotoUrl and read by getFacebookPhoto; null or empty means there is
	 * nothing to download.
	 */
	private String photoUrl = null;

	private String accessToken = null;

	public FetchPhotoThread(FBPhotoManager fbPhotoManager,String facebookID,String accessToken) {
		this.fbPhotoManager = fbPhotoManager;
		this.facebookID = facebookID;
		this.accessToken = accessToken;
	}

	private void basicSetting(){

	}

	//get facebook photo ////////////////////////////////////////////////////
	private boolean getFacebookPhoto() {

		if(photoUrl == null || photoUrl.equals("")){
			fbPhotoManager.threadCallback(facebookID , null);
			return false;
		}

		String urlTpString = photoUrl;
		HttpURLConnection urlConnection = null;
		try {

			URL urlObj = new URL(urlTpString);
			urlConnection = (HttpURLConnection) urlObj.openConnection();

			// A timeout on either ends in a null callback, either through the catch below or
			// through readInputStreamByte returning null.
			urlConnection.setReadTimeout(20000);
			urlConnection.setConnectTimeout(20000);
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);

			urlConnection.connect();

			byte[] photoByte = readInputStreamByte(urlConnection , urlObj.toString());

			if(photoByte != null) {

				// Bytes are decoded on this thread; only building photoTexture, disposing pixmap
				// and the callback run in the posted runnable.
				final Pixmap pixmap = new Pixmap(photoByte, 0, photoByte.length);

				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {

						Texture photoTexture = new Texture(pixmap);

						// pixmap is disposed right after photoTexture is built from it, so it must
						// not be kept elsewhere.
						pixmap.dispose();

						fbPhotoManager.threadCallback(facebookID , photoTexture);

					}
				});

				// true means only that the runnable was posted; the texture reaches the manager
				// later, on the render thread.
				return true;
			}else{
				GeneralTool.println("facebook photo to get!");
				fbPhotoManager.threadCallback(facebookID , null);
				return false;
			}
		} catch (Exception e) {
			GeneralTool.println("facebook photo error : " + e);
			fbPhotoManager.threadCallback(facebookID , null);
			return false;
		}finally{
			if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
	}

	//get facebook photo url ////////////////////////////////////////////////////
	private boolean getFacebookPhotoUrl() {

		// With no id there is nothing to look up; photoUrl is cleared so getFacebookPhoto reports
		// null.
		if(facebookID == null || facebookID.equals("")){
			photoUrl = null;
			return false;
		}

		// redirect=false makes the endpoint answer with JSON holding data.url instead of the image
		// itself; width and height ask for a 60 by 60 picture.
		String urlTpString = "https://graph.facebook.com/v11.0/" + new String(facebookID) + "/picture?redirect=false&width=60&height=60";
		if(accessToken != null && !accessToken.equals("")){
			urlTpString = urlTpString + "&access_token=" + accessToken;
		}

		// Cleared before the request and assigned only after the whole data.url chain succeeds, so
		// a missing data or url field, which throws into the catch, leaves it null.
		photoUrl = null;
		HttpURLConnection urlConnection = null;
		try {

			URL urlObj = new URL(urlTpString);
			urlConnection = (HttpURLConnection) urlObj.openConnection();

			urlConnection.setReadTimeout(20000);
			urlConnection.setConnectTimeout(20000);
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);

			urlConnection.connect();

			String facebookPhotoStr = readInputStream(urlConnection , urlObj.toString());

			if(facebookPhotoStr != null) {

				JsonObject photoJsonRE = fbPhotoManager.parse(facebookPhotoStr);
				if(photoJsonRE != null){
					photoUrl = photoJsonRE.get("data").getAsJsonObject()
							.get("url").getAsString();
				}
				return true;
			}else{
				GeneralTool.println("facebook photo URL failed to get!");
				return false;
			}
		} catch (Exception e) {
			GeneralTool.println("facebook photo URL error : " + e);
			return false;
		}finally{
			if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
	}

	private String readInputStream(HttpURLConnection urlConnection , String urlString) {

		String resultJsonString = "";
		InputStream is = null;
		int httpResponseCode = 0;

		try {
			httpResponseCode = urlConnection.getResponseCode();
			// For a 500 response getInputStream would throw, so the error body is read instead;
			// other error codes throw there and land in the catch.
			if(httpResponseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				is = urlConnection.getErrorStream();
			}else{
				is = urlConnection.getInputStream();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(is));

			// Lines are joined with no separator: a body sent as the lines {"a": and 1} becomes
			// {"a":1}. An empty body leaves the result null.
			resultJsonString = in.readLine();

			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				resultJsonString += inputLine;
			}

		} catch (Exception e1) {
			resultJsonString = "http response code :" + httpResponseCode + " ,error : " +e1;
			GeneralTool.println("InputStream Error(Exception) : "+e1);
		}finally{
			try {//make sure the inputStream will be close
				is.close();
			} catch (Exception e2) {
				GeneralTool.println("InputStream : "+e2);
			}
		}

		return resultJsonString;
	}

	private byte[] readInputStreamByte(HttpURLConnection urlConnection , String urlString) {

		byte[] resultByte = null;

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		InputStream is = null;

		try {

			if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				is = urlConnection.getErrorStream();
			}else{
				is = urlConnection.getInputStream();
			}

			byte[] byteChunk = new byte[256];
			int n;
			// Reads in 256-byte chunks until read returns 0 or -1; for example, a 1000-byte body
			// read in full chunks arrives as 256, 256, 256 and 232 bytes.
			while ((n = is.read(byteChunk)) > 0 ) {
				bao.write(byteChunk, 0, n);
			}
			resultByte = bao.toByteArray();

		} catch (Exception e1) {

			GeneralTool.println("InputStream Error(Exception) : "+e1);
		}finally{
			try {//make sure the inputStream will be close
				is.close();
				bao.close();
			} catch (Exception e2) {
				GeneralTool.println("InputStream : "+e2);
			}
		}

		return resultByte;
	}

	@Override
	public void run() {

		getFacebookPhotoUrl();
		getFacebookPhoto();
	}

}
