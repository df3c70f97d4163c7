/*
 * Builds the title scene in one of three modes: a load-error message, a loading message, or the
 * main menu. In menu mode the constructor starts a thread that waits for the Play connection,
 * attaches a two-page text menu, reads any saved game, and shows either a new-hints animation or a
 * last-score animation before the first interstitial. The page field picks which menu getMenuScene
 * builds, and clearing mMenuScene forces a rebuild when the player moves between pages.
 * onPlaySignin fetches the leaderboard score into the static highScoreFromPlay and runs a one-time
 * migration of locally recorded achievements to Play.
 */
package com.bravanor.wordgame2.game;

import android.util.Log;
import android.widget.Toast;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.NoEngineException;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.constants.Consts;
import com.bravanor.wordgame2.game.constants.LegStat;
import com.bravanor.wordgame2.game.entity.LastScoreAnimEntity;
import com.bravanor.wordgame2.game.entity.NewHintsAnimEntity;
import com.bravanor.wordgame2.game.util.HintUtil;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;

public class TitleScene extends BaseTitleScene implements MenuScene.IOnMenuItemClickListener
{
    /**
     * Menu item ids: getMenuScene tags each TextMenuItem with one, and onMenuItemClicked switches
     * on them.
     */
    static final int MENU_PLAY = 0;
    static final int MENU_NEWGAME = 1;
    static final int MENU_RESUMEGAME = 2;
    static final int MENU_PRACTICE = 3;
    static final int MENU_STATS = 4;
    static final int MENU_OPTIONS = 5;
    static final int MENU_HELP = 6;
    static final int MENU_BUY = 7;
    static final int MENU_BACK = 8;
    static final int MENU_TOOLS = 9;
    static final int MENU_EXPORE = 10;

    /**
     * Saved game read in the constructor; while null, the resume item is not built and a resume
     * click does nothing.
     */
    SavedState pastGameState = null;
    /**
     * Menu page, 0 for the main menu and 1 for the play submenu; it only takes effect when
     * getMenuScene rebuilds a cleared mMenuScene.
     */
    int page = 0;

    public TitleScene(TitleMode titleMode)
    {
        super(Consts.BG_COLOR, 45);

        // Only Menu mode sets up the menu, saved state and animations; the other two modes attach
        // a single message.
        if (titleMode == TitleMode.LoadError)
            attachLoadError();
        else if (titleMode == TitleMode.Loading)
            attachLoadingMessage();
        else if (titleMode == TitleMode.Menu)
        {
            setBackground(new OptionBackground());

            (new Thread(new WaitForPlayConection())).start();
            setChildScene(getMenuScene(), false, false, false);

            // Any failure while reading the saved state is ignored, which leaves pastGameState
            // null so no resume option appears.
            try
            {
                pastGameState = GameManager.getInst().getSavedState();
            } catch (Exception ex)
            {
            }

            float y = 0;
            float cameraWidth = GameManager.getInst().getCameraWidth();
            // Animation height depends on screen shape: extra-long screens use 1.1 times the
            // camera width (528 for a 480-wide camera), others the camera width itself.
            if (GameManager.getInst().getScreenLength() == BravanorGameActivity.ScreenLength.XLong)
                y = cameraWidth * 1.1f;
            else
                y = cameraWidth;

            // New hints take priority: when checkHints reports any, the hints animation is shown
            // and the count is added to a running stat, and the last-score animation appears only
            // when there are none.
            int nhints = HintUtil.checkHints();
            if (nhints > 0)
            {
                // Placed against the right edge, one entity width plus a pad in from the camera
                // width.
                NewHintsAnimEntity anim = new NewHintsAnimEntity(cameraWidth - LAF.PAD_X - NewHintsAnimEntity.W, y, nhints, 160);
                attachChild(anim);
                Stats.getInst().incLongStat("TFH", nhints);
            } else
            {
                HiScores.Score lastScore = HiScores.getInst().getLastScore();
                if (lastScore != null)
                {
                    // The target is the larger of the leaderboard score and the local high score,
                    // or 0 when neither exists; leaderboard 1200 with local 1500 gives 1500, and
                    // leaderboard 1800 with local 1500 gives 1800.
                    Long scoreToBeat = null;
                    if (highScoreFromPlay != null)
                        scoreToBeat = highScoreFromPlay;
                    HiScores.Score hs = HiScores.getInst().getHighScore();
                    if (hs != null && (scoreToBeat == null || hs.score > scoreToBeat))
                        scoreToBeat = hs.score;
                    if (scoreToBeat == null)
                        scoreToBeat = 0l;

                    // The last argument tells the animation whether a leaderboard score was
                    // available.
                    LastScoreAnimEntity anim = new LastScoreAnimEntity(cameraWidth - LAF.PAD_X - NewHintsAnimEntity.W, y,
                            lastScore.score, scoreToBeat, highScoreFromPlay != null);
                    attachChild(anim);

                }
            }


            // Reached only in Menu mode, after any animation has been attached.
            showFirstInterstitial();


        }

    }


    /**
     * Static, so a score fetched during one title scene is seen by later ones; since the callback
     * arrives later, a constructor may still read null or an older value.
     */
    static Long highScoreFromPlay = null;
    /**
     * Requests the player's leaderboard score only while signed in; the callback only stores the
     * raw score in highScoreFromPlay and logs it.
     */
    protected void loadHiscore()
    {
        if (GameManager.getInst().isPlaySignedIn())
        {
            GameManager.getInst().loadPlayHighScore(
                            com.bravanor.wordgame2.R.string.leaderboard_high_score)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
                {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result)
                    {
                        try
                        {
                            // The raw score is read, since the display text may be formatted;
                            // with no score yet the error is logged and the previous value kept.
                            highScoreFromPlay = result.getScore().getRawScore();
                            Log.d("FNQ", "Got score " +highScoreFromPlay);
                        }
                        catch (Exception ex)
                        {
                            Log.e("FNQ", "Error parsing " +result.getScore());
                        }

                    }
                });
        }

    }

    /**
     * Runs on Play sign-in: loads the leaderboard score, then reports achievements recorded in
     * local stats to Play, guarded by a stored boolean so the migration happens once.
     */
    @Override
    protected void onPlaySignin()
    {
        // Guarded so that a failure in the score request still lets the achievement migration
        // below run.
        try
        {
            loadHiscore();
        } catch (Exception ex)
        {
            Log.e("FNQ", "Error loading play score " + ex.getMessage());
        }

        // The flag defaults to false when unset, so the block runs on each sign-in until it has
        // completed once.
        if (!Stats.getInst().getStatAsBool("AMG", false))
        {
            // Counts reported achievements for the closing toast; three achieved stats, for
            // example, give "3 Achievements Migrated".
            int pending = 0;
            if (Stats.getInst().isAchieved(LegStat.ACH_LEVEL_1))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_progressing_well);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_LEVEL_2))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_progressing_great);
                pending++;
            }

            if (Stats.getInst().isAchieved(LegStat.ACH_6S_1))
            {
                // These two are reported with an increment of 100 where the others use an unlock.
                GameManager.getInst().achievementIncrement(com.bravanor.wordgame2.R.string.achievement_super_6s, 100);
                pending++;
            }

            if (Stats.getInst().isAchieved(LegStat.ACH_7S_1))
            {
                GameManager.getInst().achievementIncrement(com.bravanor.wordgame2.R.string.achievement_lucky_7s, 100);
                pending++;
            }

            if (Stats.getInst().isAchieved(LegStat.ACH_WORD_1))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_quality_matters);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_WORD_2))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_best_quality);
                pending++;
            }

            if (Stats.getInst().isAchieved(LegStat.ACH_COMBO_1))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_consistent_ken);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_COMBO_2))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_consistent_king);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_RUN_1))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_middle_distance);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_RUN_2))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_long_distance);
                pending++;
            }

            if (Stats.getInst().isAchieved(LegStat.ACH_HIDDEN_1))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_clouseau);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_HIDDEN_2))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_columbo);
                pending++;
            }
            if (Stats.getInst().isAchieved(LegStat.ACH_HIDDEN_3))
            {
                GameManager.getInst().achievementUnlock(com.bravanor.wordgame2.R.string.achievement_holmes);
                pending++;
            }


            // The flag is set even when nothing was migrated, and saved at once so later sign-ins
            // skip the block.
            Stats.getInst().setStat("AMG", true);
            Stats.getInst().save();
            if (pending > 0)
                GameManager.getInst().toast(pending+" Achievements Migrated", Toast.LENGTH_SHORT);
        }
    }



    /**
     * Builds the menu for the current page on first use and caches it in mMenuScene; when no
     * engine is available it returns null without caching, so the next call tries again.
     */
    @Override
    public MenuScene getMenuScene()
    {
        if (mMenuScene == null)
        {
            try
            {
                this.mMenuScene = new MenuScene(GameManager.getInst().getCamera());
            } catch (NoEngineException e)
            {
                return null;
            }

            // Main page: play, tools, stats, explore, options and help, plus buy only when billing
            // is supported.
            if (page == 0)
            {
                final TextMenuItem playMenuItem = new TextMenuItem(MENU_PLAY, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_play), getVBOMan());
                playMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                playMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(playMenuItem);


                final TextMenuItem toolsMenuItem = new TextMenuItem(MENU_TOOLS, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(R.string.title_tools), getVBOMan());
                toolsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                toolsMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(toolsMenuItem);

                final TextMenuItem statsMenuItem = new TextMenuItem(MENU_STATS, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_stats), getVBOMan());
                statsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                statsMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(statsMenuItem);

                final TextMenuItem exploreMenuItem = new TextMenuItem(MENU_EXPORE, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(R.string.title_explore), getVBOMan());
                exploreMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                exploreMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(exploreMenuItem);


                final TextMenuItem optionsMenuItem = new TextMenuItem(MENU_OPTIONS, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_options),
                        getVBOMan());
                optionsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                optionsMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(optionsMenuItem);

                final TextMenuItem helpMenuItem = new TextMenuItem(MENU_HELP, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_help), getVBOMan());
                helpMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                helpMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(helpMenuItem);

                if (GameManager.getInst().isSupportBilling())
                {
                    final TextMenuItem buyMenuItem = new TextMenuItem(MENU_BUY, AssetManager.getInst().getFont("gui_menu"),
                            GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_buy), getVBOMan());
                    buyMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    buyMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                    mMenuScene.addMenuItem(buyMenuItem);
                }


            }
            else if (page == 1)
            {
                final TextMenuItem newGameMenuItem = new TextMenuItem(MENU_NEWGAME, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(R.string.menu_newgame), getVBOMan());
                newGameMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                newGameMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(newGameMenuItem);

                final TextMenuItem practiceGameMenuItem = new TextMenuItem(MENU_PRACTICE, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(R.string.menu_practice), getVBOMan());
                practiceGameMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                practiceGameMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                // Without the owned product, the practice item is greyed to 0.7 but still added;
                // clicking it opens BuyScene instead of a practice game.
                if (!GameManager.getInst().ownProduct("wordgame2_pro"))
                    practiceGameMenuItem.setColor(0.7f,0.7f,0.7f);
                mMenuScene.addMenuItem(practiceGameMenuItem);


                // Resume is offered only when a saved game was read in the constructor.
                if (pastGameState != null)
                {
                    final TextMenuItem resumeGameMenuItem = new TextMenuItem(MENU_RESUMEGAME, AssetManager.getInst().getFont("gui_menu"),
                            GameManager.getInst().getStringResource(R.string.menu_resume), getVBOMan());
                    resumeGameMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    resumeGameMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                    mMenuScene.addMenuItem(resumeGameMenuItem);
                }

                final TextMenuItem backMenuItem = new TextMenuItem(MENU_BACK, AssetManager.getInst().getFont("gui_menu"),
                        GameManager.getInst().getStringResource(R.string.menu_back), getVBOMan());
                backMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                backMenuItem.setColor(LAF.MENU_COLOR[0],LAF.MENU_COLOR[0],LAF.MENU_COLOR[0]);
                mMenuScene.addMenuItem(backMenuItem);

            }

            mMenuScene.buildAnimations();

            mMenuScene.setBackgroundEnabled(false);

            // Clicks on every item on either page come back to onMenuItemClicked.
            mMenuScene.setOnMenuItemClickListener(this);

        }
        return mMenuScene;
    }


    /**
     * Maps the clicked item id to an action and returns true when handled; an id outside the
     * switch returns false.
     */
    @Override
    public boolean onMenuItemClicked(final MenuScene pMenuScene,
                                     final IMenuItem pMenuItem, final float pMenuItemLocalX,
                                     final float pMenuItemLocalY)
    {
        switch (pMenuItem.getID())
        {
            case MENU_NEWGAME:
                // The saved game is deleted once the new game is queued, and the field is cleared
                // so a later resume click cannot start the discarded game.
                GameManager.getInst().setSceneNextTick(new GameScene(false));
                GameManager.getInst().deleteSavedState();
                pastGameState = null;
                return true;
            case MENU_RESUMEGAME:
                // The null check makes a repeated resume click a no-op once the state has been
                // used.
                if (pastGameState != null)
                {
                    GameManager.getInst().setSceneNextTick(new GameScene(pastGameState));
                    GameManager.getInst().deleteSavedState();
                    pastGameState = null;
                }
                return true;
            case MENU_PLAY:
                // Switching pages sets page, drops the cached menu so getMenuScene builds the
                // other page, and attaches it in place of the current one; MENU_BACK does the same
                // for page 0.
                page = 1;
                mMenuScene = null;
                setChildScene(getMenuScene(), false, false, false);
                return true;
            case MENU_PRACTICE:
                // Practice needs the owned product; otherwise the player is sent to the purchase
                // scene.
                if (GameManager.getInst().ownProduct("wordgame2_pro"))
                    GameManager.getInst().setSceneNextTick(new GameScene(true));
                else
                    GameManager.getInst().setSceneNextTick(new BuyScene());
                return true;
            case MENU_STATS:
                GameManager.getInst().setSceneNextTick(new StatsScene());
                return true;
            case MENU_OPTIONS:
                GameManager.getInst().setSceneNextTick(new OptionsScene());
                return true;
            case MENU_TOOLS:
                GameManager.getInst().setSceneNextTick(new ToolsScene());
                return true;
            case MENU_EXPORE:
                GameManager.getInst().setSceneNextTick(new ExploreScene());
                return true;
            case MENU_HELP:
                GameManager.getInst().setSceneNextTick(new HelpScene());
                return true;
            case MENU_BUY:
                GameManager.getInst().setSceneNextTick(new BuyScene());
                return true;
            case MENU_BACK:
                page = 0;
                mMenuScene = null;
                setChildScene(getMenuScene(), false, false, false);
                return true;
            default:
                return false;
        }
    }

    /**
     * Each frame runs the base update first, then EntityHelper.manageChildEntities on this scene.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        EntityHelper.manageChildEntities(this);
    }
}
