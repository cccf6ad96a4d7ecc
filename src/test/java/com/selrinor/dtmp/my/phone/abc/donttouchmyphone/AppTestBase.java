package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Each test starts from a fresh app: the preference singleton and the service's static flags
 * last as long as the process, so they are reset here; the tones are made playable media.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    MyPreference prefs;

    @Before
    public void freshApp() throws Exception {
        Field instance = MyPreference.class.getDeclaredField("myPreference");
        instance.setAccessible(true);
        instance.set(null, null);
        Bakend_Service.IS_SERVICE_RUNNING = false;
        Bakend_Service.check_ser = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app = RuntimeEnvironment.getApplication();
        prefs = MyPreference.getInstance(app);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
