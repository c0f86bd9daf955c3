import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

// Runs the game as the phone does: MicroEmulator started headless once, a new MIDlet per test,
// keys through GameScreen.keyPressed and the game's own 200 ms loop.
final class Phone {
    static final String[] KEYS = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
    static boolean started;

    static synchronized Champions08 start() {
        // MicroEmulator is started once per JVM, and later MIDlets share it.
        if (!started) {
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader"});
            started = true;
        }
        Champions08 midlet = new Champions08();
        // The test calls startApp itself, as the emulator would on launch.
        midlet.startApp();
        return midlet;
    }

    static void press(GameScreen s, int... codes) {
        for (int code : codes) {
            s.keyPressed(code);
            s.keyReleased(code);
            // The game catches its errors into lastError, so each key is checked for one straight
            // away.
            assertFalse(s.lastError, s.lastError.indexOf("Exception") >= 0);
        }
    }

    // Headless MicroEmulator paints nothing: frames are painted here, as the display would.
    static void paint(GameScreen s, int frames) {
        Image image = Image.createImage(128, 128);
        for (int i = 0; i < frames; ++i) {
            s.paint(image.getGraphics());
        }
        assertFalse(s.lastError, s.lastError.indexOf("Exception") >= 0);
    }

    static void until(String what, BooleanSupplier done) {
        // This polls every 20 ms for up to 8 seconds before failing.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Skips the intro and the splash screen; sound is off unless a test turns it on.
    static GameScreen menu() {
        GameScreen s = start().screen;
        s.soundEnabled = false;
        press(s, -5, -5, -5);
        until("the menu", () -> s.screen == 4);
        return s;
    }

    static GameScreen levelInfo(int level) {
        GameScreen s = menu();
        press(s, -5);
        // Levels run four to a row: level 6 is two steps right and one down.
        for (int i = 0; i < level % 4; ++i) press(s, -4);
        for (int i = 0; i < level / 4; ++i) press(s, -2);
        press(s, -5);
        return s;
    }

    static GameScreen puzzle(int level) {
        GameScreen s = levelInfo(level);
        press(s, -5);
        return s;
    }

    static void go(GameScreen s, int x, int y) {
        for (int i = 0; i < 50 && (s.cursorCol != x || s.cursorRow != y); ++i) {
            // Each move waits until no word check is pending.
            until("the check", () -> s.pendingMatch == 0);
            // Columns are matched first, then rows; the 50 steps bound the walk.
            press(s, s.cursorCol < x ? -4 : s.cursorCol > x ? -3 : s.cursorRow < y ? -2 : -1);
        }
    }

    // Taps the letter's key until the cell shows it: a key's cycle goes on from its last tap.
    static void type(GameScreen s, char letter) {
        until("the check", () -> s.pendingMatch == 0);
        int x = s.cursorCol;
        int y = s.cursorRow;
        for (int k = 0; k < KEYS.length; ++k) {
            // The first tap always goes out, and later ones only while the cell lacks the letter,
            // at most 4 for PQRS and WXYZ. Key '2' + k is group k, so k 0 is '2', ABC.
            for (int tap = 0; KEYS[k].indexOf(letter) >= 0 && tap < 4 && (tap == 0 || (s.board[x][y] & 0x3f) != letter - 'A' + 1); ++tap) {
                press(s, '2' + k);
            }
        }
    }

    static boolean inGroup(GameScreen s, int group, int x, int y) {
        return s.pairIdsTop[x][y] == group || s.pairIdsBottom[x][y] == group;
    }

    // Types the unlocked letters of a word group, or those given instead, and waits for its check.
    static void typeWord(GameScreen s, int group, String letters) {
        int n = 0;
        for (int y = 0; y < 10; ++y) {
            for (int x = 0; x < 12; ++x) {
                // Board cells with 0x40 set already hold a checked letter and are skipped. The
                // grid is walked as 12 x 10.
                if (inGroup(s, group, x, y) && (s.board[x][y] == -1 || (s.board[x][y] & 0x40) == 0)) {
                    go(s, x, y);
                    type(s, letters != null ? letters.charAt(n++) : (char) ('A' + (s.solution[x][y] & 0x3f) - 1));
                }
            }
        }
        until("the check", () -> s.pendingMatch == 0);
    }

    static void solve(GameScreen s) {
        // groupIndex is the last group, so the loop includes it.
        for (int group = 0; group <= s.groupIndex; ++group) typeWord(s, group, null);
        until("the solved puzzle", () -> s.solved && s.pendingMatch == 0);
    }
}
