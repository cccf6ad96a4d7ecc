/*
 * Walks the intro by finding slide titles and buttons by their text in the window, then checks
 * what Done does on the two routes into the intro. Opened on its own, Done must store the inst
 * flag, start MainActivity and finish. Opened from the settings screen's intro button, Done must
 * only finish.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class IntroActivityTest extends AppTestBase {

    private static ArrayList<View> find(Intro_Activity intro, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case. Views
        // that are not on screen can match too, which is why shows() checks isShown().
        intro.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static boolean shows(Intro_Activity intro, String text) {
        for (View view : find(intro, text)) {
            if (view.isShown()) return true;
        }
        return false;
    }

    private static void press(Intro_Activity intro, String button) {
        // Clicks the first match, so this throws when no view carries the label. The idle lets the
        // slide's fragment change commit before the next check.
        find(intro, button).get(0).performClick();
        idle(100);
    }

    /** Walks the four slides in order with Next and presses Done on the last. */
    private static void walkSlides(Intro_Activity intro) {
        String[] titles = {"Alarm Protection", "How To Activate Surface Mode?",
                "How To Activate Pocket Mode?", "PIN Lock"};
        for (int i = 0; i < titles.length; i++) {
            idle(100);
            assertTrue(titles[i], shows(intro, titles[i]));
            // DONE must be visible on the fourth slide only. NEXT is pressed on the first three.
            assertEquals(i == 3, shows(intro, "DONE"));
            if (i < 3) press(intro, "NEXT");
        }
        press(intro, "DONE");
    }

    @Test
    public void doneFromSplashStoresInstAndOpensMain() {
        Intro_Activity intro = open(Intro_Activity.class);
        walkSlides(intro);
        assertTrue(prefs.get_inst("inst"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void doneFromSettingsOnlyCloses() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.intro_btn).performClick();
        // The intro is built from the very intent the settings button started, so it receives
        // whatever that button put into it.
        Intro_Activity intro = Robolectric.buildActivity(Intro_Activity.class, nextStarted()).setup().get();
        walkSlides(intro);
        // On this route, Done must start nothing.
        assertNull(nextStarted());
        assertTrue(intro.isFinishing());
    }
}
