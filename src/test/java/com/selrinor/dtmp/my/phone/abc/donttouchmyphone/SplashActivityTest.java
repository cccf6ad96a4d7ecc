/*
 * Checks where the splash screen leads: to the intro on a first run, and to MainActivity once the
 * inst flag is stored. In both cases the splash must finish.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    private Intent afterSplash() throws InterruptedException {
        SplashActivity splash = open(SplashActivity.class);
        // Nothing may be started at once when the splash opens.
        assertNull("the splash stays for a while", nextStarted());
        long end = System.currentTimeMillis() + 5000;
        Intent next;
        // Polls up to five seconds of wall time for the next start, without idling the main
        // looper.
        while ((next = nextStarted()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunOpensIntro() throws Exception {
        assertEquals(Intro_Activity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void installedRunOpensMain() throws Exception {
        prefs.set_inst("inst", true);
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
