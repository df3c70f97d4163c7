/*
 * Keeps one shared registry of named texture regions, fonts, sounds and music asset paths, which
 * callers fill through the put methods and read back by name. Sound effects and music play only
 * while their options are on, and both options default to on. At most one Music object is held at
 * a time; playMusic creates it from the registered path, and the stop, pause and resume methods
 * act on it.
 */
package com.bravanor.andengine;

import com.bravanor.andengine.util.Options;

import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AssetManager {
	//sound
	public static final String OPT_PLAY_MUSIC = "music";
	public static final String OPT_PLAY_SFX = "sfx";
	//font
	public static final String FONT_GUI_STD = "gui_std";
	public static final String FONT_GUI_MENU = "gui_menu";
	public static final String FONT_GUI_TITLE = "gui_title";
	//background
	public static final String OPT_BG_IMGNUM = "bg_img";
	/**
	 * Default background image number for the OPT_BG_IMGNUM option.
	 */
	public static final int OPT_BG_IMGNUM_DEF = 1;
	
	private HashMap<String, ITextureRegion> textureRegions = new HashMap<String, ITextureRegion>();
	private HashMap<String, Font> fonts = new HashMap<String, Font>();
	private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	/**
	 * Holds only asset paths; a Music object is built from one each time playMusic runs.
	 */
	private HashMap<String, String> musicFiles = new HashMap<String, String>();

	private Music currentMusic;

	private static AssetManager inst = null;
	private AssetManager() {}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AssetManager getInst() {
		if (null == inst) {
			inst = new AssetManager();
		}
		
		return inst;
	}
	
	public void putTextureRegion(String name, ITextureRegion tr) {
		textureRegions.put(name, tr);
	}
	
	public ITextureRegion getTextureRegion(String name) {
		return textureRegions.get(name);
	}
	
	public void putFont(String name, Font font) {
		fonts.put(name, font);
	}
	
	public Font getFont(String name) {
		return fonts.get(name);
	}
	
	public void putSound(String name, Sound sound) {
		sounds.put(name, sound);
	}
	
	public Sound getSound(String name) {
		return sounds.get(name);
	}
	
	public void putMusicFile(String name, String filePath) {
		musicFiles.put(name, filePath);
	}
	
	/**
	 * Does nothing when effects are switched off or no sound is registered under the name.
	 */
	public void play(String name) {
		if(Options.getInst().getOptionAsBool(AssetManager.OPT_PLAY_SFX, true)) {
			Sound sound = getSound(name);
			if (sound != null) {
				sound.play();
			}
		}	
	}
	
	public void playMusic(String name, boolean bLoop) {
		if(Options.getInst().getOptionAsBool(AssetManager.OPT_PLAY_MUSIC, true)) {
			try {
				// If creation throws, the exception is printed and currentMusic keeps its previous
				// value.
				Music newMusic = MusicFactory.createMusicFromAsset(GameManager.getInst().getMusicManager(), GameManager.getInst().getActivity(), musicFiles.get(name));
				
				currentMusic = newMusic;
				if(currentMusic != null) {
					currentMusic.setLooping(bLoop);
					currentMusic.play();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clearing the field makes the pause and resume methods no-ops; if stop or release throws, the
	 * field stays set.
	 */
	public void stopMusic(String name) {
		if(currentMusic != null) {
			try{
				currentMusic.stop();
				currentMusic.release();
				currentMusic = null;				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void musicOnPause() {
		if(currentMusic != null) {
			currentMusic.pause();
		}
	}
	
	public void musicOnResume() {
		if(currentMusic != null) {
			currentMusic.resume();
		}
	}
}
