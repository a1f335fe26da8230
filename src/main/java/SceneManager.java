/*
 * Keeps the local top 5 and talks to the world-score server, whose address is the MIDlet
 * attribute WorldScore-URL. An entry is sent as "name<TAB>country<TAB>score"; the server answers
 * with its list as text, which is shown in a Form whose OK returns to the main menu.
 */
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class SceneManager implements CommandListener {
    Game game;
    int winCount = 0;
    int[] scores = new int[]{999, 999, 999, 999, 999};     // 999 - bo'sh o'rin
    String[] names = new String[]{"xxx", "xxx", "xxx", "xxx", "xxx"};
    String name;
    String country;
    Command ok = new Command("OK", Command.OK, 1);
    TextBox nameBox;

    SceneManager(Game game) {
        this.game = game;
    }

    final void handle(int item) {
        switch(item) {
            case 0:
                this.showList(null);    // dunyo ro'yxatini so'rash
                break;
            case 2:
                this.nameBox = new TextBox("Ism", "", 8, TextField.ANY);
                this.nameBox.addCommand(this.ok);
                this.nameBox.setCommandListener(this);
                Display.getDisplay(this.game.midlet).setCurrent(this.nameBox);
        }
    }

    // mamlakat tanlangach natijani serverga yuboradi
    final void confirm() {
        this.showList(this.name + "\t" + this.country + "\t" + this.game.frameCount / 25);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.nameBox) {
            this.name = this.nameBox.getString();
            this.addScore(this.name, this.game.frameCount / 25);
            this.game.showCountryPicker();
        } else {
            this.game.returnToMenu();
        }
    }

    // natijani o'sish tartibida TOP 5 ga qo'yadi, oxirgi o'rin tushib qoladi
    private void addScore(String newName, int score) {
        int place = 0;
        while(place < 5 && this.scores[place] <= score) {
            ++place;
        }

        for(int i = 4; i > place; --i) {
            this.scores[i] = this.scores[i - 1];
            this.names[i] = this.names[i - 1];
        }

        if (place < 5) {
            this.scores[place] = score;
            this.names[place] = newName;
        }
    }

    // entry null bo'lsa faqat ro'yxatni so'raydi, aks holda uni POST qiladi
    private void showList(String entry) {
        Form form = new Form("Dunyo achkosi");
        try {
            HttpConnection connection = (HttpConnection)Connector.open(this.game.midlet.getAppProperty("WorldScore-URL"));
            try {
                if (entry != null) {
                    connection.setRequestMethod(HttpConnection.POST);
                    OutputStream out = connection.openOutputStream();
                    out.write(entry.getBytes("UTF-8"));
                    out.close();
                }

                Reader in = new InputStreamReader(connection.openInputStream(), "UTF-8");
                StringBuffer list = new StringBuffer();
                int c;
                while((c = in.read()) != -1) {
                    list.append((char)c);
                }

                in.close();
                form.append(list.toString());
            } finally {
                connection.close();
            }
        } catch (Exception e) {
            form.append(e.toString());
        }

        form.addCommand(this.ok);
        form.setCommandListener(this);
        Display.getDisplay(this.game.midlet).setCurrent(form);
    }
}
