/*
 * Reads Spine SkeletonData in loadAsync and stores it in a field that loadSync returns. The data
 * comes from either the binary file fileName + ".skel" or the JSON file fileName + ".json", and is
 * bound to a TextureAtlas the AssetManager already holds. getDependencies declares nothing, so
 * that atlas must be loaded first.
 */
package service.assetLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {
	private SkeletonData skeletonData = null;
	
	public SkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		TextureAtlas atlas;
		// A parameter with a non-empty atlasName selects that atlas; otherwise fileName + ".txt"
		// is used. If a parameter is given, its atlasName must not be null, since equals is called
		// on it.
		if(parameter != null && !parameter.atlasName.equals(""))
			atlas = manager.get(parameter.atlasName, TextureAtlas.class);
		else
			atlas = manager.get(fileName + ".txt", TextureAtlas.class);
		// With a parameter, only its isBinary flag decides the format; without one, the format
		// depends on whether the .skel file exists. For example, "hero" with no parameter and an
		// existing hero.skel reads binary.
		boolean isBinary = parameter != null ? parameter.isBinary : Gdx.files.internal(fileName + ".skel").exists();
		if(isBinary) {
			SkeletonBinary  binary =  new  SkeletonBinary(atlas);
			// Scale is applied only when a parameter exists; otherwise the reader keeps its own
			// default.
			if(parameter != null) binary.setScale(parameter.scale);
			skeletonData = binary.readSkeletonData(Gdx.files.internal(fileName + ".skel"));
		} else {
			SkeletonJson json = new SkeletonJson(atlas);
			if(parameter != null) json.setScale(parameter.scale);
			skeletonData = json.readSkeletonData(Gdx.files.internal(fileName + ".json"));
		}
	}
	
	@Override
	public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		return skeletonData;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
		return null;
	}
	
	static public class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
		public final float scale;
		public final String atlasName;
		public final boolean isBinary;
		public SkeletonDataParameter(float scale, String atlasName, boolean isBinary) {
			this.scale = scale;
			this.atlasName = atlasName;
			this.isBinary = isBinary;
		}
	}
}
