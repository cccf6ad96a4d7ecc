/*
 * Shows a full-screen splash layout, waits on a background thread, then closes itself and opens
 * MainActivity or Intro_Activity depending on the stored "inst" flag. The same routing runs in
 * both catch branches, so the next screen still opens if the wait ends early or fails.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    MyPreference myPreference;
    private Thread splashThread;
    /**
     * Milliseconds the background thread sleeps before routing.
     */
    protected int _splashTime = 1500 ;
    public int touch=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        myPreference=MyPreference.getInstance(this);

        // An anonymous Thread subclass lets run() call sleep() unqualified; it keeps a reference
        // to this activity.
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(_splashTime);
                    // A splash recreated by a rotation leaves the next screen to its new instance.
                    if (isChangingConfigurations()) {
                        return;
                    }
                    // Finishing before starting the next screen keeps the splash off the back
                    // stack, so Back does not return to it.
                    finish();
    // A true "inst" preference skips the intro and opens MainActivity; false opens Intro_Activity.
    if(myPreference.get_inst("inst"))
    {


        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
    else{
        Intent intent= new Intent(getApplicationContext(),Intro_Activity.class);
        startActivity(intent);

    }
                } catch (Exception e) {
                    // Reached, for example, when sleep is interrupted.
                    finish();
                    if(myPreference.get_inst("inst"))
                    {


                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), Intro_Activity.class);
                        startActivity(intent);

                    }
                } catch (Throwable e) {
                    finish();

                    if(myPreference.get_inst("inst"))
                    {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));

                    }
                    else{
                        startActivity(new Intent(getApplicationContext(),Intro_Activity.class));

                    }
                    // The Throwable is rethrown only after the next screen has been requested.
                    throw e;
                }
            }
        };

        splashThread.start();
    }
}
