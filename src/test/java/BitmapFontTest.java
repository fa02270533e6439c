/*
 * Tests BitmapFont and the example MIDlet inside a headless MicroEmulator. Class setup runs the
 * example once, which loads the static font sheets the tests then read, and builds a sheet whose
 * pixels encode their coordinates. Each test draws onto a fresh black 240x320 image and reads it
 * back, either as strips of '.' and '#' or as single colours. With the coded sheet as the font
 * image, a drawn pixel shows which sheet pixel a glyph was copied from.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class BitmapFontTest {

    static final int PINK = 0xFF69B4;
    static final int GREEN = 0x00FF00;
    static final int WHITE = 0xFFFFFF;
    /**
     * BitmapFont treats this anchor as horizontal centring on x.
     */
    static final int CENTRED = Graphics.TOP | Graphics.LEFT;

    /**
     * Everything printed during emulator startup; the load test checks it for the font-loading
     * error message.
     */
    static String startOutput;
    static Image codedSheet;

    Image screen;
    Graphics g;

    @BeforeClass
    public static void startExample() {
        // Image.createImage(String) finds resources only while a MIDlet runs
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush keeps the capture complete, and finally restores the real output even if
        // startup throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Headless.main(new String[] {"--usesystemclassloader",
                    "--resizableDevice", "240", "320", "BitmapFontExample"});
        } finally {
            System.setOut(out);
        }
        startOutput = printed.toString();

        // Each pixel of this sheet holds its own position: red x, green y
        int[] rgb = new int[160 * 16];
        for (int i = 0; i < rgb.length; i++) {
            // Blue is fixed at 0xFF so the sheet's (0,0) pixel is not black and still reads as
            // drawn; red up to 159 and green up to 15 each fit in one byte.
            rgb[i] = 0xFF000000 | (i % 160) << 16 | (i / 160) << 8 | 0xFF;
        }
        codedSheet = Image.createRGBImage(rgb, 160, 16, false);
    }

    @Before
    public void blankScreen() {
        // A new black image per test means the pixel strings show only what that test drew.
        screen = Image.createImage(240, 320);
        g = screen.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
    }

    // One character a pixel of the screen's rectangle: '.' black, '#' drawn
    private String pixels(int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        // Scanlength w packs rows back to back, so the string is row-major.
        screen.getRGB(rgb, 0, w, x, y, w, h);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rgb.length; i++) {
            sb.append((rgb[i] & 0xFFFFFF) == 0 ? '.' : '#');
        }
        return sb.toString();
    }

    private static int color(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so results compare against the 0xRRGGBB constants.
        return rgb[0] & 0xFFFFFF;
    }

    // Where in the coded sheet the screen's pixel was taken from
    private String source(int x, int y) {
        int c = color(screen, x, y);
        // For example, a colour of 0x1E05FF gives "30,5".
        return (c >> 16) + "," + ((c >> 8) & 0xFF);
    }

    private static String sheet(Image image) {
        // Integer.toHexString drops leading zeros, so the green sheet reads "ff00".
        return image.getWidth() + "x" + image.getHeight() + " " + Integer.toHexString(color(image, 0, 0));
    }

    private void assertClipReset() {
        // A clip left behind after drawing would cut off anything drawn later on this Graphics.
        assertEquals("0,0 240x320", g.getClipX() + "," + g.getClipY() + " "
                + g.getClipWidth() + "x" + g.getClipHeight());
    }

    @Test
    public void loadImagesLoadsTheThreeSheets() {
        assertFalse(startOutput, startOutput.contains("Exception while loading font images..."));
        assertEquals(6, BitmapFont.spaceWidth);
        assertEquals(7, BitmapFont.lineHeight);
        assertEquals(1, BitmapFont.letterSpacing);
        assertEquals("157x15 ff69b4", sheet(BitmapFont.imagePinkCaps));
        assertEquals("157x15 ff00", sheet(BitmapFont.imageGreenCaps));
        assertEquals("153x15 ffffff", sheet(BitmapFont.imageGameText));
    }

    @Test
    public void drawTextDrawsFixedWidthCells() {
        // Row 10: A and 1 fill 10..21, the space leaves 22..26 blank, then B, '.', C, the
        // apostrophe and D fill 27..48 as 6+2+6+2+6.
        BitmapFont.drawText(g, "A1 B.C'D", 10, 10, 0, BitmapFont.imagePinkCaps);
        // 6 a cell, a space advances 5, '.' and '\'' advance 2
        assertEquals(".############.....######################.", pixels(9, 10, 41, 1));
        // Column 10 shows these glyphs drawn 5 pixels tall, y 10 to 14.
        assertEquals(".#####.", pixels(10, 9, 1, 7));
        assertEquals(PINK, color(screen, 10, 10));
        assertClipReset();
    }

    @Test
    public void drawSmallTextDrawsVariableWidths() {
        BitmapFont.drawSmallText(g, "IJ1{ 2", 10, 10, 0, 0, BitmapFont.imageGameText);
        assertEquals(".#####.###.#.#####........#####.", pixels(9, 10, 32, 1));
        // Small glyphs are drawn 7 pixels tall, y 10 to 16.
        assertEquals(".#######.", pixels(10, 9, 1, 9));
        assertEquals(WHITE, color(screen, 10, 10));
        assertClipReset();
    }

    @Test
    public void exampleShowsBothFontsFullScreen() {
        BitmapFontExample.ExampleCanvas canvas = (BitmapFontExample.ExampleCanvas)
                Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        assertEquals("240x320", canvas.getWidth() + "x" + canvas.getHeight());
        // Painting into the test image rather than the display lets the pixels be read back.
        canvas.paint(g);
        assertEquals(PINK, color(screen, 10, 20));
        assertEquals(GREEN, color(screen, 75, 40));
        assertEquals(WHITE, color(screen, 68, 60));
    }

    @Test
    public void topLeftAnchorCentresTextOnX() {
        // Empty strings are drawn with centring first; the test fails if either call throws.
        BitmapFont.drawText(g, "", 120, 10, CENTRED, BitmapFont.imagePinkCaps);
        BitmapFont.drawSmallText(g, "", 120, 20, CENTRED, 0, BitmapFont.imageGameText);
        BitmapFont.drawText(g, "AB", 120, 10, CENTRED, BitmapFont.imagePinkCaps);
        // I 5, J 3, 1 1, 0 5 and three spacings: 17 wide, from 112 to 128
        BitmapFont.drawSmallText(g, "IJ10", 120, 20, CENTRED, 0, BitmapFont.imageGameText);
        // AB is 12 wide, so centring on 120 spans 114..125, leaving 113 and 126 blank.
        assertEquals(".############.", pixels(113, 10, 14, 1));
        assertEquals(".#####.###.#.#####.", pixels(111, 20, 19, 1));
    }

    @Test
    public void drawTextTakesEachCharacterFromItsRow() {
        // Cells advance 6, so the four characters start at x 10, 16, 22 and 28.
        BitmapFont.drawText(g, "a5:~", 10, 10, 0, codedSheet);
        assertEquals("0,0", source(10, 10));    // lower case drawn as caps
        // The digit cell for '5' starts at 5 × 6 = 30, and ':' uses cell 11, at 66.
        assertEquals("30,5", source(16, 10));   // digits on the second row
        assertEquals("66,10", source(22, 10));  // symbols on the third
        assertEquals("12,10", source(28, 10));  // unknown: the '?' glyph
    }

    @Test
    public void drawSmallTextTakesLettersFromTheGivenRowAndDigitsFromRow8() {
        BitmapFont.drawSmallText(g, "z!9b}", 10, 10, 0, 7, codedSheet);
        // 'z' comes from y 7, the row passed in.
        assertEquals("146,7", source(10, 10));
        assertEquals("........", pixels(17, 10, 8, 1)); // '!' only advances
        // '9' advanced 6 (25 to 31) and 'b' 7 (31 to 38).
        assertEquals("41,8", source(25, 10));
        assertEquals("6,0", source(31, 10));   // letters after a digit: the top row
        assertEquals("51,8", source(38, 10));
    }
}
