/*
 * Starts the game through GameDriver and checks that the title menu shows the game's name, its
 * seven menu items and the version text.
 */
package com.bravanor.wordgame2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsToTitleMenu() {
        GameDriver game = new GameDriver().start();
        assertTrue(game.shows("Word Game"));
        for (String item : new String[] {"Play", "Tools", "Stats", "Explore", "Options", "Help", "Buy"}) {
            assertTrue(item, game.shows(item));
        }
        assertTrue(game.shows("v1.0"));
    }
}
