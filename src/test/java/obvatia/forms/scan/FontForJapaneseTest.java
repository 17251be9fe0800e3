/*
 * Tests which texts FontForJapanese sends to the regional font, and how the font's size depends on
 * the screen width. The size test starts an Xvfb server with three screens, 1279, 1280 and 1920
 * pixels wide. It runs this class's main in a fresh JVM once per screen, choosing the screen
 * through DISPLAY, and collects the line each run prints. The expected sizes 15, 20 and 30 show
 * one step at 1280 and another at or below 1920.
 */
package obvatia.forms.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.standin.StandInAppServer;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class FontForJapaneseTest {

    @Test
    void japaneseChineseKoreanAndThaiTextUseTheRegionalFont() {
        List<Boolean> uses = new ArrayList<>();
        // The Katakana, Han, Hangul and Thai texts are expected to return true, and the Latin text
        // with digits false; the results are compared in this order.
        for (String text : new String[] {"Taille カタカナ", "尺寸", "크기", "ขนาด", "Größe 48"}) {
            uses.add(new FontForJapanese().shouldUseJapaneseFont(text));
        }
        assertEquals(List.of(true, true, true, true, false), uses);
    }

    /** Each width in a JVM of its own (main below) on an Xvfb screen that wide. */
    @Test
    void fontSizeFollowsTheScreenWidth() throws Exception {
        Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-nolisten", "tcp", "-screen", "0", "1279x600x24",
                "-screen", "1", "1280x600x24", "-screen", "2", "1920x600x24").start();
        try {
            // With -displayfd 1, Xvfb writes the display number it chose to its standard output,
            // so the first line read is that number.
            String display = new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
            List<String> fonts = new ArrayList<>();
            for (int screen = 0; screen < 3; screen++) {
                ProcessBuilder child = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp",
                        System.getProperty("java.class.path"), getClass().getName());
                // ":N.S" picks screen S of display N, so each child JVM sees one of the three
                // widths.
                child.environment().put("DISPLAY", ":" + display + "." + screen);
                Process p = child.redirectErrorStream(true).start();
                p.waitFor(60, TimeUnit.SECONDS);
                // Standard error is merged into standard output, so any error text would show up
                // in the compared string instead of a font.
                fonts.add(new String(p.getInputStream().readAllBytes()).trim());
            }
            assertEquals(List.of("Serif 15", "Serif 20", "Serif 30"), fonts);
        } finally {
            // Xvfb is destroyed in finally, so it is stopped even when a child run or the
            // assertion fails.
            xvfb.destroy();
        }
    }

    public static void main(String[] args) {
        // The font name is set to Serif, so the name printed is the same on every screen and only
        // the size differs; System.exit ends the child JVM once the line is printed.
        StandInAppServer.get().setSetting("REGIONALFONTNAME", "Serif");
        Font font = new FontForJapanese().getFontForJapanese();
        System.out.println(font.getName() + " " + font.getSize());
        System.exit(0);
    }
}
