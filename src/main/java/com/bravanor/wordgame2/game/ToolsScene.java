/*
 * Runs a word-tools screen. The player types letters into a key entry and picks one of three
 * actions: check whether the text is a dictionary word, list anagrams, or list all words built
 * from it. Button presses arrive as differed events in manageDifferedEvent, which reads the entry
 * text into lastStr and then swaps the content of the single page entity. Word-list searches run a
 * Dict.Suggest on its own thread, and their result is handled as a DIFEV_CB_SUGGEST_FINAL event
 * that lays the words out in a grid. Pressing Back rebuilds the entry page and refills it from
 * lastStr.
 */
package com.bravanor.wordgame2.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.KeyEntry;
import com.bravanor.andengine.entity.ui.TextMoveable;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.entity.NoAnimText;
import com.bravanor.wordgame2.game.entity.YesAnimText;
import com.bravanor.wordgame2.game.util.Dict;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;

public class ToolsScene extends BaseScene {
	/**
	 * Each id is given to its Button and matched in manageDifferedEvent; EVT_CONT belongs to the
	 * Back button that result pages add at the bottom.
	 */
	static final int EVT_PATTERN = 0;
	static final int EVT_ANAGRAM = 1;
	static final int EVT_BUILD = 2;
	static final int EVT_CONT = 3;
	static final int EVT_PLAY = 4;
	
	Button continueButton;
	Button buildButton;
	Button anagramButton;
	Button patternButton;
	/**
	 * Holds all page content, so detachChildren on it swaps screens while the HUD title bar and
	 * the animations attached straight to the scene stay.
	 */
	Entity page;
	Button playButton;
	
	KeyEntry  keyEntry;
	
	public ToolsScene() {		
		setBackground(new OptionBackground());
		
		setOnAreaTouchListener(this);
		
		hud = new HUD();
		GameManager.getInst().setHUD(hud);
		
		attachToHUDStdTitleBar(R.string.title_tools);	
		
		attachChild(page= new Entity());
		
		buildEntryPage();
		TextMoveable.resetPool();
	}
	
	/**
	 * Text read from the entry on the last event that got past the key entry; null until then, so
	 * the first entry page keeps the KeyEntry's own starting text.
	 */
	String lastStr = null;
	void buildEntryPage() {
		// Layout runs top to bottom on a running y: intro, key entry (a fixed mFloat(300) tall),
		// warning, then one row of three buttons.
		float y = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;
		Text text;
		final EntityHelper.LayoutHelper layoutHelper = EntityHelper.getLayoutHelper();
		
		page.attachChild(text = EntityHelper.newText(LAF.mFloat(8), y, "gui_std", LAF.TEXT_HI_COLOR, R.string.tools_intro));	
		y += LAF.PAD_Y+LAF.PAD_Y*2;
		y += LAF.FONT_GUI_STD_H;
		
		keyEntry = new KeyEntry(this, y, 7, false);
		if (lastStr != null) keyEntry.setText(lastStr);
		page.attachChild(keyEntry);
		y+=LAF.mFloat(300);
		
		
		
		// An x of -1 is only a placeholder; centerShapeInScene sets the real x after the 0.78
		// scale is applied.
		page.attachChild(text = EntityHelper.newText(-1,y, "gui_std", LAF.TEXT_REL_COLOR, R.string.tools_warning));
		text.setScale(0.78f);
		GameManager.getInst().centerShapeInScene(text);
		y+= text.getHeight()+LAF.PAD_Y;
		
		// All three buttons share one y and split the width into thirds through the layout
		// helper's X3_n positions and S3 width.
		patternButton = new Button(EVT_PATTERN, this, layoutHelper.X3_1, y, layoutHelper.S3, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.tools_pattern));
		patternButton.setColor(   0.23f,  0.42f,  0.23f);
		page.attachChild(patternButton);
		
		anagramButton = new Button(EVT_ANAGRAM, this, layoutHelper.X3_2, y, layoutHelper.S3, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.tools_anagram));
		anagramButton.setColor(   0.38f,  0.23f,  0.49f);
		page.attachChild(anagramButton);
		
		buildButton = new Button(EVT_BUILD, this, layoutHelper.X3_3, y, layoutHelper.S3, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.tools_build));
		buildButton.setColor(   0.44f,  0.22f,  0.44f);
		page.attachChild(buildButton);
		
		// ---- add find word in google play button at bottom of screen
		y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		playButton = new Button(EVT_PLAY, this, LAF.PAD_X, y, GameManager.getInst().getCameraWidth() - LAF.PAD_X*2, AssetManager.getInst().getFont("gui_std"), "Find Word App at Google Play");
		playButton.setButtonColor(LAF.PLAY_COLOR);
		playButton.setAlpha(0.66f);
		playButton.setTextColor(1,1,1);
		page.attachChild(playButton);
		// ---- add ad text just above it
		y -= LAF.mFloat(29);			
		page.attachChild(text = EntityHelper.newText(-1,y, "gui_std", LAF.TEXT_COLOR, R.string.tools_playAd));
		text.setScale(0.725f);
		GameManager.getInst().centerShapeInScene(text);
	}
	
	@Override
	protected boolean manageDifferedEvent(DifferedEvent pDifferedEvent) {
		// The key entry gets each event first, and an event it consumes stops here.
		if (keyEntry != null) {
			if (keyEntry.manageDifferedEvent(pDifferedEvent))
				return true;	
		}
		// Returns before the entry text is read, so this button neither changes lastStr nor adds a
		// Back button.
		if (pDifferedEvent.getId()==EVT_PLAY) {
			Intent i = new Intent(Intent.ACTION_VIEW);
         i.setData(Uri.parse("market://details?id=com.example.android.wordapp"));
         try {
            GameManager.getInst().getContext().startActivity(i);
         } catch (ActivityNotFoundException e) {
            // No store app on the device: the button does nothing
         }
         return super.manageDifferedEvent(pDifferedEvent);
		}
		lastStr = keyEntry.getText();
		// Every later event, Back and search-finished included, goes on only when the entry holds
		// at least 3 characters; with "ab" the method returns here and the page is left as it is.
		if (lastStr.length()<3)
			return super.manageDifferedEvent(pDifferedEvent);
		float y;
		switch (pDifferedEvent.getId()) {
		case EVT_PATTERN :
			GameManager.getInst().deleteSavedState();
			buildPattern(lastStr);
			break;
		case EVT_ANAGRAM :
			GameManager.getInst().deleteSavedState();
			// Selects the filter used later by buildList: false keeps only results as long as the
			// query, true keeps them all.
			suggestAll = false;
			startBuildList(lastStr);
			break;
		case EVT_BUILD :
			GameManager.getInst().deleteSavedState();
			suggestAll = true;
			startBuildList(lastStr);	
			break;
		case EVT_CONT : 
			// A search still running is stopped, so its result does not replace the entry page.
			if (suggesting != null) suggesting.run = false;
			// Returns early, so the rebuilt entry page gets no Back button.
			page.detachChildren();
			buildEntryPage();
			return super.manageDifferedEvent(pDifferedEvent);
		// This id is not sent by any button here; it is taken to come back when the background
		// word search finishes, carrying a Dict.SugestResult as its object.
		case GameScene.DIFEV_CB_SUGGEST_FINAL:
			// word list search finished
			buildList((Dict.SugestResult) pDifferedEvent.getObject(), lastStr);
			break;
		}
		// add Continue button at bottom
		y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		continueButton = new Button(EVT_CONT, this, LAF.PAD_X, y, GameManager.getInst().getCameraWidth() - LAF.PAD_X*2, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.menu_back));
		page.attachChild(continueButton);
		return super.manageDifferedEvent(pDifferedEvent);
	}

	
	/**
	 * Shows str in the title font, asks Dict.isWordInDict, then writes a found or not-found line
	 * and starts a burst of text particles plus a YES or NO animation.
	 */
	void buildPattern(String str) {
		page.detachChildren();
		
		float y1 = FIRST_Y_AFTER_BANNER + LAF.PAD_Y + LAF.mFloat(48);
		Text text;
		
		page.attachChild(text = EntityHelper.newText(-1,y1, "gui_title", LAF.TEXT_REL_COLOR, str));	
		GameManager.getInst().centerShapeInScene(text);
		float w = GameManager.getInst().getCameraWidth();
		
		if (Dict.inst().isWordInDict(str)) {
			y1 += LAF.mFloat(70);
			
			page.attachChild(text = EntityHelper.newText(-1,y1, "gui_std", LAF.TEXT_HI_COLOR, "Is in the "+Dict.inst().getWordListName()+" word list"));	
			GameManager.getInst().centerShapeInScene(text);	
			y1 += LAF.mFloat(70);
			
			// play "success" YES! animation 
			float xbase = LAF.mFloat(60);
			float xrange = w-2*xbase;
			float yv = LAF.mFloat(-4);
			for (int i=0; i<100; i++) {
				// Stars start at random x within the width minus a mFloat(60) margin on each side.
				// Their vertical speed is yv plus mFloat(r/10) for r from 0 to 20.
				float xb = xbase+MathUtils.random(0, xrange);
				float yb = y1 + LAF.mFloat(85) - LAF.mFloat(MathUtils.random(20f,50f));
				float v = yv+LAF.mFloat(MathUtils.random(0f,20f)/10f);
				// Size factor from 0.4 to 1.6; addTextMovable turns it into font size
				// (int)(30*jd), so 1.0 gives 30.
				float jd = (MathUtils.random(0f,12f)/10f)+0.4f;
				addTextMovable(xb, yb, 0, v, MathUtils.random(0f,6f)/10f+1f, 
						GameScene.YES2_COL[MathUtils.random(0,GameScene.YES2_COL.length-1)], "*", jd);
			}
			
			// and add "YES" animation
			YesAnimText yesAnim = new YesAnimText(y1, 60);
			GameManager.getInst().centerShapeInScene(yesAnim);
			// Attached to the scene, not to page, so a later page.detachChildren does not remove
			// it.
			attachChild(yesAnim);
			
		} else {
			// play "fail word" NO! animation 
			y1 += LAF.mFloat(70);
			
			page.attachChild(text = EntityHelper.newText(-1,y1, "gui_std", LAF.TEXT_HI_COLOR, "Is NOT in the "+Dict.inst().getWordListName()+" word list"));	
			GameManager.getInst().centerShapeInScene(text);	
			y1 += LAF.mFloat(70);
			
			// X's hi and low
			float yv = LAF.mFloat(-5);
			// Both groups of 42 start near the horizontal centre. This one uses offsets from -5 to
			// 15 and x speed -v, and the next one uses -15 to 5 and +v, so the two groups travel
			// in opposite x directions.
			for (int i=0; i<42; i++) { // hi x's
				float xb = LAF.mFloat(MathUtils.random(-5,15))+w/2f;
				float yb = y1 + LAF.mFloat(85) - LAF.mFloat(MathUtils.random(40f,105f));
				float v = yv+LAF.mFloat(MathUtils.random(0f,24f)/10f);
				float jd = (MathUtils.random(0f,12f)/10f)+0.5f;
				addTextMovable(xb, yb, -v, 0, MathUtils.random(0f,4f)/10f+1f, 
						GameScene.NO2_COL[MathUtils.random(0,GameScene.NO2_COL.length-1)], "x", jd);
			}
			for (int i=0; i<42; i++) { // lo x's
				float xb = LAF.mFloat(MathUtils.random(-15,5))+w/2f;
				float yb = y1 + LAF.mFloat(85) - LAF.mFloat(MathUtils.random(40f,105f));
				float v = yv+LAF.mFloat(MathUtils.random(0f,24f)/10f);
				float jd = (MathUtils.random(0f,12f)/10f)+0.5f;
				addTextMovable(xb, yb, v, 0, MathUtils.random(0f,4f)/10f+1f, 
						GameScene.NO2_COL[MathUtils.random(0,GameScene.NO2_COL.length-1)], "x", jd);
			}
			
			// and add "NO!" animation
			NoAnimText noAnim = new NoAnimText(y1, 50);
			GameManager.getInst().centerShapeInScene(noAnim);
			attachChild(noAnim);	
		}
	}
	
	private Dict.Suggest suggesting = null;
	private boolean suggestAll = false;
	
	void startBuildList(String str) {
		page.detachChildren();
		float y1 = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;
		Text text;

		page.attachChild(text = EntityHelper.newText(LAF.mFloat(8), y1, "gui_std", LAF.TEXT_HI_COLOR, "Working..."));
		
		// Kept in a field so Back can clear its run flag. The thread runs one step below normal
		// priority, below the thread that draws the scene.
		suggesting = Dict.inst().new Suggest();
		suggesting.query = str;
		Thread t = new Thread(suggesting);
		t.setPriority(Thread.NORM_PRIORITY-1);
		t.start();
	}
	/**
	 * pattern is the query text and is shown in the heading; the words are drawn in rows left to
	 * right.
	 */
	void buildList(Dict.SugestResult sr, String pattern) {

		page.detachChildren();
		float y = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;
		Text text;
		ArrayList<String> words;
		if (suggestAll) {
			page.attachChild(text = EntityHelper.newText(LAF.mFloat(8), y, "gui_std", LAF.TEXT_REL_COLOR, "All words in "+Dict.inst().getWordListName()+" matching "+pattern));	
			words = sr.words;
		} else {
			page.attachChild(text = EntityHelper.newText(LAF.mFloat(8), y, "gui_std", LAF.TEXT_REL_COLOR, "Anagrams in "+Dict.inst().getWordListName()+" matching "+pattern));	
			words = new ArrayList<String>();
			// these only good for anagram matches.  if rule is used they'll be bad and would need to be filtered
			for (String w : sr.words) {
				// Length match is the whole anagram filter: a 5-letter query keeps only the
				// 5-letter results.
				if (w.length() == pattern.length())
					words.add(w);
			}
		}
		y+= LAF.mFloat(29);
	

		float migxw   = LAF.mFloat(116);
		float divh    = LAF.mFloat(25); 
		int   maxcols = 4;
		float vx = LAF.mFloat(8);
		int   icol=0;
		float scale=1;
		// Bigger lists get more, smaller columns. Over 232 words uses 10 columns at 0.4, 127–232
		// uses 8 at 0.56, 73–126 uses 6 at 0.73, and up to 72 uses 4 at full size. For example,
		// 100 words fill 6 columns and 17 rows.
		if (words.size()>232) {
			migxw   = LAF.mFloat(47);
			divh    = LAF.mFloat(12);
			maxcols = 10;
			scale   = 0.4f;
		} else if (words.size()>126) {
			migxw   = LAF.mFloat(59);
			divh    = LAF.mFloat(16);
			maxcols = 8;
			scale   = 0.56f;
		} else if (words.size()>72) {
			migxw   = LAF.mFloat(78);
			divh    = LAF.mFloat(20);
			maxcols = 6;			
			scale   = 0.73f;
		}
		
		for (String w : words) {
			page.attachChild(text = EntityHelper.newText(vx, y, "gui_std", LAF.TEXT_HI_COLOR, w.toUpperCase()));	// WORD
			// Scaling about the top-left corner keeps each word at (vx, y), so shrunk words stay
			// in their own grid cell.
			text.setScaleCenter(0,0);
			text.setScale(scale);
			vx += migxw;
			// After maxcols words, x goes back to the left margin and y moves down one row height.
			if (++icol == maxcols) {
				icol = 0;
				vx = LAF.mFloat(8);
				y+= divh;
			}
		}
	}
	
	
	/**
	 * Takes an item from the TextMoveable pool for this text length and resets it with colour,
	 * font size (int)(30*sizeFactor) and velocity (vx, vy). The fade argument is applied as its
	 * scale, and an x of -999 centres it in the scene. It is attached to the scene itself.
	 */
	private TextMoveable addTextMovable(float x, float y, float vx, float vy,
			float fade, float[] color, String text, float sizeFactor) {
		TextMoveable m = TextMoveable.getPool(text.length()).obtainPoolItem();
		m.reset(x, y, text, color, (int)(30*sizeFactor), vx, vy, true);	
		
		if (x==-999f) {
			GameManager.getInst().centerShapeInScene(m);
			x = m.getX();
		}
		m.setScale(fade);
		this.attachChild(m);
		return m;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs after the normal update on every frame, over the scene's own children.
		EntityHelper.manageChildEntities(this);
	}
}
