/*
 * Runs one timed word game round. Seven rack tiles are drawn from an eight-tile pile, the player
 * spells and submits words, and valid words raise the score, level and remaining time. A
 * background Suggest thread works out every word the rack can make, and that result drives
 * dictionary checks, hints, remove penalties and the lock-mode counters. Button and tile touches
 * arrive as differed events. onManagedUpdate moves the round through the Mode values: INIT fills
 * the rack, PLAY runs the clock, and OVER or COMPLETE lead to doGameOver. Play can be saved as
 * checksummed XML and restored through the second constructor.
 */
package com.bravanor.wordgame2.game;

import android.graphics.PointF;
import android.util.Log;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.TextMoveable;
import com.bravanor.andengine.util.DateUtil;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.andengine.util.Stats;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.constants.Consts;
import com.bravanor.wordgame2.game.entity.BarEntity;
import com.bravanor.wordgame2.game.entity.CompleteAnimText;
import com.bravanor.wordgame2.game.entity.FoundAnimText;
import com.bravanor.wordgame2.game.entity.HiddenAnimText;
import com.bravanor.wordgame2.game.entity.MissedAnimEntity;
import com.bravanor.wordgame2.game.entity.NoAnimText;
import com.bravanor.wordgame2.game.entity.TileEntity;
import com.bravanor.wordgame2.game.entity.TileSprite;
import com.bravanor.wordgame2.game.entity.TimeAnimText;
import com.bravanor.wordgame2.game.entity.YesAnimText;
import com.bravanor.wordgame2.game.util.Dict;
import com.bravanor.wordgame2.game.util.HiddenHelper;
import com.bravanor.wordgame2.game.util.HintUtil;
import com.bravanor.wordgame2.game.util.LetterUtil;
import com.bravanor.wordgame2.game.util.UserWordListHelper;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameScene extends BaseGameScene {
	/////// Types ///////
	static enum Mode {
		/**
		 * DONE is set only by doGameOver, and no branch of onManagedUpdate handles it, so scoring
		 * and the game-over steps cannot run a second time.
		 */
		INIT, PLAY, OVER, COMPLETE, ERROR, DONE
	} 
	/**
	 * Chooses the factor doRemove applies to combo. DEFAULT applies unless the last suggest result
	 * found ten or fewer words (BADRACK) or none at all (UNPLAYABLE).
	 */
	static enum ComboPen {
		DEFAULT, UNPLAYABLE, BADRACK
	}

	/////// Consts ///////
	static final float START_LOCK_TIME = 14; // seconds
	/**
	 * Upper bound for timeLock; a valid word adds one second only while timeLock is below this. It
	 * is also the full scale of lockBar.
	 */
	static final float MAX_LOCK = 45;
	/**
	 * Below this many seconds of lock time, the lock button can still unlock but can no longer
	 * lock.
	 */
	static final float MIN_LOCK = 15;
	static final int MAX_COMBO = 999;
	/**
	 * Cap on comboSave. It is also the combo a save protects: a save is only spent on a failed
	 * word when combo is above this.
	 */
	static final int MAX_COMBO_SAVE = 3;
	static final float MAX_TIME = 125;
	/**
	 * Ceiling for timeLeft; bonus seconds past it become extra score instead (see doSubmit).
	 */
	static final float MAX_TIME_OVER = 720;
	static final int MAX_LEVEL = 120;
	/**
	 * Both tick limits are counted in onManagedUpdate calls, not seconds. Lock toggles and remove
	 * presses wait this many updates after their trigger.
	 */
	static final int TICK_LOCK = 90;
	static final int TICK_REMOVE = 90;
	
	// Options menu
	static final int MENU_QUIT = 0;
	static final int MENU_RESTART = 1;
	
	// DifEvent Types
	public static final int DIFEV_CLEAR_BUT = 1;
	public static final int DIFEV_DELETE_BUT = 2;
	public static final int DIFEV_SUBMIT_BUT = 3;
	public static final int DIFEV_SHUFFLE_BUT = 4;
	public static final int DIFEV_SORT_BUT = 5;
	public static final int DIFEV_HINT_BUT = 6;
	public static final int DIFEV_LOCK_BUT = 7;
	public static final int DIFEV_TILE = 8;
	public static final int DIFEV_REMOVEN = 10;
	public static final int DIFEV_CB_SUGGEST_FINAL = 1000;
	
	// Layout
	final float NEWACH_Y = LAF.mFloat(84);
	final float SCORE_Y = LAF.mFloat(40);
	final float LEVEL_Y = LAF.mFloat(37);
	final float LEVEL_X1 = LAF.mFloat(330);
	final float LEVEL_X2 = LAF.mFloat(398);
	final float BH_REM = LAF.mFloat(46);
	final float BH_DEL = LAF.mFloat(71);
	final float BH_SUB = LAF.mFloat(78);
	final float BH_STD = LAF.mFloat(64);
	final float CURWORD_Y = LAF.mFloat(114);  
	/**
	 * The layout rows set to -1 are filled in by init from the camera height before setupScene
	 * reads them.
	 */
	float RACK_Y = -1;
	float SUGGEST_Y = -1;
	float REMOVE_Y = -1;
	float COMBOPEN_TEXT_Y = -1;
	float SUBMIT_Y = -1;
	float SHUFFLE_Y = -1;
	float LOCK_Y = -1;
	float PILE_Y = -1;
	/**
	 * combo multipliers used by doRemove. With combo 10 they give round(5.0)=5, round(7.5)=8 and
	 * round(9.5)=10, so on an unplayable rack a 10 combo survives a removal unchanged.
	 */
	static final float combopen_default = 0.50f;
	static final float combopen_badrack = 0.75f;
	static final float combopen_unplay = 0.95f;
	
	// Colors
	static final float[] TXT_SCORE_COL = {1, 1, 1};
	static final float[] CUR_WORD_COL = {1, 1, 1};
	static final float[] YES_COL = {.1f, 1, .1f};
	static final float[][] YES2_COL = {
		{.1f, .775f, .1f},
		{.075f, .65f, .075f},
		{.05f, .55f, .05f},
		}; 
	static final float[] NO_COL = {1, .1f, .1f};
	static final float[][] NO2_COL = {
		{.75f, .1f, .1f},
		{.65f, .075f, .075f},
		{.55f, .05f, .05f},
		}; 
	static final float[] SUGGEST1_COL = {.10f, .10f, .10f};
	static final float[] SUGGEST2_COL = {.25f, .25f, .25f};
	static final float[] TIME1_COL = {.1f, .9f, .1f};
	static final float[] TIME2_COL = {0.8f, .6f, .1f};
	static final float[] TIME3_COL = {0.8f, .1f, .1f};
	static final float[] COMBOPEN_COL = {.88f, .88f, .88f};
	
	// Elements
	Entity hintEntity;
	/**
	 * One remove button per rack slot. The button for slot i carries event id DIFEV_REMOVEN + i.
	 */
	Button[] removeButs = new Button[7];
	Button clearBut;
	Button deleteBut;
	Button submitBut;
	Rectangle foundWords;
	Button shuffleBut;
	Button sortBut;
	Button lockBut;
	Button hintBut;
	Entity suggestFull;
	Entity suggestLite;
	Text foundText;
	Text biggestText;
	Text hintText;
	/**
	 * Recomputed by startSuggest and doSuggest for every new rack; read only by doRemove.
	 */
	ComboPen comboPen = ComboPen.DEFAULT;
	Text comboPenText;
	Rectangle comboPenRec;
	
	Text num3sText;
	Text num4sText;
	Text num5sText;
	Text num6sText;
	Text num7sText;
	Text curWordText;
	Rectangle lockRec;
	BarEntity timeBar;
	Text timeOverflowText;
	BarEntity lockBar;
	Text scoreText;
	Text scoreSText;
	Text levelText;
	Text comboText;
	Text multiText;
	Text hintNumText;
	
	// Characters
	private ArrayList<TileEntity> pileNodes = new ArrayList<TileEntity>();
	/**
	 * Eight pile slots and seven rack slots, built by initPointLists. Tiles animate to these
	 * positions with moveTo.
	 */
	private PointF[] pilePoints = new PointF[8];
	private TileEntity[] rackNodes = new TileEntity[7];
	private PointF[] rackPoints = new PointF[7];
	
	// Suggest Thread
	private Dict.Suggest suggesting = null;
	/**
	 * Set only by doSuggest; stopThread clears it. While it is null, dictionary checks fall back
	 * to the full dictionary, and hints and suggest-based bonuses are skipped.
	 */
	private Dict.SugestResult sugestResult = null;
	
	// Internals
	long tick_toRemove = 0;
	/**
	 * Starts at 45 rather than 0, so the first lock toggle is possible 45 updates into PLAY
	 * instead of 90.
	 */
	long tick_toLock = 45;
	/**
	 * Layout cursor for word labels in the foundWords box; setupLock resets it.
	 */
	float foundX = 0;
	float foundY = 0;
	/**
	 * Holds the found words read by loadState until the constructor re-adds them. This is needed
	 * because setupLock clears lockWordsFound.
	 */
	ArrayList<String> _lockWordsFound = null;
	
	// Game info
	Mode mode = Mode.INIT;
	/**
	 * Counts updates since the last mode change. Each mode branch in onManagedUpdate waits on it.
	 */
	long mode_tick = 0;
	/**
	 * Wall-clock milliseconds of the last manageTime call. Zero means no earlier sample exists
	 * yet.
	 */
	long time_last = 0;
	long score = 0;
	int level = 0;
	float timeLeft = MAX_TIME;
	/**
	 * Seconds of lock mode left. It fills by one per valid word up to MAX_LOCK and drains in real
	 * time only while locked.
	 */
	float timeLock = START_LOCK_TIME;
	boolean locked = false;
	/**
	 * Letters of the best word revealed for this rack (0 up to best.length()). It is reset by
	 * fillRack. While it is above zero, the word earns no combo, no double-word step, no extra
	 * time and no best-word stats.
	 */
	int hintsUsed = 0;
	int combo = 0;
	/**
	 * Combo saves earned at milestone levels and capped at MAX_COMBO_SAVE. showCombo marks one or
	 * more with "*".
	 */
	int comboSave = 0;
	/**
	 * Count of consecutive full-value words (hint-free, and either seven letters or the rack's
	 * longest length). Any value above zero doubles the next word's score.
	 */
	int multi = 0;
	/**
	 * Base time bonus in seconds for 4- to 7-letter words. calcBaseTimeBonus picks the column by
	 * level tier: up to 200, 201-500, 501-1000, above 1000.
	 */
	static final int B4[] = {4, 3, 3, 2};
	static final int B5[] = {8, 6, 5, 4};
	static final int B6[] = {12, 9, 7, 6};
	static final int B7[] = {16, 12, 10, 8};
	/**
	 * Words accepted while locked. It blocks repeat submissions and feeds the per-length counters
	 * in updateNums.
	 */
	ArrayList<String> lockWordsFound = new ArrayList<String>();
	int hintsUsedTotal = 0;
	/**
	 * Start date and app version are recorded only for non-practice games; they are written into
	 * save states.
	 */
	String start_t = "";
	int start_v = 0;
	/**
	 * Counts valid words that raised timeLock, that is, words that came while timeLock was below
	 * MAX_LOCK.
	 */
	int underLockTotal = 0;

	
	/////// Internals ///////
	
	public GameScene(boolean practice) {
		// Practice games skip the start stats and leaderboard stats, and manageTime never ends
		// them for lack of time.
		super(practice);
		
		if(!isPractice()) {
			start_t = DateUtil.toShortString(new Date());
			start_v = GameManager.getInst().getVersionCode();
			Stats.getInst().incLongStat("GST");
			Stats.getInst().save();
		}
		
		// init must run first, because it computes the Y rows and point lists that setupScene and
		// initPile read.
		init();
		
		// Achievements add bonus seconds through onLoadAchievements, and only when the listed
		// product id is owned.
		if(GameManager.getInst().ownProduct("wordgame2_pro")) {
			loadAchievements();
		}
		
		setupScene();
		
		// Only the pile is dealt here. The rack is filled from it later, by onManagedUpdate 60
		// updates into INIT.
		initPile();
	}
	
	/**
	 * Rebuilds a round from a saved state. If the state fails to load, the scene keeps only a
	 * background and enters ERROR, which no update branch handles.
	 */
	public GameScene(SavedState state) {
		super(false);

		// Layout and point lists must exist before loadState, because TileEntity instances are
		// attached while parsing.
		init();

		if(loadState(state)) {
			
			setupScene();
	
			// time_last is still zero here, so this call only records the clock and redraws the
			// time and lock bars from the loaded values without draining them.
			manageTime();
			
			// The suggest result is not saved, so it is recomputed from the restored rack letters
			// in slot order.
			StringBuffer sb = new StringBuffer();
			for(TileEntity te : rackNodes) {
				sb.append(te.getLetter());
			}
			startSuggest(sb.toString());
			
			// setupLock clears lockWordsFound and the found-word labels, so the saved words are
			// replayed through addFound afterwards. That rebuilds both the list and its labels.
			if(locked) {
				setupLock();
				for(String word : _lockWordsFound) {
					addFound(word);
				}
			}
			// Dropped so the temporary list does not outlive the restore.
			_lockWordsFound = null;
		} else {
			this.setBackground(new OptionBackground());
			mode = Mode.ERROR;
		}
	}
	
	/**
	 * Computes the vertical layout from the camera height. The pile sits at the bottom and the
	 * lock box above it. The rack, suggest bar and remove row sit below the current word, with the
	 * submit and shuffle rows placed in the space between.
	 */
	protected void init() {
		GameManager.getInst().getFPSCounter().reset();
		LetterUtil.init();
		
		PILE_Y = GameManager.getInst().getCameraHeight() - TileSprite.SIZE - LAF.mFloat(2);
		LOCK_Y = PILE_Y - (BH_STD + LAF.mFloat(28));
		RACK_Y = CURWORD_Y + LAF.mFloat(85);
		SUGGEST_Y = RACK_Y + LAF.mFloat(83);
		REMOVE_Y = SUGGEST_Y + LAF.mFloat(47);
		
		// Spread the free space between the remove row and the lock box over the button rows
		float space_offset = (LOCK_Y - (REMOVE_Y + BH_REM) - BH_SUB - BH_STD - LAF.mFloat(4)) * 0.33f;
		// A third of the leftover height goes above each of the submit and shuffle rows. On short
		// screens the leftover is negative, so it is clamped to 0 to keep the rows from
		// overlapping.
		if(space_offset < 0) { space_offset = 0; }
		
		SUBMIT_Y = REMOVE_Y + BH_REM + space_offset;
		SHUFFLE_Y = SUBMIT_Y + BH_SUB + space_offset;
		// The combo-penalty text shares the remove row's space. It only shows when the remove
		// buttons apply.
		COMBOPEN_TEXT_Y = REMOVE_Y + LAF.mFloat(46);
		
		setOnAreaTouchListener(this);
		
		initPointLists();
		// Clears pooled floating texts left over from an earlier scene.
		TextMoveable.resetPool();
	}	
	
	/**
	 * Splits the camera width into 8.2 parts for the eight pile slots and 7 parts for the seven
	 * rack slots. The extra 0.2 leaves room to the right of the last pile tile.
	 */
	private void initPointLists() {
		float bit8 = GameManager.getInst().getCameraWidth() / 8.2f;
		float bit7 = GameManager.getInst().getCameraWidth() / 7f;
		pilePoints[0] = new PointF(0 * bit8, PILE_Y);
		pilePoints[1] = new PointF(1 * bit8, PILE_Y);
		pilePoints[2] = new PointF(2 * bit8, PILE_Y);
		pilePoints[3] = new PointF(3 * bit8, PILE_Y);
		pilePoints[4] = new PointF(4 * bit8, PILE_Y);
		pilePoints[5] = new PointF(5 * bit8, PILE_Y);
		pilePoints[6] = new PointF(6 * bit8, PILE_Y);
		pilePoints[7] = new PointF(7 * bit8, PILE_Y);
		
		
		rackPoints[0] = new PointF(0 * bit7, RACK_Y);
		rackPoints[1] = new PointF(1 * bit7, RACK_Y);
		rackPoints[2] = new PointF(2 * bit7, RACK_Y);
		rackPoints[3] = new PointF(3 * bit7, RACK_Y);
		rackPoints[4] = new PointF(4 * bit7, RACK_Y);
		rackPoints[5] = new PointF(5 * bit7, RACK_Y);
		rackPoints[6] = new PointF(6 * bit7, RACK_Y);
	}
	
	/**
	 * Restores the fields, rack, pile and found words from the state XML. It returns false, after
	 * reporting through failedStateLoad, if any read throws or the stored check value differs from
	 * one recomputed over score, level, timeLeft, timeLock, combo and multi.
	 */
	protected boolean loadState(SavedState state) {
		try {
			// The throw is caught below, so an errored state takes the same failure path as a
			// parse error.
			if(state.isError())
				throw new RuntimeException("SaveState in error");
			
			Node xml = state.getRoot();
			String checkStr = XMLUtil.getAttr(xml, "ck");
			// Mode.valueOf throws on an unknown name, which also ends in the failure path.
			mode = Mode.valueOf(XMLUtil.getAttr(xml, "mode"));
			tick = XMLUtil.getAttrAsLong(xml, "tick");
			mode_tick = XMLUtil.getAttrAsLong(xml, "mode_tick");
			score = XMLUtil.getAttrAsLong(xml, "score");
			level = XMLUtil.getAttrAsInt(xml, "level");
			timeLeft = XMLUtil.getAttrAsFloat(xml, "timeLeft");
			timeLock = XMLUtil.getAttrAsFloat(xml, "timeLock");
			locked = XMLUtil.getAttrAsBool(xml, "locked");
			hintsUsed = XMLUtil.getAttrAsInt(xml, "hintsUsed");
			combo = XMLUtil.getAttrAsInt(xml, "combo");
			multi = XMLUtil.getAttrAsInt(xml, "multi");
			
			// These attributes are absent from older state files. The reads are wrapped so the
			// fields keep their defaults instead of failing the whole load.
			try {
				hintsUsedTotal = XMLUtil.getAttrAsInt(xml, "hintsUsedTotal");
				start_t = XMLUtil.getAttr(xml, "start_t");
				start_v = XMLUtil.getAttrAsInt(xml, "start_v");
			} catch(Exception e) { 
				// Ignore error. Old state file
			}
			
			try {
				underLockTotal = XMLUtil.getAttrAsInt(xml, "underLockTotal");
			} catch(Exception e) { 
				// Ignore error. Old state file
			}
			
			try {
				comboSave = XMLUtil.getAttrAsInt(xml, "comboSave", 0);
			} catch(Exception e) { 
				// Ignore error. Old state file
			}
			
			// Found words are parked here rather than in lockWordsFound, because the constructor
			// calls setupLock, which clears that list.
			_lockWordsFound = new ArrayList<String>();
			
			NodeList n1 = xml.getChildNodes();
			if(n1 != null) {
				for(int i=0; i<n1.getLength(); i++) {
					Node n2 = n1.item(i);
					// Rack children fill rackNodes by child index. The rack element is expected to
					// hold exactly seven tiles in slot order, matching what getSaveState writes.
					if(n2.getNodeName().equals("rack")) {
						NodeList n3 = n2.getChildNodes();
						for(int j=0; j<n3.getLength(); j++) {
							Node n4 = n3.item(j);
							TileEntity te = new TileEntity(this, n4);
							rackNodes[j] = te;
							attachChild(te);
						}
					} else if(n2.getNodeName().equals("pile")) {
						NodeList n3 = n2.getChildNodes();
						for(int j=0; j<n3.getLength(); j++) {
							Node n4 = n3.item(j);
							TileEntity te = new TileEntity(this, n4);
							// Pile tiles are never tappable. Only fillRack enables tiles once they
							// reach the rack.
							te.setDisabled(true);
							pileNodes.add(te);
							attachChild(te);
						}
						
						sortChildren();
					} else if(n2.getNodeName().equals("foundWord")) {
						String word = XMLUtil.getAttr(n2, "value");
						_lockWordsFound.add(word);
					}
				}
			}
			
			// Recomputed from the parsed values. getSaveState truncates timeLeft and timeLock
			// before both writing and checking them, so a saved 37.8 is stored and checked as
			// 37.0, and the reloaded float yields the same string here.
			long checkTot = 0;
			checkTot += MathUtil.genLineChk("score", "" + score);
			checkTot += MathUtil.genLineChk("level", "" + level);
			checkTot += MathUtil.genLineChk("timeLeft", "" + timeLeft);
			checkTot += MathUtil.genLineChk("timeLock", "" + timeLock);
			checkTot += MathUtil.genLineChk("combo", "" + combo);
			checkTot += MathUtil.genLineChk("multi", "" + multi);
			String checkVal = Long.toHexString(checkTot);
		
			// Any edited check field makes the hex sums differ, and the state is rejected.
			if(!checkStr.equals(checkVal)) {
				Log.w("FUNQ", "State file has been tempered with. Not loading.");
				failedStateLoad(null, state.getXML());
				return false;
			}
			
			return true;
		} catch(Exception e) {
			Log.w("FUNQ", "Failed to load state file.", e);
			failedStateLoad(e, state.getXML());
			return false;
		}
		
	}
	
	/**
	 * Serialises the round as one State element: attributes for the scalars, then the rack tiles,
	 * the pile tiles, and one foundWord element per word found while locked. It returns null for
	 * practice games and for the INIT, COMPLETE and ERROR modes, which have nothing to resume.
	 */
	@Override
    public String getSaveState(long slot, long currentTick) {
		if(isPractice())
			return null;
		
		if(mode == Mode.INIT || mode == Mode.COMPLETE || mode == Mode.ERROR)
			return null;
		
		StringBuffer sb = new StringBuffer();
		
		long checkTot = 0;
		long score = this.score;
		int level = this.level;
		int combo = this.combo;
		int multi = this.multi;
		// Truncated to whole seconds, and the same locals are written and fed to the check. A
		// restore therefore loses the fractional second, but the check still matches.
		float timeLeft = (int)this.timeLeft;
		float timeLock = (int)this.timeLock;
		checkTot += MathUtil.genLineChk("score", "" + score);
		checkTot += MathUtil.genLineChk("level", "" + level);
		checkTot += MathUtil.genLineChk("timeLeft", "" + timeLeft);
		checkTot += MathUtil.genLineChk("timeLock", "" + timeLock);
		checkTot += MathUtil.genLineChk("combo", "" + combo);
		checkTot += MathUtil.genLineChk("multi", "" + multi);
		
		// CHK_IN is a placeholder, replaced with the hex check value once the XML is built.
		sb.append("<State ck=\"CHK_IN\" ");
		XMLUtil.writeXMLAttr(sb, "mode", mode);
		XMLUtil.writeXMLAttr(sb, "tick", tick);
		XMLUtil.writeXMLAttr(sb, "mode_tick", mode_tick);
		XMLUtil.writeXMLAttr(sb, "score", score);
		XMLUtil.writeXMLAttr(sb, "level", level);
		XMLUtil.writeXMLAttr(sb, "timeLeft", timeLeft);
		XMLUtil.writeXMLAttr(sb, "timeLock", timeLock);
		XMLUtil.writeXMLAttr(sb, "locked", locked);
		XMLUtil.writeXMLAttr(sb, "hintsUsed", hintsUsed);
		XMLUtil.writeXMLAttr(sb, "combo", combo);
		XMLUtil.writeXMLAttr(sb, "comboSave", comboSave);
		XMLUtil.writeXMLAttr(sb, "multi", multi);
		XMLUtil.writeXMLAttr(sb, "hintsUsedTotal", hintsUsedTotal);
		XMLUtil.writeXMLAttr(sb, "start_t", start_t);
		XMLUtil.writeXMLAttr(sb, "start_v", start_v);
		XMLUtil.writeXMLAttr(sb, "underLockTotal", underLockTotal);
		sb.append(">");
		sb.append("<rack>");
		for(int i=0; i<rackNodes.length; i++) {
			rackNodes[i].writeXML(sb);
		}
		sb.append("</rack>");
		
		sb.append("<pile>");
		for(int i=0; i<pileNodes.size(); i++) {
			pileNodes.get(i).writeXML(sb);
		}
		sb.append("</pile>");
		
		// Written for every round but only replayed on load when locked is true.
		for(int i=0; i<lockWordsFound.size(); i++) {
			sb.append("<foundWord value=\"" + lockWordsFound.get(i).toString() + "\"/>");
		}
		
		sb.append("</State>");
		
		
		String checkVal = Long.toHexString(checkTot);
		String xml = sb.toString();
		xml = xml.replace("CHK_IN", checkVal);
		
		return xml;
	}
	
	/**
	 * Builds the HUD (score with a drop shadow, level, combo and double-word labels) and the scene
	 * rows from top to bottom. The rows are the time bar, current word, rack band, suggest or hint
	 * bar, remove buttons, submit, shuffle, sort and hint buttons, the lock box and the pile band.
	 * Background rectangles use z-index -2 and sortChildren runs last, so they draw beneath tiles
	 * and text.
	 */
	void setupScene() {
		this.setBackground(new OptionBackground());
		
		final float cameraWidth = GameManager.getInst().getCameraWidth();
		hud = new HUD();
		GameManager.getInst().setHUD(hud);
		
		Text t = null;
		
		t = new Text(LAF.mFloat(10), SCORE_Y + LAF.mFloat(2), 
			AssetManager.getInst().getFont("gui_title"), 
			"" + score, 16,
			getVBOMan());
		t.setColor(0, 0, 0, .5f);
		hud.attachChild(t);
		scoreSText = t;
		
		t = new Text(LAF.mFloat(8), SCORE_Y, 
			AssetManager.getInst().getFont("gui_title"), 
			"" + score, 16,
			getVBOMan());
		t.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[1], LAF.MENU_COLOR[2]);
		hud.attachChild(t);
		scoreText = t;
		
		t = EntityHelper.newText(LEVEL_X1, LEVEL_Y, "gui_std", LAF.MENU_COLOR, R.string.play_level);
		hud.attachChild(t);
		
		t = new Text(LEVEL_X2, LEVEL_Y, 
			AssetManager.getInst().getFont("gui_std"), 
			"" + level, 7,
			getVBOMan());
		t.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[1], LAF.MENU_COLOR[2]);
		t.setScaleCenter(0, 0);
		t.setScale(1.16f);
		hud.attachChild(t);
		levelText = t;
		
		t = new Text(LEVEL_X1 + LAF.mFloat(2), LEVEL_Y + LAF.mFloat(26), 
			AssetManager.getInst().getFont("gui_std"), 
			"", 15,
			getVBOMan());
		t.setColor(YES_COL[0], YES_COL[1], YES_COL[2]);
		t.setScaleCenter(0, 0);
		t.setScale(1.02f, 1.1f);
		hud.attachChild(t);
		comboText = t;
		showCombo();
		
		t = new Text(LEVEL_X1 - LAF.mFloat(1), LEVEL_Y + LAF.mFloat(48), 
			AssetManager.getInst().getFont("gui_std"), 
			"Dbl word score",
			getVBOMan());
		t.setColor(NO_COL[0], NO_COL[1], NO_COL[2]);
		t.setScaleCenter(0, 0);
		t.setScale(.88f, 1.1f);
		hud.attachChild(t);
		multiText = t;
		showMulti();
		
		// Without the listed product, the level counter shows its cap of MAX_LEVEL.
		if(!GameManager.getInst().ownProduct("wordgame2_pro")) {
			t = EntityHelper.newText(-1, LEVEL_Y, "gui_std", new float[] {.85f, .85f, .85f}, "/" + MAX_LEVEL);
			t.setScaleCenter(0, 0);
			t.setScale(0.58f, 0.70f);
			GameManager.getInst().rightAlignShapeInScene(t, LAF.mFloat(5));
			hud.attachChild(t);
		}
		
		// The bar is full at MAX_TIME seconds; manageTime shows any surplus as seconds in
		// timeOverflowText.
		timeBar = new BarEntity(LAF.PAD_X, LAF.PAD_Y / 2, 
			GameManager.getInst().getCameraWidth() - (2 * LAF.PAD_X), TIME1_COL, 1);
		attachChild(timeBar);
		
		t = new Text(cameraWidth - LAF.mFloat(72), LAF.PAD_Y - 1, 
			AssetManager.getInst().getFont("gui_std"), 
			"", 8,
			getVBOMan());
		t.setVisible(false);
		timeOverflowText = t;
		attachChild(timeOverflowText);
		
		if(isPractice()) {
			t = EntityHelper.newText(0, LAF.PAD_Y / 2, 
				"gui_std", LAF.TEXT_COLOR, "Practice");
			GameManager.getInst().centerShapeInScene(t);
			attachChild(t);
		}
		
		curWordText = EntityHelper.newText(LAF.mFloat(110), CURWORD_Y, 
			"gui_title", CUR_WORD_COL, "12345678");
		curWordText.setText("");
		curWordText.setScale(1.3f);
		attachChild(curWordText);
		
		Rectangle rec = null;
		rec = new Rectangle(LAF.mFloat(8), LOCK_Y, cameraWidth - LAF.mFloat(16), BH_STD + LAF.mFloat(16), getVBOMan());
		rec.setColor(0, 0, 0, .2f);
		attachChild(rec);
		lockRec = rec;
		
		attachChild(EntityHelper.newText(LAF.mFloat(16), LOCK_Y + LAF.mFloat(4), 
			"gui_std", LAF.MENU_COLOR, "Lock timer"));
		
		BarEntity be = new BarEntity(LAF.mFloat(16), LOCK_Y + LAF.mFloat(37), LAF.mFloat(354), 
			TIME3_COL, 0.0f);
		// A zero timeLock leaves the bar empty; otherwise it is scaled against MAX_LOCK.
		if(this.timeLock > 0f)
			be.setPCent(this.timeLock / MAX_LOCK);
		attachChild(be);
		lockBar = be;
		
		// Ticks
		rec = new Rectangle(LAF.mFloat(16) + LAF.mFloat(117.92f), LOCK_Y + LAF.mFloat(37), LAF.mFloat(3), LAF.mFloat(32), getVBOMan());
		rec.setColor(1, 1, 1, 0.7f);
		attachChild(rec);
		
		// The lock button starts disabled; manageTime enables it once timeLock and the cooldown
		// allow it.
		lockBut = new Button(DIFEV_LOCK_BUT, this, 
			cameraWidth - LAF.mFloat(80) - LAF.mFloat(16), LOCK_Y + LAF.mFloat(8), LAF.mFloat(80), BH_STD, 
			AssetManager.getInst().getFont("gui_menu"), "Lock", LAF.mFloat(4), LAF.mFloat(8)); 
		lockBut.setButtonColor(LAF.BUTTON_SEL_COLOR);
		lockBut.setButtonSelColor(LAF.BUTTON_COLOR);
		lockBut.setTextScaleX(0.75f);
		lockBut.setSelectable(true);
		lockBut.setSelected(false);
		lockBut.setDisabled(true);
		this.attachChild(lockBut);
		
		// Text offset inside the suggest bars
		final float y1 = LAF.mFloat(3);
		
		Text text = null;
		Rectangle rect = null;
		
		// suggestLite, hintEntity and suggestFull overlap at SUGGEST_Y, and only one is visible at
		// a time. suggestLite shows totals, hintEntity replaces it after doHint, and suggestFull
		// shows per-length progress while locked.
		suggestLite = new Entity(0, SUGGEST_Y);
		rect = new Rectangle(0, 0, cameraWidth, LAF.mFloat(32), getVBOMan());
		rect.setColor(1, 1, 1, .5f);
		suggestLite.attachChild(rect);
		
		suggestLite.attachChild(EntityHelper.newText(LAF.mFloat(8), y1, 
			"gui_std", SUGGEST2_COL, "Words found:"));
		text = EntityHelper.newText(LAF.mFloat(158), y1, 
			"gui_std", SUGGEST1_COL, "      ");
		suggestLite.attachChild(text);
		foundText = text;
		
		suggestLite.attachChild(EntityHelper.newText(LAF.mFloat(352), y1, 
			"gui_std", SUGGEST2_COL, "Biggest:"));
		text = EntityHelper.newText(LAF.mFloat(448), y1, 
			"gui_std", SUGGEST1_COL, "   ");
		suggestLite.attachChild(text);
		biggestText = text;
		
		attachChild(suggestLite);
		
		
		// Hint
		hintEntity = new Entity(0, SUGGEST_Y);
		rect = new Rectangle(0, 0, cameraWidth, LAF.mFloat(32), getVBOMan());
		rect.setColor(0.7f, 1.0f, 0.7f, .45f);
		hintEntity.attachChild(rect);
		hintEntity.attachChild(EntityHelper.newText(LAF.mFloat(8), y1, 
			"gui_std", SUGGEST2_COL, "Hint:"));
		text = EntityHelper.newText(LAF.mFloat(80), y1, 
			"gui_std", SUGGEST1_COL, "        ");
		hintEntity.attachChild(text);
		hintText = text;
		hintEntity.setVisible(false);
		attachChild(hintEntity);
		
		// The per-length labels sit in five 97-unit columns (33 for the label plus 64 for the
		// value). updateNums fills each value as found/possible.
		suggestFull = new Entity(0, SUGGEST_Y);
		rect = new Rectangle(0, 0, cameraWidth, LAF.mFloat(32), getVBOMan());
		rect.setColor(1, 1, 1, .5f);
		suggestFull.attachChild(rect);
		
		final float x1 = LAF.mFloat(8);
		
		suggestFull.attachChild(EntityHelper.newText(x1, y1, 
			"gui_std", SUGGEST2_COL, "3s:"));
		text = EntityHelper.newText(x1 + LAF.mFloat(33), y1, 
			"gui_std", SUGGEST1_COL, "       ");
		text.setScaleCenter(0, 0);
		text.setScaleX(0.85f);
		suggestFull.attachChild(text);
		num3sText = text;
		
		suggestFull.attachChild(EntityHelper.newText(x1 + LAF.mFloat(33) + LAF.mFloat(64), 
			y1, "gui_std", SUGGEST2_COL, "4s:"));
		text = EntityHelper.newText(x1 + LAF.mFloat(33) + LAF.mFloat(64) + LAF.mFloat(33), 
			y1, "gui_std", SUGGEST1_COL, "       ");
		text.setScaleCenter(0, 0);
		text.setScaleX(0.85f);
		suggestFull.attachChild(text);
		num4sText = text;

		suggestFull.attachChild(EntityHelper.newText(x1 + (LAF.mFloat(33) * 2) + (LAF.mFloat(64) * 2), 
			y1, "gui_std", SUGGEST2_COL, "5s:"));
		text = EntityHelper.newText(x1 + (LAF.mFloat(33) * 2) + (LAF.mFloat(64) * 2) + LAF.mFloat(33), 
			y1, "gui_std", SUGGEST1_COL, "       ");
		text.setScaleCenter(0, 0);
		text.setScaleX(0.85f);
		suggestFull.attachChild(text);
		num5sText = text;
		
		suggestFull.attachChild(EntityHelper.newText(x1 + (LAF.mFloat(33) * 3) + (LAF.mFloat(64) * 3), 
			y1, "gui_std", SUGGEST2_COL, "6s:"));
		text = EntityHelper.newText(x1 + (LAF.mFloat(33) * 3) + (LAF.mFloat(64) * 3) + LAF.mFloat(33), 
			y1, "gui_std", SUGGEST1_COL, "       ");
		text.setScaleCenter(0, 0);
		text.setScaleX(0.85f);
		suggestFull.attachChild(text);
		num6sText = text;

		suggestFull.attachChild(EntityHelper.newText(x1 + (LAF.mFloat(33) * 4) + (LAF.mFloat(64) * 4), 
			y1, "gui_std", SUGGEST2_COL, "7s:"));
		text = EntityHelper.newText(x1 + (LAF.mFloat(33) * 4) + (LAF.mFloat(64) * 4) + LAF.mFloat(33), 
			y1, "gui_std", SUGGEST1_COL, "     ");
		text.setScaleCenter(0, 0);
		text.setScaleX(0.85f);
		suggestFull.attachChild(text);
		num7sText = text;
		
		suggestFull.setVisible(false);
		attachChild(suggestFull);
		
		// The found-words box spans from just above the remove row down to the submit row.
		// addFound stops placing labels once they would pass its height.
		rec = new Rectangle(0, REMOVE_Y - LAF.mFloat(12), 
			cameraWidth, 
			SUBMIT_Y - LAF.mFloat(1) - (REMOVE_Y - LAF.mFloat(12)), 
			getVBOMan());
		rec.setColor(0, 0, 0, 0.2f);
		rec.setVisible(false);
		attachChild(rec);
		foundWords = rec;
		
		// The penalty rectangle and text start hidden; doSuggest shows them for bad or unplayable
		// racks.
		rec = new Rectangle(0, REMOVE_Y - LAF.mFloat(8), 
			cameraWidth, 
			(COMBOPEN_TEXT_Y + LAF.mFloat(30)) - (REMOVE_Y - LAF.mFloat(8)),
			getVBOMan());
		rec.setColor(0, 0, 0, 0.25f);
		rec.setVisible(false);
		attachChild(rec);
		comboPenRec = rec;
		
		// A 50-character template, presumably sizing the text buffer so longer messages can be set
		// later; it is hidden until then.
		t = EntityHelper.newText(0, 
			COMBOPEN_TEXT_Y, "gui_std", COMBOPEN_COL, "12345678901234567890123456789012345678901234567890");
		t.setScaleY(0.82f);
		t.setVisible(false);
		attachChild(t);
		comboPenText = t;
		
		// Seven remove buttons, 68 units apart; each id encodes its rack slot.
		float kx = LAF.mFloat(10);
		for(int i=0; i<removeButs.length; i++) {
			Button but = new Button(DIFEV_REMOVEN + i, this, 
				kx, 
				REMOVE_Y, 
				LAF.mFloat(50), 
				BH_REM, 
				AssetManager.getInst().getFont("gui_std"), 
				"x", 
				LAF.mFloat(18), LAF.mFloat(8)); 
			removeButs[i] = but;
			but.setColor(0.4f, 0.18f, 0.18f); 
			attachChild(but);
			kx += LAF.mFloat(68);
		}
		
		Button but = new Button(DIFEV_CLEAR_BUT, this, 
			LAF.mFloat(-10), 
			CURWORD_Y, 
			LAF.mFloat(60), 
			BH_DEL, 
			AssetManager.getInst().getFont("gui_menu"), 
			"X", 
			LAF.mFloat(21), LAF.mFloat(10)); 
		but.setColor(.5f, .2f, .2f);
		clearBut = but;
		attachChild(but);
		
		but = new Button(DIFEV_DELETE_BUT, this,  
			cameraWidth - LAF.mFloat(50), 
			CURWORD_Y, 
			LAF.mFloat(60), 
			BH_DEL, 
			AssetManager.getInst().getFont("gui_menu"), 
			"<", 
			LAF.mFloat(15), LAF.mFloat(8));
		but.setColor(0.4f, 0.18f, 0.18f);
		deleteBut = but;
		attachChild(but);
		
		but = new Button(DIFEV_SUBMIT_BUT, this,  
			LAF.mFloat(16), 
			SUBMIT_Y, 
			cameraWidth - LAF.mFloat(32), 
			BH_SUB, 
			AssetManager.getInst().getFont("gui_title"), 
			"Submit", 
			LAF.mFloat(24), LAF.mFloat(12));
		but.setColor(0.23f, 0.42f, 0.23f);
		submitBut = but;
		attachChild(but);
		
		
		// Shuffle, sort and hint share the width left after three 16-unit gaps and two 16-unit
		// margins.
		float w4 = (cameraWidth - LAF.mFloat(64)) / 3;
		but = new Button(DIFEV_SHUFFLE_BUT, this, 
			LAF.mFloat(16), 
			SHUFFLE_Y, 
			w4, 
			BH_STD, 
			AssetManager.getInst().getFont("gui_menu"), 
			"Shuffle", 
			LAF.mFloat(9), LAF.mFloat(8)); 
		but.setColor(0.44f, 0.22f, 0.44f);
		but.setTextScaleX(0.85f);
		shuffleBut = but;
		attachChild(but);
		
		but = new Button(DIFEV_SORT_BUT, this, 
			LAF.mFloat(32) + w4, 
			SHUFFLE_Y, 
			w4, 
			BH_STD, 
			AssetManager.getInst().getFont("gui_menu"), 
			"Sort", 
			LAF.mFloat(15), LAF.mFloat(8)); 
		but.setColor(0.38f, 0.23f, 0.49f);
		sortBut = but;
		attachChild(but);
		
		but = new Button(DIFEV_HINT_BUT, this, 
			LAF.mFloat(48) + (w4 * 2), 
			SHUFFLE_Y, 
			w4 - LAF.mFloat(10), 
			BH_STD, 
			AssetManager.getInst().getFont("gui_menu"), 
			"Hint", 
			LAF.mFloat(14), LAF.mFloat(8)); 
		but.setColor(0.48f, 0.48f, 0.2f);
		hintBut = but;
		attachChild(but);
		
		// The hint counter badge hangs below the hint button's right edge.
		rec = new Rectangle(
			LAF.mFloat(50) + (w4 * 2) + (w4 - LAF.mFloat(53)), 
			SHUFFLE_Y + LAF.mFloat(38), 
			LAF.mFloat(58), 
			LAF.mFloat(39), 
			getVBOMan());
		rec.setColor(0.4f, 0.6f, 0.4f, 0.8f);
		attachChild(rec);
		
		t = EntityHelper.newText(rec.getX() + LAF.mFloat(7), rec.getY() + LAF.mFloat(5), 
			"gui_std", CUR_WORD_COL, "    ");
		// The count is refreshed by doHint after each hint is spent.
		t.setText(HintUtil.getHintsStr());
		attachChild(t);
		hintNumText = t;
		
		rec = new Rectangle( 
			LAF.mFloat(60), 
			CURWORD_Y + LAF.mFloat(61), 
			cameraWidth - LAF.mFloat(120), 
			LAF.mFloat(3), 
			getVBOMan());
		rec.setZIndex(-2);
		rec.setColor(1, 1, 1, 0.8f);
		attachChild(rec);
		
		rec = new Rectangle( 
			0,
			RACK_Y - LAF.mFloat(10), 
			cameraWidth, 
			LAF.mFloat(90), 
			getVBOMan());
		rec.setZIndex(-2);
		rec.setColor(0, 0, 0, 0.2f);
		attachChild(rec);
		
		rec = new Rectangle( 
			0,
			RACK_Y - LAF.mFloat(10), 
			cameraWidth, 
			LAF.mFloat(1), 
			getVBOMan());
		rec.setZIndex(-2);
		rec.setColor(0, 0, 0, 0.8f);
		attachChild(rec);
		
		rec = new Rectangle( 
			0,
			RACK_Y + LAF.mFloat(80), 
			cameraWidth, 
			LAF.mFloat(2), 
			getVBOMan());
		rec.setZIndex(-2);
		rec.setColor(0, 0, 0, 0.8f);
		attachChild(rec);
		
		rec = new Rectangle( 
			0,
			PILE_Y - LAF.mFloat(8), 
			cameraWidth, 
			LAF.mFloat(90), 
			getVBOMan());
		rec.setZIndex(-2);
		rec.setColor(0, 0, 0, 0.35f);
		attachChild(rec);
		
		rec = new Rectangle( 
			0,
			PILE_Y - LAF.mFloat(8), 
			cameraWidth, 
			LAF.mFloat(1), 
			getVBOMan());
		rec.setZIndex(-2);
		rec.setColor(0, 0, 0, 0.9f);
		attachChild(rec);
		
		sortChildren();
	}
	
	@Override
	protected void onLoadAchievements(Achievements.LoadAchievementsResult result) {
		// Grants bonus seconds for unlocked achievements: one each, plus two more for each one
		// above twelve. With 15 unlocked, extra_a is 3 and t is 15 + 6 = 21 seconds.
		int all_a = countAchievements(result);
		int extra_a = all_a - 12;
		if(extra_a < 0) extra_a = 0;
		// One per unlocked achievement, plus twice the number above 12.
		float t = all_a + (extra_a * 2);
		
		timeLeft += t;
		
		// The callback may arrive before setupScene has built the bar, so the redraw is skipped
		// then. manageTime draws it later from the raised timeLeft.
		if(timeBar != null)
			timeBar.setPCent(timeLeft / MAX_TIME);
		
		// An x of -999 makes addTextMovable centre the message horizontally.
		addTextExhaustable(-999, NEWACH_Y, 0, 0, 1.10f, LAF.TEXT_REL_COLOR, R.string.game_xtForAch, 3.0f, (int)t);
	}
	
	/**
	 * Deals eight random tiles from off-screen into the pile slots. Each arrives 0.16 s after the
	 * one before, and z-index falls from 10 to 3 so earlier tiles draw on top.
	 */
	private void initPile() {
		for(int i=0; i<8; i++) {
			TileEntity te = new TileEntity(DIFEV_TILE, this, LetterUtil.nextLetter());
			te.setPosition(LAF.mFloat(800), LAF.mFloat(500));
			te.moveTo(pilePoints[i].x, pilePoints[i].y, .8f + ((float)i * .16f));
			te.setDisabled(true);
			te.setZIndex(10 - i);
			
			pileNodes.add(te);
			attachChild(te);
		}
		
		sortChildren();
	}
	
	/**
	 * Refills each empty rack slot from the front of the pile, enables all seven tiles, and resets
	 * per-rack state: hints used, the remove cooldown and the suggest bar. It then starts a new
	 * suggest search over the seven letters in slot order.
	 */
	private void fillRack() {
		StringBuffer sb = new StringBuffer();
		
		for(int i=0; i<7; i++) {
			// Slots emptied by a submitted word, a removal or an unlock are null. Occupied slots
			// keep their tiles and positions.
			if(rackNodes[i] == null) {
				rackNodes[i] = nextPile();
				rackNodes[i].moveTo(rackPoints[i].x, rackPoints[i].y, .5f + ((float)i * .10f));
			}
			
			rackNodes[i].setDisabled(false);
			sb.append(rackNodes[i].getLetter());
		}
		
		sortChildren();
		// Hints belong to one rack, so a new rack starts with none revealed.
		hintsUsed = 0;
		
		// Restarts the remove cooldown. onManagedUpdate re-enables the buttons after TICK_REMOVE
		// updates, or sooner if the rack has no words.
		tick_toRemove = 0;
		disableRemove(true);
		
		suggestLite.setVisible(true);
		hintEntity.setVisible(false);
		
		// Clears the previous rack's result so its word list and penalty state are not used before
		// the new search finishes.
		doSuggest(null, true);
		
		startSuggest(sb.toString());
	}
	
	/**
	 * Removes and returns the front pile tile. It slides the remaining seven forward one slot and
	 * appends a new random tile at slot 7, so the pile always holds eight. This requires that the
	 * pile held eight tiles on entry.
	 */
	private TileEntity nextPile() {
		TileEntity ret = pileNodes.get(0);
		pileNodes.remove(0);
		
		// Move tiles up
		for(int i=0; i<7; i++) {
			// Z-index is reassigned to match the new slot, keeping front tiles drawn above later
			// ones.
			TileEntity te = pileNodes.get(i);
			te.moveTo(pilePoints[i].x, pilePoints[i].y, .75f + ((float)i * .10f));
			te.setZIndex(10 - i);
		}
		
		// Add new tile on end
		TileEntity te = new TileEntity(DIFEV_TILE, this, LetterUtil.nextLetter());
		te.setPosition(LAF.mFloat(800), LAF.mFloat(500));
		te.moveTo(pilePoints[7].x, pilePoints[7].y, 1.5f);
		te.setDisabled(true);
		te.setZIndex(3);
		pileNodes.add(te);
		attachChild(te);
		
		sortChildren();
		
		return ret;
	}
	
	private boolean isWordInDict(String word) {
		boolean ret = false;
		
		// Without a suggest result, the whole dictionary is asked. With one, only words makeable
		// from the current rack count, found by binary search. That requires the result's words
		// list to be sorted and lowercase.
		if(sugestResult == null) {
			ret = Dict.inst().isWordInDict(word);
		} else {
			String lowerWord = word.toLowerCase(Locale.UK); 
			int i = Collections.binarySearch(sugestResult.words, lowerWord); // need to pass in lower case..
			ret = i >= 0;
		}
		
		return ret;
	}
	
	/**
	 * Scores the current word. A repeat while locked or an invalid word costs combo and
	 * double-word progress. A valid word raises level, time, combo and score, then either replaces
	 * the used tiles or, while locked, adds the word to the found list. Words shorter than three
	 * letters are ignored without clearing the text.
	 */
	private void doSubmit() {
		String word =  curWordText.getText().toString();
		if(word == null || word.length() < 3) return;
		
		curWordText.setText("");
		
		boolean wordInDict = isWordInDict(word);
		
		// A repeat is only punished if it is a real word. It costs one combo point, and no combo
		// save is spent.
		if(locked && wordInDict && lockWordsFound.contains(word)) {
			AssetManager.getInst().play("fail");
			FoundAnimText fat = new FoundAnimText(CURWORD_Y, 50);
			GameManager.getInst().centerShapeInScene(fat);
			attachChild(fat);
			
			if(combo > 0)
				combo -= 1;
			showCombo();
			
			multi = 0;
			showMulti();
			
			for(int i=0; i<7; i++) {
				rackNodes[i].setSelected(false);
			}
		} else if(!wordInDict) {
			// Two bursts of 50 red "x" particles drift apart from the centre, one moving left and
			// one moving right.
			AssetManager.getInst().play("fail");
			final int noa = 50;
			final float cameraWidth = GameManager.getInst().getCameraWidth();
			final float comp1 = LAF.mFloat(-5.0f);
			
			for(int i=0; i<noa; i++) {
				float x = (cameraWidth / 2) + LAF.mFloat(MathUtils.random(-5, 15));
				float y = RACK_Y - LAF.mFloat(MathUtils.random(40.0f, 105.0f));
				
				float rto = LAF.mFloat(MathUtils.random(0.0f, 24.0f) / 10.0f);
				
				float dx = comp1 + rto;
				float dy = 0;
				
				float time = (MathUtils.random(0.0f, 12.0f) / 10.0f) + 0.5f;
				float scale = 1.0f + (MathUtils.random(0.0f, 4.0f) / 10.0f);
				addTextMovable(x, y, -dx, dy, scale, NO2_COL[MathUtils.random(0, NO2_COL.length-1)], "x", time);
			}
			
			for(int i=0; i<noa; i++) {
				float x = (cameraWidth / 2) + LAF.mFloat(MathUtils.random(-15, 5));
				float y = RACK_Y - LAF.mFloat(MathUtils.random(40.0f, 105.0f));
				
				float rto = LAF.mFloat(MathUtils.random(0.0f, 24.0f) / 10.0f);
				
				float dx = comp1 + rto;
				float dy = 0;
				
				float time = (MathUtils.random(0.0f, 12.0f) / 10.0f) + 0.5f;
				float scale = 1.0f + (MathUtils.random(0.0f, 4.0f) / 10.0f);
				addTextMovable(x, y, dx, dy, scale, NO2_COL[MathUtils.random(0, NO2_COL.length-1)], "x", time);
			}
			
			NoAnimText nat = new NoAnimText(CURWORD_Y, 50);
			GameManager.getInst().centerShapeInScene(nat);
			attachChild(nat);
			
			// A combo save is spent only when combo is above MAX_COMBO_SAVE. With combo 8 and one
			// save, combo drops to 7 and no saves remain; with combo 3, combo resets to 0 and the
			// save is kept.
			if(comboSave > 0 && combo > MAX_COMBO_SAVE) {
				comboSave--;
				combo -= 1;
			} else {
				combo = 0;
			}
			showCombo();
			
			multi = 0;
			showMulti();
			
			for(int i=0; i<7; i++) {
				rackNodes[i].setSelected(false);
			}
		} else {
			AssetManager.getInst().play("found");
			float cameraWidth = GameManager.getInst().getCameraWidth();
	
			// Calc score
			
			if(!isPractice() && HiddenHelper.foundHidden(word)) {
				// Hidden words never count in practice games. Achievements unlock at 32, 48 and 64
				// hidden words found.
				HiddenAnimText hat = new HiddenAnimText(CURWORD_Y, word, 50);
				hat.setX(curWordText.getX());
				attachChild(hat);
				
				int nof = HiddenHelper.numHiddenFound();
				if(nof >= 32) {
					GameManager.getInst().achievementUnlock(R.string.achievement_clouseau);
					if(nof >= 48) {
						GameManager.getInst().achievementUnlock(R.string.achievement_columbo);
						if(nof >= 64) {
							GameManager.getInst().achievementUnlock(R.string.achievement_holmes);
						}
					}
				}
			}
			
			// Level rises by one for every valid word, including repeats while unlocked and hinted
			// words.
			level++;
			levelText.setText("" + level);
			if(level == 50)
				GameManager.getInst().achievementUnlock(R.string.achievement_progressing_well);
			if(level == 500)
				GameManager.getInst().achievementUnlock(R.string.achievement_progressing_great);
			
			// Milestone levels grant a combo save, capped at MAX_COMBO_SAVE.
			if(level == 10 || 
					level == 50 || 
					level == 100 || 
					level == 250 || 
					level == 500 || 
					level == 1000 || 
					level == 1500 || 
					level == 2000) {
				comboSave = Math.min(comboSave + 1, MAX_COMBO_SAVE);
				if(comboSave >= 2) {
					GameManager.getInst().achievementUnlock(R.string.achievement_safe_combo);
				}
				showCombo();
			}
		
			// Word score is the sum of the letter values, before the level multiplier, double-word
			// factor and combo are applied.
			int wordScore = 0;
				
			for(int i=0; i<word.length(); i++) {
				wordScore += LetterUtil.getScore(word.charAt(i));
			}
			
			// The play is recorded only when a best word for the rack is known. The rack letters
			// are read before the used tiles are replaced below.
			if(sugestResult != null && sugestResult.best != null) {
				StringBuffer sb = new StringBuffer();
				for(TileEntity te : rackNodes)
					sb.append(te.getLetter());
				
				UserWordListHelper.add(start_t, sb.toString(), word, wordScore, sugestResult.best, sugestResult.bestScore, sugestResult.longest, hintsUsed);
			}
			
			// Each valid word adds one second of lock time until MAX_LOCK is reached.
			if(timeLock < MAX_LOCK) {
				underLockTotal++;
				timeLock += 1;
				addTextMovable(LAF.mFloat(16) + (cameraWidth / 4), 
					LOCK_Y + LAF.mFloat(2), LAF.mFloat(1), 0, 1.10f, YES_COL, "+1s", 1.60f);
			}
			
			final int bs = 75;
			
			// Shows the rack's best word when the played word scored less. The remove buttons fade
			// out for 0.2 + 2.25 + 0.25 = 2.7 s so the banner in their row can be read.
			if(!locked && sugestResult != null && wordScore < sugestResult.bestScore) {
				for(Button but : removeButs) {
					AlphaModifier m1 = new AlphaModifier(0.20f, 1.0f, 0.0f);
					AlphaModifier m2 = new AlphaModifier(2.25f, 0.0f, 0.0f);
					AlphaModifier m3 = new AlphaModifier(0.25f, 0.0f, 1.0f);
					but.registerEntityModifier(new SequenceEntityModifier(m1, m2, m3));
				}
				
				MissedAnimEntity be = new MissedAnimEntity(REMOVE_Y, cameraWidth, 
					BH_REM, sugestResult.best.toUpperCase(Locale.UK), bs);
				attachChild(be);
			}
			
			// Best-word stats and the word-score leaderboard only count hint-free words; the
			// per-length counts include every valid word.
			if(!isPractice()) {
				if(hintsUsed == 0) {
					if(Stats.getInst().setStatIfGreater("BWS", wordScore)) {
						Stats.getInst().setStat("BWD", word);
					}
					
					GameManager.getInst().postScore(R.string.leaderboard_high_word_score, wordScore);
					
					if(wordScore >= 20) {
						GameManager.getInst().achievementUnlock(R.string.achievement_quality_matters);
						
						if(wordScore >= 28) {
							GameManager.getInst().achievementUnlock(R.string.achievement_best_quality);
						}
					}
				}
				
				switch(word.length()) {
					case 3:
						Stats.getInst().incLongStat("N3S");
						break;
						
					case 4:
						Stats.getInst().incLongStat("N4S");
						break;
						
					case 5:
						Stats.getInst().incLongStat("N5S");
						break;
						
					case 6:
						Stats.getInst().incLongStat("N6S");
						GameManager.getInst().achievementIncrement(R.string.achievement_super_6s, 1);
						break;
						
					case 7:
						Stats.getInst().incLongStat("N7S");
						GameManager.getInst().achievementIncrement(R.string.achievement_lucky_7s, 1);
						break;
						
				}
			}
	
			// If Ok word (not cheated)
			if(hintsUsed == 0 && word.length() > 3) {
				// Only hint-free words of four or more letters raise combo; three-letter words
				// leave it unchanged.
				combo = Math.min(combo + 1, MAX_COMBO);
				if(!isPractice()) {
					Stats.getInst().setStatIfGreater("HCB", combo);
					if(combo >= 10) {
						GameManager.getInst().achievementUnlock(R.string.achievement_consistent_ken);
						if(combo >= 20) {
							GameManager.getInst().achievementUnlock(R.string.achievement_consistent_king);
						}
					}
				}
				showCombo();
				
				String txt = "Combo x" + combo;
				addTextMovable(LEVEL_X1 + LAF.mFloat(3), 
					LEVEL_Y + LAF.mFloat(28), 0, LAF.mFloat(-1.0f), 1.02f, YES_COL, txt, 1.0f);
			}
			// Read before multi changes, so the double score applies to the word after the one
			// that earned it.
			boolean doubleScore = multi > 0;
			
			// If Ok word (not cheated)
			if(hintsUsed == 0 && 
					(word.length() == 7 || 
					(sugestResult != null && 
					 word.length() == sugestResult.longestSize))) {
				
				// multi grows only on hint-free words that are seven letters or match the rack's
				// longest possible length. Any other valid word resets it.
				multi++;
				if(!isPractice() && multi > 0)
					Stats.getInst().setStatIfGreater("BDR", multi);
				showMulti();
				
				TextMoveable tm = addTextMovable(multiText.getX(), multiText.getY(), 0, 0, 0.0f, CUR_WORD_COL, multiText.getText().toString(), 1.0f);
				tm.setScale(multiText.getScaleX(), multiText.getScaleY());
				tm.setdS(0.015f);
				
			} else {
				multi = 0;
				showMulti();
			}
			
			// Level tiers scale the letter score. For example, 10 points at level 600 give 13.3,
			// doubled to round(26.6) = 27, and the current combo is then added.
			float scoref = wordScore;
			if(level > 1000)
				scoref *= 1.66f;
			else if(level > 500)
				scoref *= 1.33f;
			else if(level > 200)
				scoref *= 1.166f;
			
			int score_to_add = 0;
			if(doubleScore)
				score_to_add += Math.round(scoref * 2.0f);
			else
				score_to_add += Math.round(scoref);
			score_to_add += combo;
			
			// calcBaseTimeBonus returns 0 for three-letter words, so those add no time unless a
			// bonus below applies.
			int timeBonus = calcBaseTimeBonus(word, level);
			
			// Hint-free bonuses: +3 s for seven letters or the rack's longest length, otherwise +1
			// s for six letters, otherwise +1 s for one letter short of the longest. A 5-letter
			// longest word at level 300 earns 6 + 3 = 9 s.
			if(hintsUsed == 0) {
				if(word.length() == 7 || (sugestResult != null && word.length() >= sugestResult.longestSize)) {
					timeBonus += 3;
				} else if(word.length() == 6) {
					timeBonus += 1;
				} else if(sugestResult != null && 
					(sugestResult.longestSize - word.length()) == 1) {
					timeBonus += 1;
				} 
			}
				
			int extraScore = 0;
			boolean BIG_BONUS = false;
			
			if(timeBonus > 0) {
				timeLeft += timeBonus;
				
				// Time past MAX_TIME_OVER turns into score. With timeLeft at 716 and a 9 s bonus,
				// the total is 725; timeLeft is capped at 720, the shown bonus becomes 4 s, and
				// extraScore is 5 + 5 = 10.
				if(timeLeft > MAX_TIME_OVER) {
					int surplus = (int)(timeLeft - MAX_TIME_OVER);
					timeBonus -= surplus;
					timeLeft = MAX_TIME_OVER;
					BIG_BONUS = true;
					extraScore = surplus + 5;
				}
				
				String txt = "+" + timeBonus + "s";
				addTextMovable((GameManager.getInst().getCameraWidth() / 2) - LAF.mFloat(10), 
					SCORE_Y, 0, 0, BIG_BONUS ? 1.10f : 1.40f, BIG_BONUS ? NO_COL : YES_COL, txt, 1.7f);
			}
			
				
			// extraScore is added to the score but left out of the "+n" popup; a second popup
			// shows it.
			score += score_to_add + extraScore;
			scoreText.setText("" + score);
			scoreSText.setText("" + score);
			
			addTextMovable(scoreText.getWidth() + LAF.mFloat(4), 
				SCORE_Y + LAF.mFloat(5), LAF.mFloat(2), 0, 1.4f, YES_COL, "+" + score_to_add, 1.5f);
			if(BIG_BONUS)
				addTextMovable(scoreText.getWidth() + LAF.mFloat(18), 
					SCORE_Y + LAF.mFloat(5), LAF.mFloat(3), 0, 1.4f, YES2_COL[0], "+" + extraScore, 1.6f);
			
			// Without the listed product, reaching MAX_LEVEL ends the round as COMPLETE. The used
			// tiles stay on the rack because the tile handling below is skipped.
			if(!GameManager.getInst().ownProduct("wordgame2_pro") && level >= MAX_LEVEL) {
				mode = Mode.COMPLETE;
				mode_tick = 0;
				CompleteAnimText cat = new CompleteAnimText(CURWORD_Y - LAF.mFloat(21), 120);
				attachChild(cat);
			} else {
				float bb = LAF.mFloat(60);	
				for(int j=0; j<100; j++) {
					float x = bb + MathUtils.random(0.0f, cameraWidth - (bb * 2));
					float y = RACK_Y - LAF.mFloat(MathUtils.random(20.0f, 50.0f));
					float dx = 0;
					float dy = LAF.mFloat(-4.0f) + LAF.mFloat((MathUtils.random(0.0f, 20.0f) / 10.0f));
					float time = (MathUtils.random(0.0f, 12.0f) / 10.0f) + 0.4f;
					float scale = 1.0f + (MathUtils.random(0.0f, 6.0f) / 10.0f);
					addTextMovable(x, y, dx, dy, scale, YES2_COL[MathUtils.random(0, YES2_COL.length-1)], "*", time);
				}
				
				YesAnimText yat = new YesAnimText(CURWORD_Y, 50);
				GameManager.getInst().centerShapeInScene(yat);
				attachChild(yat);
				
				// Unlocked, the selected tiles are discarded and replaced from the pile. Locked,
				// the rack stays the same and only the selection is cleared.
				if(!locked) {
					for(int j=0; j<7; j++) {
						if(rackNodes[j].isSelected()) {
							detachChild(rackNodes[j]);
							rackNodes[j] = null;
						}
					}
					fillRack();
				} else {
					addFound(word);
					if(!isPractice()) {
						Stats.getInst().setStatIfGreater("BRN", lockWordsFound.size());
						if(lockWordsFound.size() >= 12) {
							GameManager.getInst().achievementUnlock(R.string.achievement_middle_distance);
							if(lockWordsFound.size() >= 24) {
								GameManager.getInst().achievementUnlock(R.string.achievement_long_distance);
							}
						}
					}
					
					for(int j=0; j<7; j++) {
						rackNodes[j].setSelected(false);
					}
				}
			}
		}
	}
	
	/**
	 * The "*" marks at least one unspent combo save; the label hides at a combo of 0.
	 */
	private void showCombo() {
		comboText.setText("Combo x" + combo + (comboSave > 0 ? "*" : ""));
		comboText.setVisible(combo != 0);
	}
	
	private void showMulti() {
		multiText.setVisible(multi > 0);
	}
	
	/**
	 * Reorders the rack using one of five fixed permutations, each a reordering of slots 0 to 6.
	 * The new order is built in a separate array first, because writing into rackNodes while
	 * reading it would drop or repeat tiles. It does nothing during INIT, before the rack is
	 * filled.
	 */
	private void doShuffle() {
		if(mode == Mode.INIT) return;
	
		int ri = MathUtils.random(0, shuffleIndexes.length-1);
		final int[] order = shuffleIndexes[ri];
		
		TileEntity[] rackNodesN = new TileEntity[7];
		for(int i=0; i<7; i++)
			rackNodesN[i] = rackNodes[order[i]];
		
		for(int i=0; i<7; i++) {
			rackNodes[i] = rackNodesN[i];
			rackNodes[i].moveTo(rackPoints[i].x, rackPoints[i].y, .5f);
		}
	}
	
	/**
	 * Bubble-sorts the rack by letter, repeating passes until one makes no swap, then animates
	 * every tile to its new slot.
	 */
	private void doSort() {
		if(mode == Mode.INIT) return;
		
		boolean done = false;
		while(!done) {
			done = true;
			for(int i=0; i<6; i++) {
				if(rackNodes[i].getLetter() > rackNodes[i+ 1].getLetter()) {
					TileEntity te = rackNodes[i];
					rackNodes[i] = rackNodes[i + 1];
					rackNodes[i + 1] = te;
					done = false;
				}
			}
		}
		
		for(int i=0; i<7; i++) {
			rackNodes[i].moveTo(rackPoints[i].x, rackPoints[i].y, .5f);
		}
	}
	
	/**
	 * Throws away the tile in slot i and deals a replacement, at a combo cost set by comboPen (see
	 * the combopen factors). A combo of 1 or 0 simply becomes 0. Any partly spelled word is
	 * cleared first, because its tile may be the one removed.
	 */
	private void doRemove(int i) {
		if(rackNodes[i] != null) {
			if(combo > 1) {
				switch(comboPen) {
					case BADRACK:
						combo = Math.round(combo * combopen_badrack);
						break;
						
					case UNPLAYABLE:
						combo = Math.round(combo * combopen_unplay);
						break;
						
					default:
						combo = Math.round(combo * combopen_default);
						break;
				}
			} else {
				combo = 0;
			}
			
			showCombo();
			
			multi = 0;
			showMulti();
			
			doClear();
			detachChild(rackNodes[i]);
			rackNodes[i] = null;	
			fillRack();
		}		
	}
	
	/**
	 * Null checks cover racks with empty slots during a refill.
	 */
	private void doClear() {
		curWordText.setText("");
		
		for(TileEntity ent : rackNodes) {
			if(ent != null) {
				ent.setSelected(false);
			}
		}
	}
	
	/**
	 * Records a word found while locked, refreshes the per-length counters and places a small
	 * label in the found-words box. Labels wrap to a new row once x passes 400. When the box is
	 * full, the word still counts but gets no label.
	 */
	void addFound(String word) {
		lockWordsFound.add(word);

		updateNums();
		
		if(foundY + LAF.mFloat(12) < foundWords.getHeight()) {
			Text t = EntityHelper.newText(foundX += LAF.mFloat(8), foundY, 
				"gui_std", CUR_WORD_COL, word);
			t.setScaleCenter(0, 0);
			t.setScale(0.68f, 0.7f);
			foundWords.attachChild(t);
			
			// Each label takes 8 units before and 70 after, so about six fit per row before the
			// wrap.
			if((foundX += LAF.mFloat(70)) > LAF.mFloat(400)) {
				foundX = 0;
				foundY += LAF.mFloat(16);
			}
		}
	}
	
	/**
	 * Toggles lock mode, but only once the cooldown has run its full TICK_LOCK updates since the
	 * last toggle; earlier presses are ignored. Unlocking discards all seven rack tiles and deals
	 * a fresh rack.
	 */
	private void doLock(boolean lock) {
		if(tick_toLock != TICK_LOCK) return;
		
		locked = lock;
		setupLock();
		
		tick_toLock = 0;
		
		if(!locked) {
			curWordText.setText("");
			for(int i=0; i<7; i++) {	
				detachChild(rackNodes[i]);
				rackNodes[i] = null;
			}
			fillRack();
		}
	}
	
	/**
	 * Switches the panels between locked and unlocked. Locked shows the per-length counters and
	 * the found-words box, and hides the remove buttons and the hint button. Unlocked restores the
	 * totals bar. Either way the found-word list and its labels are emptied, so a new lock starts
	 * counting from zero.
	 */
	void setupLock() {
		lockBut.setSelected(locked);
		lockBut.setDisabled(true);
		for(Button but : removeButs) {
			but.setVisible(!locked);
		}
		
		foundWords.detachChildren();
		suggestFull.setVisible(locked);
		foundWords.setVisible(locked);
		
		suggestLite.setVisible(!locked);	

		hintBut.setDisabled(locked);
		
		if(locked) {
			lockRec.setColor(0, 0, 0, .55f);
		} else {
			lockRec.setColor(0, 0, 0, .2f);
		}
		
		foundX = 0;
		foundY = 0;
		lockWordsFound.clear();
	}
	
	/**
	 * Reveals more letters of the rack's best word at the cost of one stored hint, one combo point
	 * and any double-word progress. It does nothing without a best word, when the whole word is
	 * already shown, or when no hints remain.
	 */
	private void doHint() {
		if(sugestResult == null || sugestResult.best == null)
			return;
		// hintsUsed can already equal the word's length, in which case the hint would reveal
		// nothing.
		if(hintsUsed >= sugestResult.best.length())
			return;
		if(HintUtil.getHints() <= 0)
			return;
		
		if(combo > 0) {
			combo--;
			showCombo();
		}
		multi = 0;
		showMulti();
		
		// Letters revealed per hint depend on the word length. For a 5-letter word: 0 to 2, then 2
		// to 4, then all 5. For a 3-letter word: 0 to 1, 1 to 2, 2 to 3.
		if(hintsUsed == 0) {
			hintsUsed += (sugestResult.best.length() == 3 ? 1 : 2);
		} else if(hintsUsed == 1) {
			hintsUsed += 1;
		} else if(hintsUsed == 2) {
			hintsUsed += (sugestResult.best.length() <= 4 ? 1 : 2);
		} else {
			hintsUsed = sugestResult.best.length();
		}
		
		hintsUsedTotal++;
		
		StringBuffer sb = new StringBuffer();
		int i = 0;
		// Revealed letters are followed by one "*" per hidden letter. For "stone" after the first
		// hint this gives "ST***".
		for(i=0; i < sugestResult.best.length() && i < hintsUsed; i++) {
			sb.append(sugestResult.best.charAt(i));
		}
		for(; i < sugestResult.best.length(); i++) {
			sb.append("*");
		}
		
		hintText.setText(sb.toString().toUpperCase(Locale.UK));
		
		// Dec hints
		HintUtil.decHints();
		hintNumText.setText(HintUtil.getHintsStr());
		
		suggestLite.setVisible(false);
		hintEntity.setVisible(true);
	}
	
	/**
	 * Enables or disables all seven remove buttons together.
	 */
	private void disableRemove(boolean disable) {
		for(int i=0; i<7; i++)
			removeButs[i].setDisabled(disable);
	}
	
	/**
	 * Drains timeLeft and timeLock by the real seconds since the last call, then redraws both bars
	 * and sets whether the lock button is enabled. PLAY calls it every tenth update. When timeLeft
	 * runs out in a non-practice game, the mode becomes OVER.
	 */
	private void manageTime() {
		// On the first call there is no earlier sample, so nothing is drained and only the clock
		// is recorded.
		final boolean toff = time_last == 0;
		// Subtract elapsed time (half speed while locked)
		final float sdiff = ((float)(System.currentTimeMillis() - time_last)) / 1000.0f;
		// While locked, the game clock runs at half speed. With 0.5 s elapsed, timeLeft drops by
		// 0.25 while timeLock drops by 0.5.
		if(!toff) {
			if(locked) {
				timeLeft -= sdiff / 2;
			} else {
				timeLeft -= sdiff;
			}
		}
		this.time_last = System.currentTimeMillis();
		
		// Practice games never run out of time and leave the game time bar as it is.
		if(!this.isPractice()) {
			if(timeLeft <= 0) {
				timeBar.setPCent(0.0f);
				mode = Mode.OVER;
				mode_tick = 0;
				
				TimeAnimText ttext = new TimeAnimText(CURWORD_Y - LAF.mFloat(21), 50);
				GameManager.getInst().centerShapeInScene(ttext);
				attachChild(ttext);
			} else {
				if(timeLeft < 10) {
					timeBar.setBarColor(TIME3_COL);
				} else if(timeLeft < 30) {
					timeBar.setBarColor(TIME2_COL);
				}
				
				// Beyond MAX_TIME the bar stays full and the whole seconds left show as text
				// beside it.
				if(timeLeft <= MAX_TIME) {
					timeBar.setPCent((timeLeft) / MAX_TIME);
					timeOverflowText.setVisible(false);
				} else {
					timeBar.setPCent(1.0f);
					timeOverflowText.setText(((int)timeLeft) + "s");
					timeOverflowText.setVisible(true);
				}
			}
		}
		
		// The lock timer drains only while locked. At zero, lock mode ends through doLock, which
		// still waits for its cooldown.
		if(locked) {
			if(!toff) {
				timeLock -= sdiff;
			}
			
			if(timeLock <= 0) {
				doLock(false);
				lockBar.setPCent(0.0f);
			} else {
				lockBar.setPCent(timeLock / MAX_LOCK);
			}
		} else {
			lockBar.setPCent(timeLock / MAX_LOCK);
		}
		
		// With MIN_LOCK or more seconds, the button works in both directions once the cooldown
		// ends. Below that, it can only be used to unlock.
		if(timeLock >= MIN_LOCK) {
			lockBar.setBarColor(TIME1_COL);
			lockBut.setDisabled(tick_toLock != TICK_LOCK);
		} else {
			lockBar.setBarColor(TIME3_COL);
			lockBut.setDisabled(!locked || tick_toLock != TICK_LOCK);
		}
	}
	
	/**
	 * Looks up the base time bonus by word length and level tier. Words of other lengths, such as
	 * three letters, get 0. At level 700 a six-letter word gets B6[2] = 7 s.
	 */
	private int calcBaseTimeBonus(String word, int level) {
		int ret = 0;
		
		int bi = 0;
		if(level > 1000)
			bi = 3;
		else if(level > 500)
			bi = 2;
		else if(level > 200)
			bi = 1;
		
		switch(word.length()) {
			case 4:
				ret = B4[bi];
				break;
				
			case 5:
				ret = B5[bi];
				break;
				
			case 6:
				ret = B6[bi];
				break;
				
			case 7:
				ret = B7[bi];
				break;
		}
		
		return ret;
	}
	
	/**
	 * Formats the string resource with the given arguments and shows it as floating text.
	 */
	private void addTextExhaustable(float x, float y, float dx, float dy, float scale, 
			float[] col, int sid, float time, Object... str) {
		String txt = GameManager.getInst().getStringResource(sid, str);
		addTextMovable(x, y, dx, dy, scale, col, txt, time);
	}
	
	/**
	 * Takes a floating text from a pool keyed by text length and resets it with a lifetime of
	 * Consts.FPS frames per second of time. An x of -999 centres it horizontally.
	 */
	private TextMoveable addTextMovable(float x, float y, float dx, float dy, float scale, 
			float[] col, String txt, float time) {
		TextMoveable tm = TextMoveable.getPool(txt.length()).obtainPoolItem();
		tm.reset(x, y, txt, col, (int)(Consts.FPS * time), dx, dy, true);

		if(x == -999) {
			GameManager.getInst().centerShapeInScene(tm);
			x = tm.getX();
		}
		tm.setScale(scale);
		attachChild(tm);
		return tm;
	}

	/**
	 * Handles button, tile and suggest-thread events by id, always passing the event on to the
	 * base class afterwards. The remove events use the id range DIFEV_REMOVEN to DIFEV_REMOVEN + 6
	 * and are ignored while locked.
	 */
	@Override
	protected boolean manageDifferedEvent(DifferedEvent de) {
		if(de.getId() >= DIFEV_REMOVEN && de.getId() < DIFEV_REMOVEN + 7) {
			if(!locked) {
				int i = de.getId() - DIFEV_REMOVEN;
				removeButs[i].setSelected(true);
				doRemove(i);
			}
		} else {
			switch(de.getId()) {
				case DIFEV_CLEAR_BUT:
					clearBut.setSelected(true);
					doClear();
					break;
					
				case DIFEV_DELETE_BUT:
					deleteBut.setSelected(true);
					// Delete removes the last letter and unselects the first selected tile holding
					// it. With two selected E tiles, either may be freed, which is harmless since
					// they are the same letter.
					if(curWordText.getText().length() > 0) {
						char ch = curWordText.getText().charAt(
							curWordText.getText().length() - 1);
						curWordText.setText(curWordText.getText().subSequence(0, curWordText.getText().length() - 1));
						for(TileEntity te : rackNodes) {
							if(te.getLetter() == ch && te.isSelected()) {
								te.setSelected(false);
								break;
							}
						}
					}
					break;
					
				case DIFEV_SUBMIT_BUT:
					submitBut.setSelected(true);
					if(curWordText.getText().length() > 0)
						doSubmit();
					break;
					
				case DIFEV_SHUFFLE_BUT:
					shuffleBut.setSelected(true);
					doShuffle();
					break;
					
				case DIFEV_SORT_BUT:
					sortBut.setSelected(true);
					doSort();
					break;
					
				case DIFEV_HINT_BUT:
					hintBut.setSelected(true);
					doHint();
					break;
					
				case DIFEV_CB_SUGGEST_FINAL:
					// Delivers the finished suggest result for the current rack.
					doSuggest((Dict.SugestResult)de.getObject(), true);
					break;
					
				case DIFEV_LOCK_BUT:
					doLock(!locked);
					break;
					
				case DIFEV_TILE:
					TileEntity te = (TileEntity)de.getSource();
					// Selecting a tile appends its letter. A tile that is already selected adds
					// nothing, so each tile is used at most once per word.
					if(!te.isSelected()) {
						te.setSelected(true);
						curWordText.setText(curWordText.getText().toString() + te.getLetter());
					}
					break;
			}
		}
		
		return super.manageDifferedEvent(de);
	}
	
	/**
	 * Runs the per-update mode logic, skipped while a child scene is open. INIT deals the rack
	 * after 60 updates. PLAY samples time every ten updates and advances the remove and lock
	 * cooldowns. OVER and COMPLETE drop the tiles on their first update and leave the scene after
	 * 50 or 120 updates.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if(hasChildScene())
			return;
		
		EntityHelper.manageChildEntities(this);
		mode_tick++;
		
		if(mode == Mode.INIT) {
			if(mode_tick == 60) {
				fillRack();
				mode = Mode.PLAY;
			}
		} else if(mode == Mode.PLAY) {
			if((mode_tick % 10) == 0)
				manageTime();
				
			if(tick_toRemove < TICK_REMOVE)
				tick_toRemove++;
			
			// Removal opens once the cooldown has ended, or at once when the rack can make no
			// words.
			if((sugestResult != null && sugestResult.tot == 0) || 
				tick_toRemove == TICK_REMOVE) {
				disableRemove(false);
			}
			
			if(tick_toLock < TICK_LOCK)
				tick_toLock++;
		} else if(mode == Mode.OVER) {
			if(mode_tick == 1) {
				prepGameOver();
			}
			
			if(mode_tick > 50) {
				doGameOver();
			}
		} else if(mode == Mode.COMPLETE) {
			if(mode_tick == 1) {
				prepGameOver();
			}
			
			if(mode_tick > 120) {
				doGameOver();
			}
		}
	}

	/**
	 * Starts the closing animation: rack tiles drop 700 units and pile tiles 300, with staggered
	 * durations, and every button is disabled so no further input changes the score.
	 */
	public void prepGameOver() {
		int i = 0;
		  
		for(TileEntity te : rackNodes) {
			final float x1 = te.getX();
			final float x2 = te.getX();
			final float y1 = te.getY();
			final float y2 = te.getY() + LAF.mFloat(700);
			te.registerEntityModifier(new MoveModifier(0.7f + (i * 0.05f), x1, x2, y1, y2));
			i++;
		}
		
		i = 0;
		for(TileEntity te : pileNodes) {
			i++;
			final float x1 = te.getX();
			final float x2 = te.getX();
			final float y1 = te.getY();
			final float y2 = te.getY() + LAF.mFloat(300);
			te.registerEntityModifier(new MoveModifier(0.4f + (i * 0.08f), x1, x2, y1, y2));
		}
		
		submitBut.setDisabled(true);
		deleteBut.setDisabled(true);
		clearBut.setDisabled(true);
		shuffleBut.setDisabled(true);
		sortBut.setDisabled(true);
		lockBut.setDisabled(true);
		hintBut.setDisabled(true);
		disableRemove(true);
	}
	
	
	@Override
	public boolean onBackPressed() {
		// During the closing animation, back skips straight to the game-over step; in other modes,
		// false is returned.
		if(mode == Mode.COMPLETE || mode == Mode.OVER) {
			doGameOver();
			return true;
		} else {
			GameManager.getInst().getActivity().showInterstitialIfApplicable(false);
			return false;
		}
	}
	
	/**
	 * Records play time, games played and best level, saves the high score, bumps achievements and
	 * posts score and level to the leaderboards (non-practice only), then switches to the title
	 * menu on the next tick. Mode becomes DONE so the update loop cannot call this again.
	 */
	void doGameOver() {
		Stats.getInst().incLongStat("TTI", tick);
		if(!isPractice()) {
			Stats.getInst().incLongStat("GCP");
			Stats.getInst().setStatIfGreater("HLV", level);
		}
		Stats.getInst().save();
		
		if(!isPractice()) {
			HiScores.getInst().add(HiScores.getInst().new Score(score, level));
			HiScores.getInst().save();
			GameManager.getInst().achievementIncrement(R.string.achievement_rookie_player, 1);
			GameManager.getInst().achievementIncrement(R.string.achievement_dedicated_player, 1);
			GameManager.getInst().postScore(
				R.string.leaderboard_high_score, 
				score, 
				"Score posted: " + score, 
				"Score not posted. No connection to Play Services");
			GameManager.getInst().postScore(
				R.string.leaderboard_high_level, 
				level, 
				"Level posted: " + level, 
				null);
		}
		
		mode = Mode.DONE;
		GameManager.getInst().setSceneNextTick(
			new TitleScene(BaseTitleScene.TitleMode.Menu));
		
		GameManager.getInst().getActivity().showInterstitialIfApplicable(false);
	}
	
	/**
	 * Starts a background search for every word in the seven letters of boardStr. Any running
	 * search is cancelled through its run flag, and the hint button and combo-penalty display are
	 * reset until the result arrives through a DIFEV_CB_SUGGEST_FINAL event.
	 */
	private void startSuggest(String boardStr) {
		stopThread();
		
		hintBut.setDisabled(true);
		comboPenText.setVisible(false);
		comboPenRec.setVisible(false);
		comboPen = ComboPen.DEFAULT;
		
		suggesting = Dict.inst().new Suggest();
		suggesting.query = boardStr;
		
		Thread t = new Thread(suggesting);
		// Runs below normal priority so the search competes less with rendering and input.
		t.setPriority(Thread.NORM_PRIORITY - 1);
		t.start();
		
		foundText.setText("???");
		biggestText.setText("?");
	}
	
	/**
	 * Stores the search result and updates the totals and per-length counters. While unlocked, it
	 * enables hints and picks the penalty mode: UNPLAYABLE for 0 words, BADRACK for 1 to 10,
	 * DEFAULT otherwise. A null result clears the totals to "-".
	 */
	private void doSuggest(Dict.SugestResult r, boolean bash) {
		this.sugestResult = r;
		if(r != null) {
			foundText.setText("" + r.tot);
			biggestText.setText("" + r.longestSize);
			updateNums();
			
			if(!locked) {
				hintBut.setDisabled(false);
				
				if(r.tot == 0) {
					comboPen = ComboPen.UNPLAYABLE;
					comboPenText.setText("Unplayable - Combo penalty reduced to 5%!");
					GameManager.getInst().centerShapeInScene(comboPenText);
					comboPenText.setVisible(true);
					comboPenRec.setVisible(true);
				} else if(r.tot <= 10) {
					comboPen = ComboPen.BADRACK;
					comboPenText.setText("Bad rack - Combo penalty reduced to 25%");
					GameManager.getInst().centerShapeInScene(comboPenText);
					comboPenText.setVisible(true);
					comboPenRec.setVisible(true);
				}
			}
		} else {
			// The null case resets the penalty mode explicitly so a new rack never inherits the
			// last rack's reduced penalty.
			foundText.setText("-");
			biggestText.setText("-");
			
			comboPen = ComboPen.DEFAULT;
			comboPenText.setVisible(false);
			comboPenRec.setVisible(false);
		}
	}
	
	/**
	 * Counts found words by length into an array indexed by length. Words are at most seven
	 * letters, since they come from a seven-tile rack. Each counter shows found/possible, or
	 * found/? before a suggest result exists.
	 */
	void updateNums() {
		int[] nums = new int[8];
		for(String s : lockWordsFound) {
			nums[s.length()]++;
		}
		
		boolean sugest = sugestResult != null;
		num3sText.setText(nums[3] + "/" + (sugest ? sugestResult.num3 : "?"));
		num4sText.setText(nums[4] + "/" + (sugest ? sugestResult.num4 : "?"));
		num5sText.setText(nums[5] + "/" + (sugest ? sugestResult.num5 : "?"));
		num6sText.setText(nums[6] + "/" + (sugest ? sugestResult.num6 : "?"));
		num7sText.setText(nums[7] + "/" + (sugest ? sugestResult.num7 : "?"));
	}
	
	/**
	 * Cancels the current search by clearing its run flag and drops the stored result so it cannot
	 * be used for the next rack.
	 */
	public void stopThread() {
		sugestResult = null;
		
		if(suggesting != null) {
			suggesting.run = false;
			suggesting = null;
		}
	}
	
	/////// Internals /////////////
	private static final int[][] shuffleIndexes = 
		{{2, 0, 1, 6, 3, 4, 5},
		{4, 5, 6, 0, 2, 1, 3},
		{1, 3, 6, 5, 2, 4, 0},
		{3, 4, 5, 1, 0, 6, 2},
		{2, 5, 0, 4, 1, 6, 3}};
	
	
	
}
