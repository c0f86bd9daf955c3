import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

// The MIDlet and the engine that GameScreen calls: images, bitmap text, game data and sound.
// Resources: image id N is /N.png, sound id N is /N.mid, data file N is /N.txt with one record per
// line and fields separated by '|'. File 1 is the text table, a '|' there is a line break.
public final class Champions08 extends MIDlet {
    // image ids of the small (0) and large (1) font
    static final int[] FONT_IMAGES = {12, 9};

    Random random = new Random();
    Image[] images = new Image[32];
    GameScreen screen;
    Player tune;
    Player effect;

    protected final void startApp() {
        // startApp runs again after every pause. The screen is made and started only on the first
        // call; later calls just show it again.
        boolean first = this.screen == null;
        if (first) this.screen = new GameScreen();

        Display.getDisplay(this).setCurrent(this.screen);
        if (first) this.screen.start(this);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        this.stopTune();
        this.close(this.effect);
    }

    public final void exit() {
        // notifyDestroyed does not call destroyApp, so the players are closed here first.
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    public final Image getImage(int id) throws IOException {
        // Ids must lie in 0-31. An image is loaded once and kept for the MIDlet's life.
        if (this.images[id] == null) this.images[id] = Image.createImage(this.resource(id, ".png"));

        return this.images[id];
    }

    // Draws the w x h region at (srcX, srcY) of image id at (x, y). The clip stays set.
    public final void drawSprite(Graphics g, int id, int x, int y, int w, int h, int srcX, int srcY) throws IOException {
        g.setClip(x, y, w, h);
        // The whole image is drawn shifted so that the wanted region lands at (x, y), and the clip
        // hides the rest. With srcX 16 and x 10, the image starts at x -6.
        g.drawImage(this.getImage(id), x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawText(String text, int x, int y, Graphics g, int font) throws IOException {
        GameScreen s = this.screen;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // Each char code indexes the font tables directly, so those tables must reach the
            // highest code drawn.
            this.drawSprite(g, FONT_IMAGES[font], x, y, s.charWidths[font][c], s.lineSpacing[font], s.glyphColumns[font][c], s.glyphRows[font][c]);
            x += s.charWidths[font][c];
        }
    }

    public final void drawCenteredText(String text, int centreX, int y, Graphics g, int font) throws IOException {
        // Half the width rounds down: 33 pixels centred on 64 start at 48.
        this.drawText(text, centreX - this.textWidth(text, font) / 2, y, g, font);
    }

    // Draws the digits of value from x to the right, cut from a strip of ten digits of w x h,
    // with gap pixels between them.
    public final void drawNumber(long value, int x, int y, Graphics g, int id, int w, int h, byte gap) throws IOException {
        String digits = String.valueOf(value);
        for (int i = 0; i < digits.length(); ++i) {
            // Digit d is cut from d * w in the strip, so '7' with w 8 starts at 56.
            this.drawSprite(g, id, x + i * (w + gap), y, w, h, (digits.charAt(i) - '0') * w, 0);
        }
    }

    final int textWidth(String text, int font) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            width += this.screen.charWidths[font][text.charAt(i)];
        }
        return width;
    }

    public final int textLength(String text) {
        return text.length();
    }

    // Breaks text at '\n' and between words so that each line fits width pixels. An empty line
    // is the literal "", which GameScreen compares by reference.
    public final String[] wrapText(String text, int width, int font) {
        Vector lines = new Vector();
        String[] paragraphs = this.split(text, '\n');
        for (int p = 0; p < paragraphs.length; ++p) {
            String[] words = this.split(paragraphs[p], ' ');
            StringBuffer line = new StringBuffer();
            for (int w = 0; w < words.length; ++w) {
                // A word wider than width still gets a line of its own, since only a non-empty
                // line is broken.
                if (line.length() > 0 && this.textWidth(line.toString(), font) + this.screen.charWidths[font][' '] + this.textWidth(words[w], font) > width) {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(words[w]);
            }
            // toString of an empty buffer need not be the literal object, so the literal itself is
            // added.
            lines.addElement(line.length() == 0 ? "" : line.toString());
        }

        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final String[] split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        // Empty parts are kept. "a||b" gives a, "" and b; a trailing separator gives a final "";
        // and "" itself gives one "".
        for (int end = text.indexOf(separator); end != -1; end = text.indexOf(separator, start)) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    final InputStream resource(int id, String type) {
        return this.getClass().getResourceAsStream(new StringBuffer().append("/").append(id).append(type).toString());
    }

    final String readRecord(int file, int record) throws IOException {
        // Each call reads the file from its start up to the wanted line, and a record past the end
        // gives "". Only '\n' ends a line, so any '\r' stays in the text.
        Reader in = new InputStreamReader(this.resource(file, ".txt"), "UTF-8");
        StringBuffer line = new StringBuffer();
        int c;
        while (record >= 0 && (c = in.read()) != -1) {
            if (c == '\n') {
                --record;
            } else if (record == 0) {
                line.append((char) c);
            }
        }
        in.close();
        return line.toString();
    }

    public final String getText(int id) throws IOException {
        return this.readRecord(1, id).replace('|', '\n');
    }

    // The fields of a record after its first offset characters. The width and font that the
    // callers pass are not needed: the text is wrapped where it is drawn.
    public final String[] readStrings(int file, int offset, int width, int font, int record) throws IOException {
        return this.split(this.readRecord(file, record).substring(offset), '|');
    }

    // The w x h grid at the start of a record, line by line: '.' is no cell, A-Z a letter. A cell
    // is its letter 1-26, with 0x40 added when a letter stands beside it and 0x80 when one stands
    // above or below it.
    public final int[][] readGrid(int w, int h, int file, int record) throws IOException {
        String cells = this.readRecord(file, record);
        // Cells run row by row: with w 12, cell (3, 1) is character 15.
        int[][] grid = new int[w][h];
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                if (this.isLetter(cells, w, h, x, y)) {
                    grid[x][y] = cells.charAt(y * w + x) - 'A' + 1;
                    if (this.isLetter(cells, w, h, x - 1, y) || this.isLetter(cells, w, h, x + 1, y)) grid[x][y] += 0x40;
                    if (this.isLetter(cells, w, h, x, y - 1) || this.isLetter(cells, w, h, x, y + 1)) grid[x][y] += 0x80;
                }
            }
        }
        return grid;
    }

    final boolean isLetter(String cells, int w, int h, int x, int y) {
        // The bounds check comes first, so a neighbour off the edge counts as no letter.
        return x >= 0 && x < w && y >= 0 && y < h && cells.charAt(y * w + x) != '.';
    }

    // Sound never stops the game: a player that can't be made or started is left out.
    final Player play(int id) {
        try {
            Player player = Manager.createPlayer(this.resource(id, ".mid"), "audio/midi");
            player.start();
            return player;
        } catch (Throwable e) {
            return null;
        }
    }

    final void close(Player player) {
        try {
            if (player != null) player.close();
        } catch (Throwable e) {
        }
    }

    public final void playTune(int id) {
        // One tune plays at a time; the last one is closed before the next starts.
        this.stopTune();
        this.tune = this.play(id);
    }

    public final void stopTune() {
        this.close(this.tune);
        this.tune = null;
    }

    public final void playEffect(int id) {
        this.close(this.effect);
        this.effect = this.play(id);
    }

    public final void vibrate(int ms) {
        // This only stores the length on the screen; nothing vibrates here.
        this.screen.vibrateMs = ms;
    }
}
