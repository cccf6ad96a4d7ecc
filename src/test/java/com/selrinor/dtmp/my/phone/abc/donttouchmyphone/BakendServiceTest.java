/*
 * Runs the alarm service against Robolectric's sensor, audio and vibrator shadows. Each test
 * stores settings, starts the service with the foreground action and feeds fake readings to its
 * registered listeners. It then checks the media player, the music volume and the vibrator. Setup
 * registers an accelerometer and a proximity sensor with a range of 5, and sets music volume to 1
 * so a ringing alarm can be seen raising it. Surface mode is driven by accelerometer readings
 * spaced in real time. Pocket mode is driven by proximity readings of 0 and 5.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class BakendServiceTest extends AppTestBase {
    private Sensor accelerometer, proximity;
    private ShadowSensorManager sensors;
    private AudioManager audio;

    @Before
    public void deviceSensors() {
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a range of 5, the tests send 5 for an uncovered sensor and 0 for a covered one.
        shadowOf(proximity).setMaximumRange(5f);
        sensors.addSensor(accelerometer);
        sensors.addSensor(proximity);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 1, well below the maximum, so assertRinging proves the alarm raised it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
    }

    private ServiceController<Bakend_Service> start() {
        Intent intent = new Intent(app, Bakend_Service.class).setAction(Consta.ACTION.STARTFOREGROUND_ACTION);
        // create() then one startCommand with start id 1, as startService would deliver. The
        // controller is returned so a test can destroy the service later.
        return Robolectric.buildService(Bakend_Service.class, intent).create().startCommand(0, 1);
    }

    private void send(Sensor sensor, float... values) {
        // Every event carries timestamp 1, so the service cannot tell readings apart by sensor
        // time. Only wall time separates them, which is why readings() sleeps.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build());
    }

    /** Readings 150 ms apart: the service measures speed against the wall clock. */
    private void readings(float... sums) throws InterruptedException {
        for (float sum : sums) {
            send(accelerometer, 0f, 0f, sum);
            Thread.sleep(150);
        }
    }

    /**
     * Checks the whole ringing state: the chosen tone is looping and music volume is at its
     * maximum. When vibrating, the pattern must be 0, 500, 500, which waits 0 ms, vibrates 500 ms
     * and pauses 500 ms, with repeat index 0 so it cycles until cancelled.
     */
    private void assertRinging(Bakend_Service service, int tone, boolean vibrating) {
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(service.mediaPlayer.isLooping());
        assertEquals(service.tones[tone], shadowOf(service.mediaPlayer).getSourceResId());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(vibrating, shadowOf(vibrator).isVibrating());
        if (vibrating) {
            assertArrayEquals(new long[]{0, 500, 500}, shadowOf(vibrator).getPattern());
            assertEquals(0, shadowOf(vibrator).getRepeat());
        }
    }

    @Test
    public void surfaceModeSoundsOnMovementOverThreshold() throws Exception {
        // Tone index 5 with vibration on, so assertRinging expects tones[5] and the vibration
        // pattern.
        prefs.save_tone("tone", 5);
        prefs.set_vib("vib", true);
        Bakend_Service service = start().get();
        assertTrue(sensors.hasListener(service, accelerometer));

        // The first readings are skipped, then a still phone stays quiet.
        readings(50f, 50f, 50f, 9.8f, 9.8f, 9.8f, 9.8f);
        assertFalse(service.mediaPlayer.isPlaying());

        // A single jump from 9.8 to 30, 150 ms after the last still reading, must be enough to
        // start the alarm.
        readings(30f);
        assertRinging(service, 5, true);
    }

    @Test
    public void pocketModeSoundsWhenUncoveredAfterCovered() {
        // Pocket mode is on, so the service must register for proximity and leave the
        // accelerometer alone.
        prefs.set_mode("mode", true);
        prefs.save_tone("tone", 2);
        Bakend_Service service = start().get();
        assertTrue(sensors.hasListener(service, proximity));
        assertFalse(sensors.hasListener(service, accelerometer));

        send(proximity, 5f);
        assertFalse("uncovered without being covered", service.mediaPlayer.isPlaying());
        send(proximity, 0f);
        assertFalse("covered alone", service.mediaPlayer.isPlaying());
        // The test only requires ringing after the fourth uncovered reading that follows a covered
        // one. Vibration was never stored as on, so none is expected.
        for (int i = 0; i < 4; i++) send(proximity, 5f);
        assertRinging(service, 2, false);
    }

    @Test
    public void stopEndsTheAlarm() {
        prefs.set_mode("mode", true);
        prefs.set_vib("vib", true);
        ServiceController<Bakend_Service> controller = start();
        Bakend_Service service = controller.get();
        // Covered then uncovered, which is the pocket-mode trigger, just before destroy(). After
        // destroy, no listener may remain, the player field must be null and vibration must have
        // stopped.
        send(proximity, 0f);
        send(proximity, 5f);
        controller.destroy();
        assertFalse(sensors.hasListener(service));
        assertTrue(service.mediaPlayer == null);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void stickyRestartWithoutIntentKeepsWatching() {
        // The service is created but not given a start command by the controller. onStartCommand
        // is then called directly with a null intent, as a sticky restart delivers. With default
        // settings (surface mode), the accelerometer must still be watched.
        Bakend_Service service = Robolectric.buildService(Bakend_Service.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(sensors.hasListener(service, accelerometer));
    }
}
