/*
 * Loads a ParticleEffect whose images come from a TextureAtlas the AssetManager already holds.
 * loadAsync looks up the atlas, parses the effect file against it, and stores the result in the
 * effect field. loadSync only hands that result back. getDependencies declares nothing, so the
 * atlas must be loaded before this asset or manager.get fails.
 */
package service.assetLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectLoader extends AsynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter> {
	private ParticleEffect effect = null;
	
	public ParticleEffectLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {
		TextureAtlas atls;
		// Atlas name comes from the parameter if one is given; otherwise, for example, "fx/fire"
		// uses the atlas "fx/fire.txt".
		if(parameter != null)
			atls = manager.get(parameter.fileName, TextureAtlas.class);
		else
			atls = manager.get(fileName + ".txt", TextureAtlas.class);
		// The effect file itself is found through the loader's resolver.
		FileHandle effectFile = resolve(fileName);
		effect = new ParticleEffect();
		effect.load(effectFile, atls);
	}

	@Override
	public ParticleEffect loadSync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {
		return effect;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectParameter parameter) {
		return null;
	}
	
	static public class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
		public final String fileName;
		public ParticleEffectParameter(String fileName) {
			this.fileName = fileName;
		}
	}
}
