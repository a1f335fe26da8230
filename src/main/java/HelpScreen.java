/*
 * Holds the title and word-wrapped lines of one text page: help, about, world score or the submit
 * prompt. showSection picks the text, splits it into words and wraps them to 22 characters.
 * drawLines renders nine lines from the scroll offset, centred at x 120, followed by a blinking
 * scroll marker. scrollUp and scrollDown move the offset within range.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class HelpScreen {
    String title;
    String[] lines;
    /**
     * Flips on every drawLines call, so the marker shows on alternate frames.
     */
    boolean blink = false;
    int scroll = 0;

    final void scrollUp() {
        if (this.scroll > 0) {
            --this.scroll;
        }
    }

    final void scrollDown() {
        // The offset may reach lines.length-8. For example, 12 entries allow offsets 0 through 4.
        if (this.scroll < this.lines.length - 8) {
            ++this.scroll;
        }
    }

    final void drawTitle(Graphics graphics, TextRenderer textRenderer, int y) {
        textRenderer.drawText(graphics, this.title, 120, y);
    }

    final void drawLines(Graphics graphics, TextRenderer textRenderer, int y, int lineHeight) {
        // The null test skips the trailing empty slot that wrapWords appends.
        for(int line = this.scroll; line < this.scroll + 9; ++line) {
            if (line < this.lines.length && this.lines[line] != null) {
                textRenderer.drawText(graphics, this.lines[line], 120, y + (line - this.scroll) * lineHeight);
            }
        }

        // The marker sits on the tenth row, one row below the ninth text line.
        this.drawScrollMarker(graphics, textRenderer, y + lineHeight * 10);
    }

    // aylantirish belgisini miltillatib chizadi
    private void drawScrollMarker(Graphics graphics, TextRenderer textRenderer, int y) {
        if (this.blink) {
            // "}" is drawn while lines remain below the window. Otherwise "{" is drawn if the page
            // has been scrolled.
            if (this.scroll + 9 < this.lines.length) {
                textRenderer.drawText(graphics, "}", 120, y);
            } else if (this.scroll > 0) {
                textRenderer.drawText(graphics, "{", 120, y);
            }
        }

        this.blink = !this.blink;
    }

    // matnni ajratuvchi bo'yicha bo'laklarga ajratadi
    private static String[] splitText(String text, String separator) {
        Vector parts = new Vector();
        int index = text.indexOf(separator);
        int start = 0;

        // Collects each piece before a separator and ends when indexOf returns -1.
        while(index < text.length() && index != -1) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
            index = text.indexOf(separator, index + separator.length());
        }

        // With a one-character separator this is substring(start), the text after the last
        // separator. For example, "a b" gives "a" in the loop and "b" here.
        parts.addElement(text.substring(start + 1 - separator.length()));
        String[] result = new String[parts.size()];

        for(int i = 0; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
        }

        return result;
    }

    private void setWrappedText(String text, int width) {
        String[] words = splitText(text, " ");

        this.lines = wrapWords(words, width);
    }

    // so'zlarni berilgan kenglikdagi qatorlarga yig'adi
    private static String[] wrapWords(String[] words, int width) {
        // Greedy wrap: each word is joined to the current line with a space. When the result
        // exceeds width, the current line is stored and the word starts a new one. The first line
        // therefore begins with a space.
        String line = "";
        String current = "";
        Vector result = new Vector();

        for(int i = 0; i < words.length; ++i) {
            line = current + " " + words[i];
            if (line.length() > width) {
                result.addElement(current);
                line = words[i];
            }

            current = line;
        }

        result.addElement(line);
        // The array has one slot more than the lines, so its last entry stays null.
        String[] wrapped = new String[result.size() + 1];

        for(int i = 0; i < result.size(); ++i) {
            wrapped[i] = (String)result.elementAt(i);
        }

        return wrapped;
    }

    final void showSection(int section) {
        // Scroll resets so each new page starts at its top. Sections 0 and 4 share the same text
        // under different titles.
        this.scroll = 0;
        switch(section) {
            case 0:
                this.title = " ";
                this.setWrappedText("Bu o'yinni o'ynash uchun quyidagilar kerak bo'ladi. <2>tepaga <4>chapga  <6>o'nnga  <8>pastga  <5>ochadi.", 22);
                break;
            case 1:
                this.title = "O'yin haqida";
                this.setWrappedText("Bu o'yinni versiyasi 1.0.9 By Dev Team @ www.game-studio.example", 22);
                break;
            case 2:
                this.title = "Dunyo achkosi";
                this.setWrappedText("Bu yerda siz DUNYO ACHKOSI ni bilib,olishingiz mumkin.", 22);
                break;
            case 3:
                this.title = "Qo'shish";
                this.setWrappedText("Siz hozirgi natijangizni DUNYO ACHKOSI ga onlayn holatda qo'shini xohlaysizmi", 22);
                break;
            case 4:
                this.title = "Yordam";
                this.setWrappedText("Bu o'yinni o'ynash uchun quyidagilar kerak bo'ladi. <2>tepaga <4>chapga  <6>o'nnga  <8>pastga  <5>ochadi.", 22);
        }

    }
}
