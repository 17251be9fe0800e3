/*
 * Detects whether text contains CJK, kana, Hangul or Thai characters, and builds a font named by a
 * server setting, sized to the screen width.
 */
package obvatia.forms.scan;

import obvatia.proxy.ProxyAppServer;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontForJapanese {

    public boolean shouldUseJapaneseFont(String str) {
        return hasJapaneseCharacter(str)
                || hasThaiCharacter(str);
    }

    private boolean hasJapaneseCharacter(String string) {

        // Matches kana, CJK ideographs, halfwidth katakana and Hangul ranges; the pattern is
        // recompiled on every call.
        Pattern japanesePattern = Pattern.compile(
                "[\\u3040-\\u30FF\\u3400-\\u4DBF\\u4E00-\\u9FFF\\uF900-\\uFAFF\\uFF66-\\uFF9F\\uAC00-\\uD7AF\\u1100-\\u11FF\\u3130-\\u318F]"
        );

        Matcher matcher = japanesePattern.matcher(string);
        return matcher.find();
    }

    private boolean hasThaiCharacter(String str) {
        // Java resolves these escapes in the source itself, whereas the other pattern leaves them
        // to the regex engine.
        Pattern thaiPattern = Pattern.compile("[\u0E00-\u0E7F]");
        return thaiPattern.matcher(str).find();
    }

    public Font getFontForJapanese() {
        double width = Toolkit.getDefaultToolkit().getScreenSize().getWidth();

        String fontName = ProxyAppServer.getInstance().getStringSettingValue("REGIONALFONTNAME");

        // Widths below 1280 get 15 points, below 1920 get 20, wider screens get 30; for example, a
        // width of 1366 gives 20.
        if (width < 1024.0) {
            return new Font( fontName,  Font.PLAIN ,15);
        }

        else if (width >= 1024.0 && width < 1280.0) {
            return new Font(fontName, Font.PLAIN, 15);
        }

        else if (width >= 1280.0 && width < 1920.0) {
            return new Font(fontName, Font.PLAIN, 20);
        }

        else {
            return new Font(fontName, Font.PLAIN, 30);
        }
    }
}
