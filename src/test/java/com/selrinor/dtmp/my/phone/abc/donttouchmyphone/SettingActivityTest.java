/*
 * Exercises the settings screen's controls, checking that each writes to MyPreference and is read
 * back when the screen is opened again. Covered are the vibration switch, the mode button gated on
 * the proximity feature, the tone spinner with its looping preview, the PIN popup for a first or
 * changed PIN, the PIN lock switch and the back button. Restoring is checked by calling open()
 * again, which builds a new activity that sees only stored values.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

    private static String label(SettingActivity settings, int id) {
        return ((Button) settings.findViewById(id)).getText().toString();
    }

    private static void tapKeys(SettingActivity settings, int... ids) {
        // The PIN keys live in enter_pin_window's content view, not in the activity layout.
        for (int id : ids) settings.enter_pin_window.getContentView().findViewById(id).performClick();
    }

    @Test
    public void vibrationSwitchIsStoredAndRestored() {
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("VIBRATION OFF", label(settings, R.id.vib_btn));
        // Each click must store the switch state and relabel vib_btn to match.
        settings.vib_sw.performClick();
        assertTrue(prefs.get_vib("vib"));
        assertEquals("VIBRATION ON", label(settings, R.id.vib_btn));

        settings = open(SettingActivity.class);
        assertTrue(settings.vib_sw.isChecked());
        assertEquals("VIBRATION ON", label(settings, R.id.vib_btn));
        settings.vib_sw.performClick();
        assertFalse(prefs.get_vib("vib"));
        assertEquals("VIBRATION OFF", label(settings, R.id.vib_btn));
    }

    @Test
    public void modeTogglesOnlyWithProximitySensor() {
        // Without the proximity feature, the mode button must only show the toast and keep surface
        // mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, false);
        SettingActivity settings = open(SettingActivity.class);
        settings.mode_btn.performClick();
        assertEquals("Sorry your phone does not have Proximity sensor to support this feature", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.get_mode("mode"));
        assertEquals("SURFACE MODE", label(settings, R.id.mode_btn));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, true);
        settings.mode_btn.performClick();
        assertTrue(prefs.get_mode("mode"));
        assertEquals("POCKET MODE", label(settings, R.id.mode_btn));
        assertEquals("Pocket Mode Selected", ShadowToast.getTextOfLatestToast());
        // A newly opened screen must read the stored pocket mode.
        assertEquals("POCKET MODE", label(open(SettingActivity.class), R.id.mode_btn));
        settings.mode_btn.performClick();
        assertFalse(prefs.get_mode("mode"));
        assertEquals("SURFACE MODE", label(settings, R.id.mode_btn));
    }

    @Test
    public void chosenToneIsPreviewedAndUsedByTheAlarm() {
        SettingActivity settings = open(SettingActivity.class);
        Spinner spinner = settings.findViewById(R.id.spinner1);
        // The spinner offers eight tones. Position 4 must be stored as 4 and preview R.raw.t5, one
        // past the position.
        assertEquals(8, spinner.getCount());
        spinner.setSelection(4);
        // idle lets the spinner's selection callback run before the stored tone is read.
        idle(10);
        assertEquals(4, prefs.get_tone("tone"));

        ImageView play = settings.play_icon;
        play.performClick();
        assertEquals(R.raw.t5, shadowOf(settings.mediaPlayer).getSourceResId());
        assertTrue(settings.mediaPlayer.isPlaying());
        assertTrue(settings.mediaPlayer.isLooping());
        assertEquals(R.drawable.terminate_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A second tap stops the preview, sets the player field to null and restores the play
        // icon.
        play.performClick();
        assertNull(settings.mediaPlayer);
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A service created now must load the same raw tone, so the stored index is shared with
        // the alarm.
        Bakend_Service service = Robolectric.buildService(Bakend_Service.class).create().get();
        assertEquals(R.raw.t5, shadowOf(service.mediaPlayer).getSourceResId());
        assertEquals(4, ((Spinner) open(SettingActivity.class).findViewById(R.id.spinner1)).getSelectedItemPosition());
    }

    @Test
    public void firstPinNeedsFourDigitsAndTurnsLockOn() {
        SettingActivity settings = open(SettingActivity.class);
        // With no PIN stored, the lock switch starts disabled.
        assertFalse(settings.sw_btn.isEnabled());
        settings.pin_btn.performClick();
        assertEquals("Enter 4 Digit PIN", settings.tv.getText().toString());

        // Three digits then tick: the prompt shakes, the popup stays open and nothing is saved.
        // The third digit stays in d3.
        tapKeys(settings, R.id.one, R.id.two, R.id.three, R.id.tick);
        assertNotNull("the prompt shakes", settings.tv.getAnimation());
        assertTrue(settings.enter_pin_window.isShowing());
        assertEquals("", prefs.get_pass("pass"));
        assertEquals("3", settings.d3.getText().toString());

        // The cross clears the 3 from d3, then 7 and 0 fill d3 and d4, giving 1270.
        tapKeys(settings, R.id.cross, R.id.seven, R.id.zero);
        assertEquals("7", settings.d3.getText().toString());
        assertEquals("0", settings.d4.getText().toString());
        tapKeys(settings, R.id.tick);
        assertEquals("1270", prefs.get_pass("pass"));
        assertFalse(settings.enter_pin_window.isShowing());
        // Saving a first PIN must close the popup, enable the lock switch, check it and store it
        // as on.
        assertTrue(settings.sw_btn.isEnabled());
        assertTrue(settings.sw_btn.isChecked());
        assertTrue(prefs.get_sw("sw"));
    }

    @Test
    public void changingPinNeedsThePreviousOne() {
        prefs.save_pass("pass", "1234");
        SettingActivity settings = open(SettingActivity.class);
        settings.pin_btn.performClick();
        // With a PIN stored, the prompt asks for the old one first. A wrong one keeps the popup
        // open with "Password Not Matched".
        assertEquals("Enter Previous PIN", settings.tv.getText().toString());
        tapKeys(settings, R.id.four, R.id.three, R.id.two, R.id.one, R.id.tick);
        assertEquals("Password Not Matched", settings.tv.getText().toString());
        assertTrue(settings.enter_pin_window.isShowing());

        // Four crosses clear all four digits before the right PIN is typed.
        tapKeys(settings, R.id.cross, R.id.cross, R.id.cross, R.id.cross);
        tapKeys(settings, R.id.one, R.id.two, R.id.three, R.id.four, R.id.tick);
        assertEquals("Enter New PIN", settings.tv.getText().toString());
        // Once the old PIN matches, the same popup takes the new PIN and saves it on tick.
        tapKeys(settings, R.id.five, R.id.six, R.id.eight, R.id.nine, R.id.tick);
        assertEquals("5689", prefs.get_pass("pass"));
        assertEquals("New Password Added", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.enter_pin_window.isShowing());
    }

    @Test
    public void pinLockSwitchIsStoredOnceAPinExists() {
        prefs.save_pass("pass", "1234");
        SettingActivity settings = open(SettingActivity.class);
        assertTrue(settings.sw_btn.isEnabled());
        assertFalse(settings.sw_btn.isChecked());
        // A PIN exists, so the switch is enabled. Each click stores its state, and a new screen
        // reads it back.
        settings.sw_btn.performClick();
        assertTrue(prefs.get_sw("sw"));
        Switch restored = open(SettingActivity.class).sw_btn;
        assertTrue(restored.isChecked());
        restored.performClick();
        assertFalse(prefs.get_sw("sw"));
    }

    @Test
    public void backButtonCloses() {
        SettingActivity settings = open(SettingActivity.class);
        settings.bk_btn.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void textSizeReadsBackAsSaved() {
        // Stored as the int 18 but read back as the String "18"; assertEquals compares with
        // equals, so a number would fail.
        prefs.put_text_size("size", 18);
        assertEquals("18", prefs.get_text_size("size"));
    }
}
