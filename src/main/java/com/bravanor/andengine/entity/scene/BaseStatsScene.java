/*
 * Builds a statistics screen from a HUD title bar, a row of tab buttons and a `page` entity whose
 * children are cleared and rebuilt for each view. The constructor lays out the tabs, attaches
 * `page` and calls buildStatisticsPage. Tab presses come back as deferred events. The local-scores
 * tab switches between the statistics view and the high-score table by way of
 * mainPageShowingStats. The other two tabs start a Play sign-in or open the Play boards. addScore,
 * addStat and addAchiev each append one row to `page` at a given y, so a build method must clear
 * the page before they are called.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DateUtil;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Stats;

import java.util.Date;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

public class BaseStatsScene extends BaseScene {
	 
	/**
	 * Ids handed to the tab buttons and matched in manageDifferedEvent.
	 */
	static final int EVT_LEADERBOARDS    	= 0;
	static final int EVT_ACHIEVEMENTS 	    = 1;
	static final int EVT_LOCALSCORES  	 	= 2;
	
	static final int EVT_LOCALHIGH			= 10;
	static final int EVT_GLOBALHIGH			= 11;
	static final int EVT_REFRESH			= 12;
	static final int EVT_NEXT				= 13;
	static final int EVT_PREV				= 14;
	static final int EVT_UPLOAD				= 15;
	
	/**
	 * Request codes passed to GameManager when it opens the Play leaderboard and achievement
	 * screens.
	 */
	protected static final int REQUEST_LEADERBOARD=1001;
	protected static final int REQUEST_ARCHIEVEMENTS=1002;
 
	/**
	 * Page content starts below the banner and one padded row of tab buttons.
	 */
	protected static final float PAGE_Y_START = FIRST_Y_AFTER_BANNER+LAF.PAD_Y+LAF.BUTTON_HEIGHT+LAF.PAD_Y;
 
	protected Entity page;
	protected Entity table;
 
	/**
	 * True while `page` holds the statistics view. The build methods set it, and EVT_LOCALSCORES
	 * reads it to pick the other view.
	 */
	boolean mainPageShowingStats = true;

	/**
	 * When false, localScoresTabButton is never created and stays null, so every use of it here is
	 * guarded by this flag or only reached through that button's own event.
	 */
	boolean localScores;
	/**
	 * When true, the score table gets a Mode column, and dates show without the time so the row
	 * fits.
	 */
	boolean incScoresMeta;
	
	Button leaderboardsTabButton;
	Button achievementsTabButton;
	Button localScoresTabButton;
 


	public BaseStatsScene(boolean localScores, boolean incScoresMeta) {
		this.localScores = localScores;
		this.incScoresMeta = incScoresMeta;
		
		setOnAreaTouchListener(this);
	    
		hud = new HUD(); 
		GameManager.getInst().setHUD(hud);
		
		
		attachToHUDStdTitleBar(R.string.title_stats);
 
		if (!localScores) { 
			// Two buttons share the width left after three paddings; for example, a 480 width with
			// PAD_X 10 gives (480 - 30) / 2 = 225 each.
			float bw = (GameManager.getInst().getCameraWidth() - LAF.PAD_X*3) / 2;
			float x = LAF.PAD_X;
			float y = FIRST_Y_AFTER_BANNER+LAF.PAD_Y;
			
			leaderboardsTabButton = new Button(BaseStatsScene.EVT_LEADERBOARDS, this, x, y, bw, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_leaderboards));
			attachChild(leaderboardsTabButton);
			
			x += bw + LAF.PAD_X;
			
			achievementsTabButton = new Button(BaseStatsScene.EVT_ACHIEVEMENTS, this, x, y, bw, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_achievements));
			attachChild(achievementsTabButton);
		} else { 
			
			// Three buttons share the width left after four paddings, so 480 and 10 give (480 -
			// 40) / 3 ≈ 146.7 each. The text is narrowed to 85% to fit.
			float bw = (GameManager.getInst().getCameraWidth() - LAF.PAD_X*4) /3;
			float y = FIRST_Y_AFTER_BANNER+LAF.PAD_Y;
			float x =LAF.PAD_X;
			localScoresTabButton = new Button(BaseStatsScene.EVT_LOCALSCORES, this, x, y, bw, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_localscores));
			localScoresTabButton.setTextScaleX(0.85f);
			attachChild(localScoresTabButton);

			x+= bw+LAF.PAD_X;
			
			leaderboardsTabButton = new Button(BaseStatsScene.EVT_LEADERBOARDS, this, x, y, bw, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_leaderboards));
			leaderboardsTabButton.setTextScaleX(0.85f);
			attachChild(leaderboardsTabButton);

			x+= bw+LAF.PAD_X;
			
			achievementsTabButton = new Button(BaseStatsScene.EVT_ACHIEVEMENTS, this, x, y, bw, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_achievements));
			achievementsTabButton.setTextScaleX(0.85f);
			attachChild(achievementsTabButton);
		}
	
		// `page` must exist and be attached before buildStatisticsPage, which detaches its
		// children.
		attachChild((page=new Entity()));
		buildStatisticsPage();
	}

	public BaseStatsScene(boolean localScores) {
		this(localScores, false);
	}
	
 
	/**
	 * Marks the statistics view and resets the local tab's label to "local scores", so the label
	 * names the view the next press shows. Here it only leaves `page` empty; rows are added
	 * through addStat and addAchiev.
	 */
	protected void buildStatisticsPage() {
		mainPageShowingStats = true;	

		if (localScores) {
		   localScoresTabButton.setText(GameManager.getInst().getStringResource(R.string.stats_localscores));
		}
		
		page.detachChildren();
	}
	
	
	/**
	 * Draws a header row at PAGE_Y_START, then one row per high score starting 1.33 row heights
	 * lower, for at most 12 ranks. With 20 stored scores, only ranks 1 to 12 appear.
	 */
	protected void buildLocalScoresPage() {

		final float rH = LAF.FONT_GUI_STD_H + LAF.PAD_Y + LAF.mFloat(2);
		float y = PAGE_Y_START;

		mainPageShowingStats = false;
		if (localScores) {
			// The tab now names the statistics view, which its next press returns to.
			localScoresTabButton.setText(GameManager.getInst().getStringResource(R.string.stats_statistics));
		}
		page.detachChildren();
		
		// An empty score list shows a single message two rows below the header position instead of
		// the table.
		if (HiScores.getInst().size() == 0) {
			
			Text noBest = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.1f, y+ (rH*2), "gui_std",LAF.TEXT_REL_COLOR,R.string.stats_nolocal);
			page.attachChild(noBest);
		} else {
		
			// These column x positions (10%, 46%, 64% of camera width) match those used by
			// addScore, so the headers sit over their values.
			Text hScoreText   = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.10f, y, "gui_std",LAF.TEXT_REL_COLOR,"Score");
			Text hLevelText   = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.46f, y, "gui_std",LAF.TEXT_REL_COLOR,"Lvl");
			Text hDateText   = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.64f, y, "gui_std",LAF.TEXT_REL_COLOR,"Date");
			
			page.attachChild(hScoreText);
			page.attachChild(hLevelText);
			page.attachChild(hDateText);
			
			if (incScoresMeta) {
				Text hModeText   = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.86f, y, "gui_std",LAF.TEXT_REL_COLOR,"Mode");
				page.attachChild(hModeText);
			}
			
			y +=rH*1.33f;
			
			for (int b=0; b < Math.min(HiScores.getInst().size(), 12); b++) {
				addScore(y, b+1, HiScores.getInst().get(b), rH);
				y+=rH;
			}
		}
	}

	
 
	
	/**
	 * Draws one table row. Odd ranks get a translucent black band, the most recent score is drawn
	 * in the highlight colour, and long numbers are squeezed horizontally around their left edge
	 * so they stay in their column.
	 */
	protected void addScore(float y, int rank, HiScores.Score score, float rH) {
 		 
		if ((rank%2)==1) {
			Rectangle bgRect = new Rectangle(LAF.mFloat(4), y-LAF.mFloat(1.5f), GameManager.getInst().getCameraWidth(), rH, getVBOMan());
			bgRect.setColor(0.0f, 0.0f, 0.0f,0.16f);
			page.attachChild(bgRect);
		}

		Text rankText  = EntityHelper.newText(LAF.PAD_X, y, "gui_std", LAF.TEXT_REL_COLOR, rank+".");
		page.attachChild(rankText);
		
		float[] scoreColor = LAF.TEXT_COLOR;
		
		if (HiScores.getInst().isLastScore(score)) {
			scoreColor = LAF.TEXT_HI_COLOR;
		}
		
		
		Text scoreText = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.10f, y, "gui_std",scoreColor,""+score.score);
		scoreText.setScaleCenterX(0.0f);
		// More than 12 digits scales to 0.93, and more than 13 digits to 0.86; the second check
		// overrides the first. For example, 1,000,000,000,000 (13 digits) gets 0.93.
		if (score.score > 999999999999l) {
			scoreText.setScaleX(0.93f);
		}

		if (score.score > 9999999999999l) {
			scoreText.setScaleX(0.86f);
		}
		
		
		page.attachChild(scoreText);
		
		Text levelText = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.46f, y, "gui_std",scoreColor,""+score.level);
		levelText.setScaleCenterX(0.0f);
		
		// Levels of 6, 7 and 8+ digits scale to 0.845, 0.740 and 0.660; each later check
		// overwrites the earlier scale.
		if (score.level> 99999) {
			levelText.setScaleX(0.845f);
		}
		
		if (score.level > 999999) {
			levelText.setScaleX(0.740f);
		}
		
		if (score.level > 9999999) {
			levelText.setScaleX(0.660f);
		}
		

		
		page.attachChild(levelText);

		
		Text dateText = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.64f, y, "gui_std",scoreColor,incScoresMeta ? DateUtil.toSimpleDateOnlyString(new Date(score.date)):  DateUtil.toSimpleString(new Date(score.date)));
		dateText.setScaleCenterX(0.0f);
		dateText.setScaleX(0.725f);
		
		page.attachChild(dateText);
		
		
		if (incScoresMeta) {
			Text modeText = EntityHelper.newText(GameManager.getInst().getCameraWidth()*0.865f, y, "gui_std",scoreColor,score.meta);
			modeText.setScaleCenterX(0.0f);
			modeText.setScaleX(0.75f);
			
			page.attachChild(modeText);
		}

		
	}
	

    /**
     * Writes a statistic name at the left margin and its value at 65% of the camera width on the
     * same line.
     */
    protected void addStat(float y, String name, String value) {
    	
		Text nameText = EntityHelper.newText(LAF.PAD_X,y,"gui_std", LAF.TEXT_COLOR,name);
		page.attachChild(nameText);	

		Text valText  = EntityHelper.newText(GameManager.getInst().getCameraWidth()*.65f,y,"gui_std", LAF.TEXT_REL_COLOR,value);
		page.attachChild(valText);	
    }
 
    
    protected void addAchiev(float y, String name, boolean achieved) {
    	addAchiev(y,name,null,achieved);
    }

    protected void addAchiev(float y, String name, String detailText, boolean achieved) {
    	addAchiev(y,name,detailText,achieved,null);
    }
    
    /**
     * Achieved rows get a "*" check mark plus a half-alpha black copy drawn 2 units right and 2
     * units higher as a shadow. The name is indented four paddings and coloured by `achieved`.
     * Optional detail text is shrunk and right-aligned on the same line.
     */
    protected void addAchiev(float y, String name, String detailText, boolean achieved, Stats.Achievement ac) {    	
    	
    	if (achieved) {
    		Text shadow  = EntityHelper.newText(LAF.PAD_X+LAF.mInt(2),y-LAF.mInt(13),"gui_menu",new float[] {0,0,0},"*");
    		shadow.setAlpha(0.5f);
    		page.attachChild(shadow);

    		Text check  = EntityHelper.newText(LAF.PAD_X ,y-LAF.mInt(11),"gui_menu",LAF.CHECK_COLOR,"*");
        	page.attachChild(check);       		
		}
    	
		Text nameText = EntityHelper.newText(LAF.PAD_X*4,y,"gui_std",achieved ? LAF.TEXT_REL_COLOR : LAF.TEXT_HI_COLOR,name);
		page.attachChild(nameText);	

		if (detailText != null) {
			// put the achievement's target value in place of the {} placeholder
			if (ac!=null && detailText.contains("{}")) {
				detailText = detailText.replace("{}",ac.getTargetValue());
			}

			Text detailTextSh = EntityHelper.newText(0,y, "gui_std",LAF.TEXT_COLOR,detailText);
			// Scaling to 0.75 about the bottom-right corner shrinks the text toward that corner
			// before it is right-aligned.
			detailTextSh.setScaleCenter(detailTextSh.getWidth(), detailTextSh.getHeight());
			detailTextSh.setScale(0.75f);
			GameManager.getInst().rightAlignShapeInScene(detailTextSh, LAF.PAD_X);
			page.attachChild(detailTextSh);
		}

    	
    	
    }
 
    
    /**
     * Handles the three tab events and returns true for them; any other id goes to the superclass.
     * For the Play tabs, a press while signed out only starts sign-in, and no board opens on that
     * press.
     */
    @Override
    protected boolean manageDifferedEvent(DifferedEvent de) {
 
    	switch (de.getId()) {
    		case EVT_LEADERBOARDS:
    			leaderboardsTabButton.setSelected(true);    			
    			if (!GameManager.getInst().isPlaySignedIn()) {
    				GameManager.getInst().playSignIn();
    			} else {
    				showPlayLeaderboards();
    			}
    			return true;
    			
    		case EVT_ACHIEVEMENTS: 
    			achievementsTabButton.setSelected(true);
    			if (!GameManager.getInst().isPlaySignedIn()) {
    				GameManager.getInst().playSignIn();
    			} else {
    				showPlayAchievements();
    			}
    			
    			return true;
    		
    			
    		case EVT_LOCALSCORES: 
    			localScoresTabButton.setSelected(true);
    			
    			// Each press switches to the view not currently shown.
    			if (mainPageShowingStats) { 
    				buildLocalScoresPage();
    			} else {
    				buildStatisticsPage();
    			}
    			
    			return true;
    	}
    	
    	return super.manageDifferedEvent(de);
    }
 
	/**
	 * Protected so a subclass can replace how the Play leaderboards open.
	 */
	protected void showPlayLeaderboards() {
		GameManager.getInst().showAllLeaderBoards(REQUEST_LEADERBOARD);
	}

	protected void showPlayAchievements() {
		GameManager.getInst().showAchievementBoard(REQUEST_ARCHIEVEMENTS);
	}
 
}
