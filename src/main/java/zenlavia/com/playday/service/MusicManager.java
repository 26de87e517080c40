/*
 * Plays looping background tracks on two channels, A and B, and each channel remembers the
 * FarmMusic it holds. Tracks must already be loaded in the shared AssetManager. turnOnMusicA and
 * turnOnMusicB look a track up by its file path, stop the channel's previous track and start the
 * new one. The public scene methods only choose which track goes on which channel.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

import com.badlogic.gdx.utils.ObjectSet;

import zenlavia.com.playday.farmGame.GameSetting;

public class MusicManager {
	
	/**
	 * Once a track has played, its constant keeps the loaded Music. Enum constants are single
	 * instances, so every MusicManager shares that stored reference.
	 */
	public enum FarmMusic{
		BACKGROUND_BIRD("assets/music/bgm_environment_main.mp3"),
		BACKGROUND_MUSIC("assets/music/bgm.mp3"),
		BACKGROUND_FISHPOND_MUSCI("assets/music/bgm_normal.mp3"),
		BACKGROUND_FISHPOND_BIRD("assets/music/bgm_ambience.mp3"),
		BACKGROUND_FIHSING("assets/music/bgm_fishing.mp3");
		
		private String fileName;
		private Music musicResource;		
		
		private FarmMusic(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}

		public Music getMusicResource() {
			return musicResource;
		}

		public void setMusicResource(Music musicResource) {
			this.musicResource = musicResource;
		}
	}
	
	private AssetManager assetManager;

	private final static float BG_MUSIC_VOLUME_MAX = 1f;
	private final static float BG_MUSIC_VOLUME_MIN = 0.2f;

	/**
	 * Channel A carries the main track (farm, fish pond or fishing) and channel B the ambient
	 * birds. Each stays null until a track starts on it.
	 */
	private FarmMusic bgMusicA;
	private FarmMusic bgMusicB;
	/**
	 * Volume given to new channel B tracks; channel A tracks always start at 1.
	 */
	private float volume = 0.4f;
	
	/**
	 * These hold enum constant names, not file paths, grouped by scene.
	 */
	private final String[] farmWorldMusicData = { "BACKGROUND_BIRD", "BACKGROUND_MUSIC" };
	private ObjectSet<String> farmWorldMusics;
	
	private final String[] fishPondMusicData = { "BACKGROUND_FISHPOND_MUSCI", "BACKGROUND_FISHPOND_BIRD", "BACKGROUND_FIHSING" };
	private ObjectSet<String> fishPondMusics;

	public MusicManager(AssetManager manager) {
		assetManager = manager;
		
		farmWorldMusics = new ObjectSet<String>();
		for (String s : farmWorldMusicData)
			farmWorldMusics.add(s);
		
		fishPondMusics = new ObjectSet<String>();
		for (String s : fishPondMusicData)
			fishPondMusics.add(s);
	}

	private void stop(FarmMusic music) {
		if (music != null)
			if (music.getMusicResource() != null)
				music.getMusicResource().stop();
	}
	
	/**
	 * Returns true when the track plays, is already assigned, or music is off in GameSetting.
	 * Returns false only when the file is not loaded yet; by then the old track is stopped but
	 * bgMusicA still names it, so playBgMusicA would restart it.
	 */
	private boolean turnOnMusicA(FarmMusic bgm){
		if(!GameSetting.isMusicEnable) return true;
		
		// When the same track is asked for again, play() is called on the stored Music and no new
		// asset lookup is made.
		if(bgMusicA == bgm){
			if(bgMusicA.getMusicResource() != null) bgMusicA.getMusicResource().play();
			return true;
		}
		
		stop(bgMusicA);
		Music newSound = null;
		if(assetManager.isLoaded(bgm.getFileName())) 
			newSound = assetManager.get(bgm.getFileName(), Music.class);
	    
	    if(newSound != null){
	    	// This local hides the field, so channel A starts at full volume.
	    	float volume = 1f;
	    	newSound.setVolume(volume);
		    newSound.setLooping(true);
			newSound.play();
	    	
	    	bgMusicA = bgm;
	    	bgMusicA.setMusicResource(newSound);
	    	return true;
	    }
	    
	    return false;
	}
	
	private boolean turnOnMusicB(FarmMusic bgm){
		// Channel B follows the sound switch in GameSetting, not the music switch. When that
		// switch is off, the method reports success without playing.
		if(!GameSetting.isSoundEnable) return true;
		
		if(bgMusicB == bgm){
			if(bgMusicB.getMusicResource() != null) bgMusicB.getMusicResource().play();
			return true;
		}
		
		stop(bgMusicB);
		Music newSound = null;
		if(assetManager.isLoaded(bgm.getFileName())) 
			newSound = assetManager.get(bgm.getFileName(), Music.class);
		
	    if(newSound != null){
	    	newSound.setVolume(volume);
		    newSound.setLooping(true);
			newSound.play();
	    	
	    	bgMusicB = bgm;
	    	bgMusicB.setMusicResource(newSound);
	    	return true;
	    }
	    
	    return false;
	}

	public ObjectSet<String> getFarmWorldMusicNames(){
		return farmWorldMusics;
	}
	
	public ObjectSet<String> getFishPondMusicNames(){
		return fishPondMusics;
	}
	
	public boolean isBackgroundANull() {
		if (bgMusicA == null)
			return true;
		return false;
	}

	public boolean isBackgroundBNull() {
		if (bgMusicB == null)
			return true;
		return false;
	}

	/**
	 * Restarts the track the channel last held and does nothing if none was ever started.
	 */
	public void playBgMusicA() {
		if (bgMusicA != null)
			turnOnMusicA(bgMusicA);
	}

	public void playBgMusicB() {
		if (bgMusicB != null)
			turnOnMusicB(bgMusicB);
	}

	public void stopBgMusicA() {
		stop(bgMusicA);
	}

	public void stopBgMusicB() {
		stop(bgMusicB);
	}
	
	/**
	 * Stops both channels and forgets their tracks. Nothing is unloaded from the AssetManager, so
	 * a later play call fetches the same assets again.
	 */
	public void disposeMusic(){
		stopBgMusicA();
		stopBgMusicB();
		bgMusicA = null;
		bgMusicB = null;
	}
	
	public void playFarmWorldMusic(){
		turnOnMusicA(FarmMusic.BACKGROUND_MUSIC);
	}

	public void playBirdSound(){
		turnOnMusicB(FarmMusic.BACKGROUND_BIRD);
	}
	
	public void playFishPondMusic(){
		turnOnMusicA(FarmMusic.BACKGROUND_FISHPOND_MUSCI);
	}
	
	public void playFishPondBirdMusic(){
		turnOnMusicB(FarmMusic.BACKGROUND_FISHPOND_BIRD);
	}
	
	public void playFishingMusic(){
		turnOnMusicA(FarmMusic.BACKGROUND_FIHSING);
	}

	/**
	 * Clamps the value to 0.2..1.0 before applying it, so 0.1 becomes 0.2 and 1.5 becomes 1.0.
	 * Only the current channel B track changes; the volume field used for new B tracks stays as it
	 * was.
	 */
	public void controlBgMusicBVolume(float bgMusicBVolume) {
		if (bgMusicBVolume < BG_MUSIC_VOLUME_MIN)
			bgMusicBVolume = BG_MUSIC_VOLUME_MIN;
		else if (bgMusicBVolume > BG_MUSIC_VOLUME_MAX)
			bgMusicBVolume = BG_MUSIC_VOLUME_MAX;

		if (bgMusicB != null)
			bgMusicB.getMusicResource().setVolume(bgMusicBVolume);
	}
}
