/*
 * Runs a foreground service that watches either the proximity sensor or the accelerometer and,
 * when it judges the phone was disturbed, forces the music stream to full volume, loops a chosen
 * tone and optionally vibrates. onCreate reads the stored tone, mode and vibration settings and
 * registers for one sensor. onStartCommand reacts to the start and stop actions defined in Consta,
 * and onSensorChanged raises the alarm. onDestroy releases the player, sensor listener and
 * vibration. Once started, the alarm keeps playing until the service is destroyed, since nothing
 * else here stops the player.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

public class Bakend_Service extends Service implements SensorEventListener {

    public static boolean IS_SERVICE_RUNNING = false;
    MyPreference myPreference;

    /**
     * Previous accelerometer reading; all three start at 0, so the first comparison is made
     * against zero.
     */
    float last_x, last_y, last_z;
    /**
     * Compared with the scaled speed computed in onSensorChanged; only values strictly above it
     * trigger the alarm.
     */
    private static final int SHAKE_THRESHOLD = 100;
    private SensorManager sensorManager;
    private Sensor accelSensor;
    private Sensor proxSensor;
    /**
     * Time of the last accepted accelerometer reading in epoch milliseconds; it is 0 until the
     * first one.
     */
    private long lastUpdate = 0;
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    /**
     * Set once vibration has started so that later triggers don't restart the repeating pattern;
     * cleared in onDestroy.
     */
    boolean check_vib = false;
    /**
     * Becomes true when the proximity sensor reports covered, and stays true until onDestroy.
     */
    boolean chk_prox_trig = false;
    /**
     * Accelerometer events seen since the last create or start command; readings are ignored while
     * it is below 3.
     */
    int counter = 0;
    public static boolean check_ser = false;
    int lastShownNotificationId = 1;
    float speed;
    /**
     * Counts alarm-path events between forced volume resets; both sensor branches share it.
     */
    int volume_counter = 0;
    /**
     * Vibrator pattern of no delay, 500 ms on and 500 ms off; it is passed with repeat index 0, so
     * it loops until cancelled.
     */
    long[] pattern = {0, 500, 500};
    /**
     * Tone choices; the stored tone preference is used directly as an index, so it must be 0 to 7.
     */
    int[] tones = {R.raw.t1, R.raw.t2, R.raw.t3, R.raw.t4, R.raw.t5, R.raw.t6, R.raw.t7, R.raw.t8};

    @Override
    public void onCreate() {
        super.onCreate();
        counter = 0;

        myPreference = MyPreference.getInstance(this);
        mediaPlayer = MediaPlayer.create(this, tones[myPreference.get_tone("tone")]);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        proxSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Pocket mode uses the proximity sensor, surface mode the accelerometer
        boolean get_mode = myPreference.get_mode("mode");
        // The pocket branch asks for a 2,000,000 µs (2 s) sampling period and the surface branch
        // uses the UI delay. Only one sensor is registered per instance, so only one branch of
        // onSensorChanged runs.
        if (get_mode == true) {
            sensorManager.registerListener(this, proxSensor, 2000000);
        } else if (get_mode == false) {
            sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Resetting here makes each start command skip the next three accelerometer readings
        // again.
        counter = 0;
        // Only the start and stop actions do anything; any other action, or the null intent of a
        // sticky restart, just returns START_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if (Consta.ACTION.STARTFOREGROUND_ACTION.equals(action)) {
            startInForeground();
            Log.d("Bakend_Service", "Service Started");
        } else if (Consta.ACTION.STOPFOREGROUND_ACTION.equals(action)) {
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY lets the system recreate the service after it is killed, and the restart
        // arrives here with a null intent.
        return START_STICKY;
    }

    private void startInForeground() {

        Notification notification = new Notification();
        // Below Android O, the empty Notification created above is passed unchanged to
        // startForeground.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, "2")
                    .setSmallIcon(R.drawable.buzzer_icon)
                    .setContentTitle("Protection Activated")
                    .setContentText("Tap to stop the service")
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
                    .build();
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Channel id "2" must match the id given to the builder above. The channel only has to
            // exist before startForeground posts the notification.
            NotificationChannel notificationChannel = new NotificationChannel("2", "Phone Protected", importance);
            notificationChannel.setDescription("descp");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id comes from Consta and must not be 0 for startForeground.
        startForeground(Consta.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops and releases the player, unregisters from every sensor and cancels vibration, then
        // clears the trigger state.
        mediaPlayer.stop();
        speed = 0.0f;
        sensorManager.unregisterListener(this);
        mediaPlayer.release();
        mediaPlayer = null;
        lastUpdate = 0;
        speed = 0.0f;
        vibrator.cancel();
        check_vib = false;
        stopForeground(true);
        stopSelf();
        chk_prox_trig = false;
        Log.d("Bakend_Service", "Service stoped");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            // The first readings are skipped
            if (counter >= 3) {

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Forces STREAM_MUSIC to its maximum on the fourth processed reading and then on
                // every third one. After each reset the counter drops to 0 and is incremented
                // straight away. Flag 0 shows no volume UI.
                if (volume_counter >= 3) {
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                    volume_counter = 0;
                }
                volume_counter++;
                Log.d("Bakend_Service", String.valueOf(x));
                long curTime = System.currentTimeMillis();
                long diff_time = (curTime - lastUpdate);


                // Readings less than about 100 ms apart are dropped without updating the last
                // values. For the first accepted reading lastUpdate is 0, so diff_time is the
                // whole epoch time and speed is near 0. That reading only seeds last_x, last_y and
                // last_z.
                if (diff_time > 100) {
                    lastUpdate = curTime;
                    // The change in the summed axes per millisecond, scaled by 10000. A change of
                    // 2.1 over 200 ms gives 2.1 / 200 * 10000 = 105, which triggers. A change of
                    // 2.0 gives exactly 100, which does not.
                    speed = Math.abs(x + y + z - last_x - last_y - last_z) / diff_time * 10000;
                    Log.d("Bakend_Service", String.valueOf(speed));
                    if (speed > SHAKE_THRESHOLD) {
                        // MediaPlayer.create returns null on failure, so the player may be
                        // missing; playback and looping are requested again on each trigger.
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            mediaPlayer.setLooping(true);
                        }
                        if (myPreference.get_vib("vib") && check_vib == false) {
                            vibrator.vibrate(pattern, 0);
                            check_vib = true;
                        }
                        speed = 0;
                    }
                    last_x = x;
                    last_y = y;
                    last_z = z;
                }
            }
            // Incremented after the check, so readings 0, 1 and 2 are skipped.
            counter++;

        } else {
            // A value below the sensor's maximum range counts as covered, and the maximum itself
            // as uncovered.
            if (event.values[0] < proxSensor.getMaximumRange()) {
                chk_prox_trig = true;

            } else {
                // The alarm goes off once the sensor is uncovered after having been covered
                if (chk_prox_trig) {

                    // Same volume forcing as the accelerometer path. Because chk_prox_trig is
                    // never cleared here, every later uncovered reading repeats these steps.
                    if (volume_counter >= 3) {
                        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                        volume_counter = 0;
                    }
                    volume_counter++;

                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                    if (myPreference.get_vib("vib") && check_vib == false) {
                        vibrator.vibrate(pattern, 0);
                        check_vib = true;
                    }
                }
            }
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
