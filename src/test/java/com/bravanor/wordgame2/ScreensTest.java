/*
 * Drives each screen of the title menu through a GameDriver as a player would: it taps shown
 * labels, waits on conditions, and reads back the shown texts, their positions and the files the
 * game saves. Each test calls game.start first, reaches a screen with open and leaves with back.
 * State is set up beforehand in singletons such as Stats, HiScores, Options and
 * UserWordListHelper, or in BillingClient's static hooks. Private fields are read by reflection
 * through field and setStatic.
 */
package com.bravanor.wordgame2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseHelpScene;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DateUtil;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgame2.game.BuyScene;
import com.bravanor.wordgame2.game.ExploreScene;
import com.bravanor.wordgame2.game.HelpScene;
import com.bravanor.wordgame2.game.OptionsScene;
import com.bravanor.wordgame2.game.StatsScene;
import com.bravanor.wordgame2.game.TitleScene;
import com.bravanor.wordgame2.game.ToolsScene;
import com.bravanor.wordgame2.game.constants.Stat;
import com.bravanor.wordgame2.game.util.Dict;
import com.bravanor.wordgame2.game.util.HiddenHelper;
import com.bravanor.wordgame2.game.util.UserWordListHelper;
import com.bravanor.wordgame2.game.util.UserWordListHelper.SubmittedWord;
import com.google.android.gms.games.Games;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The title menu's screens, tried as a player does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final GameDriver game = new GameDriver();

    @Test
    public void toolsTypeLettersAndRunEachTool() {
        game.start();
        open("Tools", ToolsScene.class);
        // Eight letters are typed, but the assertion looks only for the first seven.
        type("CATSQXYZ");
        assertTrue(game.shows("CATSQXY"));
        // Five deletes from CATSQXY leave CA.
        for (int i = 0; i < 5; i++) {
            game.tap("DEL");
        }
        game.tap("Pattern");
        // With two letters Pattern opens no result page, so no Back button appears.
        assertTrue(game.shows("CA") && !game.shows("Back"));
        game.tap("Find Word App at Google Play");
        // Robolectric records the started intent instead of launching it.
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.android.wordapp", store.getDataString());

        // TS joins CA to make CATS.
        type("TS");
        game.tap("Pattern");
        assertTrue(game.shows("Is in the CSW21 word list") && game.shows("YES"));
        game.tap("Back");
        assertTrue(game.shows("CATS"));
        game.tap("Anagrams");
        // results keeps the on-screen order, so this list also fixes the order of the words.
        assertEquals(List.of("ACTS", "CAST", "CATS"), results("Anagrams in CSW21 matching CATS"));
        game.tap("Back");
        game.tap("Build list");
        // Build list also gives shorter words made from the letters, such as ACT and SAT.
        assertEquals(List.of("ACT", "ACTS", "CAST", "CAT", "CATS", "SAC", "SAT"),
                results("All words in CSW21 matching CATS"));
        game.tap("Back");
        // CATSQ is not in the list, so Pattern answers NO.
        type("Q");
        game.tap("Pattern");
        assertTrue(game.shows("Is NOT in the CSW21 word list") && game.shows("NO"));
    }

    @Test
    public void everyHiddenWordIsInBothWordLists() {
        game.start();
        // Each list is cached before its lookups, and the word is the failure message, so a
        // missing word names itself.
        for (short list : new short[] {Dict.DICT_TWL, Dict.DICT_CSW}) {
            Dict.inst().cacheDict(list);
            for (String word : Stat.HIDDEN) {
                assertTrue(word, Dict.inst().isWordInDict(word));
            }
        }
        // CSW was cached last, and the Tools screen reports XEROX against CSW21.
        open("Tools", ToolsScene.class);
        type("XEROX");
        game.tap("Pattern");
        assertTrue(game.shows("Is in the CSW21 word list") && game.shows("YES"));
    }

    @Test
    public void exploreListsSortsAndPagesYourWords() {
        game.start();
        open("Explore", ExploreScene.class);
        assertTrue(game.shows("No words played yet."));
        // Explore is reopened after the words are added so that it shows them.
        back();
        List<String> newestFirst = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // 7 and 26 share no factor, so the first letters for i = 0 to 24 all differ and the 25
            // words are distinct, as toMap below needs: i = 0 gives AQQ and i = 4 gives CQQQQQQ.
            String word = (char) ('A' + i * 7 % 26) + "Q".repeat(2 + i % 5);
            // Inserting at the front gives newest-first order, the order the Time sort is expected
            // to show.
            newestFirst.add(0, word);
            int score = i * 11 % 17;
            // Best score never falls below the word score, so Missed Score is zero or less; e.g. i
            // = 2 gives word OQQQQ scoring 22 % 17 = 5, best GBB at 5 + 10 % 9 = 6, and longest
            // OQQQQLL.
            UserWordListHelper.add("g", "ABCDEFG", word, score, (char) ('A' + i * 3 % 26) + "BB",
                    score + i * 5 % 9, word + "L".repeat(i % 3), i % 4 == 0 ? 1 : 0);
        }
        // This copy is the oracle for the row and sort checks.
        List<SubmittedWord> all = UserWordListHelper.getListCopy();
        open("Explore", ExploreScene.class);
        assertEquals(newestFirst.subList(0, 20), shownWords());
        SubmittedWord newest = all.get(0);
        // The first listed word is looked up with a star after it, and its row must hold the seven
        // rack letters, both scores, the best word and the longest word.
        List<String> row = row(newest.word + "*");
        for (String s : new String[] {"A", "B", "C", "D", "E", "F", "G", "" + newest.word_score, newest.best,
                "" + newest.best_score, newest.longest}) {
            assertTrue(s, row.contains(s));
        }
        // 25 words at 20 per page leave 5 for page 2.
        game.tap("Next");
        assertTrue(game.shows("Page: 2"));
        assertEquals(newestFirst.subList(20, 25), shownWords());
        game.tap("Prev");
        assertTrue(game.shows("Page: 1") && button("Prev").isDisabled());

        // toMap throws on a duplicate key, which the distinct words rule out.
        Map<String, SubmittedWord> byWord = all.stream().collect(Collectors.toMap(s -> s.word, s -> s));
        String[] names = {"Your Alpha", "Best Alpha", "Your Score", "Best Score", "Your Length", "Best Length",
                "Missed Score", "Missed Length"};
        // Each comparator pairs with the label at the same index in names; negated ints sort
        // highest first, and Missed Score lists score 5 with best 13 (-8) before score 5 with best
        // 6 (-1).
        List<Comparator<SubmittedWord>> orders = List.of(Comparator.comparing(s -> s.word),
                Comparator.comparing(s -> s.best), Comparator.comparingInt(s -> -s.word_score),
                Comparator.comparingInt(s -> -s.best_score), Comparator.comparingInt(s -> -s.word.length()),
                Comparator.comparingInt(s -> -s.longest.length()),
                Comparator.comparingInt(s -> s.word_score - s.best_score),
                Comparator.comparingInt(s -> s.word.length() - s.longest.length()));
        // Each Sort tap moves one order on from Time; the ninth tap returns to Time.
        for (int k = 0; k < orders.size(); k++) {
            game.tap("Sort");
            assertTrue(names[k], game.shows("Sort: " + names[k]));
            List<String> shown = shownWords();
            List<SubmittedWord> want = all.stream().sorted(orders.get(k)).limit(20).collect(Collectors.toList());
            for (int j = 0; j < 20; j++) {
                // Comparing through the order, not by word, lets tied entries appear in any order.
                assertEquals(names[k], 0, orders.get(k).compare(byWord.get(shown.get(j)), want.get(j)));
            }
        }
        game.tap("Sort");
        assertTrue(game.shows("Sort: Time"));
        assertEquals(newestFirst.subList(0, 20), shownWords());
    }

    @Test
    public void statsPagesHiddenWordsAndPlayGames() {
        game.start();
        // GST, BWS and BWD are expected back as Games started, Best word score and the bracketed
        // best word.
        Stats.getInst().setStat("GST", 12);
        Stats.getInst().setStat("BWS", 55);
        Stats.getInst().setStat("BWD", "QUIZ");
        HiddenHelper.foundHidden("car");
        HiddenHelper.foundHidden("pugs"); // saves the stats
        // Nulling the static inst drops the cached Stats, so the screen must show what was saved.
        setStatic(Stats.class, "inst", null);
        open("Stats", StatsScene.class);
        assertTrue(row("Games started").contains("12") && row("Best word score").contains("55"));
        assertTrue(game.shows("(QUIZ)"));

        game.tap("Local scores");
        assertTrue(game.shows("No local scores yet."));
        game.tap("Statistics");
        assertTrue(game.shows("Games started") && game.shows("Local scores"));
        HiScores.getInst().add(HiScores.getInst().new Score(4321, 7));
        game.tap("Local scores");
        assertTrue(row("4321").containsAll(List.of("1.", "7")));
        // (25 * 86400 + 3723) seconds in ms, with 1000 as the second argument, reads 25days,
        // 1:02:03, since 3723 s is 1 h 2 min 3 s.
        assertEquals("25days, 1:02:03", DateUtil.tickToElapsedTime((25L * 86400 + 3723) * 1000, 1000));
        game.tap("Statistics");

        game.tap("Hidden Words");
        for (String title : new String[] {"Travel", "Body Parts", "Sports", "Vegetables", "Dog Breeds", "Currencies",
                "Instruments", "X's"}) {
            assertTrue(title, game.shows(title));
        }
        // BUS was never found, so it must not show.
        assertTrue(game.shows("CAR") && game.shows("PUG") && !game.shows("BUS") && game.shows("***"));
        assertTrue(row("Hidden words found:").contains("2"));
        game.tap("Statistics");
        assertTrue(game.shows("Games started") && game.shows("Hidden Words"));

        ShadowActivity activity = shadowOf(game.activity);
        // After signOut a tab tap is expected to sign in again and open nothing; the later taps,
        // already signed in, start the Games intents.
        for (String tab : new String[] {"Leaderboards", "Achievements"}) {
            game.activity.getGameHelper().signOut();
            game.tap(tab);
            assertTrue(tab, GameManager.getInst().isPlaySignedIn());
            assertNull(tab, activity.getNextStartedActivityForResult());
        }
        game.tap("Leaderboards");
        assertEquals(Games.ACTION_SHOW_LEADERBOARDS, activity.getNextStartedActivityForResult().intent.getAction());
        game.tap("Achievements");
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, activity.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void optionsSaveAndApply() {
        game.start();
        Options opts = Options.getInst();
        open("Options", OptionsScene.class);
        for (int i = 0; i < 4; i++) {
            // v % 4 + 1 cycles 1 to 4, turning 4 into 1; with 1 passed as the default, an unset
            // value makes the first tap give 2.
            int next = opts.getOptionAsInt("bg_img", 1) % 4 + 1;
            game.tap("Toggle");
            assertTrue(saved("options.xml").contains("<O n=\"bg_img\" v=\"" + next + "\" />"));
            // The background's first child sprite must use the texture region named bg_ plus the
            // new value.
            Object sprite = ((org.andengine.entity.Entity) field(game.scene().getBackground(), "mEntity")).getChildByIndex(0);
            assertSame(AssetManager.getInst().getTextureRegion("bg_" + next), field(sprite, "mTextureRegion"));
        }

        Sound click = AssetManager.getInst().getSound(LAF.SFX_BUTTON_SELECT);
        // The first tap saves false, so sound starts on.
        game.tap(box("sfxCheck"));
        assertTrue(saved("options.xml").contains("<O n=\"sfx\" v=\"false\" />"));
        game.tap(box("sfxCheck"));
        game.tap(box("sfxCheck"));  // checked and unchecked again while the check still fades in
        // Three taps from on end unchecked; after 1000 ms the check must rest at alpha 0.15, not
        // where the cut-short fade stopped.
        game.run(1000);
        assertEquals(0.15f, ((RectangularShape) field(box("sfxCheck"), "checkRect")).getAlpha(), 0.001f);
        int clicks = click.getPlayCount();
        game.tap("Toggle");
        game.tap(box("sfxCheck"));
        // Neither Toggle with sound off nor the tap turning sound back on plays the click.
        assertEquals(clicks, click.getPlayCount());
        assertTrue(saved("options.xml").contains("<O n=\"sfx\" v=\"true\" />"));
        game.tap("Toggle");
        assertEquals(clicks + 1, click.getPlayCount());

        View adView = game.activity.findViewById(R.id.adview);
        assertEquals(View.GONE, adView.getVisibility());
        game.tap(box("adBannerCheck"));
        assertEquals("Banner", opts.getOption("adtype", null));
        assertEquals(View.VISIBLE, adView.getVisibility());
        game.tap(box("adInterstitialCheck"));
        assertEquals("Interstitial", opts.getOption("adtype", null));
        assertEquals(View.GONE, adView.getVisibility());
        game.activity.showInterstitialIfApplicable(false);
        game.run(100);
        assertEquals(1, com.google.android.gms.ads.interstitial.InterstitialAd.shownCount);

        // The TWL box saves wordlst 1 and shows a NWL2020 progress dialog while the list loads.
        game.tap(box("twlCheck"));
        assertTrue(saved("options.xml").contains("<O n=\"wordlst\" v=\"1\" />"));
        ProgressDialog loading = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NWL2020", ((ShadowProgressDialog) Shadow.extract(loading)).getMessage().toString());
        // Waiting for the dialog keeps the lookup from running before the new list is in place.
        game.waitFor("word list", () -> !loading.isShowing());
        back();
        open("Tools", ToolsScene.class);
        type("AGONIZE");
        game.tap("Pattern");
        assertTrue(game.shows("Is in the NWL20 word list"));
        back();

        // Each store gets an entry and is saved, so every Clear button below has something to
        // remove.
        Stats.getInst().setStat("GST", 3);
        Stats.getInst().save();
        HiScores.getInst().add(HiScores.getInst().new Score(99, 1));
        HiScores.getInst().save();
        UserWordListHelper.add("g", "ABCDEFG", "BAD", 6, "FACED", 11, "FACED", 0);
        open("Options", OptionsScene.class);
        game.tap(box("cswCheck"));
        assertTrue(saved("options.xml").contains("<O n=\"wordlst\" v=\"2\" />"));
        game.waitFor("word list", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Each row holds a button label, the file it clears, and a text that must leave that file.
        String[][] clears = {{"Clear statistics", "stats.xml", "GST"}, {"Clear local scores", "localScore.xml", "<Score"},
                {"Clear Explore words", "yourwords.xml", "BAD"}};
        for (String[] c : clears) {
            game.tap(c[0]);
            assertTrue(game.shows("Are you sure?"));
            game.tap("No");
            assertTrue(!game.shows("Are you sure?") && saved(c[1]).contains(c[2]));
            game.tap(c[0]);
            game.tap("Yes");
            // Clearing may end after the tap returns, so the file is polled.
            game.waitFor(c[1], () -> !saved(c[1]).contains(c[2]));
        }
        assertTrue(Stats.getInst().getStat("GST") == null && HiScores.getInst().size() == 0
                && UserWordListHelper.getListCopy().isEmpty());

        game.tap("Letter distribution check");
        game.waitFor("letter check", () -> game.shows("980/980"));
    }

    @Test
    public void helpPagesAndAbout() {
        game.start();
        open("Help", HelpScene.class);
        Button prev = button("Prev");
        Button next = button("Next");
        assertTrue(game.shows("How to play") && prev.isDisabled());
        int pages = 1;
        // Pages are counted by tapping Next until it disables.
        while (!next.isDisabled()) {
            game.tap("Next");
            pages++;
        }
        assertEquals(13, pages);
        assertTrue(game.shows("Go Pro"));
        while (!prev.isDisabled()) {
            game.tap("Prev");
        }
        assertTrue(game.shows("How to play"));
        game.tap("About");
        assertTrue(game.shows("Word Game") && game.shows("v1.0 (build 1)"));
        game.tap("See our other games");
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Alex+Doe+%7C+Sample+Studios", store.getDataString());

        // A single-page help scene disables Next from the start.
        BaseHelpScene onePage = new BaseHelpScene(new String[] {"H1:Only page"}, "");
        assertTrue(((Button) field(onePage, "nextButton")).isDisabled());
        ((Button) field(onePage, "prevButton")).setText("A label longer than Prev");
    }

    @Test
    public void buyStoreOrdersAndFailedBilling() {
        game.start();
        open("Buy", BuyScene.class);
        assertTrue(game.shows("Pro upgrade") && game.shows("The price is shown at checkout."));
        Button buy = button("Buy Pro");
        // launchBillingFlow answers USER_CANCELED, so the button is disabled, an error dialog
        // shows, and a new, enabled Buy Pro button replaces it.
        game.tap("Buy Pro");
        assertTrue(buy.isDisabled());
        assertEquals("Error: Purchase Cancelled or Failed. You have not been charged.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotSame(buy, button("Buy Pro"));
        assertFalse(button("Buy Pro").isDisabled());
        game.tap("Orders");
        assertTrue(game.shows("No purchases yet."));
        game.tap("Store");
        assertTrue(game.shows("Buy Pro"));
        // Kept through the activity's private billingHelper so its state can be read after the
        // restart.
        BillingClient client = (BillingClient) field(field(game.activity, "billingHelper"), "mBillingClient");

        // As the first purchase added, its order ID is TEST.ORDER.1 (size 0 + 1).
        restart(() -> BillingClient.addOwnedPurchaseForTest("wordgame2_pro"));
        assertFalse("destroy ends the billing connection", client.isReady());
        open("Buy", BuyScene.class);
        assertTrue(game.shows("Pro unlocked. Thanks!") && !game.shows("Buy Pro"));
        game.tap("Orders");
        assertTrue(row("wordgame2_pro").contains("B") && game.shows("OID: TEST.ORDER.1"));

        // Failing setup makes startConnection call onBillingServiceDisconnected.
        restart(() -> BillingClient.setSetupFailsForTest(true));
        open("Buy", BuyScene.class);
        assertTrue(game.shows("Store not available") && game.shows("Disconnected")
                && game.shows("Disconnected from Google Play Billing"));
    }

    // ---- helpers

    private void open(String menuItem, Class<?> screen) {
        // Waiting for the scene class lets callers tap the new screen at once.
        game.tap(menuItem);
        game.waitFor(menuItem, () -> screen.isInstance(game.scene()));
    }

    private void back() {
        // The wait ends when the title scene has a child scene again.
        game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.waitFor("title menu", () -> game.scene() instanceof TitleScene && game.scene().hasChildScene());
    }

    private void restart(Runnable setUp) {
        // The full shutdown ends the billing connection; start then runs again with setUp.
        game.controller.pause().stop().destroy();
        game.start(setUp);
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            // Each letter is tapped by its label, so it must be a key shown on screen.
            game.tap(String.valueOf(c));
        }
    }

    private Button button(String label) {
        return (Button) game.find(label).getParent();
    }

    private RectangularShape box(String field) {
        return (RectangularShape) field(game.scene(), field);
    }

    /** Tools' result words, once the background search has put them under the heading. */
    private List<String> results(String heading) {
        game.waitFor(heading, () -> game.shows(heading));
        Object page = field(game.scene(), "page");
        // Only texts on the scene's page entity with a larger y than the heading count.
        float top = game.find(heading).getY();
        return game.texts().stream().filter(t -> t.getParent() == page && t.getY() > top)
                .map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    /** The texts shown on the same line as the given one. */
    private List<String> row(String text) {
        // Rows match by exact scene y, so a row's texts must share the same y.
        float y = game.find(text).getSceneY();
        return game.texts().stream().filter(t -> t.getSceneY() == y).map(t -> t.getText().toString())
                .collect(Collectors.toList());
    }

    /** Explore's word column, top down, without the hint mark. */
    private List<String> shownWords() {
        // The word column sits at x = LAF.mFloat(130); texts there with a larger y than the Your
        // Word header are sorted by y and lose their star.
        return game.texts().stream().filter(t -> t.getX() == LAF.mFloat(130) && t.getY() > game.find("Your Word").getY())
                .sorted(Comparator.comparing(Text::getY)).map(t -> t.getText().toString().replace("*", ""))
                .collect(Collectors.toList());
    }

    private String saved(String file) {
        // An unwritten file reads as null and becomes empty, so contains fails instead of
        // throwing.
        String s = GameManager.getInst().readFile(file);
        return s == null ? "" : s;
    }

    private static Object field(Object o, String name) {
        // Walks up the class chain so superclass fields are found; no match anywhere throws
        // IllegalArgumentException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            // Unlike field, only this class is searched; the null target is how Field.set takes a
            // static field.
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
