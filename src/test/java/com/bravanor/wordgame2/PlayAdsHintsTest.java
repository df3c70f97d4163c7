/*
 * Robolectric tests for features outside a single game: Play Games sign-in with achievements and
 * leaderboards, ads and their removal by the pro purchase, and the daily hint bonus. Each test
 * starts a GameDriver, passing any test setup (failed sign-in, owned purchase) to start. restart()
 * tears the controller down and starts again, so the start-up logic runs anew. Private fields are
 * read and written by reflection, and the hint file is written directly in the checked format that
 * HintUtil reads.
 */
package com.bravanor.wordgame2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgame2.game.GameScene;
import com.bravanor.wordgame2.game.OptionsScene;
import com.bravanor.wordgame2.game.TitleScene;
import com.bravanor.wordgame2.game.entity.TileEntity;
import com.bravanor.wordgame2.game.util.Dict;
import com.bravanor.wordgame2.game.util.HintUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;

/** Play Games sign-in, achievements and leaderboards; ads and consent; daily hints. */
@RunWith(RobolectricTestRunner.class)
public class PlayAdsHintsTest {

    @Test
    public void signInFromTitleMovesAchievementsAndGamesReachPlayGames() {
        // The silent sign-in at start succeeds in the stand-in, so it is made to fail: a signed-out pro owner.
        GameDriver game = new GameDriver().start(() -> {
            GoogleApiClient.setSignInFailsForTest(true);
            BillingClient.addOwnedPurchaseForTest("wordgame2_pro");
        });
        game.waitFor("Sign in with its hint", () -> game.shows("Sign in") && game.shows("Track Scores & Achievements"));
        Stats.getInst().setStat("HLV", 50);   // progressing_well, earned before sign-in
        Stats.getInst().setStat("BWS", 20);   // quality_matters
        Stats.getInst().setStat("N6S", 100);  // super_6s, incremental

        // The first button is kept so the wait can tell the replacement Sign in button apart from
        // it.
        Object button = game.find("Sign in").getParent();
        game.tap("Sign in");  // fails: a dialog, and a new Sign in button
        game.waitFor("Sign in back", () -> game.shows("Sign in") && game.find("Sign in").getParent() != button);
        // A failed sign-in shows the library's sign-in-failed message in an alert dialog.
        assertEquals(game.activity.getString(com.bravanor.andengine.R.string.gamehelper_sign_in_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        GoogleApiClient.setSignInFailsForTest(false);
        game.tap("Sign in");
        // Signing in moves the three stats set above into Play Games, two as unlocks and one as
        // 100 steps, reported by a single toast.
        game.waitFor("migration toast", () -> "3 Achievements Migrated".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(game.shows("Sign in"));
        assertTrue(Games.isUnlocked("achievement_progressing_well") && Games.isUnlocked("achievement_quality_matters"));
        assertEquals(100, Games.getSteps("achievement_super_6s"));

        game.tap("Play");
        game.tap("New Game");
        // The two unlocked achievements add a time bonus that is announced at the start of a game.
        assertTrue("bonus for 2 unlocked", game.shows("+2 seconds for achievements"));
        GameScene play = (GameScene) game.scene();
        set(play, "level", 499);
        playBestWord(game, play);  // level 500
        assertTrue(Games.isUnlocked("achievement_progressing_great"));
        set(play, "score", 4321L);
        // Ending the game sends the score and the level to their leaderboards and adds a step to
        // rookie_player.
        endGame(game, play);
        assertEquals(1, Games.getSteps("achievement_rookie_player"));
        assertEquals(Long.valueOf(4321), Games.getBestScore("leaderboard_high_score"));
        assertEquals(Long.valueOf(500), Games.getBestScore("leaderboard_high_level"));
        // The toast count is taken after the game, so any second migration toast at the title
        // would raise it.
        int toasts = ShadowToast.shownToastCount();
        // The title later reads the high score back from Play Games into a static field.
        game.waitFor("Play high score loaded", () -> Long.valueOf(4321).equals(get(TitleScene.class, null, "highScoreFromPlay")));
        game.run(1000);
        assertEquals("achievements migrate once", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void adsForUnpaidInBothFormatsAndNoneForPro() {
        GameDriver game = new GameDriver().start();
        // For a player who has not paid, ads are on and the ad SDK is initialised at start.
        assertTrue(game.activity.isShowAds() && MobileAds.isInitialized());
        game.tap("Play");
        game.tap("New Game");
        endGame(game, (GameScene) game.scene());
        assertEquals("interstitial after the game", 1, InterstitialAd.shownCount);

        restart(game, () -> { });
        game.run(1000);
        // Interstitials are checked after each restart: none is expected on the second start and
        // one on the third.
        assertEquals("none at the title on the second start", 0, InterstitialAd.shownCount);
        restart(game, () -> { });
        game.waitFor("interstitial at the third start", () -> InterstitialAd.shownCount == 1);

        game.tap("Options");
        game.waitFor("options", () -> game.scene() instanceof OptionsScene);
        // adBannerCheck is declared on OptionsScene's superclass, so the lookup is made there.
        game.tap((RectangularShape) get(OptionsScene.class.getSuperclass(), game.scene(), "adBannerCheck"));
        View ad = game.activity.findViewById(R.id.adview);
        game.waitFor("banner", () -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, game.activity.findViewById(R.id.fakeadview).getVisibility());
        // The surface is the screen less the ad, in camera units.
        float toCamera = (float) LAF.CAMERA_WIDTH / game.activity.getScreenVerticalWidth();
        assertEquals((game.activity.getScreenVerticalHeight() - ad.getHeight()) * toCamera,
                game.activity.getEngine().getCamera().getSurfaceHeight(), 1);

        restart(game, () -> BillingClient.addOwnedPurchaseForTest("wordgame2_pro"));
        // With the pro purchase, start turns ads off, skips the SDK initialisation and leaves the
        // banner view gone.
        assertFalse(game.activity.isShowAds() || MobileAds.isInitialized());
        assertEquals(View.GONE, game.activity.findViewById(R.id.adview).getVisibility());
    }

    @Test
    public void dailyHints() throws Exception {
        GameDriver game = new GameDriver().start();
        // A first start awards 50 hints and shows a Welcome Back popup.
        assertTrue(game.shows("Welcome Back") && game.shows("+50") && game.shows("Hints"));
        assertEquals(50, HintUtil.getHints());

        writeHints(game, 50, 2, -1);  // last check two days ago: no run
        restart(game, () -> { });
        assertTrue(game.shows("Welcome Back") && game.shows("+25"));
        // A check two days old gives +25, so the total becomes 50 + 25 = 75.
        assertEquals(75, HintUtil.getHints());

        writeHints(game, 75, 1, 6);  // yesterday, on a run of days: bonus capped at 25
        restart(game, () -> { });
        // Yesterday's check on a run gives +50, so the total becomes 75 + 50 = 125.
        assertTrue(game.shows("+50"));
        assertEquals(125, HintUtil.getHints());

        java.io.File db = game.activity.getFileStreamPath("db.xml");
        // Changing hints in db.xml without recomputing ck makes the file fail its check: no
        // welcome is shown and the hints drop to 0.
        Files.writeString(db.toPath(), Files.readString(db.toPath()).replace("hints=\"125\"", "hints=\"999\""));
        restart(game, () -> { });
        assertFalse(game.shows("Welcome Back"));
        assertEquals(0, HintUtil.getHints());
    }

    private static void restart(GameDriver game, Runnable setUp) {
        // Fully tears down the controller, so start repeats the app's start-up, including the hint
        // check, with the new setup.
        game.controller.pause().stop().destroy();
        game.start(setUp);
    }

    /** Writes the hints file in HintUtil's own format, last checked the given number of days ago. */
    private static void writeHints(GameDriver game, int hints, int daysAgo, int run) throws Exception {
        Calendar c = Calendar.getInstance();
        // The last check is moved back by whole calendar days in local time.
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        long last = c.getTimeInMillis();
        // ck is the sum of the per-line checks for each attribute name and value, written in hex,
        // which is why an edited value alone no longer matches.
        long ck = MathUtil.genLineChk("hints", hints) + MathUtil.genLineChk("lastCheck", last) + MathUtil.genLineChk("run", run);
        try (FileWriter w = new FileWriter(game.activity.getFileStreamPath("db.xml"))) {
            w.write("<Db ck=\"" + Long.toHexString(ck) + "\" hints=\"" + hints + "\" lastCheck=\"" + last + "\" run=\"" + run + "\" />");
        }
    }

    /** Touches the tiles of the rack's best word, then Submit; a rack without words (rare) gets a tile swapped. */
    private static void playBestWord(GameDriver game, GameScene play) {
        String best;
        while (true) {
            // sugestResult stays null until the rack's search finishes. Another 1.5 s runs before
            // best is read, and a null best means the rack makes no word.
            game.waitFor("rack's words", () -> get(GameScene.class, play, "sugestResult") != null);
            game.run(1500);
            if ((best = ((Dict.SugestResult) get(GameScene.class, play, "sugestResult")).best) != null) {
                break;
            }
            game.tap(((RectangularShape[]) get(GameScene.class, play, "removeButs"))[0]);
        }
        for (char ch : best.toCharArray()) {
            for (TileEntity te : (TileEntity[]) get(GameScene.class, play, "rackNodes")) {
                // best is compared in lower case with the tile letters. The first unselected tile
                // for each letter is tapped, so repeated letters use separate tiles.
                if (Character.toLowerCase(te.getLetter()) == ch && !te.isSelected()) {
                    game.tap(te);
                    break;
                }
            }
        }
        game.tap("Submit");
    }

    /** Runs the clock out and waits for the title. */
    private static void endGame(GameDriver game, GameScene play) {
        set(play, "timeLeft", 0f);
        // With timeLeft at 0 the game ends on its own. The extra 200 ms lets the title finish
        // starting.
        game.waitFor("title after the game", () -> game.scene() instanceof TitleScene);
        game.run(200);
    }

    private static Object get(Class<?> c, Object o, String name) {
        try {
            // Reads a field declared on class c, so inherited fields need their declaring class. A
            // null o reads a static field, such as TitleScene's highScoreFromPlay.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Object o, String name, Object value) {
        try {
            // Looks only at o's runtime class, so it reaches fields that GameScene declares
            // itself.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
