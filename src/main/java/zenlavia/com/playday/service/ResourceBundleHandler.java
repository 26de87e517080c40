/*
 * Loads one language's text table from an internal JSON file into a key-to-string map and serves
 * lookups by key. switchLanguage turns a language code into a locale tag, and getGsonLocale reads
 * the file named by that tag. A new language replaces the whole map rather than merging into it.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;

public class ResourceBundleHandler {
	/**
	 * Language codes accepted by switchLanguage; each code picks one locale file. For example
	 * ENGLISH (0) loads assets/locale/lang_en_us.txt.
	 */
	public final static int ENGLISH = 0;
	public final static int CHINESE = 1;
	public final static int DEUTSCH = 2;
	public final static int SPANISH = 3;
	public final static int INDONESIAN = 4;
	public final static int PORTUGUESE = 5;
	public final static int FRENCH = 6;
	public final static int ITALIAN = 7;
	public final static int TURKISH = 8;
	public final static int DUTCH = 9;
	public final static int JAPANESE = 10;
	public final static int KOREAN = 11;
	public final static int RUSSIAN = 12;
	public final static int ARABIC = 13;
	public final static int CZECH_REPUBLIC = 14;
	public final static int DENMARK = 15;
	public final static int HUNGARY = 16;
	public final static int MALAYSIA = 17;
	public final static int NORWAY = 18;
	public final static int POLAND = 19;
	public final static int SLOVAKIA = 20;
	public final static int SWEDEN = 21;
	public final static int THAILAND = 22;
	public final static int VIETNAM = 23;
	public final static int SIMPLE_CHINESE = 24;
	
	private int language;
	private int lineStringLength;
	private int currentStringIndex;
	private FarmGame game;
	
	/**
	 * Maps text keys to strings for the current language only; switchLanguage rebuilds it.
	 */
	private Map<String, String> resource;
	
	public ResourceBundleHandler(FarmGame game, int language){
		this.game = game;
		this.language = language;		
		
		switchLanguage(language);
	}

	public String BoundStringByKey(String key, int firstBoundIndex, int secondBoundIndex, int languageType){
		return getString(key);
	}

	public String getBoundString(String path, int firstBoundIndex, int secondBoundIndex, int languageType){
		return path;
	}
	
	/**
	 * A key that is missing, or a lookup that throws, gives the empty string rather than null.
	 */
	public String getString(String key){
		try{
			if(resource.containsKey(key))
				return resource.get(key);
		}catch(Exception e){
		}
		return "";
	}
	
	public void switchLanguage(int language){
		this.language = language;
		// The map is emptied before loading, so an unknown code falls to default and leaves it
		// empty; every later getString then returns the empty string.
		resource = new HashMap<String, String>();
		switch(language){
		case ENGLISH:
			getGsonLocale("en_us"); break;
		case CHINESE:
			getGsonLocale("zh_hk"); break;
		case DEUTSCH:
			getGsonLocale("de_de"); break;
		case SPANISH:
			getGsonLocale("es_es"); break;
		case INDONESIAN:
			getGsonLocale("in_id"); break;
		case PORTUGUESE:
			getGsonLocale("pt_pt"); break;
		case FRENCH:
			getGsonLocale("fr_fr"); break;
		case ITALIAN:
			getGsonLocale("it_it"); break;
		case TURKISH:
			getGsonLocale("tr_tr"); break;
		case DUTCH:
			getGsonLocale("nl_nl"); break;
		case JAPANESE:
			getGsonLocale("ja_jp"); break;			
		case KOREAN:
			getGsonLocale("ko_kr"); break;			
		case RUSSIAN:
			getGsonLocale("ru_ru"); break;			
		case ARABIC:
			getGsonLocale("ar_il"); break;			
		case CZECH_REPUBLIC:
			getGsonLocale("cs_cz"); break;
		case DENMARK:
			getGsonLocale("da_dk"); break;
		case HUNGARY:
			getGsonLocale("hu_hu"); break;
		case MALAYSIA:
			getGsonLocale("ms_my"); break;
		case NORWAY:
			getGsonLocale("nb_no"); break;
		case POLAND:
			getGsonLocale("pl_pl"); break;
		case SLOVAKIA:
			getGsonLocale("sk_sk"); break;
		case SWEDEN:
			getGsonLocale("sv_se"); break;
		case THAILAND:
			getGsonLocale("th_th"); break;
		case VIETNAM:
			getGsonLocale("vi_vn"); break;
		case SIMPLE_CHINESE:
			getGsonLocale("zh_cn"); break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the path from the tag, so "zh_cn" reads assets/locale/lang_zh_cn.txt. Each top-level
	 * child's name becomes a key and its string value the text. If a key appears twice, put keeps
	 * the later value.
	 */
	private void getGsonLocale(String languageTag){
		FileHandle file = Gdx.files.internal("assets/locale/lang_" + languageTag + ".txt");
		JsonReader parser = new JsonReader();
		JsonValue data = parser.parse(file);
		for(int i = 0; i < data.size; i++)
			resource.put(data.get(i).name, data.getString(i));
	}
}
