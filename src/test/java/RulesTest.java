/*
 * Checks the rules that play rests on: word checks, mistakes, reveals and their effect on points,
 * multi-tap, name entry, best-ten order, text wrapping and the shipped grid data. Point asserts
 * are written as the arithmetic that produces them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

// The rules that play rests on. Level 0's first puzzle: ELBE across the top, PRETZEL across the
// third line, EURO down from the last E of ELBE.
public class RulesTest {
    @Test
    public void startAfterPauseShowsTheSameScreenWithoutRestarting() {
        GameScreen s = Phone.menu();
        // startApp on an existing screen only makes it current again, with no second start.
        s.engine.pauseApp();
        s.engine.startApp();
        assertSame(s, s.engine.screen);
        assertEquals(4, s.screen);
    }

    @Test
    public void wrongWordCountsAMistakeVibratesAndHalvesTheNextBonus() {
        GameScreen s = Phone.puzzle(0);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The DeviceControl stub prints its vibrate call, so System.out is captured and restored
        // in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            Phone.typeWord(s, 0, "ELBA");
            Phone.press(s, -2);
            Phone.until("the check", () -> s.pendingMatch == 0);
        } finally {
            System.setOut(out);
        }
        // The wrong last letter costs one mistake. Only that cell is cleared, while E at (0,0)
        // keeps its 5.
        assertEquals(1, s.mistakes);
        assertEquals(-1, s.board[3][0]);
        assertEquals(5, s.board[0][0]);
        assertTrue(printed.toString().indexOf("DeviceControl.startVibra 100 100") >= 0);

        Phone.typeWord(s, 0, null);
        // (59 / 2 + 1) * 4 * 2 = 30 * 8 = 240, against 480 = (59 + 1) * 4 * 2 with no mistake.
        assertEquals((59 / 2 + 1) * 4 * 2, s.points);
    }

    @Test
    public void revealFillsTheCellThenTheRestOfItsWords() {
        GameScreen s = Phone.puzzle(0);
        Phone.press(s, 35);
        assertEquals(5, s.board[0][0]);
        assertEquals(1, s.reveals);
        // '#' on a filled cell reveals the other three ELBE cells, four reveals in all, while
        // (3,1) stays empty.
        Phone.press(s, 35);
        Phone.until("the check", () -> s.pendingMatch == 0);
        assertEquals(4, s.reveals);
        for (int x = 0; x < 4; ++x) assertEquals(s.solution[x][0] & 0x3f, s.board[x][0] & 0x3f);
        assertEquals(-1, s.board[3][1]);
        // 59 / 16 is 3 in integer division, so (3 + 1) * 8 = 32.
        assertEquals((59 / 16 + 1) * 4 * 2, s.points);
    }

    @Test
    public void multiTapCyclesTheLettersOfAKey() {
        GameScreen s = Phone.puzzle(0);
        // Keys 55, 56, 57 and 50 are '7', '8', '9' and '2'. A fifth '7' wraps from S to P, and a
        // new key starts at its first letter.
        int[] keys = {55, 55, 55, 55, 55, 56, 57, 57, 57, 57, 50, 50, 50, 50};
        String letters = "PQRSPTWXYZABCA";
        for (int i = 0; i < keys.length; ++i) {
            Phone.press(s, keys[i]);
            assertEquals(letters.charAt(i) - 'A' + 1, s.board[0][0]);
        }
    }

    @Test
    public void summaryGoesOnAsTheFirstSettingSays() {
        GameScreen s = Phone.puzzle(0);
        s.afterPuzzle = 1;
        Phone.solve(s);
        Phone.press(s, -7, -7);
        assertEquals(9, s.screen);
        assertEquals(2, s.puzzleVariant);
        s.afterPuzzle = 2;
        Phone.solve(s);
        Phone.press(s, -7, -7);
        assertEquals(4, s.screen);
    }

    @Test
    public void nameEntryCapsTenCharactersAndDeletes() {
        GameScreen s = Phone.menu();
        s.showScreen(11);
        // '2' picks A and each fire adds it. The fifth fire finds ten characters and adds nothing.
        Phone.press(s, 50, -5, -5, -5, -5, -5);
        assertEquals("NONAMEAAAA", s.playerName);
        // '*' deletes the last character, so W takes its place.
        Phone.press(s, 42, 57, -5, -5);
        assertEquals("NONAMEAAAW", s.playerName);
        Phone.press(s, -4, -4, -4, -4, -2, -2, -5);
        assertEquals("NONAMEAAA", s.playerName);
    }

    @Test
    public void bestTenKeepsItsOrderAndAnOlderTieAhead() {
        GameScreen s = Phone.menu();
        s.bestScores = new long[] {90, 80, 70, 60, 50, 40, 30, 20, 10, 5};
        s.highScoreNames = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
        s.finalScore = 50;
        s.showScreen(11);
        // The newer 50 goes after E's older 50, and J with 5 drops out.
        Phone.press(s, -8, -8, -8, -8, -8, -8, 56, -5, -7);
        assertArrayEquals(new long[] {90, 80, 70, 60, 50, 50, 40, 30, 20, 10}, s.bestScores);
        assertArrayEquals(new String[] {"A", "B", "C", "D", "E", "T", "F", "G", "H", "I"}, s.highScoreNames);
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtNewlines() {
        Champions08 engine = Phone.menu().engine;
        // "aaa bbb" is 34 pixels wide in font 0, so width 33 breaks it and width 34 keeps it on
        // one line.
        String[] lines = engine.wrapText("aaa bbb\n\nccc", 33, 0);
        assertArrayEquals(new String[] {"aaa", "bbb", "", "ccc"}, lines);
        // The blank line must be the very "" literal.
        assertSame("", lines[2]);
        assertArrayEquals(new String[] {"aaa bbb", "", "ccc"}, engine.wrapText("aaa bbb\n\nccc", 34, 0));
    }

    @Test
    public void gridFlagsAndClueOrderOfTheShippedData() {
        GameScreen s = Phone.puzzle(0);
        assertEquals(5 | 0x40, s.solution[0][0]);
        // The E where ELBE and EURO cross carries both flags, the U below it carries only 0x80,
        // and (4,1) holds no cell.
        assertEquals(5 | 0x40 | 0x80, s.solution[3][0]);
        assertEquals(21 | 0x80, s.solution[3][1]);
        assertEquals(0, s.solution[4][1]);
        assertEquals("Knotted baked snack", s.clues[s.pairIdsTop[2][2]]);
        assertEquals("Money used in Germany", s.clues[s.pairIdsBottom[3][3]]);
        // Word lengths follow clue order, and 0 marks the unused fourth group.
        assertArrayEquals(new byte[] {4, 7, 4, 0}, new byte[] {s.pairCounts[0], s.pairCounts[1], s.pairCounts[2], s.pairCounts[3]});
    }

    @Test
    public void everyPuzzleHasAClueForEachWordOfTwoLettersOrMore() {
        GameScreen s = Phone.menu();
        // Record r sets level r / 7 and variant (r + 6) % 7. For example, record 8 gives level 1
        // and variant 0.
        for (int record = 0; record < 16 * 7; ++record) {
            s.selectedLevel = record / 7;
            s.puzzleVariant = (byte) ((record + 6) % 7);
            s.menuMode = true;
            s.screen = 4;
            s.showScreen(9);
            assertEquals("record " + record, 9, s.screen);
            // One clue per word group, with at least two letters in each group.
            assertEquals("record " + record, s.groupIndex + 1, s.clues.length);
            for (int group = 0; group <= s.groupIndex; ++group) {
                assertTrue("record " + record, s.pairCounts[group] >= 2);
            }
        }
    }
}
