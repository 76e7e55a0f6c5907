package com.lornemex.teachersms;

import android.content.Context;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app's start (README): launches SplashActivity under Robolectric with the school server
 * stand-in running, follows the activities it starts, and shows each screen (its texts and a PNG
 * under target/screens/). The steps property (-Dsteps="...; ...") works the screen, a step at a time:
 * type ID TEXT, click ID, tap TEXT, select ID ITEM (in a spinner, or a drop-down field's list),
 * date YYYY-MM-DD (in the date picker in front), back, refresh ID (pulls the list ID down),
 * push ACTION TITLE / BODY (hands the push service a message), notification (taps the last one posted),
 * token (the push service tells the app its token was refreshed), menu ID (the options-menu item ID),
 * file PATH (copies a file of this machine into the device's storage), pick NAME (answers the system
 * chooser in front with that stored file), allow (grants the permission the screen asked for).
 * An ID or TEXT may end in #N: the N-th such view shown. Steps reach only what a person could: views
 * shown (in a pager, the page in view) and enabled, in the dialog in front first.
 * (Surefire keeps standard input for itself.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver().launch();
        int screen = 0;
        show(app, screen++);
        for (String line : System.getProperty("steps", "").split(";")) {
            if (line.isBlank()) {
                continue;
            }
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click": app.click(words[1]); break;
                    case "tap": app.clickText(line.trim().substring(4)); break;
                    case "select": app.select(words[1], words.length > 2 ? words[2] : ""); break;
                    case "date": {
                        String[] date = words[1].split("-");
                        app.date(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                        break;
                    }
                    case "back": app.back(); break;
                    case "refresh": app.refresh(words[1]); break;
                    case "push": {
                        String[] message = (words.length > 2 ? words[2] : "").split(" / ", 2);
                        app.push(words[1], message[0], message.length > 1 ? message[1] : "");
                        System.out.println("   notification: " + AppDriver.lastNotification().extras.getCharSequence("android.title"));
                        break;
                    }
                    case "notification": app.openNotification(); break;
                    case "menu": app.menu(words[1]); break;
                    case "file": app.file(line.trim().substring(5)); break;
                    case "pick": app.pick(line.trim().substring(5)); break;
                    case "allow": app.allow(); break;
                    case "token": {
                        app.refreshToken();
                        System.out.println("   token: " + app.current().getSharedPreferences("fcmTokenSharedPref", Context.MODE_PRIVATE).getString("fcmToken", null));
                        break;
                    }
                    default: System.out.println("? type ID TEXT | click ID | tap TEXT | select ID ITEM | date YYYY-MM-DD | back"
                            + " | refresh ID | push ACTION TITLE / BODY | notification | token | menu ID | file PATH | pick NAME"
                            + " | allow (ID or TEXT#N: the N-th shown)"); continue;
                }
            } catch (AssertionError | RuntimeException | java.io.IOException e) {
                System.out.println("! " + e); e.printStackTrace(System.out);
            }
            show(app, screen++);
        }
    }

    private static int toasts;

    private static void show(AppDriver app, int screen) throws Exception {
        File png = app.screenshot(new File("target/screens/screen-" + screen + ".png"));
        System.out.println("== " + app.current().getClass().getSimpleName() + " (" + png + ")");
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (String text : app.texts()) {
            System.out.println("   " + text);
        }
        android.app.Dialog dialog = app.dialog();
        if (dialog != null) {
            System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
    }
}
