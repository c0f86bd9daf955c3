/*
 * Runs a 128 by 128 pixel word-grid puzzle game as a set of numbered screens on one canvas:
 * showScreen prepares a screen's fields, a loop in run advances animation, scrolling and puzzle
 * scoring about five times a second, paint draws the current screen, and keyPressed and
 * keyReleased change the state. Every method reaches text, level records, images, sound and
 * drawing helpers through the engine passed to start, so start must come first. The puzzle keeps a
 * solution grid whose cells carry group flags, a board of the player's letters, two grids of group
 * ids and one clue per id. A key press checks the groups under the cursor into pendingMatch, and
 * the loop later scores and locks or clears those cells; the screen id, cursor, scroll fields and
 * loop counters such as row, col and drawIndex are plain fields used by both the loop thread and
 * the key and paint callbacks.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas implements Runnable {
    /**
     * When positive, the run loop starts the vibrator at intensity 100 for this many milliseconds,
     * sleeps for the same time after the repaint, then resets it to 0. That sleep counts inside
     * the loop's 200 ms tick budget.
     */
    int vibrateMs = 0;
    /**
     * Supplies random numbers, text by id, level records, images, tunes, sound effects and the
     * drawing helpers. It is null until start runs, and nearly every path through the other
     * methods dereferences it.
     */
    Champions08 engine;
    /**
     * Id of the current screen: 0 intro fade, 1 splash picture, 2 final picture where any key
     * exits, 3 level grid, 4 main menu, 5 message text, 6 clue text, 7 level details, 8 info tabs
     * with high scores, 9 puzzle, 10 options, 11 name entry, and -2 after exit was requested.
     * showScreen assigns it only after that screen's setup ran without an exception.
     */
    int screen;
    /**
     * Counted up by each paint except the debug white fill. Its parity and its remainders modulo 3
     * and 5 drive the blinking, and on screen 0 the fade advances on every fourth paint.
     */
    int frameCount = 0;
    /**
     * -1 marks it as unset; start replaces it with a value from the engine's random generator only
     * in that case.
     */
    long randomSeed = -1L;
    int[] boardOffset = {15, 12};
    int[][] charWidths = {{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 2, 4, 2,
            6, 6, 9, 6, 6, 3, 3, 3, 4, 4, 3, 4, 2, 4, 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 2, 3, 4, 5, 4, 5, 8, 5, 5, 5, 5, 4,
            4, 5, 5, 4, 5, 5, 4, 6, 5, 5, 5, 5, 5, 5, 4, 5, 5, 6, 5, 5, 4, 3, 9, 3, 9, 5, 9, 5, 5, 4, 5, 5, 4, 5, 5, 2,
            3, 5, 2, 6, 5, 5, 5, 5, 4, 5, 4, 5, 5, 6, 4, 5, 5, 9, 9, 9, 9, 8, 9, 9, 9, 9, 9, 6, 9, 9, 9, 9, 9, 9, 9, 9,
            9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 2, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9,
            5, 5, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 5, 9, 5, 9, 9, 5, 9, 9, 9, 9, 4, 9, 9, 9, 9, 9, 9, 9, 9, 9, 5, 9, 9,
            5, 9, 9, 9, 5, 9, 5, 9, 9, 5, 5, 5, 5, 9, 5, 9, 9, 9, 5, 5, 5, 9, 3, 2, 9, 9, 9, 5, 5, 5, 5, 9, 5, 9, 9, 5,
            5, 5, 5, 9, 9},
            {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 2, 5, 3, 6, 8,
            9, 9, 8, 2, 5, 5, 6, 6, 3, 5, 3, 7, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 3, 3, 6, 6, 6, 7, 9, 6, 6, 6, 6, 6, 6, 6,
            6, 3, 6, 6, 6, 9, 6, 6, 6, 6, 6, 6, 7, 6, 6, 9, 6, 6, 6, 4, 9, 4, 9, 6, 9, 6, 6, 6, 6, 6, 6, 6, 6, 3, 5, 6,
            4, 9, 6, 6, 6, 6, 6, 6, 6, 6, 6, 9, 6, 6, 6, 9, 9, 9, 9, 10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9,
            9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 10, 9, 9, 9, 9, 3, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 4, 4,
            9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 7, 9, 6, 9, 9, 6, 9, 9, 9, 9, 6, 9, 9, 9, 9, 9, 9, 9, 9, 9, 6, 9, 9, 6, 9,
            9, 9, 6, 9, 6, 9, 9, 7, 6, 6, 6, 9, 6, 9, 9, 6, 6, 6, 6, 9, 4, 3, 9, 9, 9, 6, 6, 6, 6, 9, 6, 9, 9, 6, 6, 6,
            6, 9, 9}};
    int[][] glyphRows = {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 8, 8, 8, 8, 8, 8, 8, 8,
            8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 16, 16, 16, 16, 16, 0, 16, 0, 16, 0, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 24, 24, 24, 24, 24, 0, 0, 0, 0, 24, 0, 0, 0,
            0, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 24, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 24, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 24, 0, 24, 0, 0, 24, 0, 0, 0,
            0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 24, 0, 0, 24, 0, 0, 0, 24, 0, 24, 0, 0, 24, 24, 24, 24, 0, 24, 0, 0, 0,
            24, 24, 32, 0, 32, 32, 0, 0, 0, 32, 32, 32, 32, 0, 32, 0, 0, 32, 32, 32, 32, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 0, 20,
            0, 20, 0, 20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 40,
            40, 40, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            40, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            40, 0, 40, 0, 0, 40, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40, 0, 0, 40, 0, 0, 0, 40, 0, 40, 0, 0, 40,
            40, 40, 50, 0, 50, 0, 0, 50, 50, 50, 50, 0, 50, 50, 0, 0, 0, 50, 50, 50, 50, 0, 50, 0, 0, 50, 50, 50, 50, 0,
            0}};
    int[][] glyphColumns = {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 11,
            15, 17, 23, 0, 29, 35, 41, 44, 47, 50, 54, 58, 61, 65, 67, 71, 76, 79, 84, 89, 94, 99, 104, 109, 114, 119,
            121, 124, 0, 5, 9, 14, 22, 27, 32, 37, 42, 46, 50, 55, 60, 64, 69, 74, 78, 84, 89, 94, 99, 104, 109, 114,
            118, 123, 0, 6, 11, 16, 20, 0, 23, 0, 26, 0, 31, 36, 41, 45, 50, 55, 59, 64, 69, 71, 74, 79, 81, 87, 92, 97,
            102, 107, 111, 116, 120, 0, 5, 11, 15, 20, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 33, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 39, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 41,
            46, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 51, 0, 56, 0, 0, 61, 0, 0, 0, 0, 66, 0, 0, 0, 0, 0, 0, 0, 0, 0, 70, 0,
            0, 75, 0, 0, 0, 80, 0, 85, 0, 0, 90, 95, 100, 105, 0, 110, 0, 0, 0, 115, 120, 0, 0, 5, 8, 0, 0, 0, 10, 15,
            20, 25, 0, 30, 0, 0, 35, 40, 45, 50, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 11, 16, 19,
            25, 0, 33, 42, 50, 52, 57, 62, 68, 74, 77, 82, 85, 92, 98, 102, 108, 114, 120, 0, 6, 12, 18, 24, 27, 30, 36,
            42, 48, 55, 64, 70, 76, 82, 88, 94, 100, 106, 112, 115, 121, 0, 6, 15, 21, 27, 33, 39, 45, 51, 58, 64, 70,
            79, 85, 91, 97, 0, 101, 0, 105, 0, 111, 117, 0, 6, 12, 18, 24, 30, 36, 39, 44, 50, 54, 63, 69, 75, 81, 87,
            93, 99, 105, 111, 117, 0, 6, 12, 0, 0, 0, 0, 18, 0, 0, 0, 0, 0, 28, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 37, 0, 0, 0, 0, 47, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 54, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 58, 0, 65, 0, 0, 71, 0, 0, 0, 0, 77, 0, 0, 0, 0, 0, 0, 0, 0, 0, 83, 0, 0, 89, 0,
            0, 0, 95, 0, 101, 0, 0, 107, 114, 120, 0, 0, 6, 0, 0, 12, 18, 24, 30, 0, 36, 40, 0, 0, 0, 43, 49, 55, 61, 0,
            67, 0, 0, 73, 79, 85, 91, 0, 0}};
    /**
     * Line heights of the two text styles, 8 px for style 0 and 10 px for style 1. The style
     * number passed to drawText and wrapText matches the index used here when line positions are
     * computed.
     */
    int[] lineSpacing = {8, 10};
    /**
     * Whole text lines that fit in the visible area, viewHeight divided by the line height; for
     * example 60 / 10 = 6 on the message screen and 60 / 8 = 7 on the clue screen.
     */
    int pageSize = 100;
    String title = "";
    /**
     * Names parallel to bestScores, entry i belonging to score i. Name entry keeps both arrays in
     * descending score order by swapping them together.
     */
    String[] highScoreNames = {"NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME"};
    byte scoreLineCount = 20;
    /**
     * Set when a puzzle loads or the cursor moves. The next puzzle tick rewraps both clue hints
     * for the cell under the cursor and clears it, so the wrapping is not redone on every frame.
     */
    boolean needsRedraw = false;
    /**
     * On the level details screen, scrollbar segments numbered up to this value use one frame and
     * later segments another; run recomputes it from scrollMark and scrollRange.
     */
    int scrollThumbPos = 18;
    /**
     * Number of tabs on the info screen; left and right keys cycle subMode modulo this count.
     */
    int tabCount = 3;
    /**
     * Frame of the intro sprite, read at source x fadeStep * 108. It climbs from 0 to 3, holds
     * there while stage counts down, then falls back to -1, which opens the splash screen.
     */
    int fadeStep = 0;
    /**
     * Set by any key on the splash screen; the next tick sees it, stops the tune and opens the
     * main menu.
     */
    boolean splashDone = false;
    /**
     * Gates the intro tune, the tune stop and the puzzle sound effects. The options screen writes
     * it back from option row 0 meaning on.
     */
    boolean soundEnabled = true;
    /**
     * Reused as the y position of the next hint line while the puzzle is painted; it starts at 97
     * and grows by 8 per line.
     */
    int hintIndex = 0;
    /**
     * Tab shown on the options screen, 0 to 2, wrapping in both directions.
     */
    int tabIndex = 0;
    /**
     * Horizontal cursor index reused by several screens: column 0 to 3 of the level grid, first
     * board index 0 to 11 on the puzzle (drawn at x 16 + 8 * value), and column 0 to 8 of the name
     * keyboard.
     */
    int cursorCol = 5;
    /**
     * Vertical counterpart of cursorCol: row 0 to 3 of the level grid, second board index 0 to 9
     * on the puzzle (drawn at y 14 + 8 * value), and row 0 to 4 of the name keyboard.
     */
    int cursorRow = 5;
    /**
     * Screen opened by the -6 key on the message and info screens, while returnScreen is the one
     * opened by -7.
     */
    int alternateScreen = 0;
    /**
     * Largest scrollPos on the level details screen; showScreen derives it from the number of
     * listed lines and run clamps scrollPos to it.
     */
    int scrollRange = 7;
    /**
     * Sound effect the next puzzle tick plays, 0 after a wrong group, 1 after a correct group, 2
     * when the puzzle is solved, or -1 for none. The tick resets it, so each effect plays once.
     */
    byte pendingAction = 0;
    /**
     * Width of one digit in the number strip image; puzzle painting sets it to 8 before drawing
     * the score and the time.
     */
    int digitWidth = 11;
    /**
     * -1, 0 or 1, set by a direction key on the text and info screens and cleared on release, so
     * while a key is held run scrolls one line per tick within the bounds.
     */
    int scrollDirection = 0;
    /**
     * Frame index of each tab's icon; paint reads sprite 1 at source x 31 times this value.
     */
    int[] tabLevels = new int[4];
    /**
     * Chooses the frame of the check overlay: true when at least one of the checked groups was
     * fully correct, false when none was.
     */
    boolean checkRight = false;
    /**
     * Group id of each cell for runs along the first index, one horizontal line of the drawn grid;
     * -1 where the cell is a block or is not flagged 0x40 in the solution.
     */
    int[][] pairIdsTop = new int[12][12];
    byte sortIndex = 0;
    /**
     * Counts groups checked as wrong. Together with reveals it halves the bonuses and the final
     * score, and it is printed in the results.
     */
    int mistakes = 0;
    String[] levelInfo = new String[1];
    /**
     * Position the level details scrollbar reflects; run copies scrollPos into it while scrolling
     * and sets it to the limit when clamping.
     */
    int scrollMark = 3;
    byte delayTicks = 10;
    /**
     * Score after a puzzle: the time bonus plus points, or just points when the bonus is not above
     * 1. It is compared with bestScores[9] to decide whether name entry is offered.
     */
    long finalScore = 0L;
    /**
     * Per-cell bonus before halving, taken from matchBonusBySpeed when a puzzle loads.
     */
    int matchBonus = 0;
    /**
     * Group id of each cell for runs along the second index, vertical in the drawn grid. Its ids
     * continue after the last pairIdsTop id, so both grids index the same clues and pairCounts
     * arrays.
     */
    int[][] pairIdsBottom = new int[12][12];
    /**
     * Extra presses of the same digit key in a row, 0 to 2, or 0 to 3 for keys 7 and 9; it selects
     * the letter within that key's group.
     */
    int lastKeyRepeat = 5;
    /**
     * Text shown on the message screen, built from engine text for the exit prompt, the abandon
     * prompt and the puzzle results.
     */
    String saveText = "";
    /**
     * Selected main menu icon: 0 top left, 1 top right, 2 bottom left, 3 bottom right, matching
     * the positions paint draws them at.
     */
    int menuChoice = 0;
    String[] textLines = {"This is a test"};
    int itemRow = 0;
    int keyboardY = 0;
    /**
     * Loop counter kept as a field; showScreen, run, paint and keyPressed all reuse it, as they do
     * col and drawIndex.
     */
    int row = 0;
    /**
     * Number of choices in each options tab (3, 2 and 2), used to wrap the highlighted row and to
     * size the drawn list.
     */
    byte[] optionCounts = new byte[4];
    int scrollLength = 9;
    /**
     * Cells filled from the solution by the reveal key; each one counts like a mistake when
     * bonuses are halved and is printed in the results.
     */
    int reveals = 0;
    /**
     * Screen opened by -7 on the message and info screens.
     */
    int returnScreen = 1;
    int col = 5;
    /**
     * Number of full-frame holds left in the intro; showScreen(0) sets 3 and the fade-out starts
     * when it reaches 0.
     */
    int stage = 0;
    /**
     * Time the puzzle was solved; with puzzleStartMs it gives the play time shown in the results
     * and used by the final score.
     */
    long puzzleEndMs = 0L;
    /**
     * Bonus per speed level, indexed by speedIndex.
     */
    int[] matchBonusBySpeed = {59, 59, 59};
    byte tempByte = 0;
    /**
     * Height of the scrolling text area: 128 minus textTop minus 22 px at the bottom, for example
     * 60 when textTop is 46.
     */
    int viewHeight = 100;
    /**
     * Selects the entries of tabDefaults and matchBonusBySpeed used when a puzzle loads.
     */
    int speedIndex = 0;
    int iconYOffset = 10;
    /**
     * Frame of the 24 px icon (sprite 26) shown on the message, clue and name screens.
     */
    int icon = 0;
    /**
     * Top y of the level details scrollbar.
     */
    int barTop = 0;
    String alphabet = "";
    int drawIndex = 0;
    /**
     * Running puzzle score; paint shows its last four digits.
     */
    int points = 0;
    /**
     * Wrapped clue text for the cursor cell, index 0 for its pairIdsTop group and 1 for its
     * pairIdsBottom group; paint draws at most the first two lines of each.
     */
    String[][] hintText = new String[2][7];
    String swapBuffer = "";
    /**
     * Orders the two hints: when true the pairIdsTop clue is drawn first, when false the
     * pairIdsBottom clue; the -5 key toggles it.
     */
    boolean showHints = false;
    /**
     * Ticks to wait before scoring a pending match: 2 when a group is correct, 10 when every
     * checked group is wrong, so the overlay stays up longer after an error.
     */
    int messageDelay = 0;
    /**
     * Lines of level record entry 0, split on ';' and listed under infoKeys[5] on the details
     * screen.
     */
    String[] sightLines = new String[0];
    /**
     * Final score multiplier taken from tabDefaults when a puzzle loads.
     */
    int multiplier = 5;
    /**
     * Frame of the left soft key icon, read at source x leftSoftIcon * 17.
     */
    int leftSoftIcon = 0;
    /**
     * Top y of the first text line on the message, clue and info screens.
     */
    int textTop = 69;
    /**
     * Name typed on screen 11, kept to at most 10 characters as the engine measures them.
     */
    String playerName = "NONAME";
    /**
     * Key code of the previous puzzle key press, compared to detect repeated taps of one digit.
     */
    int lastKeyCode = 5;
    /**
     * Result of a group check: bit 1 the top group is filled, bit 2 the bottom group is filled,
     * bit 4 the top group is correct, bit 8 the bottom group is correct, each only for a group the
     * cursor cell belongs to.
     */
    byte matchFlags = 0;
    /**
     * After-puzzle option: 0 plays the next variant and offers name entry for a high score, 1
     * plays the next variant without name entry, 2 returns to the main menu.
     */
    byte afterPuzzle = 0;
    /**
     * Time the current puzzle was loaded; returning from the clue or info screens does not reset
     * it, so time spent there counts as play time.
     */
    long puzzleStartMs = 0L;
    /**
     * Lines of level record entry 1, listed last on the details screen under infoKeys[6].
     */
    String[] dishLines = new String[0];
    /**
     * Number of 4 px scrollbar segments drawn with the first segment frame before the second frame
     * starts; it grows with scrollIndex and reaches scrollVisible on the last page.
     */
    int scrollOffset = 18;
    /**
     * Pixels per tick the level details page scrolls: plus or minus 2 while up or down is held, 0
     * after release.
     */
    int scrollY = 0;
    /**
     * Labels of each options tab's choices, indexed by tab and row.
     */
    String[][] tabLabels = new String[4][4];
    int groupIndex = 0;
    /**
     * Once set, board keys are ignored, the timer stops and paint flashes every tile; -7 then
     * builds the results instead of opening the info tabs.
     */
    boolean solved = false;
    /**
     * Whole seconds since puzzleStartMs, shown by paint as four digits.
     */
    int elapsedSeconds = 0;
    /**
     * Puzzle tick counter whose parity animates the status bar sprite.
     */
    int animFrame = 0;
    /**
     * Record entry 3 of each of the 16 levels, shown under the level grid for the highlighted
     * cell.
     */
    String[] tileLabels = new String[16];
    /**
     * Values for the details panels: record entries 2, 4, 5 and 6, and entry 7 followed by engine
     * text 18.
     */
    String[] infoValues = new String[5];
    /**
     * Tells the id assignment that the next flagged cell starts a new group id.
     */
    boolean newGroup = false;
    /**
     * Pixel scroll of the level details page, kept in 0 to scrollRange; every item is drawn at its
     * layout y minus this.
     */
    int scrollPos = 0;
    int digitIndex = 0;
    /**
     * Player grid: 0 is a block, -1 an open cell without a letter, 1 to 63 a typed letter code,
     * and bit 0x40 marks a letter locked after a correct group. Because -1 also has bit 0x40 set,
     * the code tests for -1 separately wherever it checks that bit.
     */
    int[][] board = new int[12][12];
    /**
     * Number of cells carrying each group id, counted over both id grids; ids must stay below 50.
     */
    byte[] pairCounts = new byte[50];
    /**
     * Top ten scores in descending order. All start at 1, so any final score above 1 qualifies for
     * name entry until the table fills.
     */
    long[] bestScores = {1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L};
    /**
     * Time allowance scaled by 63 into the tenths of a second the final score uses: 60 * 63 =
     * 3780, that is 378 seconds before the time bonus drops to nothing.
     */
    int timeLimit = 60;
    /**
     * Groups awaiting scoring, bit 1 the top group and bit 2 the bottom group. While it is nonzero
     * board moves are blocked and the check overlay is shown.
     */
    int pendingMatch = 0;
    String[] infoKeys = new String[8];
    /**
     * Clue text per group id, loaded with the puzzle.
     */
    String[] clues = new String[50];
    String clueText = "";
    /**
     * Level index 0 to 15, row-major in the 4 by 4 grid: cursorCol + cursorRow * 4.
     */
    int selectedLevel = 0;
    /**
     * Asks run to recompute the scrollbar of the info or details screen.
     */
    boolean needsRepaint = true;
    /**
     * Intro fade direction: false fades in, true fades out toward the splash screen.
     */
    boolean exiting = false;
    /**
     * Committed choice in each options tab, copied from and back to afterPuzzle, soundEnabled and
     * vibrateOnMatch, where row 0 means on.
     */
    byte[] selectedOptions = new byte[4];
    /**
     * Number of 4 px segments in the scrollbar track, for example (60 - 12) / 4 = 12; -1 means the
     * text fits and no bar is drawn.
     */
    int scrollVisible = 0;
    /**
     * True when the check was triggered by typing a letter, which makes only fully correct groups
     * count as a match.
     */
    boolean letterTyped = false;
    /**
     * Left x of the name keyboard and its input field.
     */
    int keyboardX = 0;
    int loopCounter = 0;
    int animTicks2 = 0;
    /**
     * True means the next showScreen(9) loads a fresh puzzle; false keeps the current board when
     * coming back from the clue, info or abandon screens.
     */
    boolean menuMode;
    /**
     * Frame of the right soft key icon, read at source x statusLight * 17; it is 2 during play and
     * 1 elsewhere.
     */
    int statusLight;
    /**
     * Final score multiplier per speed level.
     */
    int[] tabDefaults;
    /**
     * Heading of each info or options tab.
     */
    String[] tabNames;
    /**
     * Caption under the main menu for each menuChoice.
     */
    String[] tabHints;
    /**
     * Bottom y of the level details scrollbar.
     */
    int panelBottom;
    /**
     * Puzzle answer grid from the level data: the low 6 bits hold the letter code, 0x40 marks
     * membership of a pairIdsTop group, 0x80 of a pairIdsBottom group, and 0 is a block.
     */
    int[][] solution;
    /**
     * Set during a group check when no cell other than the cursor cell is still -1.
     */
    boolean allFilled;
    /**
     * Whether the group reveal filled any cell; a new check runs only if it did.
     */
    boolean revealedAny;
    /**
     * When true, a check in which every group is wrong vibrates for 100 ms.
     */
    boolean vibrateOnMatch;
    /**
     * First text line shown in a scrolling view.
     */
    int scrollIndex;
    /**
     * Which of the seven puzzles of a level is played. It advances before each load, so
     * consecutive games of one level cycle through all seven.
     */
    byte puzzleVariant;
    /**
     * Highlighted row on the options screen, separate from the committed selectedOptions.
     */
    byte tabStart;
    /**
     * Info screen tab: 0 text, 1 high scores, 2 picture.
     */
    int subMode;
    /**
     * Holds the text of the last caught exception or a short status message.
     */
    String lastError;
    /**
     * Set after the whole cheatCode sequence is typed; while set, '*', '2', '0' and -8 are taken
     * by the debug handling.
     */
    boolean cheatUnlocked;
    /**
     * While debug mode is unlocked and this is set, paint only fills the screen white.
     */
    boolean cheatActive;
    /**
     * Key codes that must arrive in order to unlock debug mode.
     */
    byte[] cheatCode;
    /**
     * Index of the next expected cheatCode key.
     */
    byte cheatPos;

    /**
     * Sets the initial values the field declarations leave open. The engine is still absent, so
     * start must follow before the other methods are used.
     */
    public GameScreen() {
        this.menuMode = true;
        this.statusLight = 1;
        this.tabDefaults = new int[]{5, 5, 5};
        this.tabNames = new String[4];
        this.tabHints = new String[4];
        this.panelBottom = 0;
        this.solution = new int[12][12];
        this.allFilled = false;
        this.revealedAny = false;
        this.vibrateOnMatch = true;
        this.scrollIndex = 0;
        this.puzzleVariant = 0;
        this.tabStart = 0;
        this.subMode = 0;
        this.lastError = "no last error";
        this.cheatUnlocked = false;
        this.cheatActive = false;
        // key sequence '*', '4', '2' toggles the debug mode
        this.cheatCode = new byte[]{KEY_STAR, KEY_NUM4, KEY_NUM2};
        this.cheatPos = 0;
    }

    /**
     * Binds the engine, switches to full screen, seeds randomSeed if unset, opens the intro and
     * only then starts the tick thread, so the first tick already sees screen 0 with its stage
     * counter set. The engine must be assigned first because showScreen clears the engine's image
     * slots.
     */
    public final void start(Champions08 engine) {
        this.engine = engine;
        this.setFullScreenMode(true);
        if (this.randomSeed == -1L) this.randomSeed = this.engine.random.nextLong();

        this.showScreen(0);

        new Thread(this).start();
    }

    /**
     * Prepares the fields screen id needs, then makes it current and drops the engine's 32 image
     * references before requesting garbage collection. Because screen is assigned after the
     * switch, an exception in the setup is only printed and the previous screen stays current. Ids
     * without a case are still made current.
     */
    public final void showScreen(int id) {
        try {
            switch (id) {
                // Asks the engine to exit; screen then becomes -2, which every switch in this
                // class ignores.
                case -2:
                    this.engine.exit();
                    break;
                case 0:
                    // Three full-frame holds before the intro fades out.
                    this.stage = 3;
                    break;
                case 1:
                    this.splashDone = false;
                    break;
                case 3:
                    this.statusLight = 1;
                    // Puts the grid cursor on the last chosen level, for example level 6 gives
                    // column 2, row 1.
                    this.cursorCol = this.selectedLevel % 4;
                    this.cursorRow = this.selectedLevel / 4;

                    // Loads entry 3 of each level's record, the same entry screen 7 uses as its
                    // title, as the caption under the grid.
                    for (this.row = 0; this.row < 16; ++this.row) {
                        this.tileLabels[this.row] = this.engine.readStrings(2, 0, 128, 1, this.row)[3];
                    }
                    break;
                case 4:
                    this.statusLight = 1;
                    // Captions for menu choices 0 to 3 in that order.
                    this.tabHints[0] = this.engine.getText(11);
                    this.tabHints[1] = this.engine.getText(2);
                    this.tabHints[2] = this.engine.getText(0);
                    this.tabHints[3] = this.engine.getText(10);
                    break;
                case 5:
                    this.textLines = this.engine.wrapText(this.saveText, 100, 1);
                    this.scrollIndex = 0;
                    this.textTop = 46;
                    // 60 px of text area: 128 minus the 46 px header minus 22 px at the bottom.
                    this.viewHeight = 128 - this.textTop - 22;
                    this.pageSize = this.viewHeight / this.lineSpacing[1];

                    // Only text longer than a page gets a scrollbar. For example 10 lines with
                    // pageSize 6 give scrollVisible (60 - 12) / 4 = 12, 100 * 12 / 10 = 120 per
                    // line, scrollOffset 12 - (10 - 6 - 0) * 120 / 100 = 8 and scrollLength 4.
                    if (this.textLines.length > this.pageSize) {
                        this.scrollDirection = 0;
                        this.scrollVisible = (this.viewHeight - 12) / 4;
                        this.scrollOffset = this.scrollVisible - (this.textLines.length - this.pageSize - this.scrollIndex) * (100 * this.scrollVisible / this.textLines.length) / 100;
                        this.scrollLength = this.scrollVisible - this.scrollOffset;
                    } else {
                        // -1 tells paint to center every line and skip the bar.
                        this.scrollVisible = -1;
                    }
                    break;
                case 6:
                    this.scrollIndex = 0;
                    this.textTop = 46;
                    this.viewHeight = 128 - this.textTop - 22;
                    // Clue text uses style 0, so seven 8 px lines fit in the 60 px area.
                    this.pageSize = this.viewHeight / this.lineSpacing[0];
                    this.clueText = "";
                    // The cursor cell may belong to a top group, a bottom group, both or neither.
                    // Each present group adds a heading (engine text 36 or 22), its clue, and its
                    // cell count followed by engine text 7.
                    if (this.pairIdsTop[this.cursorCol][this.cursorRow] != -1) {
                        this.clueText =
                                (new StringBuffer()).append(this.engine.getText(36)).append(":\n").append(this.clues[this.pairIdsTop[this.cursorCol][this.cursorRow]]).append(" ").toString();
                        this.clueText =
                                (new StringBuffer()).append(this.clueText).append(" (").append(this.pairCounts[this.pairIdsTop[this.cursorCol][this.cursorRow]]).append(" ").append(this.engine.getText(7)).append(")\n\n").toString();
                    }

                    if (this.pairIdsBottom[this.cursorCol][this.cursorRow] != -1) {
                        this.clueText =
                                (new StringBuffer()).append(this.clueText).append(this.engine.getText(22)).append(":\n").append(this.clues[this.pairIdsBottom[this.cursorCol][this.cursorRow]]).append(" ").toString();
                        this.clueText =
                                (new StringBuffer()).append(this.clueText).append(" (").append(this.pairCounts[this.pairIdsBottom[this.cursorCol][this.cursorRow]]).append(" ").append(this.engine.getText(7)).append(")\n\n").toString();
                    }

                    // Wraps at 100 px in style 0. The scrollbar rule matches screen 5, but paint
                    // switches to the page layout at more than 3 lines rather than at more than a
                    // page.
                    this.textLines = this.engine.wrapText(this.clueText, 100, 0);
                    if (this.textLines.length > this.pageSize) {
                        this.scrollDirection = 0;
                        this.scrollVisible = (this.viewHeight - 12) / 4;
                        this.scrollOffset = this.scrollVisible - (this.textLines.length - this.pageSize - this.scrollIndex) * (100 * this.scrollVisible / this.textLines.length) / 100;
                        this.scrollLength = this.scrollVisible - this.scrollOffset;
                    } else {
                        this.scrollVisible = -1;
                    }
                    break;
                case 7:
                    this.scrollPos = 0;
                    // Labels for the details page separated by ';'. Paint reads infoKeys[0] to
                    // infoKeys[6], so engine text 12 must hold at least seven parts.
                    this.infoKeys = this.engine.split(this.engine.getText(12), ';');
                    // Record of the selected level: entry 0 becomes sightLines, 1 dishLines, 3 the
                    // title, and 2 and 4 to 7 the panel values.
                    this.levelInfo = this.engine.readStrings(2, 0, 128, 1, this.selectedLevel);

                    this.infoValues[0] = this.levelInfo[2];
                    this.infoValues[1] = this.levelInfo[4];
                    this.infoValues[2] = this.levelInfo[5];
                    this.infoValues[3] = this.levelInfo[6];
                    this.infoValues[4] = (new StringBuffer()).append(this.levelInfo[7]).append(" ").append(this.engine.getText(18)).toString();
                    this.title = this.levelInfo[3];
                    this.dishLines = this.engine.split(this.levelInfo[1], ';');
                    this.sightLines = this.engine.split(this.levelInfo[0], ';');
                    this.barTop = 19;
                    this.panelBottom = 113;
                    // The expression simplifies to 112 + 8 * (sightLines + dishLines), for example
                    // 152 for 3 and 2 lines. At that limit the last dish line is drawn at y 104,
                    // just above the soft key row at 113.
                    this.scrollRange = 186 + this.lineSpacing[0] * (this.sightLines.length + this.dishLines.length) + this.lineSpacing[1] * 2 - 128 + this.barTop + 15;

                    if (this.scrollRange < 1) this.scrollRange = 1;

                    this.scrollMark = 1;
                    break;
                case 8:
                    // Three tabs, text, high scores and picture, with icon frames 4, 1 and 5.
                    this.tabNames[0] = this.engine.getText(6);
                    this.tabLevels[0] = 4;
                    this.tabNames[1] = this.engine.getText(13);
                    this.tabLevels[1] = 1;
                    this.tabNames[2] = this.engine.getText(8);
                    this.tabLevels[2] = 5;

                    // Tab 0 text: engine text 5, then a bracketed line of engine text 23 followed
                    // by the literal 1.0.
                    this.textLines =
                            this.engine.wrapText((new StringBuffer()).append(this.engine.getText(5)).append("\n[").append(this.engine.getText(23)).append("1.0").append("]").toString(), 100, 1);

                    this.scrollIndex = 0;
                    this.textTop = 50;
                    // 56 px area holding five 10 px lines.
                    this.viewHeight = 128 - this.textTop - 22;
                    this.pageSize = this.viewHeight / this.lineSpacing[1];

                    // Makes run compute the scrollbar on its next tick.
                    this.needsRepaint = true;
                    break;
                case 9:
                    // Only a fresh start loads a new puzzle; when menuMode is false the current
                    // board, timer and score are kept.
                    if (this.menuMode) {
                        this.showHints = true;
                        // Advances to the next of the seven variants before loading. The record
                        // index is level * 7 + variant, for example level 2 variant 3 reads record
                        // 17.
                        this.puzzleVariant = (byte) ((this.puzzleVariant + 1) % 7);
                        this.solution = this.engine.readGrid(12, 10, 0, this.selectedLevel * 7 + this.puzzleVariant);
                        this.clues = this.engine.readStrings(0, 120, 119, 0, this.selectedLevel * 7 + this.puzzleVariant);
                        this.multiplier = this.tabDefaults[this.speedIndex];
                        this.matchBonus = this.matchBonusBySpeed[this.speedIndex];
                        this.points = 0;
                        this.solved = false;
                        this.statusLight = 2;
                        this.pendingMatch = 0;
                        this.mistakes = 0;
                        this.reveals = 0;
                        // -1 means no sound effect is queued.
                        this.pendingAction = -1;
                        // cursorRow starts at 0 and cursorCol at -1 until the scan below meets the
                        // first non-block cell, whose first index it takes.
                        this.cursorRow = 0;
                        this.cursorCol = -1;
                        // groupIndex is shared by both passes, so top ids are numbered from 0 and
                        // bottom ids continue after the last top id.
                        this.newGroup = true;
                        this.groupIndex = -1;

                        // Horizontal groups: a run of cells flagged 0x40 gets one id in pairIdsTop.
                        for (this.col = 0; this.col < 10; ++this.col) {
                            for (this.row = 0; this.row < 12; ++this.row) {
                                this.board[this.row][this.col] = this.solution[this.row][this.col] & 0x3f;
                                // A 0 solution cell becomes a block on the board with no top id.
                                if (this.solution[this.row][this.col] == 0) {
                                    this.pairIdsTop[this.row][this.col] = -1;
                                    this.newGroup = true;
                                    this.board[this.row][this.col] = 0;
                                } else {
                                    if (this.cursorCol == -1) this.cursorCol = this.row;

                                    // A new id is taken only at the first flagged cell after a
                                    // gap. A column boundary or an empty cell sets newGroup
                                    // again, so one contiguous run shares one id.
                                    if (this.newGroup && (this.solution[this.row][this.col] & 0x40) != 0) {
                                        ++this.groupIndex;
                                        this.newGroup = false;
                                    }

                                    // Every non-block cell starts blank for the player.
                                    this.board[this.row][this.col] = -1;

                                    this.pairIdsTop[this.row][this.col] = this.groupIndex;
                                    // A cell in a run without the 0x40 flag gets -1 but does not
                                    // end the run, so flagged cells on both sides of it share one
                                    // id.
                                    if ((this.solution[this.row][this.col] & 0x40) == 0) this.pairIdsTop[this.row][this.col] = -1;
                                }
                            }
                            this.newGroup = true;
                        }

                        // Vertical groups: a run of cells flagged 0x80 gets one id in pairIdsBottom.
                        for (this.row = 0; this.row < 12; ++this.row) {
                            for (this.col = 0; this.col < 10; ++this.col) {
                                if (this.solution[this.row][this.col] == 0) {
                                    this.pairIdsBottom[this.row][this.col] = -1;
                                    this.newGroup = true;
                                } else {
                                    if (this.newGroup && (this.solution[this.row][this.col] & 0x80) != 0) {
                                        ++this.groupIndex;
                                        this.newGroup = false;
                                    }

                                    this.pairIdsBottom[this.row][this.col] = this.groupIndex;
                                    // As in the first pass, an unflagged cell gets -1 without
                                    // splitting the run.
                                    if ((this.solution[this.row][this.col] & 0x80) == 0) this.pairIdsBottom[this.row][this.col] = -1;
                                }
                            }
                            this.newGroup = true;
                        }

                        // Clears all 50 counters before counting. An id of 50 or more would throw,
                        // which showScreen catches before the screen is switched.
                        for (this.col = 0; this.col < 50; ++this.col) {
                            this.pairCounts[this.col] = 0;
                        }

                        // Counts cells per id over both grids; a top run of four cells gives
                        // pairCounts[id] = 4. These counts multiply the group bonus and appear in
                        // the clue view.
                        for (this.col = 0; this.col < 10; ++this.col) {
                            for (this.row = 0; this.row < 12; ++this.row) {
                                if (this.pairIdsTop[this.row][this.col] != -1) ++this.pairCounts[this.pairIdsTop[this.row][this.col]];

                                if (this.pairIdsBottom[this.row][this.col] != -1) ++this.pairCounts[this.pairIdsBottom[this.row][this.col]];
                            }
                        }

                        // Makes the next tick wrap the clue hints for the starting cell.
                        this.needsRedraw = true;
                        this.puzzleStartMs = System.currentTimeMillis();
                    }
                    // Set on both paths, so the status icon shows frame 2 during play.
                    this.statusLight = 2;
                    break;
                case 10:
                    // Options tab 0 has three choices and tabs 1 and 2 two each, all labelled from
                    // engine text.
                    this.optionCounts[0] = 3;
                    this.tabLevels[0] = 1;
                    this.tabNames[0] = this.engine.getText(15);
                    this.tabLabels[0][0] = this.engine.getText(39);
                    this.tabLabels[0][1] = this.engine.getText(29);
                    this.tabLabels[0][2] = this.engine.getText(25);
                    this.optionCounts[1] = 2;
                    this.tabLevels[1] = 2;
                    this.tabNames[1] = this.engine.getText(34);
                    this.tabLabels[1][0] = this.engine.getText(43);
                    this.tabLabels[1][1] = this.engine.getText(4);
                    this.optionCounts[2] = 2;
                    this.tabLevels[2] = 3;
                    this.tabNames[2] = this.engine.getText(33);
                    this.tabLabels[2][0] = this.engine.getText(43);
                    this.tabLabels[2][1] = this.engine.getText(4);
                    // Loads the committed settings as each tab's selection, row 0 meaning on for
                    // sound and vibration.
                    this.selectedOptions[0] = this.afterPuzzle;
                    this.selectedOptions[1] = (byte) (this.soundEnabled ? 0 : 1);
                    this.selectedOptions[2] = (byte) (this.vibrateOnMatch ? 0 : 1);
                    break;
                case 11:
                    this.icon = 2;
                    // Keyboard at (10, 55) with the cursor on column 8, row 4, the delete slot.
                    this.keyboardX = 10;
                    this.keyboardY = 55;
                    this.cursorCol = 8;
                    this.cursorRow = 4;
                    // 44 characters laid out 9 per row in five rows; index row * 9 + column picks
                    // one, and the slot after the last character, row 4 column 8, deletes.
                    this.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.!@*+ ";
                    break;
                default:
                    break;
            }

            this.screen = id;
            // Drops the engine's image slots 0 to 31 so the previous screen's images can be
            // collected; the engine's array must have at least 32 entries.
            for (int i = 0; i < 32; ++i) {
                this.engine.images[i] = null;
            }

            System.gc();
        } catch (Exception e) {
            System.out.println("Problem in INIT ");
        }
    }

    /**
     * Loops forever at about 200 ms per tick: per-screen work, a repaint serviced synchronously so
     * paint finishes inside the tick, an optional vibration pause, then a sleep for the rest of
     * the 200 ms.
     */
    public final void run() {
        while (true) {
            long t = System.currentTimeMillis();
            switch (this.screen) {
                case 0:
                    // The fade steps on every fourth painted frame; since frameCount only advances
                    // in paint, the fade also stalls while the debug fill is active.
                    if (this.frameCount % 4 == 3) {
                        if (!this.exiting) {
                            ++this.fadeStep;

                            // The tune starts once, on the first fade step.
                            if (this.soundEnabled && this.fadeStep == 1) {
                                this.engine.playTune(10);
                            }
                        } else {
                            --this.fadeStep;
                        }
                        // Reaching frame 4 ends a fade-in step: stay on frame 3 and count stage
                        // down. Trace: 0, 1, 2, 3, three holds as stage goes 3, 2, 1, 0, then 2,
                        // 1, 0, -1.
                        if (this.fadeStep == 4) {
                            this.fadeStep = 3;
                            --this.stage;
                            if (this.stage == 0) this.exiting = true;
                        }
                        // Fade-out done: reset the frame and open the splash screen.
                        if (this.fadeStep == -1) {
                            this.fadeStep = 0;
                            this.showScreen(1);
                        }
                    }
                    break;
                case 1:
                    // Once a key was pressed on the splash, stops the intro tune and opens the
                    // main menu.
                    if (this.splashDone) {
                        if (this.soundEnabled) this.engine.stopTune();

                        this.showScreen(4);
                    }
                    break;
                case 2:
                    // Screens 2, 3, 4, 10 and 11 only advance the header strip animation here.
                    ++this.animTicks2;
                    break;
                case 3:
                    ++this.animTicks2;
                    break;
                case 4:
                    ++this.animTicks2;
                    break;
                case 5:
                    // Moves one line in the held direction while the new top line stays at 0 or
                    // more and a full page still fits; otherwise scrolling stops until the next
                    // key press.
                    if (this.scrollDirection != 0) {
                        if (this.scrollIndex + this.scrollDirection >= 0 && this.textLines.length >= this.scrollIndex + this.pageSize + this.scrollDirection) {
                            this.scrollOffset = 0;
                            this.scrollIndex += this.scrollDirection;
                            this.scrollVisible = (this.viewHeight - 12) / 4;
                            // Recomputes the bar segments for the new scrollIndex with the same
                            // formula showScreen(5) uses.
                            this.scrollOffset = this.scrollVisible - (this.textLines.length - this.pageSize - this.scrollIndex) * (100 * this.scrollVisible / this.textLines.length) / 100;
                            this.scrollLength = this.scrollVisible - this.scrollOffset;
                        } else {
                            this.scrollDirection = 0;
                        }
                    }
                    ++this.animTicks2;
                    break;
                case 6:
                    // Same scrolling as the message screen, applied to the clue text.
                    if (this.scrollDirection != 0) {
                        if (this.scrollIndex + this.scrollDirection >= 0 && this.textLines.length >= this.scrollIndex + this.pageSize + this.scrollDirection) {
                            this.scrollOffset = 0;
                            this.scrollIndex += this.scrollDirection;
                            this.scrollVisible = (this.viewHeight - 12) / 4;
                            this.scrollOffset = this.scrollVisible - (this.textLines.length - this.pageSize - this.scrollIndex) * (100 * this.scrollVisible / this.textLines.length) / 100;
                            this.scrollLength = this.scrollVisible - this.scrollOffset;
                        } else {
                            this.scrollDirection = 0;
                        }
                    }
                    ++this.animTicks2;
                    break;
                case 7:
                    // Clamping happens before the move, so scrollPos can overshoot by up to 2 px
                    // for one tick before it is pulled back and scrolling stops.
                    if (this.scrollPos < 0) {
                        this.scrollPos = 0;
                        this.scrollY = 0;
                        this.scrollMark = 0;
                    } else if (this.scrollPos > this.scrollRange) {
                        this.scrollPos = this.scrollRange;
                        this.scrollY = 0;
                        this.scrollMark = this.scrollRange;
                    }

                    // Moves 2 px per tick while a key is held, and scrollMark follows so the bar
                    // tracks the position.
                    if (this.scrollY != 0) {
                        this.scrollPos += this.scrollY;
                        this.scrollMark = this.scrollPos;
                        this.needsRepaint = true;
                    }

                    ++this.animTicks2;
                    if (this.needsRepaint) {
                        // The bar has (113 - 19 - 12) / 3 + 1 = 28 segments of 3 px. With
                        // scrollRange 152 and scrollMark 0, 100 * 28 / 152 = 18, 152 * 18 / 100 =
                        // 27 and scrollThumbPos = 1, rising to 28 at the end.
                        this.scrollVisible = (this.panelBottom - this.barTop - 12) / 3 + 1;
                        this.scrollThumbPos = this.scrollVisible - (this.scrollRange - this.scrollMark) * (100 * this.scrollVisible / this.scrollRange) / 100;
                    }
                    break;
                case 8:
                    if (this.scrollDirection != 0) {
                        // Tab 0 scrolls within its wrapped text and tab 1 within its 20 lines, a
                        // name line and a score line for each of 10 places; the picture tab does
                        // not scroll.
                        switch (this.subMode) {
                            case 0:
                                if (this.scrollIndex + this.scrollDirection >= 0 && this.scrollIndex + this.pageSize + this.scrollDirection <= this.textLines.length) {
                                    this.scrollIndex += this.scrollDirection;
                                }
                                break;
                            case 1:
                                if (this.scrollIndex + this.scrollDirection >= 0 && this.scrollIndex + this.pageSize + this.scrollDirection <= 20) {
                                    this.scrollIndex += this.scrollDirection;
                                }
                                break;
                            default:
                                break;
                        }

                        this.needsRepaint = true;
                    }

                    if (this.needsRepaint) {
                        // Track segments for the current tab. Tab 1 with viewHeight 56 has 11
                        // segments, 100 * 11 / 20 = 55 per line, and at scrollIndex 0 an offset of
                        // 11 - 15 * 55 / 100 = 3.
                        this.scrollOffset = 0;
                        this.scrollVisible = (this.viewHeight - 12) / 4;
                        switch (this.subMode) {
                            case 0:
                                this.scrollOffset = this.scrollVisible - (this.textLines.length - this.pageSize - this.scrollIndex) * (100 * this.scrollVisible / this.textLines.length) / 100;
                                // Text shorter than a page makes the line difference negative and
                                // the offset exceed the track; 3 lines with pageSize 5 give 11 + 7
                                // = 18, capped to 11 so the track is filled.
                                if (this.scrollOffset > this.scrollVisible) {
                                    this.scrollOffset = this.scrollVisible;
                                }
                                break;
                            case 1:
                                this.scrollOffset = this.scrollVisible - (20 - this.pageSize - this.scrollIndex) * (100 * this.scrollVisible / 20) / 100;
                                break;
                            case 2:
                                // -1 for both hides the bar on the picture tab, since paint tests
                                // scrollVisible != -1.
                                this.scrollOffset = -1;
                                this.scrollVisible = -1;
                                break;
                            default:
                                break;
                        }

                        this.scrollLength = this.scrollVisible - this.scrollOffset;
                        this.needsRepaint = false;
                    }

                    ++this.animTicks2;
                    break;
                case 9:
                    // Rewraps both hints once per cursor change at 119 px in style 0. For a cell
                    // without a group only the first two entries are nulled; paint tests the same
                    // id before drawing that hint, so they are not read.
                    if (this.needsRedraw) {
                        if (this.pairIdsTop[this.cursorCol][this.cursorRow] != -1) {
                            this.hintText[0] =
                                    this.engine.wrapText((new StringBuffer()).append(this.clues[this.pairIdsTop[this.cursorCol][this.cursorRow]]).append("\n\n").toString(), 119, 0);
                        } else {
                            this.hintText[0][0] = null;
                            this.hintText[0][1] = null;
                        }

                        if (this.pairIdsBottom[this.cursorCol][this.cursorRow] != -1) {
                            this.hintText[1] =
                                    this.engine.wrapText((new StringBuffer()).append(this.clues[this.pairIdsBottom[this.cursorCol][this.cursorRow]]).append("\n\n").toString(), 119, 0);
                        } else {
                            this.hintText[1][0] = null;
                            this.hintText[1][1] = null;
                        }

                        this.needsRedraw = false;
                    }

                    // Scoring waits messageDelay ticks so the check overlay and the per-cell
                    // blinking are seen first; with 200 ms ticks that is about 0.4 s after a
                    // correct group and 2 s after a wrong one.
                    if (this.messageDelay > 0) {
                        --this.messageDelay;
                    } else {
                        // Group-level scoring runs for both directions before the per-cell pass,
                        // so a mistake found in the bottom group already halves the per-cell bonus
                        // of the top group below.
                        if (this.pendingMatch != 0) {
                            if ((this.pendingMatch & 1) == 1) {
                                if ((this.matchFlags & 4) == 4) {
                                    if (this.mistakes + this.reveals < 5) {
                                        // The group bonus halves with every mistake or revealed
                                        // cell, and stops entirely at 5. The guard also keeps the
                                        // shift small. For example, with matchBonus 59 and
                                        // mistakes+reveals = 1, the bonus is (59/2 + 1) * cells = 30
                                        // per cell, so a 4-cell group gives 120.
                                        this.points += (this.matchBonus / (1 << this.mistakes + this.reveals) + 1) * this.pairCounts[this.pairIdsTop[this.cursorCol][this.cursorRow]];
                                    }
                                } else {
                                    // A filled but wrong group costs one mistake and earns nothing
                                    // here.
                                    ++this.mistakes;
                                }
                            }

                            if ((this.pendingMatch & 2) == 2) {
                                if ((this.matchFlags & 8) == 8) {
                                    if (this.mistakes + this.reveals < 5) {
                                        this.points += (this.matchBonus / (1 << this.mistakes + this.reveals) + 1) * this.pairCounts[this.pairIdsBottom[this.cursorCol][this.cursorRow]];
                                    }
                                } else {
                                    ++this.mistakes;
                                }
                            }

                            // Per-cell pass over each unlocked cell of each pending group; -1
                            // cells are skipped because they carry bit 0x40. Wrong letters go back
                            // to -1, and in a correct group each right letter earns matchBonus /
                            // 2^(mistakes + reveals) plus 1 and is locked. A correct 3-cell group
                            // with no mistakes gets (59 + 1) * 3 = 180 above and 3 * 60 = 180
                            // here.
                            for (this.row = 0; this.row < 12; ++this.row) {
                                for (this.col = 0; this.col < 10; ++this.col) {
                                    if ((this.pendingMatch & 1) == 1 && this.pairIdsTop[this.cursorCol][this.cursorRow] == this.pairIdsTop[this.row][this.col] && (this.board[this.row][this.col] & 0x40) == 0) {
                                        if ((this.board[this.row][this.col] & 0x3f) != (this.solution[this.row][this.col] & 0x3f)) {
                                            this.board[this.row][this.col] = -1;
                                        } else if ((this.matchFlags & 4) == 4) {
                                            if (this.mistakes + this.reveals < 5) {
                                                this.points += this.matchBonus / (1 << this.mistakes + this.reveals);
                                            }

                                            ++this.points;
                                            this.board[this.row][this.col] |= 0x40;
                                        }
                                    }

                                    if ((this.pendingMatch & 2) == 2 && this.pairIdsBottom[this.cursorCol][this.cursorRow] == this.pairIdsBottom[this.row][this.col] && (this.board[this.row][this.col] & 0x40) == 0) {
                                        if ((this.board[this.row][this.col] & 0x3f) != (this.solution[this.row][this.col] & 0x3f)) {
                                            this.board[this.row][this.col] = -1;
                                        } else if ((this.matchFlags & 8) == 8) {
                                            if (this.mistakes + this.reveals < 5) {
                                                this.points += this.matchBonus / (1 << this.mistakes + this.reveals);
                                            }

                                            ++this.points;
                                            this.board[this.row][this.col] |= 0x40;
                                        }
                                    }
                                }
                            }
                        }

                        // Clears the pending groups only after the delay, which lets board input
                        // resume.
                        this.pendingMatch = 0;
                    }

                    if (!this.solved) {
                        // Elapsed time is frozen once the puzzle is finished, because solved
                        // marks completion.
                        this.elapsedSeconds = (int) ((System.currentTimeMillis() - this.puzzleStartMs) / 1000L);
                    }

                    // Plays the queued effect once, only when sound is on, then clears it.
                    if (this.pendingAction != -1) {
                        if (this.soundEnabled) {
                            this.engine.playEffect(this.pendingAction);
                        }

                        this.pendingAction = -1;
                    }

                    ++this.animFrame;
                    break;
                case 10:
                    ++this.animTicks2;
                    break;
                case 11:
                    ++this.animTicks2;
                    break;
                default:
                    break;
            }

            // serviceRepaints returns only after paint has run, so the frame is drawn before the
            // vibration and the sleep.
            this.repaint();
            this.serviceRepaints();
            if (this.vibrateMs > 0) {
                // Vibration runs through the platform's device control call at intensity 100 for
                // vibrateMs.
                DeviceControl.startVibra(100, this.vibrateMs);

                try {
                    Thread.sleep(this.vibrateMs);
                } catch (Exception e) {
                    this.lastError = "Problem Sleeping for ";
                }

                this.vibrateMs = 0;
            }

            // Sleeps for what remains of the 200 ms tick, for example 150 ms after 50 ms of work;
            // when the work took longer than 200 ms it still sleeps 100 ms.
            long sleepFor = 200 - (System.currentTimeMillis() - t);

            if (sleepFor < 0L) sleepFor = 100L;

            try {
                Thread.sleep(sleepFor);
            } catch (Exception e) {
                this.lastError = "Problem Sleeping ";
            }
        }
    }

    /**
     * Draws the current screen on a 128 by 128 area; most screens end with the scrolling header
     * strip and the two soft key icons. An exception while drawing is caught and stored in
     * lastError, leaving that frame incomplete.
     */
    public final void paint(Graphics g) {
        // Debug fill returns before frameCount advances, which also halts the frame-based blinking
        // and the intro fade.
        if (this.cheatUnlocked && this.cheatActive) {
            g.setColor(16777215);
            g.fillRect(0, 0, 128, 128);
            return;
        }
        ++this.frameCount;

        try {
            switch (this.screen) {
                case 0:
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    // Intro frame fadeStep taken from a strip of 108 px frames.
                    this.engine.drawSprite(g, 14, 10, 48, 108, 32, this.fadeStep * 108, 0);
                    break;
                case 1:
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    g.setClip(0, 0, 128, 128);
                    g.drawImage(this.engine.getImage(23), 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 27, 0, 28, 128, 96, 0, 0);
                    g.setClip(0, 0, 128, 128);
                    // Header strip: eight copies of a 19 px tile starting one tile left of the
                    // screen and shifted by animTicks2 % 19, so it scrolls one pixel per tick and
                    // wraps every 19 ticks without a gap at the left edge.
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 3:
                    g.setClip(0, 0, 128, 128);
                    g.drawImage(this.engine.getImage(18), 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                    for (this.row = 0; this.row < 4; ++this.row) {
                        for (this.col = 0; this.col < 4; ++this.col) {
                            // Here row is the grid column (x = 4 + 29 * row) and col the grid row
                            // (y = 21 * (col + 1) - 1); the highlighted frame alternates between
                            // source x 32 and 64 on odd and even frames.
                            if (this.cursorCol == this.row && this.cursorRow == this.col) {
                                this.engine.drawSprite(g, 7, 6 + 29 * this.row + 14 - 16, 21 * (this.col + 1) - 1, 32, 24, 32 * ((this.frameCount % 2 == 1 ? 1 : 0) + 1), 0);
                            } else {
                                this.engine.drawSprite(g, 7, 6 + 29 * this.row + 14 - 16, 21 * (this.col + 1) - 1, 32, 24, 0, 0);
                            }

                            // Level icon frame 20 * (row + 4 * col), the same index as cursorCol +
                            // cursorRow * 4.
                            this.engine.drawSprite(g, 4, 6 + 29 * this.row + 14 - 10, 21 * (this.col + 1) + 4 - 1, 20, 13, 20 * (this.row + 4 * this.col), 0);
                        }
                    }

                    this.engine.drawSprite(g, 3, 21, 113, 85, 15, 0, 0);
                    // Caption of the highlighted level, centered at y 116, which is 121 minus half
                    // a 10 px line.
                    this.engine.drawCenteredText(this.tileLabels[this.cursorCol + this.cursorRow * 4], 64, 121 - this.lineSpacing[1] / 2, g, 1);

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    // Soft key icons are 17 px frames, so leftSoftIcon * 51 / 3 equals
                    // leftSoftIcon * 17.
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 4:
                    g.setClip(0, 0, 128, 128);
                    g.drawImage(this.engine.getImage(17), 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                    // Icons at x and y 15 or 71: the 42 px grid is pushed 7 px outward from 22 and
                    // 64.
                    this.iconYOffset = 7;

                    this.engine.drawSprite(g, 30, 22 - this.iconYOffset, 22 - this.iconYOffset, 42, 42, 0, 0);
                    if (this.menuChoice == 0) {
                        // Selection overlay from the sprite's third row at y 84, alternating
                        // frames on each paint to blink.
                        this.engine.drawSprite(g, 30, 22 - this.iconYOffset, 22 - this.iconYOffset, 42, 42, (this.frameCount % 2 == 1 ? 1 : 0) * 42, 84);
                    }

                    this.engine.drawSprite(g, 30, 64 + this.iconYOffset, 22 - this.iconYOffset, 42, 42, 42, 0);
                    if (this.menuChoice == 1) {
                        this.engine.drawSprite(g, 30, 64 + this.iconYOffset, 22 - this.iconYOffset, 42, 42, (this.frameCount % 2 == 1 ? 1 : 0) * 42, 84);
                    }

                    this.engine.drawSprite(g, 30, 22 - this.iconYOffset, 64 + this.iconYOffset, 42, 42, 0, 42);
                    if (this.menuChoice == 2) {
                        this.engine.drawSprite(g, 30, 22 - this.iconYOffset, 64 + this.iconYOffset, 42, 42, (this.frameCount % 2 == 1 ? 1 : 0) * 42, 84);
                    }

                    this.engine.drawSprite(g, 30, 64 + this.iconYOffset, 64 + this.iconYOffset, 42, 42, 42, 42);
                    if (this.menuChoice == 3) {
                        this.engine.drawSprite(g, 30, 64 + this.iconYOffset, 64 + this.iconYOffset, 42, 42, (this.frameCount % 2 == 1 ? 1 : 0) * 42, 84);
                    }

                    // Caption of the selected entry centered at y 116, that is 128 - 10 - (15 -
                    // 10) / 2.
                    this.engine.drawCenteredText(this.tabHints[this.menuChoice], 64, 128 - this.lineSpacing[1] - (15 - this.lineSpacing[1]) / 2, g, 1);

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 5:
                    g.setClip(0, 0, 128, 128);
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    this.engine.drawSprite(g, 26, 52, 17, 24, 24, this.icon * 24, 0);
                    // scrollVisible above 0 means the text exceeds a page, so pageSize lines are
                    // drawn from scrollIndex; otherwise every line is centered, with scrollIndex
                    // left at 0 by showScreen.
                    if (this.scrollVisible > 0) {
                        for (this.drawIndex = 0; this.drawIndex < this.pageSize; ++this.drawIndex) {
                            if (this.drawIndex + this.scrollIndex < this.textLines.length) {
                                this.engine.drawText(this.textLines[this.drawIndex + this.scrollIndex], 8, this.textTop + this.lineSpacing[1] * this.drawIndex, g, 1);
                            }
                        }
                    } else {
                        for (this.drawIndex = 0; this.drawIndex < this.textLines.length; ++this.drawIndex) {
                            this.engine.drawCenteredText(this.textLines[this.drawIndex], 64, this.textTop - this.scrollIndex + this.lineSpacing[1] * this.drawIndex, g, 1);
                        }
                    }

                    if (this.scrollVisible > 0) {
                        // Scrollbar from image 31 at x 119: a 6 px top cap, scrollOffset segments
                        // of one 4 px frame (source x 105), scrollLength segments of another
                        // (source x 98), and a 6 px bottom cap. Each piece is clipped and the
                        // image shifted left so the clip shows the wanted column.
                        g.setClip(119, this.textTop, 7, 6);
                        g.drawImage(this.engine.getImage(31), 119, this.textTop, Graphics.TOP | Graphics.LEFT);

                        for (this.drawIndex = 0; this.drawIndex < this.scrollOffset; ++this.drawIndex) {
                            g.setClip(119, 6 + this.textTop + this.drawIndex * 4, 7, 4);
                            g.drawImage(this.engine.getImage(31), 105, 6 + this.textTop + this.drawIndex * 4, Graphics.TOP | Graphics.LEFT);
                        }

                        for (this.drawIndex = this.scrollOffset; this.drawIndex < this.scrollLength + this.scrollOffset; ++this.drawIndex) {
                            g.setClip(119, 6 + this.textTop + this.drawIndex * 4, 7, 4);
                            g.drawImage(this.engine.getImage(31), 98, 6 + this.textTop + this.drawIndex * 4, Graphics.TOP | Graphics.LEFT);
                        }

                        // Bottom cap at textTop + scrollVisible * 4 + 6, since scrollOffset +
                        // scrollLength equals scrollVisible; for example 46 + 48 + 6 = 100.
                        g.setClip(119, this.textTop + (this.scrollOffset + this.scrollLength) * 4 + 6, 7, 6);
                        g.drawImage(this.engine.getImage(31), 112, this.textTop + (this.scrollOffset + this.scrollLength) * 4 + 6, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 6:
                    g.setClip(0, 0, 128, 128);
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    this.engine.drawSprite(g, 26, 52, 17, 24, 24, this.icon * 24, 0);

                    // More than 3 lines switches to the left-aligned page layout even when
                    // everything fits on a page; up to 3 lines are centered.
                    if (this.textLines.length > 3) {
                        for (this.drawIndex = 0; this.drawIndex < this.pageSize; ++this.drawIndex) {
                            if (this.drawIndex + this.scrollIndex < this.textLines.length) {
                                this.engine.drawText(this.textLines[this.drawIndex + this.scrollIndex], 8, this.textTop + this.lineSpacing[0] * this.drawIndex, g, 0);
                            }
                        }
                    } else {
                        for (this.drawIndex = 0; this.drawIndex < this.textLines.length; ++this.drawIndex) {
                            this.engine.drawCenteredText(this.textLines[this.drawIndex], 64, this.textTop - this.scrollIndex + this.lineSpacing[0] * this.drawIndex, g, 0);
                        }
                    }

                    if (this.scrollVisible > 0) {
                        g.setClip(119, this.textTop, 7, 6);
                        g.drawImage(this.engine.getImage(31), 119, this.textTop, Graphics.TOP | Graphics.LEFT);

                        for (this.drawIndex = 0; this.drawIndex < this.scrollOffset; ++this.drawIndex) {
                            g.setClip(119, 6 + this.textTop + this.drawIndex * 4, 7, 4);
                            g.drawImage(this.engine.getImage(31), 105, 6 + this.textTop + this.drawIndex * 4, Graphics.TOP | Graphics.LEFT);
                        }

                        for (this.drawIndex = this.scrollOffset; this.drawIndex < this.scrollLength + this.scrollOffset; ++this.drawIndex) {
                            g.setClip(119, 6 + this.textTop + this.drawIndex * 4, 7, 4);
                            g.drawImage(this.engine.getImage(31), 98, 6 + this.textTop + this.drawIndex * 4, Graphics.TOP | Graphics.LEFT);
                        }

                        g.setClip(119, this.textTop + (this.scrollOffset + this.scrollLength) * 4 + 6, 7, 6);
                        g.drawImage(this.engine.getImage(31), 112, this.textTop + (this.scrollOffset + this.scrollLength) * 4 + 6, Graphics.TOP | Graphics.LEFT);
                    }

                    // The clue screen can be opened while a match is pending, so it shows the same
                    // check overlay as the board.
                    if (this.pendingMatch != 0) {
                        this.engine.drawSprite(g, 24, 33, 22, 63, 84, this.checkRight ? 0 : 63, 0);
                    }

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 7:
                    g.setClip(0, 0, 128, 128);
                    g.drawImage(this.engine.getImage(17), 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                    // All page content is drawn at its layout y minus scrollPos: the header frame,
                    // the level icon and the title first.
                    this.engine.drawSprite(g, 7, 1, 18 - this.scrollPos, 32, 24, 0, 0);
                    this.engine.drawSprite(g, 4, 7, 18 - this.scrollPos + 5 - 1, 20, 13, this.selectedLevel * 20, 0);
                    this.engine.drawText(this.title, 41, 18 - this.scrollPos + (24 - this.lineSpacing[1]) / 2, g, 1);

                    // Three blocks 60 px apart from y 54, each starting with a 30 px panel sprite.
                    // Block row holds keys 2 * row and 2 * row + 1, each value 15 px below its
                    // key, except the last block, which holds only key 4.
                    for (this.row = 0; this.row < 3; ++this.row) {
                        this.engine.drawSprite(g, 20, 1, 18 - this.scrollPos + 36 + 60 * this.row, 108, 30, 0, 0);
                        this.engine.drawText(
                                (new StringBuffer()).append(this.infoKeys[this.row * 2]).append(":").toString(), 4, 18 - this.scrollPos + 36 + 60 * this.row + (15 - this.lineSpacing[1]) / 2, g, 1
                        );
                        this.engine.drawText(
                                this.infoValues[this.row * 2], 16, 18 - this.scrollPos + 36 + 60 * this.row + (15 - this.lineSpacing[1]) / 2 + 15, g, 1
                        );
                        if (this.row != 2) {
                            this.engine.drawText(
                                    (new StringBuffer()).append(this.infoKeys[this.row * 2 + 1]).append(":").toString(), 4, 18 - this.scrollPos + 36 + 60 * this.row + 30 + (15 - this.lineSpacing[1]) / 2, g, 1
                            );
                            this.engine.drawText(
                                    this.infoValues[this.row * 2 + 1],
                                    16,
                                    18 - this.scrollPos + 36 + 60 * this.row + (15 - this.lineSpacing[1]) / 2 + 15 + 30,
                                    g,
                                    1
                            );
                        }
                    }

                    // infoKeys[5] heads the sightLines at y 204 - scrollPos; the lines follow 8 px
                    // apart after a 10 px gap.
                    this.engine.drawText(
                            (new StringBuffer()).append(this.infoKeys[5]).append(":").toString(), 4, 18 - this.scrollPos + 36 + 150, g, 1
                    );

                    for (this.row = 0; this.row < this.sightLines.length; ++this.row) {
                        this.engine.drawText(
                                this.sightLines[this.row], 3, 18 - this.scrollPos + 36 + 150 + this.lineSpacing[0] * this.row + this.lineSpacing[1], g, 0
                        );
                    }

                    // infoKeys[6] follows the last sight line, and the dishLines come after
                    // another 10 px.
                    this.engine.drawText(
                            (new StringBuffer()).append(this.infoKeys[6]).append(":").toString(), 4, 18 - this.scrollPos + 36 + 150 + this.lineSpacing[1] + this.sightLines.length * this.lineSpacing[0], g, 1
                    );

                    for (this.row = 0; this.row < this.dishLines.length; ++this.row) {
                        this.engine.drawText(
                                this.dishLines[this.row],
                                3,
                                18 - this.scrollPos + 36 + 150 + this.lineSpacing[0] * (this.row + this.sightLines.length) + this.lineSpacing[1] * 2,
                                g,
                                0
                        );
                    }

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    this.engine.drawSprite(g, 31, 119, this.barTop, 7, 6, 0, 0);

                    // Track segments 3 px apart from barTop + 6; those up to scrollThumbPos use
                    // source x 14, later ones source x 21.
                    for (this.loopCounter = 2; this.loopCounter <= this.scrollVisible + 1; ++this.loopCounter) {
                        this.engine.drawSprite(g, 31, 119, this.barTop + this.loopCounter * 3, 7, 3, 14 + (this.loopCounter > this.scrollThumbPos ? 7 : 0), 0);
                    }

                    this.engine.drawSprite(g, 31, 119, this.panelBottom - 6, 7, 6, 7, 0);
                    break;
                case 8:
                    g.setClip(0, 0, 128, 128);
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    switch (this.subMode) {
                        case 0:
                            for (this.drawIndex = 0; this.drawIndex < this.pageSize; ++this.drawIndex) {
                                if (this.drawIndex + this.scrollIndex < this.textLines.length) {
                                    this.engine.drawText(this.textLines[this.drawIndex + this.scrollIndex], 8, this.textTop + this.lineSpacing[1] * this.drawIndex, g, 1);
                                }
                            }
                            break;
                        case 1:
                            for (this.drawIndex = 0; this.drawIndex < this.pageSize; ++this.drawIndex) {
                                if (this.drawIndex + this.scrollIndex < 20) {
                                    if ((this.drawIndex + this.scrollIndex) % 2 == 0) {
                                        this.engine.drawText(
                                                (new StringBuffer()).append((this.drawIndex + this.scrollIndex) / 2 + 1).append(". ").toString(), 4, this.textTop + this.lineSpacing[1] * this.drawIndex, g, 1
                                        );
                                        this.engine.drawText(
                                                this.highScoreNames[(this.drawIndex + this.scrollIndex) / 2],
                                                30,
                                                this.textTop + this.lineSpacing[1] * this.drawIndex,
                                                g,
                                                1
                                        );
                                    } else {
                                        this.engine.drawNumber(
                                                this.bestScores[(this.drawIndex + this.scrollIndex) / 2],
                                                30,
                                                this.textTop + this.lineSpacing[1] * this.drawIndex + 1,
                                                g,
                                                2,
                                                5,
                                                7,
                                                (byte) 1
                                        );
                                    }
                                }
                            }
                            break;
                        case 2:
                            this.engine.drawSprite(g, 27, 0, 37, 128, 96, 0, 0);
                            break;
                        default:
                            break;
                    }

                    // Tab banner: 33 strips of 4 px across the width, the heading centered, and
                    // tabCount tab icons 31 px apart at y 37, the active one on its highlighted
                    // frame.
                    for (this.row = 0; this.row < 33; ++this.row) {
                        this.engine.drawSprite(g, 25, this.row * 4, 12, 4, 38, 0, 0);
                    }

                    this.engine.drawCenteredText(this.tabNames[this.subMode], 64, 12 + (25 - this.lineSpacing[1]) / 2, g, 1);

                    for (this.row = 0; this.row < this.tabCount; ++this.row) {
                        this.engine.drawSprite(g, 11, this.row * 31, 37, 31, 13, this.subMode == this.row ? 31 : 0, 0);
                        this.engine.drawSprite(g, 1, this.row * 31, 37, 31, 13, 31 * this.tabLevels[this.row], 0);
                    }

                    // Same scrollbar as the message screen, hidden only on the picture tab.
                    if (this.scrollVisible != -1) {
                        g.setClip(119, this.textTop, 7, 6);
                        g.drawImage(this.engine.getImage(31), 119, this.textTop, Graphics.TOP | Graphics.LEFT);

                        for (this.drawIndex = 0; this.drawIndex < this.scrollOffset; ++this.drawIndex) {
                            g.setClip(119, 6 + this.textTop + this.drawIndex * 4, 7, 4);
                            g.drawImage(this.engine.getImage(31), 105, 6 + this.textTop + this.drawIndex * 4, Graphics.TOP | Graphics.LEFT);
                        }

                        for (this.drawIndex = this.scrollOffset; this.drawIndex < this.scrollLength + this.scrollOffset; ++this.drawIndex) {
                            g.setClip(119, 6 + this.textTop + this.drawIndex * 4, 7, 4);
                            g.drawImage(this.engine.getImage(31), 98, 6 + this.textTop + this.drawIndex * 4, Graphics.TOP | Graphics.LEFT);
                        }

                        g.setClip(119, this.textTop + (this.scrollOffset + this.scrollLength) * 4 + 6, 7, 6);
                        g.drawImage(this.engine.getImage(31), 112, this.textTop + (this.scrollOffset + this.scrollLength) * 4 + 6, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 9:
                    g.setClip(0, 0, 128, 128);
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);

                    g.drawImage(this.engine.getImage(18), 64, 64, Graphics.HCENTER | Graphics.VCENTER);

                    // cell shadows
                    for (this.row = 0; this.row < 12; ++this.row) {
                        for (this.col = 0; this.col < 10; ++this.col) {
                            if (this.board[this.row][this.col] != 0) {
                                // Shadow tile 2 px right and down under every non-block cell.
                                // Cells are 8 px, the first index along x from 16 and the second
                                // along y from 14.
                                this.engine.drawSprite(g, 8, 16 + 8 * this.row + 2, 14 + 8 * this.col + 2, 8, 8, 72, 0);
                            }
                        }
                    }

                    for (this.row = 0; this.row < 12; ++this.row) {
                        for (this.col = 0; this.col < 10; ++this.col) {
                            // Base tile is frame 40 for locked letters and frame 0 otherwise; -1
                            // is excluded explicitly because it also has bit 0x40.
                            if (this.board[this.row][this.col] != 0) {
                                this.engine.drawSprite(
                                        g,
                                        8,
                                        16 + 8 * this.row,
                                        14 + 8 * this.col,
                                        8,
                                        8,
                                        this.board[this.row][this.col] != -1 && (this.board[this.row][this.col] & 0x40) != 0 ? 40 : 0,
                                        0
                                );
                            }
                        }
                    }

                    for (this.row = 0; this.row < 12; ++this.row) {
                        for (this.col = 0; this.col < 10; ++this.col) {
                            // Cursor frame, hidden on every fifth paint to blink.
                            if (this.row == this.cursorCol && this.col == this.cursorRow && this.frameCount % 5 != 0) {
                                this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 16, 0);
                            }

                            if (this.board[this.row][this.col] != 0) {
                                // A solved board flashes every tile, switching frames on every
                                // fifth paint.
                                if (this.solved) {
                                    if (this.frameCount % 5 != 0) {
                                        this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 40, 0);
                                    } else {
                                        this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 0, 0);
                                    }
                                } else {
                                    // Tiles sharing the cursor's top group use frame 24, otherwise
                                    // those sharing its bottom group frame 32; the -1 test keeps
                                    // blocks and unflagged cells from matching a cursor that has
                                    // no group in that direction.
                                    if (this.pairIdsTop[this.row][this.col] == this.pairIdsTop[this.cursorCol][this.cursorRow] && this.pairIdsTop[this.cursorCol][this.cursorRow] != -1) {
                                        this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 24, 0);
                                    } else if (this.pairIdsBottom[this.row][this.col] == this.pairIdsBottom[this.cursorCol][this.cursorRow] && this.pairIdsBottom[this.cursorCol][this.cursorRow] != -1) {
                                        this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 32, 0);
                                    }

                                    // While a match is pending, each cell of the pending group
                                    // blinks with frame 48 if its letter matches the solution and
                                    // frame 56 if not.
                                    if ((this.pendingMatch & 1) == 1 && this.pairIdsTop[this.row][this.col] == this.pairIdsTop[this.cursorCol][this.cursorRow] && this.frameCount % 5 != 0) {
                                        if ((this.board[this.row][this.col] & 0x3f) == (this.solution[this.row][this.col] & 0x3f)) {
                                            this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 48, 0);
                                        } else {
                                            this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 56, 0);
                                        }
                                    }

                                    if ((this.pendingMatch & 2) == 2 && this.pairIdsBottom[this.row][this.col] == this.pairIdsBottom[this.cursorCol][this.cursorRow] && this.frameCount % 5 != 0) {
                                        if ((this.board[this.row][this.col] & 0x3f) == (this.solution[this.row][this.col] & 0x3f)) {
                                            this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 48, 0);
                                        } else {
                                            this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 56, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Cursor marker over the cell, hidden while a match is pending.
                    if (this.board[this.cursorCol][this.cursorRow] != 0 && this.pendingMatch == 0) {
                        this.engine.drawSprite(g, 8, 16 + 8 * this.cursorCol, 14 + 8 * this.cursorRow, 8, 8, 64, 0);
                    }

                    for (this.row = 0; this.row < 12; ++this.row) {
                        for (this.col = 0; this.col < 10; ++this.col) {
                            if (this.row == this.cursorCol && this.col == this.cursorRow && this.frameCount % 5 != 0) {
                                this.engine.drawSprite(g, 8, 16 + 8 * this.row, 14 + 8 * this.col, 8, 8, 16, 0);
                            }

                            // Letters for board values above 0, which covers locked letters 64 to
                            // 127 but not -1; the glyph frame is the low 6 bits minus 1, 12 px
                            // each.
                            if (this.board[this.row][this.col] > 0) {
                                this.engine.drawSprite(
                                        g,
                                        22,
                                        16 + 8 * this.row - 2,
                                        14 + 8 * this.col - 4 + 1,
                                        12,
                                        16,
                                        12 * ((this.board[this.row][this.col] & 0x3f) - 1),
                                        0
                                );
                            }
                        }
                    }

                    // Hints stack from y 97: the first pass draws the group chosen by showHints,
                    // the second the other. Each hint paints a 128 px band one pixel column at a
                    // time, top hints from band column 0 and bottom hints from column 1, then one
                    // or two lines, moving hintIndex 8 px per line.
                    this.hintIndex = 97;
                    for (this.tempByte = 0; this.tempByte < 2; ++this.tempByte) {
                        if (this.pairIdsTop[this.cursorCol][this.cursorRow] != -1 && this.tempByte == (this.showHints ? 0 : 1)) {
                            for (this.row = 0; this.row < 128; ++this.row) {
                                if (this.hintText[0][1] != "") {
                                    this.engine.drawSprite(g, 19, this.row, this.hintIndex, 1, 16, 0, 0);
                                } else {
                                    this.engine.drawSprite(g, 29, this.row, this.hintIndex, 1, 8, 0, 0);
                                }
                            }

                            this.engine.drawText(this.hintText[0][0], 3, this.hintIndex, g, 0);
                            this.hintIndex += this.lineSpacing[0];
                            if (this.hintText[0][1] != "") {
                                this.engine.drawText(this.hintText[0][1], 3, this.hintIndex, g, 0);
                                this.hintIndex += this.lineSpacing[0];
                            }
                        }

                        if (this.pairIdsBottom[this.cursorCol][this.cursorRow] != -1 && this.tempByte == (this.showHints ? 1 : 0)) {
                            for (this.row = 0; this.row < 128; ++this.row) {
                                if (this.hintText[1][1] != "") {
                                    this.engine.drawSprite(g, 19, this.row, this.hintIndex, 1, 16, 1, 0);
                                } else {
                                    this.engine.drawSprite(g, 29, this.row, this.hintIndex, 1, 8, 1, 0);
                                }
                            }

                            this.engine.drawText(this.hintText[1][0], 3, this.hintIndex, g, 0);
                            this.hintIndex += this.lineSpacing[0];
                            if (this.hintText[1][1] != "") {
                                this.engine.drawText(this.hintText[1][1], 3, this.hintIndex, g, 0);
                                this.hintIndex += this.lineSpacing[0];
                            }
                        }
                    }

                    // Check overlay: frame 0 when checkRight, otherwise the 63 px frame beside it.
                    if (this.pendingMatch != 0) {
                        this.engine.drawSprite(g, 24, 33, 22, 63, 84, this.checkRight ? 0 : 63, 0);
                    }

                    // top status bar
                    g.setClip(0, 0, 128, 128);
                    // Status bar from image 13: its left 13 px, then its columns 13 and 14
                    // repeated through 2 px clips across the width, then its columns 13 to 25
                    // placed at x 115.
                    g.setClip(0, 0, 13, 12);
                    g.drawImage(this.engine.getImage(13), 0, 0, Graphics.TOP | Graphics.LEFT);
                    for (this.loopCounter = 13; this.loopCounter < 128; ++this.loopCounter) {
                        g.setClip(this.loopCounter, 0, 2, 12);
                        g.drawImage(this.engine.getImage(13), this.loopCounter - 13, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(115, 0, 13, 12);
                    g.drawImage(this.engine.getImage(13), 102, 0, Graphics.TOP | Graphics.LEFT);
                    this.loopCounter = 57;
                    g.setClip(0, 0, 128, 128);
                    // Sprite 5 at x 57 alternates two 15 px frames with animFrame.
                    this.engine.drawSprite(g, 5, this.loopCounter, 0, 15, 12, this.animFrame % 2 * 15, 0);

                    // score digits, drawn right to left
                    this.digitWidth = 8;
                    this.loopCounter = this.points;
                    // Image 16 holds digits 0 to 9 side by side, 8 px each; the clip exposes one
                    // slot and the image is shifted left by digit * 8. Only the last four digits
                    // appear, so 360 shows 0360 from x 17.
                    for (this.digitIndex = 4; this.digitIndex > 0; --this.digitIndex) {
                        g.setClip(17 + (this.digitIndex - 1) * this.digitWidth, 0, this.digitWidth, 14);
                        g.drawImage(this.engine.getImage(16), 17 + (this.digitIndex - 1) * this.digitWidth - this.loopCounter % 10 * this.digitWidth, 0, Graphics.TOP | Graphics.LEFT);
                        this.loopCounter = this.loopCounter / 10;
                    }

                    // elapsed time digits, drawn right to left
                    this.loopCounter = this.elapsedSeconds;
                    // Negated so a negative difference shows as its magnitude; the time fills four
                    // slots from x 79 to 103, for example 83 s shows 0083.
                    if (this.loopCounter < 0) {
                        this.loopCounter *= -1;
                    }

                    for (this.digitIndex = 4; this.digitIndex > 0; --this.digitIndex) {
                        g.setClip(128 - 5 * this.digitWidth + this.digitIndex * this.digitWidth - 17, 0, this.digitWidth, 14);
                        g.drawImage(this.engine.getImage(16), 128 - 5 * this.digitWidth - 17 + this.digitIndex * this.digitWidth - this.loopCounter % 10 * this.digitWidth, 0, Graphics.TOP | Graphics.LEFT);
                        this.loopCounter = this.loopCounter / 10;
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 10:
                    g.setClip(0, 0, 128, 128);
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);

                    for (this.row = 0; this.row < 33; ++this.row) {
                        this.engine.drawSprite(g, 25, this.row * 4, 12, 4, 38, 0, 0);
                    }

                    this.engine.drawCenteredText(this.tabNames[this.tabIndex], 64, 12 + (25 - this.lineSpacing[1]) / 2, g, 1);

                    for (this.row = 0; this.row < 3; ++this.row) {
                        this.engine.drawSprite(g, 11, this.row * 31, 37, 31, 13, this.tabIndex == this.row ? 31 : 0, 0);
                        this.engine.drawSprite(g, 1, this.row * 31, 37, 31, 13, 31 * this.tabLevels[this.row], 0);
                    }

                    // Option rows 18 px apart from y 55: a 16 px left box whose frame depends on
                    // highlight (tabStart) and commitment (selectedOptions), twelve 8 px middle
                    // pieces and a right box, all in 16 px frames. Highlighted and committed gives
                    // (3 - 2) * 16 = 16, highlighted only 48, committed only 0, neither 32.
                    for (this.itemRow = 0; this.itemRow < this.optionCounts[this.tabIndex]; ++this.itemRow) {
                        this.engine.drawSprite(g, 10, 4, 55 + this.itemRow * 18, 16, 16, (this.itemRow == this.tabStart ? 3 : 2) * 96 / 6 - (this.itemRow == this.selectedOptions[this.tabIndex] ? 2 : 0) * 96 / 6, 0);

                        for (this.row = 0; this.row < 12; ++this.row) {
                            this.engine.drawSprite(g, 10, 20 + this.row * 8, 55 + this.itemRow * 18, 8, 16, (this.itemRow == this.tabStart ? 5 : 4) * 96 / 6, 0);
                        }

                        this.engine.drawSprite(g, 10, 108, 55 + this.itemRow * 18, 16, 16, (this.itemRow == this.tabStart ? 5 : 4) * 96 / 6, 0);
                        this.engine.drawText(this.tabLabels[this.tabIndex][this.itemRow], 25, 55 + this.itemRow * 18 + (16 - this.lineSpacing[1]) / 2 - 1, g, 1);
                    }

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                case 11:
                    g.setClip(0, 0, 128, 128);
                    g.setColor(16777215);
                    g.fillRect(0, 0, 128, 128);
                    this.engine.drawSprite(g, 26, this.keyboardX, 17, 24, 24, this.icon * 24, 0);
                    this.engine.drawText(this.engine.getText(35), this.keyboardX + 6 + 24, 20, g, 1);
                    // Keyboard picture 108 by 55 px: 9 columns of 12 px and 5 rows of 11 px match
                    // cursorCol and cursorRow.
                    this.engine.drawSprite(g, 28, this.keyboardX, this.keyboardY, 108, 55, 0, 0);
                    g.setClip(0, 0, 128, 128);
                    g.setColor(8324872);
                    // The cursor blinks between a 10 by 9 rectangle on odd frames and a 12 by 11
                    // one on even frames, with the larger one also drawn every third frame.
                    if (this.frameCount % 2 == 1) {
                        g.drawRect(this.keyboardX + this.cursorCol * 12, this.keyboardY + this.cursorRow * 11, 10, 9);
                    } else {
                        g.setColor(7276296);
                        g.drawRect(this.keyboardX + this.cursorCol * 12 - 1, this.keyboardY + this.cursorRow * 11 - 1, 12, 11);
                    }

                    g.setColor(7276296);
                    if (this.frameCount % 3 == 1) {
                        g.drawRect(this.keyboardX + this.cursorCol * 12 - 1, this.keyboardY + this.cursorRow * 11 - 1, 12, 11);
                    }

                    // name field frame: left cap, middle strip, right cap
                    this.engine.drawSprite(g, 0, this.keyboardX, this.keyboardY - 10 - 5, 3, 10, 0, 0);
                    // The middle of the field is 107 one-pixel steps; after the loop row is 108,
                    // so the right cap lands at keyboardX + 108.
                    for (this.row = 1; this.row < 108; ++this.row) {
                        this.engine.drawSprite(g, 0, this.keyboardX + this.row, this.keyboardY - 10 - 5, 3, 10, 1, 0);
                    }

                    this.engine.drawSprite(g, 0, this.keyboardX + this.row, this.keyboardY - 10 - 5, 3, 10, 2, 0);
                    // Name drawn at y 40, the field's top, since (10 - 10) / 2 is 0.
                    this.engine.drawText(this.playerName, this.keyboardX + 6, this.keyboardY - 10 - 5 + (10 - this.lineSpacing[1]) / 2, g, 1);

                    g.setClip(0, 0, 128, 128);
                    for (this.drawIndex = -1; this.drawIndex <= 6; ++this.drawIndex) {
                        g.drawImage(this.engine.getImage(6), 19 * this.drawIndex + this.animTicks2 % 19, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    this.engine.drawSprite(g, 21, 0, 113, 17, 15, this.leftSoftIcon * 51 / 3, 0);
                    this.engine.drawSprite(g, 21, 111, 113, 17, 15, this.statusLight * 51 / 3, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            this.lastError = e.toString();
            System.out.println("Problem in paint ");
        }
    }

    /**
     * Handles a key for the current screen; the puzzle case also calls it with the internal code
     * 999 to run a group check. Debug sequence handling comes first, and an exception in the
     * screen handlers is caught, stored in lastError and locks debug mode again.
     */
    public final void keyPressed(int code) {
        if (!this.cheatUnlocked) {
            // Each matching key advances cheatPos and any other key, the internal 999 included,
            // resets it to 0. Keys matched here still reach the screen handlers below.
            if (code == this.cheatCode[this.cheatPos]) {
                ++this.cheatPos;
                if (this.cheatPos == this.cheatCode.length) {
                    this.cheatUnlocked = true;
                }
            } else {
                this.cheatPos = 0;
            }
        } else {
            // Once unlocked, '*' locks again, -8 and '2' only store a status text, and '0' toggles
            // the white fill; each of these returns without reaching the screen handlers.
            if (code == KEY_STAR) {
                this.cheatUnlocked = false;
                this.cheatPos = 0;
                return;
            }
            if (code == -8 || code == KEY_NUM2) {
                this.lastError = "cleared";
                return;
            }
            if (code == KEY_NUM0) {
                this.cheatActive = !this.cheatActive;
                return;
            }
        }

        try {
            switch (this.screen) {
                case 0:
                    // The first key starts the fade-out, a second one skips straight to the
                    // splash.
                    if (this.exiting) {
                        this.showScreen(1);
                    }
                    this.exiting = true;
                    break;
                case 1:
                    this.splashDone = true;
                    if (this.soundEnabled) this.engine.stopTune();
                    break;
                case 2:
                    // Any key on the final picture exits.
                    this.showScreen(-2);
                    break;
                case 3:
                    switch (code) {
                        case -7:
                        case -5:
                            // -7 and -5 both open the details of the highlighted level, index
                            // cursorCol + cursorRow * 4.
                            this.selectedLevel = this.cursorCol + this.cursorRow * 4;
                            this.showScreen(7);
                            break;
                        case -6:
                            this.showScreen(4);
                            break;
                        case -4:
                            if (this.cursorCol < 3) ++this.cursorCol;
                            break;
                        case -3:
                            if (this.cursorCol > 0) --this.cursorCol;
                            break;
                        case -2:
                            if (this.cursorRow < 3) ++this.cursorRow;
                            break;
                        case -1:
                            if (this.cursorRow > 0) --this.cursorRow;
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    // -4 and -3 move by 1, -1 and -2 by 2 in the 2 by 2 grid, wrapping: -1 from 0
                    // gives -2 + 4 = 2, and -4 from 3 gives 4 % 4 = 0.
                    if (code == -4) ++this.menuChoice;
                    if (code == -3) --this.menuChoice;
                    if (code == -1) this.menuChoice -= 2;
                    if (code == -2) this.menuChoice += 2;
                    if (this.menuChoice < 0) this.menuChoice += 4;
                    this.menuChoice %= 4;
                    this.scrollIndex = 0;

                    // -6 selects the exit choice and then falls into the confirm switch below.
                    if (code == -6) this.menuChoice = 3;

                    // Only -5, -7 and -6 act on the choice; other keys just move the selection.
                    if (code != -5 && code != -7 && code != -6) {
                        break;
                    }

                    switch (this.menuChoice) {
                        case 0:
                            // menuMode true so the puzzle screen loads a fresh puzzle once a level
                            // is chosen.
                            this.menuMode = true;
                            this.showScreen(3);
                            break;
                        case 1:
                            // Info tabs opened from the menu return to the menu with either soft
                            // key.
                            this.returnScreen = 4;
                            this.alternateScreen = 4;
                            this.subMode = 0;
                            this.showScreen(8);
                            break;
                        case 2:
                            this.showScreen(10);
                            break;
                        case 3:
                            // Exit prompt: -7 on the message screen opens the final picture
                            // (screen 2), -6 goes back to the menu.
                            this.icon = 2;
                            this.returnScreen = 2;
                            this.alternateScreen = 4;
                            this.saveText = this.engine.getText(42);
                            this.textLines = this.engine.wrapText(this.saveText, 100, 1);
                            this.showScreen(5);
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    // -1 and -3 scroll back, -2 and -4 forward, until keyReleased stops it.
                    if (code == -1 || code == -3) {
                        this.scrollDirection = -1;
                    }

                    if (code == -2 || code == -4) {
                        this.scrollDirection = 1;
                    }

                    if (code == -7) {
                        this.showScreen(this.returnScreen);
                    }

                    if (code == -6) {
                        this.showScreen(this.alternateScreen);
                    }
                    break;
                case 6:
                    if (code == -1 || code == -3) {
                        this.scrollDirection = -1;
                    }

                    if (code == -2 || code == -4) {
                        this.scrollDirection = 1;
                    }

                    if (code == -7) {
                        this.showScreen(9);
                    }

                    if (code == -6) {
                        this.showScreen(9);
                    }
                    break;
                case 7:
                    switch (code) {
                        // Sets the 2 px per tick scroll speed; run applies it and keyReleased
                        // stops it.
                        case -2:
                            this.scrollY = 2;
                            break;
                        case -1:
                            this.scrollY = -2;
                            break;
                        default:
                            break;
                    }

                    // -7 or -5 starts the puzzle for this level; -6 goes back to the level grid.
                    if (code == -7 || code == -5) {
                        this.showScreen(9);
                    }

                    if (code == -6) {
                        this.showScreen(3);
                    }
                    break;
                case 8:
                    switch (code) {
                        // Changing tab resets the scroll to the top; tabs wrap in both directions.
                        case -4:
                            this.scrollIndex = 0;
                            ++this.subMode;
                            this.subMode %= this.tabCount;
                            break;
                        case -3:
                            this.scrollIndex = 0;
                            --this.subMode;
                            if (this.subMode < 0) this.subMode = this.tabCount - 1;
                            break;
                        case -2:
                            this.scrollDirection = 1;
                            break;
                        case -1:
                            this.scrollDirection = -1;
                            break;
                        default:
                            break;
                    }

                    // Every key makes run recompute the bar.
                    this.needsRepaint = true;

                    if (code == -7) {
                        this.showScreen(this.returnScreen);
                    }

                    if (code == -6) {
                        this.showScreen(this.alternateScreen);
                    }
                    break;
                case 9:
                    // Board input is ignored while solved or while a match is pending; the clue,
                    // info and abandon keys below are still handled.
                    if (!this.solved && this.pendingMatch == 0) {
                        // 999 is an internal code: evaluate the groups under the cursor
                        if (code == 999) {
                            // Starts with all four bits set and clears them cell by cell.
                            this.matchFlags = 15;
                            this.allFilled = true;

                            for (this.row = 0; this.row < 12; ++this.row) {
                                for (this.col = 0; this.col < 10; ++this.col) {
                                    if ((this.row != this.cursorCol || this.col != this.cursorRow) && this.board[this.row][this.col] == -1) {
                                        this.allFilled = false;
                                    }

                                    // For each cell sharing the cursor's top group a wrong letter
                                    // clears bit 4 and a blank clears bit 1; the bottom group does
                                    // the same with bits 8 and 2. When the cursor has no group in
                                    // a direction its id is -1, equal to every unflagged cell, so
                                    // the id == -1 test clears both bits for that direction.
                                    this.matchFlags &= this.pairIdsTop[this.row][this.col] == this.pairIdsTop[this.cursorCol][this.cursorRow]
                                            && ((this.board[this.row][this.col] & 0x3f) != (this.solution[this.row][this.col] & 0x3f)
                                            || this.pairIdsTop[this.row][this.col] == -1) ? 11 : 15;
                                    this.matchFlags &= this.pairIdsBottom[this.row][this.col] == this.pairIdsBottom[this.cursorCol][this.cursorRow]
                                            && ((this.board[this.row][this.col] & 0x3f) != (this.solution[this.row][this.col] & 0x3f)
                                            || this.pairIdsBottom[this.row][this.col] == -1) ? 7 : 15;
                                    this.matchFlags &= this.pairIdsTop[this.row][this.col] == this.pairIdsTop[this.cursorCol][this.cursorRow]
                                            && (this.board[this.row][this.col] == -1 || this.pairIdsTop[this.row][this.col] == -1) ? 14 : 15;
                                    this.matchFlags &= this.pairIdsBottom[this.row][this.col] == this.pairIdsBottom[this.cursorCol][this.cursorRow]
                                            && (this.board[this.row][this.col] == -1 || this.pairIdsBottom[this.row][this.col] == -1) ? 13 : 15;
                                }
                            }

                            // After typing, the correct bits are copied down over the filled bits,
                            // so only correct groups trigger: 0111 (top correct, both filled,
                            // bottom wrong) becomes 0100 | 0001 = 0101, leaving only the top group
                            // pending. Moves and reveals keep the filled bits, so a complete but
                            // wrong group is checked too.
                            if (this.letterTyped) {
                                this.matchFlags = (byte) (this.matchFlags & 0xc | this.matchFlags >> 2);
                            }

                            // Any triggered group becomes pending with a 2 tick delay; if neither
                            // direction is correct the delay is 10 ticks, the wrong-group effect
                            // is queued and the device may vibrate.
                            if ((this.matchFlags & 3) != 0) {
                                this.pendingMatch = this.matchFlags & 3;
                                this.messageDelay = 2;

                                if ((this.matchFlags & 0xc) == 0) {
                                    if (this.vibrateOnMatch) this.engine.vibrate(100);

                                    this.pendingAction = 0;
                                    this.checkRight = false;
                                    this.messageDelay = 10;
                                } else {
                                    this.checkRight = true;
                                    this.pendingAction = 1;
                                    // solved is the "puzzle finished" state. It is only
                                    // set when a correct group completes and no other cell is
                                    // still -1. puzzleEndMs then freezes the play time used by the
                                    // final score.
                                    this.solved = this.allFilled;

                                    if (this.solved) {
                                        this.pendingAction = 2;
                                        this.puzzleEndMs = System.currentTimeMillis();
                                        this.statusLight = 1;
                                    }
                                }
                            }
                        }

                        // Leaving an unlocked, blank or block cell with a direction key checks its
                        // groups first; if that makes a match pending, the move below is skipped
                        // and the cursor stays until scoring is done.
                        if ((code == -1 || code == -2 || code == -3 || code == -4) && this.board[this.cursorCol][this.cursorRow] < 64) {
                            this.letterTyped = false;
                            this.keyPressed(999);
                        }

                        if (this.pendingMatch == 0) {
                            switch (code) {
                                case -8:
                                case KEY_STAR:
                                    // The clear keys empty the cursor cell unless it is a block or
                                    // locked; a -1 cell carries bit 0x40 and is left as it is.
                                    if ((this.board[this.cursorCol][this.cursorRow] & 0x40) == 0 && this.board[this.cursorCol][this.cursorRow] != 0) {
                                        this.board[this.cursorCol][this.cursorRow] = -1;
                                    }
                                    break;
                                case -5:
                                    this.showHints = !this.showHints;
                                    break;
                                case -4:
                                    // Cursor limits are 0 to 11 along the first index and 0 to 9
                                    // along the second; every move asks for the hints to be
                                    // rewrapped.
                                    if (this.cursorCol < 11) {
                                        ++this.cursorCol;
                                    }

                                    this.needsRedraw = true;
                                    break;
                                case -3:
                                    if (this.cursorCol > 0) {
                                        --this.cursorCol;
                                    }

                                    this.needsRedraw = true;
                                    break;
                                case -2:
                                    if (this.cursorRow < 9) {
                                        ++this.cursorRow;
                                    }

                                    this.needsRedraw = true;
                                    break;
                                case -1:
                                    if (this.cursorRow > 0) {
                                        --this.cursorRow;
                                    }

                                    this.needsRedraw = true;
                                    break;
                                case KEY_POUND:
                                    // reveal the cell, or the rest of its groups if the cell is already right
                                    if ((this.board[this.cursorCol][this.cursorRow] & 0x3f) != (this.solution[this.cursorCol][this.cursorRow] & 0x3f)) {
                                        // A revealed letter is unlocked like a typed one. The
                                        // check that follows runs with letterTyped false, so a
                                        // filled group is checked even if another of its cells is
                                        // wrong.
                                        this.board[this.cursorCol][this.cursorRow] = this.solution[this.cursorCol][this.cursorRow] & 0x3f;
                                        ++this.reveals;
                                        this.letterTyped = false;
                                        this.keyPressed(999);
                                        break;
                                    }

                                    // When the cursor cell is already right, every blank or
                                    // unlocked wrong cell in either of its groups gets its
                                    // solution letter, each counting as a reveal.
                                    this.revealedAny = false;

                                    for (this.col = 0; this.col < 10; ++this.col) {
                                        for (this.row = 0; this.row < 12; ++this.row) {
                                            if (((this.board[this.row][this.col] & 0x40) == 0 || this.board[this.row][this.col] == -1) && (this.board[this.row][this.col] & 0x3f) != (this.solution[this.row][this.col] & 0x3f)) {
                                                if (this.pairIdsTop[this.row][this.col] != -1 && this.pairIdsTop[this.cursorCol][this.cursorRow] == this.pairIdsTop[this.row][this.col]) {
                                                    this.board[this.row][this.col] = this.solution[this.row][this.col] & 0x3f;
                                                    ++this.reveals;
                                                    this.revealedAny = true;
                                                }

                                                if (this.pairIdsBottom[this.row][this.col] != -1 && this.pairIdsBottom[this.cursorCol][this.cursorRow] == this.pairIdsBottom[this.row][this.col]) {
                                                    this.board[this.row][this.col] = this.solution[this.row][this.col] & 0x3f;
                                                    ++this.reveals;
                                                    this.revealedAny = true;
                                                }
                                            }
                                        }
                                    }

                                    if (this.revealedAny) {
                                        this.letterTyped = false;
                                        this.keyPressed(999);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // multi-tap letter entry on keys 2..9
                            if (code > KEY_NUM1 && code <= KEY_NUM9 && this.solution[this.cursorCol][this.cursorRow] != 0
                                    && ((this.board[this.cursorCol][this.cursorRow] == -1) ^ ((this.board[this.cursorCol][this.cursorRow] & 0x40) == 0))) {
                                // Reached only for a non-block cell that is blank or unlocked: -1
                                // gives true XOR false, an unlocked letter false XOR true, and a
                                // locked letter false XOR false.
                                if (this.lastKeyCode == code) {
                                    // Repeated presses of one key cycle its letters, 3 per key or
                                    // 4 for keys 7 and 9; another key in between, moves included,
                                    // restarts at the first letter.
                                    this.lastKeyRepeat = (this.lastKeyRepeat + 1) % (code != KEY_NUM7 && code != KEY_NUM9 ? 3 : 4);
                                } else {
                                    this.lastKeyRepeat = 0;
                                }

                                // Letter code in keypad order counted from 1: (key - 2) * 3 + 1 +
                                // repeat, plus 1 past key 7 for its fourth letter; key 8 once
                                // gives 20 and key 9 four times gives 26. The check then runs with
                                // letterTyped true.
                                this.board[this.cursorCol][this.cursorRow] = (code - KEY_NUM2) * 3 + 1 + this.lastKeyRepeat + (code > KEY_NUM7 ? 1 : 0);
                                this.letterTyped = true;
                                this.keyPressed(999);
                            }

                            // The internal 999 check also writes this, but the outer call
                            // overwrites it afterwards, so repeated taps keep cycling.
                            this.lastKeyCode = code;
                        }
                    }

                    // '0' opens the clue screen for a non-block cell while unsolved, keeping the
                    // puzzle through menuMode false.
                    if (code == KEY_NUM0 && !this.solved && this.solution[this.cursorCol][this.cursorRow] != 0) {
                        this.menuMode = false;
                        this.statusLight = 1;
                        this.showScreen(6);
                    }

                    // -7 opens the info tabs mid-game, returning to the kept puzzle with either
                    // key; once solved it builds the results message instead.
                    if (code == -7) {
                        if (!this.solved) {
                            this.statusLight = 1;
                            this.menuMode = false;
                            this.returnScreen = 9;
                            this.alternateScreen = 9;
                            this.subMode = 0;
                            this.showScreen(8);
                        } else {
                            this.menuMode = true;
                            this.icon = 0;

                            // afterPuzzle 0 and 1 continue with the next variant through screen 9,
                            // 2 returns to the menu; name entry may replace this below.
                            switch (this.afterPuzzle) {
                                case 0:
                                    this.returnScreen = 9;
                                    break;
                                case 1:
                                    this.returnScreen = 9;
                                    break;
                                case 2:
                                    this.returnScreen = 4;
                                    break;
                                default:
                                    break;
                            }

                            this.alternateScreen = 4;

                            this.saveText = this.engine.getText(14);
                            // Play time is shown as whole seconds, then a comma, then hundredths.
                            // For example, 83450 ms shows as 83,45 and 83050 ms as 83,05.
                            this.saveText = new StringBuffer().append(this.saveText).append((this.puzzleEndMs - this.puzzleStartMs) / 1000L)
                                    .append((this.puzzleEndMs - this.puzzleStartMs) / 10L % 100L < 10L ? ",0" : ",")
                                    .append((this.puzzleEndMs - this.puzzleStartMs) / 10L % 100L).toString();
                            // Appends the mistakes, reveals and points, each between engine texts.
                            this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(17)).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.mistakes).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(20)).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(26)).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.reveals).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(31)).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(24)).toString();
                            this.saveText = new StringBuffer().append(this.saveText).append(this.points).toString();

                            // Time bonus: (3780 - tenths of a second played) * multiplier, halved
                            // per mistake or reveal, with the shift capped at 31 so the divisor
                            // stays a positive power of two. For 83450 ms that is 834 tenths:
                            // (3780 - 834) * 5 = 14730, halved once to 7365.
                            this.finalScore = (this.timeLimit * 63 - (int) ((this.puzzleEndMs - this.puzzleStartMs) / 100L)) * this.multiplier / (1L << Math.min(this.mistakes + this.reveals, 31));

                            // A bonus above 1 is listed and added to points; otherwise, for
                            // example after more than 378 s of play, the score is just points.
                            if (this.finalScore > 1L) {
                                this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(27)).toString();
                                this.saveText = new StringBuffer().append(this.saveText).append(this.finalScore).toString();
                                this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(32)).toString();
                                this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(37)).toString();
                                this.finalScore += this.points;
                                this.saveText = new StringBuffer().append(this.saveText).append(this.finalScore).toString();
                            } else {
                                this.finalScore = this.points;
                            }

                            this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(41)).toString();

                            // Only afterPuzzle 0 offers name entry, and only when the score beats
                            // the current tenth place.
                            if (this.afterPuzzle == 0 && this.finalScore > this.bestScores[9]) {
                                this.returnScreen = 11;
                                this.saveText = new StringBuffer().append(this.saveText).append(this.engine.getText(9)).toString();
                            }

                            // On the results, -7 opens returnScreen (next puzzle, menu or name
                            // entry) and -6 the menu.
                            this.textLines = this.engine.wrapText(this.saveText, 100, 1);
                            this.showScreen(5);
                        }
                    }

                    if (code == -6) {
                        // -6 leaves a solved puzzle for the menu, or asks to abandon an unsolved
                        // one: -7 on that prompt goes to the menu, -6 back to the kept puzzle.
                        if (this.solved) {
                            this.showScreen(4);
                        } else {
                            this.menuMode = false;
                            this.icon = 2;
                            this.statusLight = 1;
                            this.returnScreen = 4;
                            this.alternateScreen = 9;
                            this.saveText = this.engine.getText(38);
                            this.textLines = this.engine.wrapText(this.saveText, 100, 1);
                            this.showScreen(5);
                        }
                    }
                    break;
                case 10:
                    switch (code) {
                        case -5:
                            // -5 commits the highlighted row; -4 and -3 switch tabs and move the
                            // highlight to that tab's committed row; -2 and -1 move the highlight
                            // with wrap.
                            this.selectedOptions[this.tabIndex] = this.tabStart;
                            break;
                        case -4:
                            ++this.tabIndex;
                            this.tabIndex %= 3;
                            this.tabStart = this.selectedOptions[this.tabIndex];
                            break;
                        case -3:
                            --this.tabIndex;
                            if (this.tabIndex < 0) {
                                this.tabIndex = 2;
                            }

                            this.tabStart = this.selectedOptions[this.tabIndex];
                            break;
                        case -2:
                            this.tabStart = (byte) ((this.tabStart + 1) % this.optionCounts[this.tabIndex]);
                            break;
                        case -1:
                            if (this.tabStart == 0) {
                                this.tabStart = (byte) (this.optionCounts[this.tabIndex] - 1);
                                break;
                            }

                            --this.tabStart;
                            break;
                        default:
                            break;
                    }

                    // -6 leaves without applying; -7 applies the committed rows, row 0 meaning on.
                    if (code == -6) {
                        this.showScreen(4);
                    }

                    if (code == -7) {
                        this.afterPuzzle = this.selectedOptions[0];
                        this.soundEnabled = this.selectedOptions[1] == 0;
                        this.vibrateOnMatch = this.selectedOptions[2] == 0;
                        this.showScreen(4);
                    }
                    break;
                case 11:
                    // keys 2..9 jump to a row of the on-screen keyboard
                    if (code <= KEY_NUM9 && code > KEY_NUM1) {
                        // Digit keys jump to the first letter of their keypad group: index (key -
                        // 2) * 3, plus 1 past key 7; key 5 gives 9 (J, column 0 of row 1) and key
                        // 9 gives 22 (W, column 4 of row 2).
                        this.cursorCol = ((code - KEY_NUM2) * 3 + (code > KEY_NUM7 ? 1 : 0)) % 9;
                        this.cursorRow = ((code - KEY_NUM2) * 3 + (code > KEY_NUM7 ? 1 : 0)) / 9;
                    }

                    switch (code) {
                        case -8:
                        case KEY_STAR:
                            // Clear and '*' act as pressing the delete slot.
                            this.cursorCol = 8;
                            this.cursorRow = 4;
                            this.keyPressed(-5);
                            break;
                        case -5:
                            // the last key position deletes a character
                            if (this.cursorRow * 9 + this.cursorCol == this.engine.textLength(this.alphabet)) {
                                if (this.engine.textLength(this.playerName) > 0) {
                                    this.playerName = this.playerName.substring(0, this.engine.textLength(this.playerName) - 1);
                                }
                                break;
                            }

                            // Adds the character under the cursor while the name is shorter than
                            // 10 characters.
                            if (this.engine.textLength(this.playerName) < 10) {
                                this.playerName = new StringBuffer().append(this.playerName).append(this.alphabet.charAt(this.cursorRow * 9 + this.cursorCol)).toString();
                            }
                            break;
                        case -4:
                            if (this.cursorCol < 8) ++this.cursorCol;
                            break;
                        case -3:
                            if (this.cursorCol > 0) --this.cursorCol;
                            break;
                        case -2:
                            if (this.cursorRow < 4) ++this.cursorRow;
                            break;
                        case -1:
                            if (this.cursorRow > 0) --this.cursorRow;
                            break;
                        default:
                            break;
                    }

                    if (code == -7) {
                        // insert the new score at the bottom and bubble it up
                        this.bestScores[9] = this.finalScore;
                        this.highScoreNames[9] = this.playerName;

                        // One pass from the bottom is enough because the first nine entries are
                        // already in order; strict > keeps an equal older score above the new one.
                        // finalScore serves as the swap temporary, so it no longer holds the new
                        // score afterwards.
                        for (this.sortIndex = 9; this.sortIndex > 0; --this.sortIndex) {
                            if (this.bestScores[this.sortIndex] > this.bestScores[this.sortIndex - 1]) {
                                this.swapBuffer = this.highScoreNames[this.sortIndex];
                                this.highScoreNames[this.sortIndex] = this.highScoreNames[this.sortIndex - 1];
                                this.highScoreNames[this.sortIndex - 1] = this.swapBuffer;
                                this.finalScore = this.bestScores[this.sortIndex];
                                this.bestScores[this.sortIndex] = this.bestScores[this.sortIndex - 1];
                                this.bestScores[this.sortIndex - 1] = this.finalScore;
                            }
                        }

                        // Opens the high score tab; -7 there goes back to screen 9, which loads
                        // the next variant because menuMode is true.
                        this.subMode = 1;
                        this.returnScreen = 9;
                        this.showScreen(8);
                        break;
                    }

                    if (code == -6) {
                        this.showScreen(4);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            this.lastError = e.toString();
            this.cheatUnlocked = false;
            System.out.println("Problem in keypress ");
        }
    }

    /**
     * Stops continuous scrolling when a key is released on the message, clue, details and info
     * screens; other screens ignore releases.
     */
    public final void keyReleased(int code) {
        switch (this.screen) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                this.scrollDirection = 0;
                return;
            case 6:
                this.scrollDirection = 0;
                return;
            case 7:
                this.scrollY = 0;
                return;
            case 8:
                this.scrollDirection = 0;
                break;
            default:
                break;
        }
    }
}
