/*
 * Reads a whole text file into a String in loadAsync, through the loader's resolver, and returns
 * it from loadSync. The content field carries the text between the two calls, so they must run in
 * that order for each file.
 */
package service.assetLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class TextFileLoader extends AsynchronousAssetLoader<String, TextFileLoader.TextFileParameter> {
	private String content = null;
		
	public TextFileLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {
		FileHandle myFile = resolve(fileName);
		// The whole file is read in one call.
		content = myFile.readString();
	}
	
	@Override
	public String loadSync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {
		return content;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextFileParameter parameter) {
		return null;
	}
	
	/**
	 * Has no settings; it only fills the loader's generic parameter type.
	 */
	static public class TextFileParameter extends AssetLoaderParameters<String> {
	}
}
