/*
 * Reads a whole text file into a String as an AssetManager asset. The file is resolved and read in
 * loadAsync, kept in a field, and returned by loadSync, with no dependencies declared.
 */
package zenlavia.com.playday.service.assetLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class TextFileLoader extends AsynchronousAssetLoader<String, TextFileLoader.TextFileParameter> {
    /**
     * Carries the file content from loadAsync to loadSync; each load overwrites it.
     */
    private String content = null;

    public TextFileLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {
        FileHandle textFile = this.resolve(fileName);
        content = textFile.readString();
    }

    @Override
    public String loadSync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {        
        return this.content;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextFileParameter parameter) {
        return null;
    }

    /**
     * Has no options; it only fills the loader's parameter type.
     */
    static public class TextFileParameter extends AssetLoaderParameters<String> {        
        public TextFileParameter() {
            super();
        }
    }
}
