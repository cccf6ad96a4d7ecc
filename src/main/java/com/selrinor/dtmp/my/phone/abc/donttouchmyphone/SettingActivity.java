/*
 * Settings screen that reads each stored setting from MyPreference into its widgets on creation
 * and writes changes straight back: vibration, surface or pocket mode, alarm tone, switch state
 * and a four-digit PIN. The PIN is entered in a full-screen popup driven by pass_match: 1 sets a
 * first PIN, 2 checks the current PIN, and 3 stores a replacement PIN. Each keypad tap goes
 * through process_code, which edits a digit list, acts on tick, and redraws four digit labels. A
 * looping MediaPlayer previews the saved tone and is released when stopped or when the activity is
 * destroyed.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    Button pin_btn, vib_btn, intro_btn, mode_btn;
    private Spinner spinner;
    ImageView play_icon, bk_btn;
    MediaPlayer mediaPlayer;
    /**
     * True while a preview is looping; it decides whether the next play_icon tap starts or stops
     * playback.
     */
    boolean check_play_icon = false;
    Switch sw_btn, vib_sw;

    /**
     * PIN popup mode: 0 before any popup is opened, 1 to create, 2 to verify the old PIN, 3 to
     * enter the new one. It has to be set before show_pass_layout is called, because init_pass_ui
     * picks the prompt from it.
     */
    int pass_match = 0;
    PopupWindow enter_pin_window;
    ImageView pass_bk, one, two, three, four, five, six, seven, eight, nine, zero, tick, cross;
    /**
     * Digits typed so far in the current popup, at most four, one string per key.
     */
    ArrayList<String> arrayList;
    TextView tv, d1, d2, d3, d4;

    ImageView help_btn;
    ImageView dot_one, dot_two, dot_three, dot_four;
    /**
     * Indexed by spinner position, so it has to keep the same order and count (eight) as the tone
     * labels built in onCreate.
     */
    int[] tones = {R.raw.t1, R.raw.t2, R.raw.t3, R.raw.t4, R.raw.t5, R.raw.t6, R.raw.t7, R.raw.t8};
    MyPreference myPreference;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_setting);

        BannerAd();

        myPreference = MyPreference.getInstance(this);

        pin_btn = findViewById(R.id.pin_btn);
        sw_btn = findViewById(R.id.sw_btn);
        spinner = findViewById(R.id.spinner1);
        play_icon = findViewById(R.id.play_btn);
        intro_btn = findViewById(R.id.intro_btn);
        vib_btn = findViewById(R.id.vib_btn);
        vib_sw = findViewById(R.id.vib_sw);
        mode_btn = findViewById(R.id.mode_btn);
        bk_btn = findViewById(R.id.bk_btn);


        bk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Persists every toggle; the label text is kept in step with the stored value.
        vib_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    vib_btn.setText("VIBRATION ON");
                    myPreference.set_vib("vib", true);
                } else {
                    vib_btn.setText("VIBRATION OFF");
                    myPreference.set_vib("vib", false);
                }
            }
        });
        // The stored mode flips only when the device reports a proximity sensor; without one a
        // toast is shown and the stored value stays as it was.
        mode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = myPreference.get_mode("mode");
                PackageManager pm = getPackageManager();
                boolean isProximity = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
                Log.d("SettingActivity", String.valueOf(isProximity));
                if (!isProximity) {
                    Toast.makeText(SettingActivity.this, "Sorry your phone does not have Proximity sensor to support this feature", Toast.LENGTH_SHORT).show();
                } else {
                    if (!check) {
                        mode_btn.setText("POCKET MODE");
                        myPreference.set_mode("mode", true);
                        Toast.makeText(SettingActivity.this, "Pocket Mode Selected", Toast.LENGTH_SHORT).show();
                    } else {
                        mode_btn.setText("SURFACE MODE");
                        myPreference.set_mode("mode", false);
                        Toast.makeText(SettingActivity.this, "Surface Mode Selected", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Launches Intro_Activity with the string extra frm_set attached.
        intro_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("frm_set", "hello_st");
                Intent i = new Intent(SettingActivity.this, Intro_Activity.class);
                i.putExtras(args);
                startActivity(i);
            }
        });

        // Positions 0 to 7 here match tones[0] to tones[7], so the selected position can be saved
        // and reused directly as the tone index.
        final ArrayList<String> list = new ArrayList<>();
        list.add("Tone 1");
        list.add("Tone 2");
        list.add("Tone 3");
        list.add("Tone 4");
        list.add("Tone 5");
        list.add("Tone 6");
        list.add("Tone 7");
        list.add("Tone 8");


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_txt, list);


        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);
        // Restores the saved tone before the listener is attached; a later selection callback for
        // this position only saves the same index again.
        spinner.setSelection(myPreference.get_tone("tone"));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d("SettingActivity", String.valueOf(i));

                // Saved at once, so the play button, which reads the preference rather than the
                // spinner, always previews the current choice.
                myPreference.save_tone("tone", i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starting loads the stored tone index into a new player. If MediaPlayer.create
                // returns null, the icon and flag still switch to the playing state, and the next
                // tap only resets them.
                if (!check_play_icon) {

                    play_icon.setImageResource(R.drawable.terminate_icon);
                    int filename = myPreference.get_tone("tone");
                    check_play_icon = true;
                    mediaPlayer = MediaPlayer.create(SettingActivity.this, tones[filename]);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        // Looping keeps the preview running until the user taps again or the
                        // activity is destroyed.
                        mediaPlayer.setLooping(true);
                    }
                } else {
                    play_icon.setImageResource(R.drawable.play_icon);
                    check_play_icon = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        // Clearing the reference after release keeps onDestroy and the next start
                        // from touching a released player.
                        mediaPlayer = null;
                    }

                }
            }
        });


        // The vibration listener is already attached, so setChecked here may trigger it; it only
        // writes back the value just read.
        if (!myPreference.get_vib("vib")) {
            vib_sw.setChecked(false);
            vib_btn.setText("VIBRATION OFF");
        } else if (myPreference.get_vib("vib")) {
            vib_sw.setChecked(true);
            vib_btn.setText("VIBRATION ON");
        }


        // The switch is usable only once a PIN exists; with no PIN it is forced off. Its listener
        // is attached further down, so these setChecked calls do not write the preference.
        if (myPreference.get_pass("pass").equals("")) {
            sw_btn.setEnabled(false);
            sw_btn.setChecked(false);
        } else {
            sw_btn.setEnabled(true);
            if (!myPreference.get_sw("sw"))
                sw_btn.setChecked(false);
            else
                sw_btn.setChecked(true);
        }

        if (!myPreference.get_mode("mode")) {
            mode_btn.setText("SURFACE MODE");
        } else {
            mode_btn.setText("POCKET MODE");
        }


        // Attached after the initial state is restored, so only user toggles and the PIN-creation
        // path in process_code persist sw.
        sw_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    myPreference.set_sw("sw", true);
                } else {
                    myPreference.set_sw("sw", false);
                }
            }
        });


        pin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no stored PIN the popup creates one (mode 1); otherwise the old PIN must be
                // verified first (mode 2).
                if (myPreference.get_pass("pass").equals("")) {
                    pass_match = 1;
                    show_pass_layout();
                } else {
                    pass_match = 2;
                    show_pass_layout();
                }


            }
        });


    }


    /**
     * Inflates a fresh keypad view on every call, so fields, listeners and the digit list are
     * rebound each time. init_pass_ui must run before init_clkListners, because the listeners use
     * the views it looks up.
     */
    public void show_pass_layout() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.activity_password, null);
        init_pass_ui(popupView);
        init_clkListners();
        // A new list makes each popup start with no digits, including the one reopened after a
        // successful verify.
        arrayList = new ArrayList<String>();

        enter_pin_window = new PopupWindow(
                popupView, width,
                height);
        enter_pin_window.setBackgroundDrawable(new ColorDrawable());

        enter_pin_window.setOutsideTouchable(false);
        // Focusable lets the popup take input instead of the activity behind it.
        enter_pin_window.setFocusable(true);


        Animation itemAnim = AnimationUtils.loadAnimation(this, R.anim.tone_anim);
        itemAnim.reset();
        popupView.clearAnimation();
        popupView.startAnimation(itemAnim);

        // Displaying the popup at the specified location, + offsets.
        enter_pin_window.showAtLocation(popupView, Gravity.CENTER, 0, 0);


        enter_pin_window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // Closes the popup without saving; any typed digits are dropped with it.
        pass_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enter_pin_window.dismiss();
            }
        });

    }


    public void init_pass_ui(View view) {


        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        three = view.findViewById(R.id.three);
        four = view.findViewById(R.id.four);
        five = view.findViewById(R.id.five);
        six = view.findViewById(R.id.six);
        seven = view.findViewById(R.id.seven);
        eight = view.findViewById(R.id.eight);
        nine = view.findViewById(R.id.nine);
        zero = view.findViewById(R.id.zero);
        tick = view.findViewById(R.id.tick);
        cross = view.findViewById(R.id.cross);


        dot_one = view.findViewById(R.id.dot_one);
        dot_two = view.findViewById(R.id.dot_two);
        dot_three = view.findViewById(R.id.dot_three);
        dot_four = view.findViewById(R.id.dot_four);

        pass_bk = view.findViewById(R.id.pass_bk);
        tv = view.findViewById(R.id.tv);

        // The prompt depends on the pass_match value set by the caller before the popup was built.
        if (pass_match == 1)
            tv.setText("Enter 4 Digit PIN");
        if (pass_match == 2)
            tv.setText("Enter Previous PIN");
        if (pass_match == 3)
            tv.setText("Enter New PIN");


        d1 = view.findViewById(R.id.d1);
        d2 = view.findViewById(R.id.d2);
        d3 = view.findViewById(R.id.d3);
        d4 = view.findViewById(R.id.d4);


    }

    /**
     * Every key forwards its view tag; process_code handles "tick" and "cross" and treats any
     * other tag as a digit to append.
     */
    private void init_clkListners() {


        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(one.getTag()));
            }
        });


        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(two.getTag()));
            }
        });


        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(three.getTag()));
            }
        });


        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(four.getTag()));
            }
        });


        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(five.getTag()));
            }
        });


        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(six.getTag()));
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(seven.getTag()));
            }
        });


        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(eight.getTag()));
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(nine.getTag()));
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(nine.getTag()));
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(zero.getTag()));
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(cross.getTag()));
            }
        });


        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(tick.getTag()));
            }
        });

    }

    /**
     * Edits the digit list for one key press, acts on tick according to pass_match, then redraws
     * the digit labels from the list. For example, keys 1, 2, 3, 4 followed by tick build the code
     * "1234".
     */
    public void process_code(String tag) {

        if (tag.equals("tick")) {

            // With fewer than four digits, tick only shakes the prompt, and nothing is compared or
            // saved.
            if (arrayList.size() < 4) {
                Animation itemAnim = AnimationUtils.loadAnimation(this, R.anim.edit_txt);
                itemAnim.reset();
                tv.clearAnimation();
                tv.startAnimation(itemAnim);
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < arrayList.size(); i++) {
                    builder.append(arrayList.get(i));
                }

                String final_code = builder.toString();


                // Checking sw_btn here fires its already-attached listener, so a first PIN also
                // stores sw as true.
                if (pass_match == 1) {
                    myPreference.save_pass("pass", final_code);
                    sw_btn.setEnabled(true);
                    sw_btn.setChecked(true);
                    enter_pin_window.dismiss();
                } else if (pass_match == 2) {
                    // On a match the mode moves to 3 and a new popup opens with an empty list and
                    // the prompt "Enter New PIN". On a mismatch the typed digits stay in the list
                    // and must be cleared with cross.
                    if (myPreference.get_pass("pass").equals(final_code)) {

                        Log.d("SettingActivity", "matched");
                        tv.setText("Password Matched");
                        tv.setTextColor(Color.GREEN);
                        pass_match = 3;
                        enter_pin_window.dismiss();
                        show_pass_layout();
                    } else {
                        Log.d("SettingActivity", "not matched");
                        tv.setText("Password Not Matched");
                        tv.setTextColor(Color.RED);
                        Animation itemAnim = AnimationUtils.loadAnimation(this, R.anim.edit_txt);
                        itemAnim.reset();
                        tv.clearAnimation();
                        tv.startAnimation(itemAnim);
                    }
                } else if (pass_match == 3) {

                    // Stores the replacement PIN and returns to verify mode; pin_btn sets the mode
                    // again on its next tap anyway.
                    myPreference.save_pass("pass", final_code);
                    pass_match = 2;
                    enter_pin_window.dismiss();
                    Toast.makeText(SettingActivity.this, "New Password Added", Toast.LENGTH_SHORT).show();
                    Log.d("SettingActivity", "3");

                }
                Log.d("SettingActivity", "Final Code entered");
            }

        } else if (tag.equals("cross")) {
            // Removing on an empty list is skipped, so cross does nothing when no digit has been
            // typed.
            if (arrayList.size() > 0)
                arrayList.remove(arrayList.size() - 1);
            Log.d("SettingActivity", "Size 1 : " + String.valueOf(arrayList.size()));

        } else {
            // Digits after the fourth are ignored, which keeps the list at four entries or fewer.
            if (arrayList.size() < 4)
                arrayList.add(tag);
        }


        // The labels are redrawn after every key. For example, the list ["7","3"] shows 7 and 3 in
        // d1 and d2 and leaves d3 and d4 blank.
        if (arrayList.size() == 0) {
            d1.setText("");
            d2.setText("");
            d3.setText("");
            d4.setText("");

        }

        if (arrayList.size() == 1) {

            d1.setText(arrayList.get(0));
            d2.setText("");
            d3.setText("");
            d4.setText("");

        } else if (arrayList.size() == 2) {

            d1.setText(arrayList.get(0));
            d2.setText(arrayList.get(1));
            d3.setText("");
            d4.setText("");

        } else if (arrayList.size() == 3) {

            d1.setText(arrayList.get(0));
            d2.setText(arrayList.get(1));
            d3.setText(arrayList.get(2));
            d4.setText("");

        } else if (arrayList.size() == 4) {

            d1.setText(arrayList.get(0));
            d2.setText(arrayList.get(1));
            d3.setText(arrayList.get(2));
            d4.setText(arrayList.get(3));

        }


        Log.d("SettingActivity", "Size 2 : " + String.valueOf(arrayList.size()));

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases a preview that is still looping, so the sound does not outlive the
        // screen.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
