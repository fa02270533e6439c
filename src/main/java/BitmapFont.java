/*
 * Draws text onto an MIDP Graphics by clipping a small rectangle per character and drawing a whole
 * font sprite sheet shifted so only the wanted glyph shows through. loadImages sets the spacing
 * values and loads the three sheets, and must run before any drawing, since the drawing code reads
 * those static fields. drawSmallText uses the charWidths/charOffsets tables for variable-width
 * glyphs and asks measureWidth for centering. drawText uses a fixed 6-pixel grid with letters,
 * digits and symbols on three rows. Both drawing methods reset the clip to 240x320 when done.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    static int spaceWidth;   // set in loadImages()
    /**
     * Height of the clip rectangle for each drawSmallText glyph; it stays 0 until loadImages runs.
     */
    static int lineHeight;
    static int letterSpacing;

    public static Image imageGameText;
    public static Image imageGreenCaps;
    public static Image imagePinkCaps;

    // Character widths for uppercase A-Z (indices 0-25) then digits 0-9 (26-35)
    // Index 36='{', 37='}'
    static final int[] charWidths = {
            6, 6, 6, 6, 6, 6, 6, 6, 5, 3, // A-J at indices 0-9
            5, 5, 7, 5, 6, 6, 6, 6, 6, 5, // K-T at 10-19
            6, 6, 7, 7, 7, 7, // U-Z at 20-25
            5, 1, 5, 5, 5, 5, 5, 5, 5, 5, // 0-9 at indices 26-35
            5, 5 // '{' and '}' at 36-37
    };

    static final int[] charOffsets = {
            0, 6, 12, 18, 24, 30, 36, 42, 48, 53,
            56, 61, 66, 73, 78, 84, 90, 96, 102, 108,
            113, 119, 125, 132, 139, 146,
            0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 51 // digits 0-9 at 26-35, then '{' and '}'
    };

    /**
     * Load font images. Must be called before rendering any text.
     */
    static void loadImages() {
        // These three values are the only writes to the spacing fields, so text drawn before this
        // call has zero-width spaces, gaps and clip height.
        spaceWidth = 6;
        lineHeight = 7;
        letterSpacing = 1;

        // A failure is only printed. Images loaded before the failing one stay set and the rest
        // remain null, so later drawImage calls get null images.
        try {
            imagePinkCaps = Image.createImage("/text/pinkcaps.png");
            imageGreenCaps = Image.createImage("/text/greencaps.png");
            imageGameText = Image.createImage("/text/gametext.png");
        } catch (Exception e) {
            System.out.println("Exception while loading font images...");
        }
    }

    /**
     * Draw variable-width text from the given sprite sheet.
     * Handles uppercase A-Z, digits 0-9, and the '{' and '}' glyphs.
     */
    static void drawSmallText(Graphics g, String s, int x, int y,
                              int anchor, int letterRowY, Image imgFont) {
        // Only when the anchor is exactly TOP|LEFT, x moves left by half the measured width, so
        // the string is centred on the given x.
        if (anchor == (Graphics.TOP | Graphics.LEFT)) {
            x -= measureWidth(s) / 2;
        }
        // Upper-casing lets lowercase input use the capital glyphs, and it keeps the index
        // arithmetic below within 0-25.
        String up = s.toUpperCase();
        for (int i = 0; i < up.length(); i++) {
            char ch = up.charAt(i);
            int charWidth;
            if (ch >= 'A' && ch <= 'Z') {
                int idx = ch - 'A';
                charWidth = charWidths[idx];
                g.setClip(x, y, charWidth, lineHeight);
                // Shifting the sheet left by the glyph offset and up by letterRowY places that
                // glyph inside the clip rectangle at (x, y).
                g.drawImage(imgFont, x - charOffsets[idx], y - letterRowY, anchor);
            } else if (ch > '/' && ch < ':') {
                // Digits 0-9 (index 26-35)
                int idx = (ch - '0') + 26;
                charWidth = charWidths[idx];
                g.setClip(x, y, charWidth, lineHeight);
                // Digits and braces come from the sheet row 8 pixels below the top, whatever
                // letterRowY is. For example, '2' is index 28, so the sheet is drawn at x-6 and a
                // 5-pixel-wide clip shows it.
                g.drawImage(imgFont, x - charOffsets[idx], y - 8, anchor);
                x += charWidth + letterSpacing;
                letterRowY = 0;
                continue;
            } else if (ch == '{') {
                charWidth = charWidths[36];
                g.setClip(x, y, charWidth, lineHeight);
                g.drawImage(imgFont, x - charOffsets[36], y - 8, anchor);
                x += charWidth + letterSpacing;
                letterRowY = 0;
                continue;
            } else if (ch == '}') {
                charWidth = charWidths[37];
                g.setClip(x, y, charWidth, lineHeight);
                g.drawImage(imgFont, x - charOffsets[37], y - 8, anchor);
                x += charWidth + letterSpacing;
                letterRowY = 0;
                continue;
            } else {
                // Spaces and any other character not handled above draw nothing and just advance
                // spaceWidth plus letterSpacing.
                charWidth = spaceWidth;
            }
            x += charWidth + letterSpacing;
        }
        // Restores a full-screen clip so later drawing is not limited to the last glyph's
        // rectangle.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Measure pixel width of a string drawn by drawSmallText.
     */
    private static int measureWidth(String s) {
        // The sum follows the same character classes as drawSmallText, so centering matches what
        // is drawn.
        int total = 0;
        String up = s.toUpperCase();
        for (int i = 0; i < up.length(); i++) {
            char ch = up.charAt(i);
            if (ch >= 'A' && ch <= 'Z') {
                total += charWidths[ch - 'A'];
            } else if (ch > '/' && ch < ':') {
                total += charWidths[(ch - '0') + 26];
            } else if (ch == '{') {
                total += charWidths[36];
            } else if (ch == '}') {
                total += charWidths[37];
            } else {
                total += spaceWidth;
            }
        }
        // There is one gap between each pair of characters: "AB" gives 6+6+1 = 13. An empty string
        // returns -1.
        total += (up.length() - 1) * letterSpacing;
        return total;
    }

    /**
     * Draw fixed-width text from a caps font sprite sheet: letters on the
     * first row, digits on the second, symbols on the third.
     */
    static void drawText(Graphics g, String s, int posX, int posY,
                         int anchor, Image image) {
        // Text is upper-cased first, so every lowercase letter uses the capital glyph on the
        // letter row.
        String upCase = s.toUpperCase();
        if (anchor == (Graphics.TOP | Graphics.LEFT)) {
            // Centering assumes 6 pixels per character. Spaces, '.' and the apostrophe advance
            // less, so a string containing them is placed slightly left of true centre.
            posX -= (upCase.length() * 6) / 2;
        }
        for (int i = 0; i < upCase.length(); i++) {
            char ch;
            // Each glyph occupies a 6-wide, 5-high cell. Digits are on the row at y 5, so '3'
            // draws the sheet at posX-18, posY-5.
            if ((ch = upCase.charAt(i)) < ':' && ch > '/') {
                g.setClip(posX, posY, 6, 5);
                g.drawImage(image, posX - ((ch - '0') * 6), posY - 5, 0);
            } else if (ch > '@' && ch < '[') {
                g.setClip(posX, posY, 6, 5);
                // Letters are on row 0, with 'A' at column 0 and 'Z' at 150.
                g.drawImage(image, posX - ((ch - 'A') * 6), posY, 0);
            } else {
                // Symbols are on the row at y 10, each at a hand-placed x offset. Cases that use
                // break fall through to the shared 6-pixel advance at the end of the loop.
                switch (ch) {
                    case ' ':
                        // A space draws nothing and advances 5 instead of 6.
                        posX += 5;
                        continue;
                    case ':':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 66, posY - 10, 0);
                        break;
                    case ';':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 72, posY - 10, 0);
                        break;
                    case '.':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX, posY - 10, 0);
                        // Narrow glyphs use continue to skip the usual 6-pixel advance, so the
                        // next character starts only 2 pixels later.
                        posX += 2;
                        continue;
                    case ',':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 6, posY - 10, 0);
                        break;
                    case '\'':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 36, posY - 10, 0);
                        posX += 2;
                        continue;
                    case '/':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 78, posY - 10, 0);
                        break;
                    case '(':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 53, posY - 10, 0);
                        break;
                    case ')':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 58, posY - 10, 0);
                        break;
                    case '!':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 18, posY - 10, 0);
                        break;
                    case '?':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 12, posY - 10, 0);
                        break;
                    case '+':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 102, posY - 10, 0);
                        break;
                    case '-':
                    case '_':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 42, posY - 10, 0);
                        break;
                    case '*':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 90, posY - 10, 0);
                        break;
                    case '#':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 96, posY - 10, 0);
                        break;
                    case '%':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 84, posY - 10, 0);
                        break;
                    case '$':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 132, posY - 10, 0);
                        break;
                    case '{':
                        // Both braces use an 8-wide clip at sheet x 149. '{' comes from the symbol
                        // row and '}' from the digit row, but both still advance only 6, so the
                        // next glyph overlaps their last 2 pixels.
                        g.setClip(posX, posY, 8, 5);
                        g.drawImage(image, posX - 149, posY - 10, 0);
                        break;
                    case '|':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 144, posY - 10, 0);
                        break;
                    case '}':
                        g.setClip(posX, posY, 8, 5);
                        g.drawImage(image, posX - 149, posY - 5, 0);
                        break;
                    case '&':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 138, posY - 10, 0);
                        break;
                    case '=':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 114, posY - 10, 0);
                        break;
                    case '<':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 108, posY - 10, 0);
                        break;
                    case '>':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 120, posY - 10, 0);
                        break;
                    case '@':
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 24, posY - 10, 0);
                        break;
                    default:
                        // Unknown characters are drawn with the '?' glyph
                        g.setClip(posX, posY, 6, 5);
                        g.drawImage(image, posX - 12, posY - 10, 0);
                        break;
                }
            }
            // The default advance, reached by letters, digits and every symbol case ending in
            // break.
            posX += 6;
        }
        // Resets the clip to the full 240x320 area, as drawSmallText does.
        g.setClip(0, 0, 240, 320);
    }
}
