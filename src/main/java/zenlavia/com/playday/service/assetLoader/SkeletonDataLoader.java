/*
 * Loads Spine SkeletonData through AssetManager from a binary ".skel" or JSON ".json" file, with
 * attachments looked up in a TextureAtlas already loaded in the manager. The asset name is a base
 * path to which extensions are appended. The data is built in loadAsync and returned from loadSync
 * through a field.
 */
package zenlavia.com.playday.service.assetLoader;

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
    /**
     * Holds the result between loadAsync and loadSync; each load overwrites it.
     */
    private SkeletonData skeletonData = null;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {        
        TextureAtlas atlasData = null;
        // An empty atlasName falls back to the base name plus ".txt", e.g. "spine/cow" uses
        // "spine/cow.txt"; the atlas must already be loaded, since getDependencies declares none.
        if(parameter != null && parameter.atlasName.equals("") == false) {
            atlasData = manager.get(parameter.atlasName, TextureAtlas.class);
        } else {
            atlasData = manager.get(fileName + ".txt", TextureAtlas.class);
        }

        // Without a parameter the format is picked by whether "<name>.skel" exists as an internal
        // file, and JSON is assumed otherwise; with a parameter its isBinary flag decides even if
        // that file is absent.
        boolean isBinary = parameter != null ? parameter.isBinary : Gdx.files.internal(fileName + ".skel").exists();
        if(isBinary) {
            SkeletonBinary binaryConvertor = new SkeletonBinary(atlasData);
            // Scale is applied only with a parameter; without one the Spine reader's default scale
            // is used.
            if(parameter != null) binaryConvertor.setScale(parameter.scale);
            // The data file is read through Gdx.files.internal rather than the loader's resolver,
            // e.g. "spine/cow" reads "spine/cow.skel".
            skeletonData = binaryConvertor.readSkeletonData(Gdx.files.internal(fileName + ".skel"));
        } else {
            SkeletonJson jsonConvertor = new SkeletonJson(atlasData);
            if(parameter != null) jsonConvertor.setScale(parameter.scale);
            skeletonData = jsonConvertor.readSkeletonData(Gdx.files.internal(fileName + ".json"));
        }
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {        
        return this.skeletonData;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {        
        return null;
    }

    static public class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        public final String atlasName;

        public final float scale;
        public final boolean isBinary;
        
        public SkeletonDataParameter(float scale, String atlasName, boolean isBinary) {
            this.scale = scale;
            this.atlasName = atlasName;
            this.isBinary = isBinary;
        }
    }
}
