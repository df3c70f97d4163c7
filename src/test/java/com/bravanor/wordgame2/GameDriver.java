package com.bravanor.wordgame2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.wordgame2.game.TitleScene;
import com.bravanor.wordgame2.ui.activity.MainActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the game as a player does: starts MainActivity, lets the engine tick, touches the screen. */
public class GameDriver {

    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** Starts the game and waits until its title menu shows. */
    public GameDriver start() {
        return start(() -> { });
    }

    /** As start(), with setUp run after the reset and before the activity starts (to set stand-in test hooks). */
    public GameDriver start(Runnable setUp) {
        // Reset first: statics left from the last test would otherwise feed this start.
        resetStatics();
        // Runs after the reset so its hooks are not cleared, and before the activity starts so
        // startup sees them.
        setUp.run();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The title menu is a child scene of TitleScene, so both parts are needed.
        waitFor("title menu", () -> scene() instanceof TitleScene && scene().hasChildScene());
        return this;
    }

    /**
     * The game keeps singletons in statics, which outlive a test in Robolectric's sandbox. The last
     * start's sign-in waits (WaitForPlayConection threads) read them too: its Play client is stopped
     * and they are let end first.
     */
    public static void resetStatics() {
        try {
            BravanorGameActivity last = GameManager.getInst().getActivity();
            if (last != null) {
                // Stopped before the joins below, which wait for the threads reading this client
                // to end.
                last.getGameHelper().onStop();
            }
            // Every live thread is scanned. One with a WaitForPlayConection frame is joined, then
            // the scan moves to the next thread.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().endsWith("$WaitForPlayConection")) {
                        // No timeout: a wait that never ends hangs the test here.
                        t.join();
                        break;
                    }
                }
            }
            set("com.bravanor.andengine.GameManager", "inst", null);
            set("com.bravanor.andengine.AssetManager", "inst", null);
            set("com.bravanor.andengine.util.Options", "inst", null);
            set("com.bravanor.andengine.util.Stats", "inst", null);
            set("com.bravanor.andengine.util.HiScores", "inst", null);
            set("com.bravanor.wordgame2.game.util.Dict", "inst", null);
            set("com.bravanor.wordgame2.game.util.HintUtil", "hints", -1);
            set("com.bravanor.wordgame2.game.util.HintUtil", "lastCheck", -1L);
            set("com.bravanor.wordgame2.game.util.HintUtil", "run", -1);
            set("com.bravanor.andengine.entity.scene.BaseTitleScene", "showPlayLoginHint", true);
            set("com.bravanor.andengine.entity.scene.BaseTitleScene", "shownFirstInterstitial", false);
            set("com.bravanor.wordgame2.game.TitleScene", "highScoreFromPlay", null);
            java.lang.reflect.Method parse = Class.forName("com.bravanor.wordgame2.game.util.UserWordListHelper")
                    .getDeclaredMethod("parse", String.class);
            parse.setAccessible(true);
            // The (Object) cast passes one null argument, not a null argument array.
            parse.invoke(null, (Object) null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        // These resets throw no checked exceptions, so they sit outside the try.
        com.google.android.gms.games.Games.resetForTest();
        com.android.billingclient.api.BillingClient.clearOwnedPurchasesForTest();
        com.android.billingclient.api.BillingClient.setSetupFailsForTest(false);
        com.google.android.gms.ads.MobileAds.resetForTest();
        com.google.android.gms.ads.interstitial.InterstitialAd.shownCount = 0;
    }

    private static void set(String className, String field, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared in that class. Each must be static, and not
        // final, for set to work.
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // Boxed values unwrap to the field's primitive type with widening only. A long field takes
        // -1L or -1, but an int field cannot take -1L.
        f.set(null, value);
    }

    public Scene scene() {
        return GameManager.getInst().getScene();
    }

    /** Lets the engine run for the given milliseconds of game time. */
    public void run(long millis) {
        // idleFor advances Robolectric's main looper clock and runs what falls due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the engine, giving background threads real time too, until the condition holds. */
    public void waitFor(String what, BooleanSupplier condition) {
        // A limit of 30 seconds of real time, however much game time runs.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round gives 100 ms of game time, then a few real milliseconds so background
            // threads move.
            run(100);
            SystemClock.sleep(0);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** All texts shown: the scene, its child scenes and the HUD. */
    public List<Text> texts() {
        List<Text> out = new ArrayList<>();
        // Walks down the chain of child scenes, such as a scene and its open menu.
        for (Scene s = scene(); s != null; s = s.getChildScene()) {
            collect(s, out);
        }
        if (GameManager.getInst().getActivity().getEngine().getCamera().getHUD() != null) {
            collect(GameManager.getInst().getActivity().getEngine().getCamera().getHUD(), out);
        }
        return out;
    }

    private static void collect(IEntity e, List<Text> out) {
        // A hidden entity is skipped with all its children, so hidden texts are never found.
        if (!e.isVisible()) {
            return;
        }
        if (e instanceof Text) {
            out.add((Text) e);
        }
        if (e instanceof Entity) {
            Entity en = (Entity) e;
            for (int i = 0; i < en.getChildCount(); i++) {
                collect(en.getChildByIndex(i), out);
            }
        }
    }

    public boolean shows(String text) {
        return find(text) != null;
    }

    public Text find(String text) {
        for (Text t : texts()) {
            // Exact match; the first found wins, in the order scene, child scenes, HUD.
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }

    /** Touches the centre of the control labelled with the text, then lets the game handle it. */
    public void tap(String label) {
        Text t = find(label);
        assertNotNull("no control labelled " + label, t);
        IEntity target = t;
        // Climbs to the nearest touch area. A text that is itself a touch area inside another one
        // gives way to its parent, so a button's label taps the button. The text must lie inside
        // some touch area, or the climb reaches null.
        while (!(target instanceof ITouchArea) || target == t && t.getParent() instanceof ITouchArea) {
            target = target.getParent();
        }
        RectangularShape shape = (RectangularShape) target;
        // Uses the scaled size, and the scene coordinates go to the view as they are.
        touch(shape.getSceneX() + shape.getWidthScaled() / 2, shape.getSceneY() + shape.getHeightScaled() / 2);
    }

    public void tap(RectangularShape shape) {
        // Uses the unscaled size, so it is meant for shapes that are not scaled.
        touch(shape.getSceneX() + shape.getWidth() / 2, shape.getSceneY() + shape.getHeight() / 2);
    }

    /** A touch at scene coordinates through the render view, then two engine ticks. */
    public void touch(float x, float y) {
        View view = activity.findViewById(R.id.rendersurfaceview);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and point make a tap; BaseScene acts on the down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the update thread take the queued touch and handle its DifferedEvent.
        run(100);
    }
}
