/*
 * Each test starts a fresh MIDlet through Phone, presses keys and checks GameScreen's screen
 * number and fields. Negative codes move as Phone.go uses them (-4 right, -3 left, -2 down, -1
 * up), -5 selects, -6 goes back or declines and -7 confirms. Positive codes are keypad characters,
 * such as 48 for '0', 42 for '*' and 35 for '#'.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// One test for each thing the game offers, played through its keys.
public class JobsTest {
    @Test
    public void startFadesTheIntroThenSplashThenMenu() {
        Champions08 midlet = Phone.start();
        GameScreen s = midlet.screen;
        assertEquals(0, s.screen);
        Phone.paint(s, 3);
        Phone.until("the fade in and its tune", () -> s.fadeStep >= 1 && midlet.tune != null);
        // Key 49 is '1'. On the intro it sets exiting, and the splash (screen 1) comes only after
        // the fade out, so the test waits for it.
        Phone.press(s, 49);
        assertTrue(s.exiting);
        Phone.until("the splash after the fade out", () -> s.screen == 1);
        Phone.press(s, 49);
        Phone.until("the menu", () -> s.screen == 4);
        // Leaving the splash stops the intro tune.
        assertNull(midlet.tune);

        GameScreen skipped = Phone.start().screen;
        // With no painted frame, two presses of '1' reach the splash at once.
        Phone.press(skipped, 49, 49);
        assertEquals(1, skipped.screen);
    }

    @Test
    public void menuStepsWrapsAndActs() {
        GameScreen s = Phone.menu();
        // One -4 from choice 0 reaches Info, which the Info test opens as choice 1. -2 then goes
        // from 1 to 3.
        Phone.press(s, -4);
        assertEquals("Info", s.tabHints[s.menuChoice]);
        Phone.press(s, -2);
        assertEquals(3, s.menuChoice);
        // -4 wraps from 3 to 0, and -1 goes from 0 to 2. Up and down step by two, so the four
        // choices form two rows of two.
        Phone.press(s, -4);
        assertEquals(0, s.menuChoice);
        Phone.press(s, -1);
        assertEquals(2, s.menuChoice);
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(10, s.screen);
        Phone.press(s, -6, -6);
        assertEquals(5, s.screen);
        assertEquals("Exit the game?", s.saveText);
    }

    @Test
    public void levelChoiceOpensTheLevelUnderTheCursor() {
        GameScreen s = Phone.menu();
        Phone.press(s, -5);
        assertEquals(3, s.screen);
        assertEquals("Germany", s.tileLabels[0]);
        // Tiles lie four to a row, as Phone.levelInfo assumes, so right then down moves from tile
        // 0 to tile 5.
        Phone.press(s, -4, -2);
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(7, s.screen);
        assertEquals("Netherlands", s.title);
        Phone.press(s, -6, -6);
        assertEquals(4, s.screen);
    }

    @Test
    public void levelInfoShowsValuesListsAndScrolls() {
        GameScreen s = Phone.levelInfo(0);
        assertEquals("Capital", s.infoKeys[0]);
        assertEquals("Berlin", s.infoValues[0]);
        assertEquals("84 million", s.infoValues[4]);
        assertArrayEquals(new String[] {"Bratwurst", "Pretzel", "Sauerkraut"}, s.dishLines);
        // keyPressed without keyReleased holds the key, and the game loop scrolls the text and its
        // thumb until release.
        s.keyPressed(-2);
        Phone.until("a scroll", () -> s.scrollPos > 0 && s.scrollThumbPos > 1);
        s.keyReleased(-2);
        Phone.paint(s, 1);
        Phone.press(s, -6);
        assertEquals(3, s.screen);
        Phone.press(s, -5, -5);
        assertEquals(9, s.screen);
    }

    @Test
    public void playTypesChecksAndScoresWords() {
        GameScreen s = Phone.puzzle(0);
        s.soundEnabled = true;
        assertEquals(1, s.puzzleVariant);
        Phone.until("the clues under the cursor", () -> "River through Hamburg and".equals(s.hintText[0][0]));
        // Fire hides the clues. '0' then opens the clue list, where each clue ends with its letter
        // count, 4 for ELBE.
        Phone.press(s, -5);
        assertFalse(s.showHints);
        Phone.press(s, 48);
        assertEquals(6, s.screen);
        assertTrue(s.clueText.startsWith("Across:\nRiver through Hamburg and Dresden  (4 letters)"));
        Phone.paint(s, 1);
        Phone.press(s, -7);
        // D is stored as its letter number, 4, and '*' clears the cell to -1.
        Phone.type(s, 'D');
        assertEquals(4, s.board[0][0]);
        Phone.press(s, 42);
        assertEquals(-1, s.board[0][0]);
        Phone.typeWord(s, 0, null);
        // The right word locks its cells with 0x40 and scores 4 letters times 120.
        assertEquals(5 | 0x40, s.board[0][0]);
        assertEquals(4 * 120, s.points);
        assertNotNull(s.engine.effect);
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(8, s.screen);
        Phone.press(s, -7, -6);
        assertEquals(5, s.screen);
        assertEquals("Quit this puzzle?", s.saveText);
        Phone.press(s, -6);
        assertEquals(9, s.screen);
        // On the question screen, -6 declines back to the puzzle, while -6 then -7 asks again and
        // confirms, ending on the menu.
        Phone.press(s, -6, -7);
        assertEquals(4, s.screen);
    }

    @Test
    public void finishShowsTheScoreSummary() {
        GameScreen s = Phone.puzzle(0);
        Phone.solve(s);
        int seconds = s.elapsedSeconds;
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(5, s.screen);
        assertTrue(s.saveText, s.saveText.startsWith("Time: "));
        assertTrue(s.saveText, s.saveText.indexOf("Mistakes: 0\nReveals: 0\nPoints: " + s.points + "\nTime bonus: ") > 0);
        assertTrue(s.saveText, s.saveText.indexOf("\nTotal: " + s.finalScore + "\n\nWell done!\nNew best score!") > 0);
        // The clock stops at the summary, so painting leaves elapsedSeconds as it was.
        assertEquals(seconds, s.elapsedSeconds);
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(11, s.screen);

        // 32 reveals halve the time bonus away: the total is the points alone
        GameScreen revealed = Phone.puzzle(0);
        // Each round clears the cursor cell with '*' and reveals it with '#', adding one reveal.
        for (int i = 0; i < 32; ++i) Phone.press(revealed, 42, 35);
        Phone.solve(revealed);
        Phone.press(revealed, -7);
        assertTrue(revealed.saveText, revealed.saveText.indexOf("Reveals: 32\nPoints: " + revealed.points + "\n\nWell done!") > 0);
        assertEquals(revealed.points, revealed.finalScore);
    }

    @Test
    public void nameEntryPutsTheScoreIntoTheBestTen() {
        GameScreen s = Phone.puzzle(0);
        Phone.solve(s);
        Phone.press(s, -7, -7);
        long total = s.finalScore;
        // The six -8 presses remove NONAME. '8' picks T and fire adds it, then '2' picks A, -4
        // steps it to B and fire adds it.
        Phone.press(s, -8, -8, -8, -8, -8, -8, 56, -5, 50, -4, -5);
        assertEquals("TB", s.playerName);
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(8, s.screen);
        assertEquals(1, s.subMode);
        assertEquals("TB", s.highScoreNames[0]);
        assertEquals(total, s.bestScores[0]);
        Phone.paint(s, 1);
        Phone.press(s, -6);
        assertEquals(4, s.screen);
    }

    @Test
    public void infoSwitchesTabsAndScrolls() {
        GameScreen s = Phone.menu();
        Phone.press(s, -4, -5);
        assertEquals(8, s.screen);
        assertEquals("[Version 1.0]", s.textLines[s.textLines.length - 1]);
        s.keyPressed(-2);
        Phone.until("a scroll", () -> s.scrollIndex > 0);
        s.keyReleased(-2);
        Phone.paint(s, 1);
        Phone.press(s, -4);
        // There are three tabs: two more -4 presses go from tab 1 to tab 0, and -3 from 0 wraps
        // back to tab 2.
        assertEquals("Best ten", s.tabNames[s.subMode]);
        Phone.paint(s, 1);
        Phone.press(s, -4, -4);
        assertEquals(0, s.subMode);
        Phone.press(s, -3);
        assertEquals("Credits", s.tabNames[s.subMode]);
        Phone.paint(s, 1);
        Phone.press(s, -7);
        assertEquals(4, s.screen);
    }

    @Test
    public void settingsApplyOnRightSoftAndDropOnLeftSoft() {
        GameScreen s = Phone.menu();
        s.soundEnabled = true;
        Phone.press(s, -4, -4, -5);
        assertEquals(10, s.screen);
        assertEquals("After a puzzle", s.tabNames[0]);
        // Each -4, -2, -5 group moves to the next tab, steps one row down and selects it.
        Phone.press(s, -2, -5, -4, -2, -5, -4, -2, -5);
        Phone.paint(s, 1);
        // -6 leaves without applying, so all three settings keep their values.
        Phone.press(s, -6);
        assertEquals(4, s.screen);
        assertEquals(0, s.afterPuzzle);
        assertTrue(s.soundEnabled && s.vibrateOnMatch);

        Phone.press(s, -5);
        // The settings reopen on the last tab used.
        assertEquals(2, s.tabIndex);
        // -4 wraps to tab 0, where two steps down set afterPuzzle to 2. One step down in the other
        // two tabs turns them off, and -7 applies it all.
        Phone.press(s, -4, -2, -2, -5, -4, -2, -5, -4, -2, -5, -7);
        assertEquals(4, s.screen);
        assertEquals(2, s.afterPuzzle);
        assertFalse(s.soundEnabled || s.vibrateOnMatch);
    }

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        GameScreen s = Phone.menu();
        Phone.press(s, -6);
        assertEquals(5, s.screen);
        Phone.press(s, -6);
        assertEquals(4, s.screen);
        Phone.press(s, -6, -7);
        assertEquals(2, s.screen);
        Phone.paint(s, 1);
        Phone.press(s, 49);
        // The private destroyed field of MIDlet is read by reflection to see that the MIDlet was
        // ended.
        java.lang.reflect.Field destroyed = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue(destroyed.getBoolean(s.engine));
    }

    @Test
    public void debugModeUnlocksBlanksAndLocks() {
        GameScreen s = Phone.menu();
        // '*', '4', '2' unlock debug mode, after which '0' stops painted frames from counting.
        Phone.press(s, 42, 52, 50);
        assertTrue(s.cheatUnlocked);
        Phone.press(s, 48);
        int frames = s.frameCount;
        Phone.paint(s, 1);
        assertEquals(frames, s.frameCount);
        Phone.press(s, 50);
        assertEquals("cleared", s.lastError);
        // '0' then '*' lock it again, and frames count once more.
        Phone.press(s, 48, 42);
        assertFalse(s.cheatUnlocked);
        Phone.paint(s, 1);
        assertEquals(frames + 1, s.frameCount);
        assertEquals(4, s.screen);
    }
}
