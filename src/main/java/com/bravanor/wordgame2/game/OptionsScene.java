/*
 * Builds the options screen (a background toggle, a sound checkbox, two mutually exclusive
 * word-list checkboxes, and buttons that clear stats, scores or user words after a yes/no
 * confirmation) and also hosts a letter-distribution test. Widget events arrive through
 * manageDifferedEvent, and each choice is written to Options and saved at once. While a
 * confirmation dialog is attached, every event goes to the dialog branch instead. The next-check
 * button replaces the screen with a grid of letter tallies from doNextCheck. onManagedUpdate then
 * feeds picks from LetterUtil into incCount a few per frame until count reaches T_PICKS.
 */
package com.bravanor.wordgame2.game;

import android.app.Activity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseOptionsScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.Checkbox;
import com.bravanor.andengine.entity.ui.YesNoDialogEntry;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.Options;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.constants.Option;
import com.bravanor.wordgame2.game.entity.TileEntity;
import com.bravanor.wordgame2.game.entity.TileSprite;
import com.bravanor.wordgame2.game.util.Dict;
import com.bravanor.wordgame2.game.util.LetterUtil;
import com.bravanor.wordgame2.game.util.UserWordListHelper;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;

public class OptionsScene extends BaseOptionsScene {
	/**
	 * Ids below 200 are raised by the widgets built in the constructor, each handled in the normal
	 * switch of manageDifferedEvent.
	 */
	static final int EVT_SFX = 0; 
	static final int EVT_CSW = 1;
	static final int EVT_TWL = 2;
	static final int EVT_BG = 11;
	static final int EVT_CLRSCORES = 100;
	static final int EVT_CLRSTATS = 101;
	static final int EVT_CLRYOURWORDS = 102;
	static final int EVT_NEXTCHECK = 103;

	/**
	 * Ids handed to YesNoDialogEntry as its yes and no results; they are acted on only while
	 * yesNoDialog is non-null.
	 */
	static final int EVT_DO_CLRSCORES = 200;
	static final int EVT_DO_CLRSTATS = 201;
	static final int EVT_DO_CLRYOURWORDS = 202;
	static final int EVT_DO_CANCEL = 299;
	
	
	/**
	 * Non-null exactly while a confirmation dialog is attached; manageDifferedEvent uses this to
	 * decide how to route events.
	 */
	YesNoDialogEntry yesNoDialog=null;
	
	Checkbox sfxCheck;
	Checkbox cswCheck;
	Checkbox twlCheck;
	
	Button nextCheckButton;
	Button clrStatsButton;
	Button clrScoresButton;
	Button clrYourWordsButton;
	
	Button bgButton;
	OptionBackground bg = new OptionBackground();
	
	/**
	 * RGB triples that incCount applies to a letter's tally depending on how far it is from the
	 * expected count.
	 */
	private static final float[] COL_ERR = {1f,0.1f,0.1f};
	private static final float[] COL_WARN = {1f,0.6f,0.1f};
	private static final float[] COL_OK = {0.1f,1f,0.1f};
	// expected count of each letter A..Z over T_PICKS picks
	private static int T_PICKS = 980;
	/**
	 * Per-letter tally labels, index 0 for 'A' through 25 for 'Z'; filled by doNextCheck before
	 * any pick is counted.
	 */
	private Text[] TXT = new Text[26];
	/**
	 * Running tally per letter, zeroed at the start of each doNextCheck.
	 */
	private int[] COUNT = new int[26];
	private int[] EX = new int[]{80,20,30,40,120,20,25,25,65,10,10,35,30,65,75,20,10,65,50,75,35,15,20,10,20,10};
	private Text TOTAL;
	private Text VCRATIO;
	/**
	 * Number of picks made so far across update frames; compared against T_PICKS to stop the test.
	 */
	private int count = 0;
	/**
	 * Gates the per-frame picking in onManagedUpdate; set last in doNextCheck and cleared when
	 * count reaches T_PICKS.
	 */
	boolean nextCheckRun = false;
	/**
	 * Lays out rows top to bottom, advancing Y after each row; labels sit at PAD_X and controls in
	 * two columns at 36% and 69% of camera width, e.g. 172.8 and 331.2 for a 480-wide camera.
	 */
	public OptionsScene() {
		super();

		setBackground(bg);
		
		float PAD_X = LAF.PAD_X;
		float L1X = 0.36f*GameManager.getInst().getCameraWidth();
		float L2X = 0.69f*GameManager.getInst().getCameraWidth();
		float Y = FIRST_Y_AFTER_BANNER + LAF.PAD_Y + LAF.PAD_Y*3;
		
		attachChild(EntityHelper.newText(PAD_X,Y,"gui_std",LAF.TEXT_COLOR,R.string.option_bg));
		bgButton = new Button(EVT_BG,this,L1X,Y-LAF.mFloat(10),LAF.mFloat(142),AssetManager.getInst().getFont("gui_std"),"Toggle");
		attachChild(bgButton);
		Y += LAF.BUTTON_HEIGHT + LAF.PAD_Y*2;
		
		
		Text T;
		{
			//-- sfx effects
			attachChild(EntityHelper.newText(PAD_X,Y,"gui_std",LAF.TEXT_COLOR,R.string.option_sfx));
			sfxCheck = new Checkbox(EVT_SFX,this,L1X,Y-LAF.mFloat(10),LAF.BUTTON_HEIGHT,LAF.BUTTON_HEIGHT);
			// Sound effects default to on when the option has never been saved.
			sfxCheck.setSelected(Options.getInst().getOptionAsBool("sfx", true));
			attachChild(sfxCheck);
			
			Y += LAF.BUTTON_HEIGHT + LAF.PAD_Y*2;
		}

		{
			
			attachChild(EntityHelper.newText(PAD_X,Y,"gui_std",LAF.TEXT_COLOR,"Word list"));

			// Two faint dark panels sit behind the two word-list choices so each checkbox reads as
			// a group with its label.
			Rectangle R = new Rectangle(L1X-LAF.mFloat(4), Y-LAF.mFloat(14), LAF.mFloat(155), LAF.mFloat(88), GameManager.getInst().getVertexBufferObjectManager());
			R.setColor(0f, 0f, 0f, 0.16f);
			
			Rectangle R2 = new Rectangle(L2X-LAF.mFloat(4), Y-LAF.mFloat(14), LAF.mFloat(155), LAF.mFloat(88), GameManager.getInst().getVertexBufferObjectManager());
			R2.setColor(0f, 0f, 0f, 0.16f);
			attachChild(R);
			attachChild(R2);
			
			cswCheck = new Checkbox(EVT_CSW,this,L1X,Y-LAF.mFloat(10),LAF.BUTTON_HEIGHT,LAF.BUTTON_HEIGHT);
			// CSW counts as selected for any stored value other than TWL, and the TWL check below
			// uses the opposite test, so exactly one box starts selected.
			cswCheck.setSelected(Options.getInst().getOptionAsInt("wordlst",Option.WORD_LIST_DEF)!=Dict.DICT_TWL);
			attachChild(cswCheck);
			
			T = EntityHelper.newText(cswCheck.getX()+cswCheck.getWidth()+LAF.mFloat(2),
					Y,
					"gui_std",LAF.TEXT_COLOR,com.bravanor.wordgame2.R.string.option_loading_csw);
			T.setScaleCenterX(0);
			T.setScaleX(0.82f);
			attachChild(T);
			
			twlCheck = new Checkbox(EVT_TWL,this,L2X,Y-LAF.mFloat(10),LAF.BUTTON_HEIGHT,LAF.BUTTON_HEIGHT);
			twlCheck.setSelected(Options.getInst().getOptionAsInt("wordlst",Option.WORD_LIST_DEF)==Dict.DICT_TWL);
			attachChild(twlCheck);
			
			T = EntityHelper.newText(twlCheck.getX()+twlCheck.getWidth()+LAF.mFloat(2),
					Y,
					"gui_std",LAF.TEXT_COLOR,com.bravanor.wordgame2.R.string.option_loading_twl);
			T.setScaleCenterX(0);
			T.setScaleX(0.82f);
			attachChild(T);
			Y = (float)(Y+LAF.BUTTON_HEIGHT*0.9);
			
			
			T = EntityHelper.newText(L1X+LAF.mFloat(4),
					Y,
					"gui_std",LAF.TEXT_REL_COLOR,"Rest of world");
			T.setScaleCenterX(0);
			T.setScale(0.59f, 0.72f);
			attachChild(T);
			
			T = EntityHelper.newText(L2X+LAF.mFloat(4),
									Y,
									"gui_std",LAF.TEXT_REL_COLOR,"USA/Canada");
				T.setScaleCenterX(0);
				T.setScale(0.59f, 0.72f);
				attachChild(T);
			
				Y = (float)(Y+LAF.BUTTON_HEIGHT*0.1);

				// The ad-type rows are added only when the pro product is not owned; the returned
				// value becomes the next row position.
				if (!GameManager.getInst().ownProduct("wordgame2_pro")) {
					Y = drawAdTypeOption(PAD_X, L1X, L2X, Y);
				}		
				

			Y += LAF.mFloat(60);
		}
		
		
		// nextcheck
		nextCheckButton = new Button(OptionsScene.EVT_NEXTCHECK,this,PAD_X, Y, GameManager.getInst().getCameraWidth()-PAD_X*2, AssetManager.getInst().getFont("gui_std"), 
		GameManager.getInst().getStringResource(R.string.option_nextcheck));
		attachChild(nextCheckButton);

		//-- stats
		Y = (float)(Y+LAF.BUTTON_HEIGHT*1.4);
		// The four full-width buttons are spaced 1.4 button heights apart.
		clrStatsButton = new Button(OptionsScene.EVT_CLRSTATS,this,PAD_X, Y, GameManager.getInst().getCameraWidth()-PAD_X*2, AssetManager.getInst().getFont("gui_std"), 
				GameManager.getInst().getStringResource(R.string.option_clearstats));
		attachChild(clrStatsButton);

		//-- scores
		Y = (float)(Y+LAF.BUTTON_HEIGHT*1.4);
		clrScoresButton = new Button(OptionsScene.EVT_CLRSCORES,this,PAD_X, Y, GameManager.getInst().getCameraWidth()-PAD_X*2, AssetManager.getInst().getFont("gui_std"), 
				GameManager.getInst().getStringResource(R.string.option_clearscores));
		attachChild(clrScoresButton);
		
		//-- your words
		Y = (float)(Y+LAF.BUTTON_HEIGHT*1.4);
		clrYourWordsButton = new Button(OptionsScene.EVT_CLRYOURWORDS,this,PAD_X, Y, GameManager.getInst().getCameraWidth()-PAD_X*2, AssetManager.getInst().getFont("gui_std"), 
				GameManager.getInst().getStringResource(R.string.option_clearexplore));
		attachChild(clrYourWordsButton);
	}
	
	/**
	 * The dialog raises EVT on yes and EVT_DO_CANCEL on no; the hud is hidden so only the dialog's
	 * buttons are visible.
	 */
	private void showYesNoDialog(int ACaption, int EVT) {
		attachChild( yesNoDialog=new YesNoDialogEntry(0,this,
				GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.gen_areYouSure),
				GameManager.getInst().getStringResource(ACaption),
				GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.gen_yes),
				GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.gen_no), EVT, OptionsScene.EVT_DO_CANCEL ));
		hud.setVisible(false);
	}
		
	/**
	 * Clearing the reference returns manageDifferedEvent to normal routing.
	 */
	private void hideYesNoDialog() {
		detachChild(yesNoDialog);
		hud.setVisible(true);
		yesNoDialog = null;
	}
	
	/**
	 * returns true once the event is handled here
	 */
	@Override
	protected boolean manageDifferedEvent(DifferedEvent event) {

		// Every event is consumed while the dialog is up, including unknown ids, so widgets behind
		// it cannot act.
		if (yesNoDialog != null) {
			switch (event.getId()) {
				case OptionsScene.EVT_DO_CANCEL:
					hideYesNoDialog();
					break;
				case OptionsScene.EVT_DO_CLRSTATS:
					doClearStats();
					hideYesNoDialog();
					break;
				case OptionsScene.EVT_DO_CLRSCORES:
					doClearScores();
					hideYesNoDialog();
					break;
				case OptionsScene.EVT_DO_CLRYOURWORDS:
					UserWordListHelper.clear();
					hideYesNoDialog();
					break;
			}
			return true;
		}

		
		switch (event.getId()) {
			case EVT_SFX:
				// The checkbox state is flipped here and stored as the string "true" or "false".
				boolean ySfx = !sfxCheck.isSelected();
				sfxCheck.setSelected(ySfx);
				Options.getInst().setOption("sfx", ySfx+"");
				Options.getInst().save();
				break;
			case EVT_CSW:
				// Both boxes are set explicitly, so tapping the already-selected box keeps it
				// selected; the choice is saved before reloadDict, whose background task reads it
				// back.
				cswCheck.setSelected(true);
				twlCheck.setSelected(false);
				Options.getInst().setOption("wordlst", "2");
				Options.getInst().save();
				reloadDict(R.string.option_loading_csw);
				break;
			case EVT_TWL:
				cswCheck.setSelected(false);
				twlCheck.setSelected(true);
				Options.getInst().setOption("wordlst", "1");
				Options.getInst().save();
				reloadDict(R.string.option_loading_twl);
				break;
			case EVT_BG:
				bgButton.setSelected(true);
				// Cycles through images 1..BG_IMGNUM_MAX, e.g. with a maximum of 5 the value 5
				// becomes 6 and wraps to 1; resetSprite then shows the new image.
				int bg_img = Options.getInst().getOptionAsInt("bg_img", Option.BG_IMGNUM_DEF);
				bg_img++;
				if (bg_img > Option.BG_IMGNUM_MAX) {
					bg_img = 1;
				}
				Options.getInst().setOption("bg_img", bg_img+"");
				Options.getInst().save();
				bg.resetSprite();

			    break;
			case EVT_CLRSCORES:
				clrScoresButton.setSelected(true);
				showYesNoDialog(R.string.option_clearscores,OptionsScene.EVT_DO_CLRSCORES);
				break;
			case EVT_CLRSTATS:
				clrStatsButton.setSelected(true);
				showYesNoDialog(R.string.option_clearstats,OptionsScene.EVT_DO_CLRSTATS);
				break;
			case EVT_CLRYOURWORDS:
				clrYourWordsButton.setSelected(true);
				showYesNoDialog(R.string.option_clearexplore,OptionsScene.EVT_DO_CLRYOURWORDS);
				break;
			case EVT_NEXTCHECK:
				doNextCheck();
				break;
			default:
				// Ids not handled here fall through to the base scene.
				return super.manageDifferedEvent(event);
		}
		return true;
	}
	
	/**
	 * Posts to the Android UI thread because doAsync shows a progress dialog; the word list is
	 * read from Options inside the background task, so it caches whatever was saved last, and rId
	 * is the message shown while loading.
	 */
	void reloadDict(final int rId) {
		((Activity)GameManager.getInst().getContext()).runOnUiThread(new Runnable() {

			public void run() {
				ActivityUtils.doAsync(GameManager.getInst().getContext(), R.string.option_loading, rId, new Callable<Void>() {
	
					public Void call() throws Exception {
						short wl = (short)Options.getInst().getOptionAsInt("wordlst", Option.WORD_LIST_DEF);
						Dict.inst().cacheDict(wl);
						return null;
					}
				}, new Callback<Void>(){
					public void onCallback(Void pResult) {
					}
				});
			}
			
		});
		
	}

	/**
	 * Removes every scene and hud child, so the options widgets are gone, then builds nine rows of
	 * three letter tiles, each with a blank tally label beside it.
	 */
	void doNextCheck() {
		detachChildren();
		hud.detachChildren();
		
		for (int i=0; i<COUNT.length; i++) {
			COUNT[i] = 0;
		}
		EntityHelper.LayoutHelper helper = EntityHelper.getLayoutHelper();
		float Y = LAF.mFloat(4);
		float rOFFSET = TileSprite.SIZE+LAF.mFloat(6);
		float tOFFSET = LAF.PAD_Y*2;
		float dY = TileSprite.SIZE+LAF.mFloat(3);
		// i steps 0, 3, ... 24; the last pass (i = 24) places only 'Y' and 'Z', and the third
		// column of that row holds the totals.
		for (int i=0; i<27; i=i+3) {
			int _LETTER = 'A';
			attachChild(new TileEntity(999,this,helper.X3_1,Y,(char)(_LETTER+i)));
			TXT[i] = EntityHelper.newText(helper.X3_1+rOFFSET,Y+tOFFSET,"gui_std",LAF.TEXT_COLOR,"            ");
			TXT[i].setScaleCenter(0, 0);
			TXT[i].setScale(0.8f,0.88f);
			attachChild(TXT[i]);

			attachChild(new TileEntity(999,this,helper.X3_2,Y,(char)(_LETTER+i+1)));
			TXT[i+1] = EntityHelper.newText(helper.X3_2+rOFFSET,Y+tOFFSET,"gui_std",LAF.TEXT_COLOR,"            ");
			TXT[i+1].setScaleCenter(0, 0);
			TXT[i+1].setScale(0.8f,0.88f);
			attachChild(TXT[i+1]);
			
			// Fails only when i is 24, since 26 is not below 26.
			if (i+2 < 26) {
				attachChild(new TileEntity(999,this,helper.X3_3,Y,(char)(_LETTER+i+2)));
				TXT[i+2] = EntityHelper.newText(helper.X3_3+rOFFSET,Y+tOFFSET,"gui_std",LAF.TEXT_COLOR,"            ");
				TXT[i+2].setScaleCenter(0, 0);
				TXT[i+2].setScale(0.8f,0.88f);
				attachChild(TXT[i+2]);
				
				Y+=dY;
			} else {
				// last row has no third tile: show the totals in that column
				Y-=1;
				
				Text T =  EntityHelper.newText(helper.X3_3,Y,"gui_std",LAF.TEXT_REL_COLOR,"Count:");
				T.setScaleCenter(0,0);
				T.setScale(0.72f,0.72f);
				Y+=LAF.mFloat(18);
				TOTAL = EntityHelper.newText(helper.X3_3,Y,"gui_std",LAF.TEXT_HI_COLOR,"            ");
				TOTAL.setScaleCenter(0, 0);
				TOTAL.setScale(0.72f,0.72f);
				Y+=LAF.mFloat(20);
				Text vcLabel =  EntityHelper.newText(helper.X3_3,Y,"gui_std",LAF.TEXT_REL_COLOR,"Vowel/Constn");
				vcLabel.setScaleCenter(0,0);
				vcLabel.setScale(0.72f,0.72f);
				Y+=LAF.mFloat(18);
				VCRATIO = EntityHelper.newText(helper.X3_3,Y,"gui_std",LAF.TEXT_HI_COLOR,"           ");
				VCRATIO.setScaleCenter(0, 0);
				VCRATIO.setScale(0.72f,0.72f);
				
				attachChild(T);
				attachChild(TOTAL);
				
				attachChild(vcLabel);
				attachChild(VCRATIO);
				rOFFSET=0;
			}
		}
		
		Y = GameManager.getInst().getCameraHeight() - LAF.mFloat(40);
		Text T =  EntityHelper.newText(helper.X3_1,Y,"gui_std",LAF.TEXT_COLOR,"Actual/Expected. Red values not necessarily a problem unless");
		T.setScaleCenter(0, 0);
		T.setScale(0.65f,0.65f);
		attachChild(T);
		Y+=LAF.mFloat(18);
		Text TT =  EntityHelper.newText(helper.X3_1,Y,"gui_std",LAF.TEXT_COLOR,"the same letters appear red on multiple runs.");
		TT.setScaleCenter(0, 0);
		TT.setScale(0.65f,0.65f);
		attachChild(TT);
		
		// LetterUtil is reset before picking starts, and nextCheckRun is set only after TXT, TOTAL
		// and VCRATIO exist, because incCount writes to all of them.
		LetterUtil.init();
		nextCheckRun  = true;
	}
	
	/**
	 * Maps 'A' (65) to 0 and 'Z' to 25; any other character gives an index outside 0..25, and the
	 * array accesses in incCount then throw.
	 */
	int letterIndex(char let) {
		return ((int)let-65);
	}
	
	/**
	 * Bumps one letter's tally, refreshes its label as actual/expected, the overall total and the
	 * vowel/consonant ratio, then colours the label by how far the tally is from EX.
	 */
	void incCount(char let) {
		int index = letterIndex(let);
		COUNT[index]++;
		TXT[index].setText(COUNT[index]+"/"+EX[index]);
		TXT[index].setScaleCenter(0, 0);
		
		TOTAL.setText(count+"/"+T_PICKS);
		TOTAL.setScaleCenter(0, 0);
		// Current ratio and, in brackets, the total ratio, each limited to 2 decimal places.
		VCRATIO.setText(FormatUtil.asLimitedDp(LetterUtil.getCurrentVCRatio(),2)+" ("+FormatUtil.asLimitedDp(LetterUtil.getTotalVCRatio(),2)+")");
		VCRATIO.setScaleCenter(0, 0);
		
		// Bands use integer division, e.g. ex = 80 gives red outside 60..100, orange outside
		// 70..90 and green within 70..90, while ex = 10 gives red outside 8..12 and green within
		// 9..11.
		int ex = EX[index];
		int max = ex+(ex/4);
		int min = ex-(ex/4);
		int max_ok = ex+(ex/8);
		int min_ok = ex-(ex/8);
		if (COUNT[index] < min || COUNT[index] > max) {
			TXT[index].setColor(COL_ERR[0], COL_ERR[1], COL_ERR[2]);
		}else if (COUNT[index] < min_ok || COUNT[index] > max_ok) {
			TXT[index].setColor(COL_WARN[0], COL_WARN[1], COL_WARN[2]);
		}else {
			TXT[index].setColor(COL_OK[0], COL_OK[1], COL_OK[2]);
		}
	}

	/**
	 * Makes up to 8 picks per frame so the tallies fill visibly; count is incremented before
	 * incCount so TOTAL includes the current pick, and the test stops mid-batch at T_PICKS, e.g.
	 * 980 picks take 122 full frames plus 4 picks in the next one.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (nextCheckRun) {
			for (int i=0; i<8; i++) {
				count++;
				incCount(LetterUtil.nextLetter());
				if (count>=T_PICKS) {
					nextCheckRun=false;
					return;
				}
			}
		}
	}
}
