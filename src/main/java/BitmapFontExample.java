import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Example MIDlet: loads the font sheets and shows both fonts.
 */
public final class BitmapFontExample extends MIDlet {

    protected void startApp() {
        // The canvas paints straight from the sheets that loadImages sets, so they are loaded
        // before the canvas is shown.
        BitmapFont.loadImages();
        Display.getDisplay(this).setCurrent(new ExampleCanvas());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static final class ExampleCanvas extends Canvas {

        ExampleCanvas() {
            // The game's screens are full-screen 240x320
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
            // A full-screen canvas must cover every pixel, so it is filled black before the text
            // is drawn.
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            BitmapFont.drawText(g, "Pink caps: 1234", 10, 20, 0, BitmapFont.imagePinkCaps);
            // A TOP | LEFT anchor centres the text on x
            BitmapFont.drawText(g, "Green (5+6=11)?", 120, 40,
                    Graphics.TOP | Graphics.LEFT, BitmapFont.imageGreenCaps);
            // Row 0 takes the letters from the top row of the sheet.
            BitmapFont.drawSmallText(g, "Game text {2026}", 120, 60,
                    Graphics.TOP | Graphics.LEFT, 0, BitmapFont.imageGameText);
        }
    }
}
