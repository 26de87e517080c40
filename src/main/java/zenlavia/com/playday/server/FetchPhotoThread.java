/*
 * Worker thread that fetches one profile photo over HTTP and reports it to FetchPhotoManager.
 * GET_FACEBOOKPHOTOURL first asks the Graph API picture endpoint for JSON whose data.url gives the
 * image address, then downloads that image; GET_FACEBOOKPHOTO goes straight to the download. The
 * bytes are decoded into a Pixmap on this thread, while the Texture and Sprite are built in a
 * runnable posted to the render thread, and that runnable sends the callback. Failed lookups and
 * downloads call back with THREADING and a null photo, so the manager frees the slot.
 */
package zenlavia.com.playday.server;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import zenlavia.com.playday.tool.GeneralTool;

public class FetchPhotoThread extends Thread{
	private FetchPhotoManager fetchPhotoManager=null;
	public final static int GET_FACEBOOKPHOTOURL=0;
	public final static int GET_FACEBOOKPHOTO=1;
	private int type;
	/**
	 * facebookDataIndex is the position in the manager's list; flagIndex is the slot the manager
	 * frees on callback.
	 */
	private int facebookDataIndex,flagIndex;
	private String facebookID=null;
	private String photoUrl=null;
	/**
	 * Nothing here assigns facebookName, so callbacks pass null and the manager leaves the stored
	 * name unchanged.
	 */
	private String facebookName=null;
	private String accessToken=null;
	public FetchPhotoThread(FetchPhotoManager manager, int type, String facebookID, String photoUrl,
			int facebookDataIndex, int flagIndex, String token){
		fetchPhotoManager=manager;
		this.type=type;
		this.facebookID=facebookID;
		this.photoUrl=photoUrl;
		this.facebookDataIndex=facebookDataIndex;
		this.flagIndex=flagIndex;
		this.accessToken=token;
	}
	/**
	 * Returns true once the download is handed to the render thread, which is before the callback
	 * runs.
	 */
	private boolean getFacebookPhoto() {
		if (photoUrl==null||photoUrl.equals("")){
			fetchPhotoManager.callback(facebookDataIndex,flagIndex,FetchPhotoManager.THREADING,null,null);
			return false;
		}
		URL myFileUrl = null;
		HttpURLConnection conn = null;
		try {	
			String request=photoUrl;
			try {
				myFileUrl = new URL(request);
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setReadTimeout(1000*20);
				conn.setConnectTimeout(1000*20);
				conn.setUseCaches(false);
				conn.setDoInput(true);	
				conn.connect();
				final byte [] data=readInputStreamByte(conn,myFileUrl.toString());
				if (data!=null){
					// Decoding happens here, off the render thread; a decode exception falls into
					// the catch below and still frees the slot.
					final Pixmap p=new Pixmap(data,0,data.length);
					// the texture has to be created on the render thread
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							Texture t = new Texture(p);
							Sprite region = new Sprite(t);
							// The texture is built from the pixmap's pixels, so the pixmap is
							// disposed right after.
							p.dispose();
							fetchPhotoManager.callback(facebookDataIndex,flagIndex,FetchPhotoThread.GET_FACEBOOKPHOTO,region,facebookName);
						}
					});
				}
				else {
					GeneralTool.println("facebook photo to get!");
					fetchPhotoManager.callback(facebookDataIndex,flagIndex,FetchPhotoManager.THREADING,null,null);
					return false;
				}
			} catch (Exception e) {
				GeneralTool.println("facebook photo error : "+e);
				fetchPhotoManager.callback(facebookDataIndex,flagIndex,FetchPhotoManager.THREADING,null,null);
				return false;
			}
		} finally {
			// Runs after the runnable is posted; the image is already read fully into memory, so
			// disconnecting does not affect the queued work.
			if (conn!=null)conn.disconnect();
		}
		return true;
	}
	private boolean getFacebookPhotoUrl() {
		String response,request=null;
		URL myFileUrl = null;
		HttpURLConnection conn = null;
		if (facebookID==null||facebookID.equals("")){
			photoUrl=null;
			return false;
		}
		try {
			// redirect=false makes the endpoint answer with JSON instead of the image, and width
			// and height ask for a 100x100 picture.
			request = "https://graph.facebook.com/v11.0/"+new String(facebookID)+"/picture?redirect=false&width=100&height=100";
			if (accessToken!=null&&!accessToken.equals(""))request+="&access_token="+accessToken;
			// Cleared first so that any failure below leaves photoUrl null, which makes the
			// following getFacebookPhoto call send a failure callback.
			photoUrl=null;
			try {
				myFileUrl = new URL(request);
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setReadTimeout(1000*20);
				conn.setConnectTimeout(1000*20);
				conn.setUseCaches(false);
				conn.setDoInput(true);	
				conn.connect();
				response=readInputStream(conn,myFileUrl.toString());
				if (response!=null){
					JsonObject root = fetchPhotoManager.getJsonObject(response);
					// Expects a body shaped like {"data":{"url":...}}; a missing key throws and is
					// caught below.
					if (root!=null)photoUrl=root.get("data").getAsJsonObject().get("url").getAsString();
				}
				else {
					GeneralTool.println("facebook photo URL failed to get!");
					return false;
				}
			} catch (Exception e) {
				GeneralTool.println("facebook photo URL error : "+e);
				return false;
			}
		} finally {
			if (conn!=null)conn.disconnect();
		}
		return true;
	}
	
	/**
	 * Returns the whole body with its line breaks removed, reading the error stream when the
	 * status is 500. On an exception it returns text holding the status code and the error, which
	 * then fails JSON parsing and leaves photoUrl null.
	 */
	private String readInputStream(HttpURLConnection conn,String address){
		InputStream is=null;String line = null;int responseCode=0;
		try {
			responseCode=conn.getResponseCode();
			if (responseCode==500)is=conn.getErrorStream();
			else is=conn.getInputStream();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			line = reader.readLine();
			String next;
			while ((next=reader.readLine())!=null)line+=next;
		} catch(Exception e){
			line="http response code :"+responseCode+" ,error : "+e;
			GeneralTool.println("InputStream Error(Exception) : "+e);
		}finally{
			try {
				is.close();
			} catch (Exception e) {
				GeneralTool.println("InputStream : "+e);
			}
		}
		return line;
	}
	private byte [] readInputStreamByte(HttpURLConnection conn,String address){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte [] byteArray=null;
		InputStream is=null;
		try {
			if (conn.getResponseCode()==500)is=conn.getErrorStream();
			else is=conn.getInputStream();
			// Copies the body in 256-byte chunks until read stops returning a positive count; an
			// exception in either stage yields null.
			byte [] buffer = new byte[256];
			int len;
			try {
				while ((len = is.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}
				byteArray=output.toByteArray();
			} catch(Exception e){
				byteArray=null;
				GeneralTool.println("InputStream Error(Exception) : "+e);
			}
		} catch(Exception e){
			byteArray=null;
			GeneralTool.println("InputStream Error(Exception) : "+e);
		}finally{
			try {
				is.close();
				output.close();
			} catch (Exception e) {
				GeneralTool.println("InputStream : "+e);
			}
		}
		return byteArray;
	}
	@Override
	public void run() {
		// The URL lookup passes its result to getFacebookPhoto through the photoUrl field, so the
		// two calls must run in this order.
		switch(type){
			case GET_FACEBOOKPHOTOURL:
				getFacebookPhotoUrl();
				getFacebookPhoto();
				break;
			case GET_FACEBOOKPHOTO:
				getFacebookPhoto();
				break;
		}
	}
	
}
