/*
 * Presses MainActivity's controls and checks what they start, show or stop. Covered are:
 * activating and deactivating the alarm service; the PIN popup that guards deactivation when the
 * lock is on; the drawer; About and Settings opened through the interstitial path; the rate and
 * share intents; and labels read from stored mode and service state. activated() records the
 * service intent in the started field for later use. Looper time is advanced with idle() so
 * animation-end and delayed callbacks run. Without it, the expected starts and stops have not
 * happened yet.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    /**
     * The note shown in surface mode while not activated, shared by several tests.
     */
    private static final String SURFACE_NOTE = "(Put your phone in a fixed place and press the ACTIVATE button)";

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int picture(ImageView view) {
        // Images are compared by the resource id their drawable was created from, not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the start button; it acts when its animation ends. */
    private static void tapStart(MainActivity main) {
        main.findViewById(R.id.strt_btn).performClick();
        // 2000 ms of looper time is taken to cover the whole button animation. A longer animation
        // would leave the tap without effect when the test checks.
        idle(2000);
    }

    /**
     * Intent of the service started by activated(), replayed later to build a real service
     * instance.
     */
    private Intent started;

    private MainActivity activated() {
        MainActivity main = open(MainActivity.class);
        tapStart(main);
        // getNextStartedService pops the oldest recorded start, so this must be the first service
        // started in the test.
        started = shadowOf(app).getNextStartedService();
        assertEquals(Bakend_Service.class.getName(), started.getComponent().getClassName());
        assertEquals(Consta.ACTION.STARTFOREGROUND_ACTION, started.getAction());
        return main;
    }

    private void tapKeys(MainActivity main, int... ids) {
        // The keypad lives in the popup's content view, pass_view, not in the activity layout, so
        // keys are looked up there.
        for (int id : ids) main.pass_view.findViewById(id).performClick();
    }

    @Test
    public void activateStartsForegroundService() {
        MainActivity main = activated();
        assertEquals("Activated", text(main, R.id.act_txt));
        assertEquals("(Press the DEACTIVATE button to deactivate the alarm)", text(main, R.id.note_txt));
        assertEquals(R.drawable.deactivate_btn, picture(main.strt_btn));

        // The recorded start intent is replayed into a service. The test then checks its
        // foreground notification's title, and that tapping the notification reopens MainActivity.
        Bakend_Service service = Robolectric.buildService(Bakend_Service.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Protection Activated", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent onTap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), onTap.getComponent().getClassName());
    }

    @Test
    public void deactivateWithoutPinStopsService() {
        MainActivity main = activated();
        tapStart(main);
        // With no PIN lock, the second tap must stop the service at once, clear the running flag
        // and restore the inactive labels.
        assertEquals(Bakend_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(Bakend_Service.IS_SERVICE_RUNNING);
        assertEquals("Not Activated", text(main, R.id.act_txt));
        assertEquals(SURFACE_NOTE, text(main, R.id.note_txt));
        assertEquals(R.drawable.activate_btn, picture(main.strt_btn));
    }

    /** Activated with the PIN lock on and PIN 1234, then the start button tapped again. */
    private MainActivity pinPopupShown() {
        // Both values are stored before the screen opens and before the tap that should bring up
        // the popup.
        prefs.set_sw("sw", true);
        prefs.save_pass("pass", "1234");
        MainActivity main = activated();
        tapStart(main);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        return main;
    }

    @Test
    public void deactivateWithPinLockNeedsTheRightPin() {
        MainActivity main = pinPopupShown();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();

        // Keys 1, 2, 3, 5 are entered. The fourth key fills the fourth dot at once. 400 ms later
        // "Wrong PIN" is shown and the dots are empty rings again, with no service stopped.
        tapKeys(main, R.id.one, R.id.two, R.id.three, R.id.five);
        assertEquals(R.drawable.filled_ring_small, picture(main.dot_four));
        idle(400);
        assertEquals("Wrong PIN", main.tv.getText().toString());
        assertEquals(R.drawable.number_ring, picture(main.dot_one));
        assertNull(shadowOf(app).getNextStoppedService());

        // Keys 1, 9 and the cross. The cross removes the last digit, leaving one filled dot, so
        // the next three keys make 1 2 3 4.
        tapKeys(main, R.id.one, R.id.nine, R.id.cross);
        assertEquals(R.drawable.filled_ring_small, picture(main.dot_one));
        assertEquals(R.drawable.number_ring, picture(main.dot_two));
        tapKeys(main, R.id.two, R.id.three, R.id.four);
        // The PIN is checked 400 ms after the fourth digit. At 399 ms nothing has stopped; at 400
        // ms the service stops, the popup closes and the label reads "Not Activated".
        idle(399);
        assertNull(shadowOf(app).getNextStoppedService());
        idle(1);
        assertEquals(Bakend_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(popup.isShowing());
        assertEquals("Not Activated", text(main, R.id.act_txt));
    }

    @Test
    public void pinPopupBackClosesWithoutStopping() {
        MainActivity main = pinPopupShown();
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        // pass_bk closes the popup and leaves the service running. A later tap must show a popup
        // again.
        main.pass_view.findViewById(R.id.pass_bk).performClick();
        assertFalse(first.isShowing());
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("Activated", text(main, R.id.act_txt));

        tapStart(main);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** The drawer moves only while it is drawn. */
    private static void settle(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 passes of 20 ms give 1.2 s of looper time, with a draw after each pass so the
        // drawer's movement advances.
        for (int i = 0; i < 60; i++) {
            idle(20);
            decor.draw(new Canvas(bitmap));
        }
    }

    @Test
    public void drawerOpensAndCloses() {
        MainActivity main = open(MainActivity.class);
        View drBtn = main.findViewById(R.id.dr_btn);
        // The same button opens a closed drawer and closes an open one. The drawer's own close
        // button must also close it.
        drBtn.performClick();
        settle(main);
        assertTrue(main.drawer.isDrawerOpen(Gravity.LEFT));
        drBtn.performClick();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen(Gravity.LEFT));

        drBtn.performClick();
        settle(main);
        main.findViewById(R.id.close_dr_btn).performClick();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void aboutAndSettingsOpenAfterTheInterstitial() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.about_btn).performClick();
        // idle(10) runs the start that Inter() posts to the main looper when no interstitial is
        // loaded.
        idle(10);
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        aboutScreen.findViewById(R.id.bk_btn).performClick();
        // About's back button must finish that screen.
        assertTrue(aboutScreen.isFinishing());

        main.findViewById(R.id.drwr_set).performClick();
        idle(10);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheAppIdThenTheStorePage() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rate_btn).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.url), rate.getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + main.url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);
        // checkActivities(true) makes a start throw ActivityNotFoundException when nothing
        // resolves the intent. Only the https page has a resolver here, so the market intent fails
        // and the start that follows must be the store page.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.rate_btn).performClick();
        assertEquals(store.getData(), nextStarted().getData());
    }

    @Test
    public void shareOffersTheDownloadText() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.share_btn).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the text is checked: it must finish with the store query for this app's
        // id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.url));
    }

    @Test
    public void screenShowsStoredModeAndState() {
        MainActivity main = open(MainActivity.class);
        assertEquals("SURFACE MODE", text(main, R.id.mode_txt));
        assertEquals(SURFACE_NOTE, text(main, R.id.note_txt));
        // assertSame on the class requires the banner view to be AdView itself.
        assertSame(AdView.class, main.findViewById(R.id.adView).getClass());

        prefs.set_mode("mode", true);
        // Each reopen sees the static check_ser flag. With it false the screen must say "Not
        // Activated"; with it true, "Activated", whether or not a service runs.
        Bakend_Service.check_ser = false;
        main = open(MainActivity.class);
        assertEquals("POCKET MODE", text(main, R.id.mode_txt));
        assertEquals("(Press the ACTIVATE button and put your phone in your pocket (Read Instuctions))", text(main, R.id.note_txt));
        assertEquals("Not Activated", text(main, R.id.act_txt));

        Bakend_Service.check_ser = true;
        main = open(MainActivity.class);
        assertEquals("Activated", text(main, R.id.act_txt));
    }
}
