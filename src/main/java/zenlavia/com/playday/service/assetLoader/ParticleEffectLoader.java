/*
 * Loads a ParticleEffect through libGDX's AssetManager, taking its images from a TextureAtlas that
 * must already be loaded in the manager, since getDependencies declares none. All the work happens
 * in loadAsync, and loadSync only hands back the result through a field.
 */
package zenlavia.com.playday.service.assetLoader;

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
    /**
     * Carries the effect from loadAsync to loadSync; each load overwrites it.
     */
    private ParticleEffect effect = null;

    public ParticleEffectLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {        
        TextureAtlas effectData = null;
        if(parameter != null) {
            // The atlas name comes from the parameter, or defaults to the effect name plus ".txt",
            // e.g. "fx/fire.p" uses "fx/fire.p.txt"; manager.get throws if that atlas is not
            // loaded.
            effectData = manager.get(parameter.fileName, TextureAtlas.class);
        } else {
            effectData = manager.get(fileName + ".txt", TextureAtlas.class);
        }
        FileHandle effectFile = this.resolve(fileName);

        this.effect = new ParticleEffect();
        effect.load(effectFile, effectData);
    }

    @Override
    public ParticleEffect loadSync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {        
        return this.effect;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectParameter parameter) {
        return null;
    }

    static public class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
        /**
         * Asset name of the atlas, not of the effect file.
         */
        public final String fileName;
        
        public ParticleEffectParameter(String particleEffectDataFileName) {
            this.fileName = particleEffectDataFileName;
        }
    }
}
