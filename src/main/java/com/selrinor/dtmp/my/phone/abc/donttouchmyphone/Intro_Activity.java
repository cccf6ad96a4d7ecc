/*
 * Shows a four-slide introduction through the AppIntro library, with matching dark colors, a
 * hidden skip button and a done button. onCreate reads an optional "frm_set" extra into
 * confm_string. After storing true under the "inst" preference key, onDonePressed uses that value
 * to decide whether to open MainActivity or just close.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class Intro_Activity extends AppIntro {
    MyPreference myPreference;
    /**
     * Stays empty unless the launching intent carries extras; an empty value means finishing the
     * intro opens MainActivity.
     */
    String confm_string= "";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreference= MyPreference.getInstance(this);
        Bundle bundle= getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and in that case the field keeps
        // its initial value.
        if (bundle!=null)
        {
            confm_string = bundle.getString("frm_set");
        }

        SliderPage slidePage = new SliderPage();
        slidePage.setTitle("Alarm Protection");
        slidePage.setDescription("Activate alarm by clicking Activate button. Alarm will sound when other people touche your mobile");
        slidePage.setImageDrawable(R.drawable.wlcm_one);
        slidePage.setBgColor(Color.parseColor("#484e51"));
        addSlide(AppIntroFragment.newInstance(slidePage));

        SliderPage slidePage1 = new SliderPage();
        slidePage1.setTitle("How To Activate Surface Mode?");
        slidePage1.setDescription("Put the mobile on a flat surface and push the activate button");
        slidePage1.setImageDrawable(R.drawable.wlcm_three);
        slidePage1.setBgColor(Color.parseColor("#484e51"));
        addSlide(AppIntroFragment.newInstance(slidePage1));

        SliderPage slidePage2 = new SliderPage();
        slidePage2.setTitle("How To Activate Pocket Mode?");
        slidePage2.setDescription("Select the Pocket Mode in settings, press the ACTIVATE button and put your mobile in your pocket in upside down position as shown above");
        slidePage2.setImageDrawable(R.drawable.wlcm_four);
        slidePage2.setBgColor(Color.parseColor("#484e51"));
        addSlide(AppIntroFragment.newInstance(slidePage2));

        SliderPage slidePage3 = new SliderPage();
        slidePage3.setTitle("PIN Lock");
        slidePage3.setDescription("PIN lock system");
        slidePage3.setImageDrawable(R.drawable.wlcm_two);
        slidePage3.setBgColor(Color.parseColor("#484e51"));
        addSlide(AppIntroFragment.newInstance(slidePage3));

        setBarColor(Color.parseColor("#484e51"));
        setSeparatorColor(Color.parseColor("#484e51"));
        // With the skip button hidden and the progress button enabled, the user moves through the
        // slides with next and leaves with done.
        showSkipButton(false);

        setProgressButtonEnabled(true);
        showDoneButton(true);
        
    }
    
    /**
     * Only delegates to AppIntro; with the skip button hidden, no button press leads here.
     */
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
        // The flag is stored on every done press, whichever way the intro was opened.
        myPreference.set_inst("inst",true);
        // An empty value sends the user on to MainActivity. Any other value just closes the intro
        // and returns to the screen that launched it.
        if (confm_string.equals(""))
            {
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
            }
        else
            {
                finish();
            }
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
