/*
 * Robolectric tests that drive the timed word game with GameDriver taps, as a player would. They
 * read GameScene state from the scene graph (tile positions and labelled Text values) and from its
 * private fields by reflection. Every test starts a fresh driver and reaches a game through Play
 * and New Game, then checks one feature: dealing, building and scoring words, rack tools, lock,
 * game over, save and resume, or practice and completion. Expected values are recomputed
 * independently: words() tries every ordering of the rack letters against Dict, and best() picks
 * the hint target. Tiles are split into rack and pile by their Y position, so settle() must run
 * after any tile movement before positions are read.
 */
package com.bravanor.wordgame2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgame2.game.BuyScene;
import com.bravanor.wordgame2.game.GameScene;
import com.bravanor.wordgame2.game.TitleScene;
import com.bravanor.wordgame2.game.entity.TileEntity;
import com.bravanor.wordgame2.game.util.Dict;
import com.bravanor.wordgame2.game.util.LetterUtil;
import com.bravanor.wordgame2.game.util.UserWordListHelper;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/** The timed game, driven from the title menu as a player does. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The driver for the current app start; it is reassigned when a test restarts, and every
     * helper reads it, so helpers always see the live activity.
     */
    GameDriver game;

    @Test
    public void newGameFliesInThePileDealsTheRackAndCountsItsWords() {
        game = new GameDriver().start();
        game.tap("Play");
        game.tap("New Game");
        game.waitFor("the game", () -> game.scene() instanceof GameScene);
        // Tick 59 is the last moment before the rack is dealt. By then all eight pile tiles have
        // stopped moving and sit in one row.
        untilTick(59);
        List<TileEntity> pile = tiles();
        assertEquals(8, pile.size());
        for (TileEntity t : pile) {
            assertEquals(0, t.getEntityModifierCount());
            assertEquals(pile.get(0).getY(), t.getY(), 0.01f);
        }
        // The count label stays blank until the deal at tick 60, then shows "???" while the
        // background search runs.
        assertTrue(value("Words found:").isBlank());
        untilTick(60);
        assertEquals(15, tiles().size());
        assertEquals("???", value("Words found:"));
        // searched() waits for the "???" to turn into digits before the rack is compared with the
        // brute-force list.
        searched();
        String rack = letters(rack());
        assertEquals(7, rack.length());
        // Seven rack tiles plus eight pile tiles: the pile is still full after the rack is dealt.
        assertEquals(8, tiles().size() - 7);
        Set<String> words = words(rack);
        // The scene's count must equal words().size(), for example "12" for a rack that makes
        // twelve listed words of three or more letters. Biggest shows the longest of their
        // lengths, or 0 when there are none.
        assertEquals(String.valueOf(words.size()), value("Words found:"));
        assertEquals(String.valueOf(words.stream().mapToInt(String::length).max().orElse(0)), value("Biggest:"));
    }

    @Test
    public void rackTilesBuildWordsThatSubmitScoresOrRejects() {
        newGame();
        Text cur = (Text) get("curWordText");
        List<TileEntity> rack = rack();
        game.tap(rack.get(0));
        game.tap(rack.get(1));
        // Tapping an already selected tile adds no letter, so the word stays two letters long.
        game.tap(rack.get(1));
        assertEquals("" + rack.get(0).getLetter() + rack.get(1).getLetter(), cur.getText().toString());
        // Submitting two letters is ignored: the word stays in place and no "NO" rejection
        // appears.
        game.tap("Submit");
        assertEquals(2, cur.getText().length());
        assertFalse(game.shows("NO"));
        // "<" drops the last letter and deselects its tile, and "X" clears the word and every
        // selection.
        game.tap("<");
        assertEquals("" + rack.get(0).getLetter(), cur.getText().toString());
        assertEquals(1, rack.stream().filter(TileEntity::isSelected).count());
        game.tap(rack.get(2));
        game.tap("X");
        assertEquals("", cur.getText().toString());
        assertTrue(rack.stream().noneMatch(TileEntity::isSelected));

        String word = ensureWord(4);
        rack = rack();
        List<TileEntity> pile = pile();
        // timeLeft is read before the submit so that the time bonus can be checked as a
        // difference.
        float timeBefore = (float) get("timeLeft");
        type(word);
        game.tap("Submit");
        int letters = LetterUtil.getScore(word);
        // The expected score here is the word's letter score plus one; letters worth 7 give a
        // score of 8 and an "8" popup.
        assertEquals(letters + 1L, get("score"));
        assertTrue(game.shows("" + (letters + 1)));
        assertEquals("1", value("Level"));
        assertTrue(game.shows("Combo x1"));
        int longest = words(letters(rack)).stream().mapToInt(String::length).max().getAsInt();
        // The bonus is a base by length (4 s for four letters, up to 16 s for seven) plus 3 if the
        // word is the rack's longest, or 1 if it has six letters or is one letter short of the
        // longest. A five-letter word on a rack whose longest word has six letters gets 8 + 1 = 9
        // and shows "+9s". The 0.5 tolerance allows for the clock running during the checks.
        int bonus = new int[] {0, 0, 0, 0, 4, 8, 12, 16}[word.length()]
                + (word.length() == longest ? 3 : word.length() == 6 || longest - word.length() == 1 ? 1 : 0);
        assertTrue(game.shows("+" + bonus + "s"));
        assertEquals(timeBefore + bonus, (float) get("timeLeft"), 0.5f);
        // The counter named for the word's length rises to 1, BWS holds the letter score, and the
        // word heads the user's word list.
        assertEquals(1, Stats.getInst().getStatAsLong("N" + word.length() + "S"));
        assertEquals(letters, Stats.getInst().getStatAsInt("BWS"));
        assertEquals(word, UserWordListHelper.getListCopy().get(0).word);
        // After the tiles land, each used rack slot is refilled left to right from the front of
        // the pile, and unused tiles keep their slots. next counts the refills, which must equal
        // the word's length, and the pile is back at eight.
        settle();
        List<TileEntity> after = rack();
        int next = 0;
        for (int i = 0; i < 7; i++) {
            if (rack.get(i).isSelected()) {
                assertNull(rack.get(i).getParent());
                assertEquals(pile.get(next++), after.get(i));
            } else {
                assertEquals(rack.get(i), after.get(i));
            }
        }
        assertEquals(word.length(), next);
        assertEquals(8, pile().size());

        searched();
        game.run(2000);
        // nonWord picks three distinct rack positions whose letters form no listed word.
        // Submitting it shows "NO", resets combo to 0 and leaves the score unchanged.
        type(nonWord(letters(rack())));
        game.tap("Submit");
        assertTrue(game.shows("NO"));
        assertFalse(game.shows("Combo x1"));
        assertEquals(0, get("combo"));
        assertEquals(letters + 1L, get("score"));
        assertEquals("", cur.getText().toString());
    }

    @Test
    public void rackToolsShuffleSortThrowAwayAndHint() {
        newGame();
        List<TileEntity> before = rack();
        game.tap("Shuffle");
        settle();
        List<TileEntity> shuffled = rack();
        assertNotEquals(before, shuffled);
        // Shuffle must reorder the same tile objects, not deal new ones.
        assertTrue(shuffled.containsAll(before));
        game.tap("Sort");
        settle();
        String sorted = letters(rack());
        // After Sort, the rack letters must equal the same letters sorted by char code.
        assertEquals(sorted.chars().sorted().mapToObj(c -> "" + (char) c).collect(Collectors.joining()), sorted);

        type(ensureWord(4));
        game.tap("Submit");
        assertEquals(1, get("combo"));
        // The tick at the submit marks the deal, so the delay before tiles can be thrown away can
        // be measured from it.
        long dealt = ((GameScene) game.scene()).getTick();
        searched();
        boolean playable = !words(letters(rack())).isEmpty();
        game.waitFor("x enabled", () -> !removeButtons().get(0).isDisabled());
        // When the new rack has any word, the x buttons must stay disabled for at least 85 ticks;
        // a deal at tick 300 means not before tick 385.
        assertTrue(!playable || ((GameScene) game.scene()).getTick() - dealt >= 85);
        List<TileEntity> rack = rack();
        TileEntity firstPile = pile().get(0);
        // Throwing away slot 3 puts the pile's leftmost tile into that same slot and breaks the
        // combo.
        game.tap(removeButtons().get(3));
        settle();
        assertNull(rack.get(3).getParent());
        assertEquals(firstPile, rack().get(3));
        assertEquals(0, get("combo"));

        // ensureWord(3) guarantees that best() finds a word, so the hint loop has a target and
        // never works on null.
        ensureWord(3);
        String best = best(letters(rack()));
        int shown = 0;
        int left = 50;
        // Each Hint reveals a longer prefix of the best word, with the rest as "*", and costs one
        // hint; left starts at the 50 the test expects. For "table", one tap might show "t****"
        // and leave 49.
        while (shown < best.length()) {
            game.tap("Hint");
            String hint = value("Hint:");
            // The revealed length is the index of the first '*', or the whole hint once no '*'
            // remains.
            int now = hint.indexOf('*') < 0 ? hint.length() : hint.indexOf('*');
            assertTrue(hint, now > shown);
            assertEquals(best.substring(0, now) + "*".repeat(best.length() - now), hint);
            assertEquals(String.valueOf(--left), hintsLeft());
            shown = now;
        }
        // When the word is already fully shown, a further Hint is refused and the count stays the
        // same.
        game.tap("Hint");
        assertEquals(String.valueOf(left), hintsLeft());
    }

    @Test
    public void lockKeepsTheRackListsFoundWordsAndUnlocksWhenItsTimeRunsOut() {
        newGame();
        Button lock = button("Lock");
        game.run(2000);
        // Lock starts disabled. It only becomes available after an accepted word and a fresh deal.
        assertTrue(lock.isDisabled());
        type(ensureWord(3));
        game.tap("Submit");
        searched();
        String word = ensureWord(3);
        game.waitFor("lock offered", () -> !lock.isDisabled());
        game.tap("Lock");
        assertTrue(lock.isSelected());
        // Locking hides the x buttons, so no tile can be thrown away while locked.
        assertFalse(removeButtons().get(0).isVisible());
        List<TileEntity> rack = rack();
        Set<String> words = words(letters(rack));
        // The length row shows found/total, for example "0/4" for a rack that makes four words of
        // the target's length.
        String count = "/" + words.stream().filter(w -> w.length() == word.length()).count();
        assertEquals("0" + count, value(word.length() + "s:"));
        type(word);
        game.tap("Submit");
        // While locked, a submitted word uses up no tiles: the same seven stay, the row counts the
        // word, and the word is listed on screen.
        settle();
        assertEquals(rack, rack());
        assertEquals("1" + count, value(word.length() + "s:"));
        assertTrue(game.shows(word));
        game.run(2000);
        // Submitting the same word again shows FOUND and does not count it a second time.
        type(word);
        game.tap("Submit");
        assertTrue(game.shows("FOUND"));
        assertEquals("1" + count, value(word.length() + "s:"));

        set("timeLock", 0.2f);
        // With timeLock cut to 0.2 s the lock expires within the wait. All seven rack tiles are
        // then replaced, the found list clears and the x buttons return.
        game.waitFor("unlock", () -> !lock.isSelected());
        settle();
        assertTrue(removeButtons().get(0).isVisible());
        assertFalse(game.shows(word));
        for (TileEntity t : rack) {
            assertNull(t.getParent());
        }
        assertEquals(7, rack().size());
    }

    @Test
    public void gameOverRecordsTheScoreAndTheTitleShowsIt() throws Exception {
        newGame();
        type(ensureWord(3));
        game.tap("Submit");
        // The score after this word is the value the title and the score file must show.
        long score = (long) get("score");
        set("timeLeft", 0.1f);
        // With timeLeft set near zero, the game shows TIME UP on its own and then returns to the
        // title.
        game.waitFor("time up", () -> game.shows("TIME UP"));
        game.waitFor("title", () -> game.scene() instanceof TitleScene);
        game.run(1000);
        assertEquals(score, HiScores.getInst().getLastScore().score);
        // localScore.xml must record the score at level 1, and the GCP and HLV stats must both
        // read 1.
        String xml = new String(Files.readAllBytes(game.activity.getFileStreamPath("localScore.xml").toPath()));
        assertTrue(xml, xml.contains("score=\"" + score + "\" level=\"1\""));
        assertEquals(1, Stats.getInst().getStatAsLong("GCP"));
        assertEquals(1, Stats.getInst().getStatAsInt("HLV"));
        assertTrue(game.shows("Last Score"));
        assertTrue(game.shows("" + score));
    }

    @Test
    public void backSavesTheGameForResumeAndAnEditedSaveShowsTheLoadError() throws Exception {
        newGame();
        type(ensureWord(3));
        game.tap("Submit");
        searched();
        String word = ensureWord(3);
        // The game is brought to a locked rack with a found word, so the resume must restore the
        // lock and the found list as well as the tiles and the score.
        game.waitFor("lock offered", () -> !button("Lock").isDisabled());
        game.tap("Lock");
        type(word);
        game.tap("Submit");
        settle();
        String rack = letters(rack());
        String pile = letters(pile());
        Object score = get("score");
        // Back during play saves the game and returns to the title, and Resume reloads that save.
        back();
        game.waitFor("title", () -> game.scene() instanceof TitleScene);
        game.tap("Play");
        game.tap("Resume");
        game.waitFor("resumed game", () -> game.scene() instanceof GameScene);
        settle();
        assertEquals(rack, letters(rack()));
        assertEquals(pile, letters(pile()));
        assertEquals(score, get("score"));
        // After the two accepted words the level label must read 2.
        assertEquals("2", value("Level"));
        assertTrue(button("Lock").isSelected());
        assertTrue(game.shows(word));
        // While locked, tapping a pile tile adds no letter to the word.
        game.tap(pile().get(0));
        assertEquals("", ((Text) get("curWordText")).getText().toString());

        back();
        game.waitFor("title", () -> game.scene() instanceof TitleScene);
        // Back at the title finishes the activity. The controller is then torn down before the
        // save file is edited.
        back();
        assertTrue(game.activity.isFinishing());
        game.controller.pause().stop().destroy();
        java.io.File save = game.activity.getFileStreamPath("savedGame.xml");
        String xml = new String(Files.readAllBytes(save.toPath()));
        // An edited score makes the load fail with "Saved game error". Its Email action starts an
        // ACTION_SEND intent, and the game returns to the title.
        Files.write(save.toPath(), xml.replace("score=\"" + score + "\"", "score=\"99999\"").getBytes());
        game = new GameDriver().start();
        game.tap("Play");
        game.tap("Resume");
        game.waitFor("load error", () -> game.shows("Saved game error"));
        game.tap("Email the error report");
        Intent sent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        game.waitFor("title", () -> game.scene() instanceof TitleScene);
    }

    @Test
    public void practiceNeedsProAndWithoutProLevel120CompletesTheGame() {
        newGame();
        set("level", 119);
        // With level set to 119, the next accepted word reaches 120, which completes the game and
        // is recorded as level 120.
        type(ensureWord(3));
        game.tap("Submit");
        assertTrue(game.shows("Complete!"));
        game.waitFor("title", () -> game.scene() instanceof TitleScene);
        assertEquals(120, HiScores.getInst().getLastScore().level);
        game.tap("Play");
        game.tap("Practice");
        // Without the pro purchase, Practice leads to BuyScene.
        game.waitFor("buy screen", () -> game.scene() instanceof BuyScene);

        game.controller.pause().stop().destroy();
        // A fresh driver whose setup registers the pro purchase opens a practice game instead.
        game = new GameDriver().start(() -> BillingClient.addOwnedPurchaseForTest("wordgame2_pro"));
        game.tap("Play");
        game.tap("Practice");
        game.waitFor("practice game", () -> game.scene() instanceof GameScene && game.shows("Practice"));
        searched();
        set("timeLeft", 0.1f);
        // In practice, letting the clock run out never shows TIME UP, and mode stays PLAY.
        game.run(3000);
        assertFalse(game.shows("TIME UP"));
        assertEquals("PLAY", get("mode").toString());
    }

    // ---- the player's view ----

    void newGame() {
        game = new GameDriver().start();
        game.tap("Play");
        game.tap("New Game");
        searched();
    }

    void back() {
        // Sends a Back key-down directly to the activity, then runs 100 ms so the scene change can
        // begin.
        game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.run(100);
    }

    void untilTick(long n) {
        // Steps one unit at a time, so the loop stops on exactly tick n rather than overshooting
        // it.
        while (((GameScene) game.scene()).getTick() < n) {
            game.run(1);
        }
    }

    /** Waits for the rack's background word search to show its count, and for the tiles to land. */
    void searched() {
        // The wait also passes when the scene has no "Words found:" label; either way the tiles
        // must then settle.
        game.waitFor("the word count", () -> game.scene() instanceof GameScene
                && (game.find("Words found:") == null || value("Words found:").matches("\\d+")));
        settle();
    }

    void settle() {
        // A tile with no entity modifiers is at rest, and positions are only compared once every
        // tile is.
        game.waitFor("tiles at rest", () -> tiles().stream().allMatch(t -> t.getEntityModifierCount() == 0));
    }

    List<TileEntity> tiles() {
        List<TileEntity> out = new ArrayList<>();
        Entity s = (Entity) game.scene();
        for (int i = 0; i < s.getChildCount(); i++) {
            if (s.getChildByIndex(i) instanceof TileEntity) {
                out.add((TileEntity) s.getChildByIndex(i));
            }
        }
        // Sorting by Y puts element 0 on the top row, which rack() and pile() use as their
        // reference.
        out.sort(Comparator.comparing(TileEntity::getY));
        return out;
    }

    /** The rack is the upper row of tiles, the pile the lower. */
    List<TileEntity> rack() {
        List<TileEntity> all = tiles();
        // Tiles within one unit of the topmost tile's Y form the rack; the others form the pile.
        // Each list is ordered left to right. While tiles are moving this split is unreliable.
        return all.stream().filter(t -> t.getY() < all.get(0).getY() + 1)
                .sorted(Comparator.comparing(TileEntity::getX)).collect(Collectors.toList());
    }

    List<TileEntity> pile() {
        List<TileEntity> all = tiles();
        return all.stream().filter(t -> t.getY() >= all.get(0).getY() + 1)
                .sorted(Comparator.comparing(TileEntity::getX)).collect(Collectors.toList());
    }

    static String letters(List<TileEntity> tiles) {
        // Joins the letters in list order, so tiles A, T, E give "ATE".
        return tiles.stream().map(t -> "" + t.getLetter()).collect(Collectors.joining());
    }

    void type(String word) {
        for (char c : word.toCharArray()) {
            // For each letter, taps the leftmost unselected rack tile carrying it, so repeated
            // letters use separate tiles. get() throws if the rack lacks the letter.
            game.tap(rack().stream().filter(t -> t.getLetter() == c && !t.isSelected()).findFirst().get());
        }
    }

    /** The text shown right after a label, in the same group. */
    String value(String label) {
        Text t = game.find(label);
        assertNotNull(label, t);
        Entity p = (Entity) t.getParent();
        // A label and its value are sibling Text entities, and the value is the next child. A
        // label that is the last child ends in the AssertionError.
        for (int i = 0; i < p.getChildCount() - 1; i++) {
            if (p.getChildByIndex(i) == t) {
                return ((Text) p.getChildByIndex(i + 1)).getText().toString();
            }
        }
        throw new AssertionError("nothing after " + label);
    }

    String hintsLeft() {
        return ((Text) get("hintNumText")).getText().toString();
    }

    Button button(String label) {
        // The label Text is a child of its Button.
        return (Button) game.find(label).getParent();
    }

    List<Button> removeButtons() {
        // A remove button is a Button with a Text child reading "x". Sorting by X makes index i
        // the button for rack slot i.
        List<Button> out = new ArrayList<>();
        Entity s = (Entity) game.scene();
        for (int i = 0; i < s.getChildCount(); i++) {
            IEntity e = s.getChildByIndex(i);
            if (e instanceof Button) {
                Entity b = (Entity) e;
                for (int j = 0; j < b.getChildCount(); j++) {
                    if (b.getChildByIndex(j) instanceof Text && ((Text) b.getChildByIndex(j)).getText().toString().equals("x")) {
                        out.add((Button) e);
                    }
                }
            }
        }
        out.sort(Comparator.comparing(Button::getX));
        return out;
    }

    /** A word of at least minLen letters from the rack; the player throws tiles away until one shows. */
    String ensureWord(int minLen) {
        // Returns the first long-enough word in alphabetical order. Otherwise it throws away slot
        // 0 once that is enabled, waits for the new search, and tries again.
        while (true) {
            for (String w : words(letters(rack()))) {
                if (w.length() >= minLen) {
                    return w;
                }
            }
            game.waitFor("x enabled", () -> !removeButtons().get(0).isDisabled());
            game.tap(removeButtons().get(0));
            searched();
        }
    }

    /** Every word of the loaded list that the letters make. */
    static TreeSet<String> words(String letters) {
        TreeSet<String> out = new TreeSet<>();
        // Tries every ordering of every subset of the letters; seven letters give
        // 1+7+42+210+840+2520+5040+5040 = 13,700 calls to grow.
        grow("", letters, out);
        return out;
    }

    static void grow(String w, String rest, Set<String> out) {
        // Only words of three or more letters count. Duplicates produced by repeated letters
        // collapse in the set.
        if (w.length() >= 3 && Dict.inst().isWordInDict(w)) {
            out.add(w);
        }
        for (int i = 0; i < rest.length(); i++) {
            // Appends each remaining letter to w in turn and recurses on the letters left over.
            grow(w + rest.charAt(i), rest.substring(0, i) + rest.substring(i + 1), out);
        }
    }

    /** Three rack letters that make no word of the list. */
    static String nonWord(String r) {
        // Expects seven letters and tries ordered triples of distinct positions. It throws when
        // every triple forms a listed word.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                for (int k = 0; k < 7; k++) {
                    String w = "" + r.charAt(i) + r.charAt(j) + r.charAt(k);
                    if (i != j && j != k && i != k && !Dict.inst().isWordInDict(w)) {
                        return w;
                    }
                }
            }
        }
        throw new AssertionError("every three letters of " + r + " make a word");
    }

    /** The best word: highest letter score, then longest, then first in the list. */
    static String best(String letters) {
        String best = null;
        for (String w : words(letters)) {
            // A tie in score goes to the longer word. A tie in both keeps the earlier word in the
            // set's alphabetical order.
            if (best == null || LetterUtil.getScore(w) > LetterUtil.getScore(best)
                    || LetterUtil.getScore(w) == LetterUtil.getScore(best) && w.length() > best.length()) {
                best = w;
            }
        }
        return best;
    }

    Object get(String field) {
        try {
            // Looks up fields GameScene itself declares. An unknown name ends in a
            // RuntimeException wrapping the reflection error.
            java.lang.reflect.Field f = GameScene.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(game.scene());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void set(String field, Object value) {
        try {
            java.lang.reflect.Field f = GameScene.class.getDeclaredField(field);
            f.setAccessible(true);
            // The value must unbox, and widen if needed, to the field's type: 119 suits an int
            // field, but a float field needs 0.2f, not 0.2.
            f.set(game.scene(), value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
