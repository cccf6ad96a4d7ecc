/*
 * Runs the app's main screen. It has a side drawer with about, rate, share and settings entries,
 * and a start button that turns the Bakend_Service background service on and off. The static flags
 * IS_SERVICE_RUNNING and check_ser on that service class are the shared record of whether the
 * alarm is armed. When the "sw" preference is set, turning the alarm off needs a four-digit PIN.
 * That PIN is typed into a full-screen popup: process_code gathers the digits, and a delayed
 * runnable compares them with the saved PIN. onCreate must run first, since it builds the service
 * intent, the handler and the runnable that the later methods use. onResume reloads the mode
 * preferences and redraws the status labels.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

/**
 * Several fields are filled lazily. The keypad views, tv, pass_bk and pass_view are only assigned
 * once show_pass_layout inflates the PIN layout. process_code and the PIN runnable depend on them,
 * so neither may run before a popup has been shown.
 */
public class MainActivity extends BaseActivity {

    /**
     * Views in the drawer and on the main screen, all looked up in onCreate from
     * R.layout.drawer_layout_main.
     */
    RelativeLayout about_btn, rate_btn, share_btn, drwr_set, content_layout, tips_btn;
    ImageView strt_btn, set_btn;
    Intent service;
    DrawerLayout drawer;
    TextView counter_txt, act_txt, mode_txt, note_txt;
    ImageView pass_bk;
    TextView tv, d1, d2, d3, d4;
    View pass_view;
    /**
     * handler runs the PIN check runnable on the main thread so it can update views directly.
     */
    Handler handler, handler_two;
    Runnable runnable, runnable_two;
    PopupWindow enter_pin_window;
    MyPreference myPreference;
    /**
     * Holds the PIN keys pressed so far, at most four entries. It is replaced with a new list each
     * time the popup opens and after each wrong PIN.
     */
    ArrayList<String> arrayList;
    LinearLayout parent_bg;

    ImageView one, two, three, four, five, six, seven, eight, nine, zero, tick, cross;
    ImageView dot_one, dot_two, dot_three, dot_four;

    /**
     * check_mode is true for pocket mode and false for surface mode, as mapped in onResume.
     */
    boolean check_PIN = false;
    boolean check_mode;

    /**
     * Package id added to the store links in the rate and share actions.
     */
    String url = "com.selrinor.donttouchmyphone";
    /**
     * Matches the drawer's open state through the listener set in onCreate, so dr_btn can act as a
     * toggle.
     */
    boolean check_drwr = false;

    /**
     * Set in onResume to the saved delay of whichever mode is active.
     */
    int const_counter = 0;
    int start_counter = 0;

    int surface_delay, pocket_delay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below sets up views, listeners, the service intent and the PIN runnable.
        // show_pass_layout and process_code rely on these already existing.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer_layout_main);
        BannerAd();
        drawer = findViewById(R.id.drawer_layout);
        // Getting Drawer actions
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The drawer listener is what keeps check_drwr true while the drawer is open.
                // Opening the drawer by swiping therefore also updates it.
                check_drwr = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                check_drwr = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // This button opens the navigation Drawer
        ImageView dr_btn = findViewById(R.id.dr_btn);
        dr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either opens or closes the drawer, based on the state the drawer listener last
                // reported.
                if (!check_drwr) {
                    drawer.openDrawer(Gravity.LEFT);

                } else
                    drawer.closeDrawer(Gravity.LEFT);
            }
        });

        // This button closes the navigation drawer
        ImageView close_dr_btn = findViewById(R.id.close_dr_btn);
        close_dr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
            }
        });

        handler = new Handler();
        // Checks the entered PIN against the saved one
        runnable = new Runnable() {
            @Override
            public void run() {
                // A pending copy of this runnable can exist if a fifth key was pressed while four
                // were already stored, because that posts the check again. Removing callbacks here
                // stops the check from running twice for one entry.
                handler.removeCallbacks(runnable);

                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < arrayList.size(); i++)
                    builder.append(arrayList.get(i));

                if (myPreference.get_pass("pass").equals(builder.toString())) {

                    // On a match, the service is stopped only if it is marked running. check_ser
                    // is cleared either way, so the start button will start the service on its
                    // next press.
                    if (Bakend_Service.IS_SERVICE_RUNNING) {
                        service.setAction(Consta.ACTION.STOPFOREGROUND_ACTION);
                        Bakend_Service.IS_SERVICE_RUNNING = false;
                        stopService(service);
                        strt_btn.setImageResource(R.drawable.activate_btn);
                        parent_bg.setBackgroundResource(R.drawable.bk);

                        act_txt.setText("Not Activated");
                        act_txt.setTextColor(Color.parseColor("#97f445"));

                        if (check_mode) {
                            note_txt.setText("(Press the ACTIVATE button and put your phone in your pocket)");
                            note_txt.setClickable(true);
                        } else if (!check_mode) {
                            note_txt.setText("(Put your phone in a fixed place and press the ACTIVATE button)");
                            note_txt.setClickable(false);
                        }
                    }

                    // Clearing check_ser makes init_service_check and the start button treat the
                    // alarm as off.
                    Bakend_Service.check_ser = false;

                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
                    animation.reset();
                    pass_view.clearAnimation();
                    pass_view.startAnimation(animation);
                    // Dismissing fires the popup's dismiss listener, which sets enter_pin_window
                    // back to null so a new popup can open later.
                    enter_pin_window.dismiss();

                } else {
                    tv.setText("Wrong PIN");
                    tv.setTextColor(Color.RED);

                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.edit_txt);
                    animation.reset();
                    tv.clearAnimation();
                    tv.startAnimation(animation);

                    // On a wrong PIN, the entry list and all four dots are reset so the user can
                    // type the PIN again from the start.
                    arrayList = new ArrayList<>();
                    dot_one.setImageResource(R.drawable.number_ring);
                    dot_two.setImageResource(R.drawable.number_ring);
                    dot_three.setImageResource(R.drawable.number_ring);
                    dot_four.setImageResource(R.drawable.number_ring);

                }
            }
        };

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to its maximum volume when the screen is created. The flags value
        // of 0 means no volume panel or sound is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Shared preference wrapper. It supplies the PIN, the "sw" PIN switch, the mode and the
        // delay values.
        myPreference = MyPreference.getInstance(MainActivity.this);

        strt_btn = findViewById(R.id.strt_btn);
        parent_bg = findViewById(R.id.parent_bg);
        act_txt = findViewById(R.id.act_txt);
        note_txt = findViewById(R.id.note_txt);
        about_btn = findViewById(R.id.about_btn);
        rate_btn = findViewById(R.id.rate_btn);
        share_btn = findViewById(R.id.share_btn);
        drwr_set = findViewById(R.id.drwr_set);
        counter_txt = findViewById(R.id.counter_txt);
        content_layout = findViewById(R.id.content_layout);
        mode_txt = findViewById(R.id.mode_txt);

        about_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls Inter() and then only assigns the inherited intent field. This handler
                // never calls startActivity itself.
                Inter();

                intent = new Intent(MainActivity.this, AboutActivity.class);

            }
        });

        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // First tries the store app's URI for the package id; if no app handles it,
                    // falls back to the store web page for the same package id.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+url)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="+url)));
                }
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser lets the user pick any app that accepts plain text. An exception
                // from the launch is printed and otherwise ignored.
                try {
                    Intent i = new Intent();
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "Download Whistle to Find Phone\n https://play.google.com/store/apps/details?id="+url);
                    i.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(i, "Share this via");
                    startActivity(shareIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Works the same way as the about entry, but assigns SettingActivity as the inherited
        // intent.
        drwr_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Inter();

                intent = new Intent(MainActivity.this, SettingActivity.class);
            }
        });

        // This single intent is reused for both starting and stopping the service. Its action is
        // set to the start or stop constant just before each call.
        service = new Intent(MainActivity.this, Bakend_Service.class);

        strt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action runs in onAnimationEnd, not in the click itself, so the button's
                // press animation always finishes first.
                Animation b_animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.btn_anim);
                b_animation.reset();
                strt_btn.clearAnimation();
                strt_btn.startAnimation(b_animation);
                b_animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Keeps the button disabled while the animation plays, so fast repeated
                        // taps cannot trigger another start or stop at the same time. It is
                        // enabled again at the end of onAnimationEnd.
                        strt_btn.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // If check_ser is false, the press arms the alarm. If it is true, the
                        // press disarms it directly when the "sw" preference is off, or asks for
                        // the PIN when it is on.
                        if (!Bakend_Service.check_ser) {
                            startService();
                        } else if (Bakend_Service.check_ser) {

                                if (!myPreference.get_sw("sw")) {

                                    if (Bakend_Service.IS_SERVICE_RUNNING) {
                                        service.setAction(Consta.ACTION.STOPFOREGROUND_ACTION);
                                        Bakend_Service.IS_SERVICE_RUNNING = false;
                                        stopService(service);
                                        strt_btn.setImageResource(R.drawable.activate_btn);
                                        parent_bg.setBackgroundResource(R.drawable.bk);

                                        act_txt.setText("Not Activated");
                                        act_txt.setTextColor(Color.parseColor("#97f445"));

                                        if (check_mode) {
                                            note_txt.setText("(Press the ACTIVATE button and put your phone in your pocket (Read Instuctions))");
                                            note_txt.setClickable(true);
                                        } else {
                                            note_txt.setText("(Put your phone in a fixed place and press the ACTIVATE button)");
                                            note_txt.setClickable(false);
                                        }
                                    }

                                    Bakend_Service.check_ser = false;

                                } else {
                                    // The null check stops a second popup from stacking on top of
                                    // one that is already open. The popup's dismiss listener sets
                                    // the field back to null.
                                    if (enter_pin_window == null)
                                        show_pass_layout();
                                }

                        }
                        strt_btn.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


            }
        });

    }

    /**
     * Builds the PIN popup at the full display width and height from DisplayMetrics. It looks up
     * the keypad views and then attaches their listeners, in that order, since the listeners use
     * those fields. It also starts with an empty entry list before the popup is shown.
     */
    public void show_pass_layout() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int scWidth = displaymetrics.widthPixels;
        int scHeight = displaymetrics.heightPixels;

        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, because the view's real parent is the PopupWindow created
        // below.
        pass_view = layoutInflater.inflate(R.layout.main_pass_layout, null);

        init_pass_ui(pass_view);

        init_clkListners();

        arrayList = new ArrayList<>();

        enter_pin_window = new PopupWindow(pass_view, scWidth, scHeight);
        // The transparent background is set before showing the popup. setOutsideTouchable(false)
        // stops touches outside the popup from closing it; pass_bk is the way to close it.
        enter_pin_window.setBackgroundDrawable(new ColorDrawable());
        enter_pin_window.setOutsideTouchable(false);
        enter_pin_window.setFocusable(true);

        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.tone_anim);
        animation.reset();
        pass_view.clearAnimation();
        pass_view.startAnimation(animation);
        enter_pin_window.showAtLocation(pass_view, Gravity.CENTER, 0, 0);

        // Resetting the field when the popup closes, however that happens, is what lets the start
        // button open a new popup later.
        enter_pin_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                enter_pin_window = null;
            }
        });

        pass_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter_pin_window.dismiss();
            }
        });

    }

    /**
     * Looks up every PIN popup view inside the given inflated view and stores it in a field. It
     * must run before init_clkListners and process_code, which use these fields.
     */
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

        d1 = view.findViewById(R.id.d1);
        d2 = view.findViewById(R.id.d2);
        d3 = view.findViewById(R.id.d3);
        d4 = view.findViewById(R.id.d4);

    }

    /**
     * Every key, including tick and cross, passes its view tag as a string to process_code. This
     * means the tag strings set in the layout decide what each key adds.
     */
    private void init_clkListners() {

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(one.getTag()));
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(two.getTag()));

            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(three.getTag()));
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(four.getTag()));
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(five.getTag()));
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(six.getTag()));
            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(seven.getTag()));

            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(eight.getTag()));
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(nine.getTag()));
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(nine.getTag()));
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(zero.getTag()));
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(cross.getTag()));
            }
        });

        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process_code(String.valueOf(tick.getTag()));
            }
        });
    }

    /**
     * Any key other than "cross" is added only while fewer than four are stored. "cross" removes
     * the last key, and does nothing on an empty list. For example, pressing 5, 7, 2 and then
     * cross leaves ["5","7"], so the first two dots are filled.
     */
    public void process_code(String key) {

        if (key.equals("cross")) {
            if (arrayList.size() > 0)
                arrayList.remove(arrayList.size() - 1);

            Log.d("MainActivity", "Size 1 : " + String.valueOf(arrayList.size()) + "\nString : " + arrayList.toString());

        } else {
            if (arrayList.size() < 4)
                arrayList.add(key);
        }

        // Shows the number of stored keys by filling that many dots from the left and leaving the
        // rest as empty rings.
        if (arrayList.size() == 0) {
            dot_one.setImageResource(R.drawable.number_ring);
            dot_two.setImageResource(R.drawable.number_ring);
            dot_three.setImageResource(R.drawable.number_ring);
            dot_four.setImageResource(R.drawable.number_ring);
        }

        if (arrayList.size() == 1) {
            dot_one.setImageResource(R.drawable.filled_ring_small);
            dot_two.setImageResource(R.drawable.number_ring);
            dot_three.setImageResource(R.drawable.number_ring);
            dot_four.setImageResource(R.drawable.number_ring);
        } else if (arrayList.size() == 2) {
            dot_one.setImageResource(R.drawable.filled_ring_small);
            dot_two.setImageResource(R.drawable.filled_ring_small);
            dot_three.setImageResource(R.drawable.number_ring);
            dot_four.setImageResource(R.drawable.number_ring);
        } else if (arrayList.size() == 3) {
            dot_one.setImageResource(R.drawable.filled_ring_small);
            dot_two.setImageResource(R.drawable.filled_ring_small);
            dot_three.setImageResource(R.drawable.filled_ring_small);
            dot_four.setImageResource(R.drawable.number_ring);
        } else if (arrayList.size() == 4) {
            dot_one.setImageResource(R.drawable.filled_ring_small);
            dot_two.setImageResource(R.drawable.filled_ring_small);
            dot_three.setImageResource(R.drawable.filled_ring_small);
            dot_four.setImageResource(R.drawable.filled_ring_small);
            // The check is scheduled rather than run at once, so the fourth dot can be drawn
            // before a match dismisses the popup or a mismatch resets the dots. Pressing another
            // key at four entries posts the check again; the runnable removes that duplicate.
            handler.postDelayed(runnable, 400);
        }

        Log.d("MainActivity", "Size 2 : " + String.valueOf(arrayList.size()) + "\nString : " + arrayList.toString());
    }

    /**
     * Passing the intent inside this method calls Context.startService(Intent), not this
     * no-argument method, so there is no recursion. The running flag is set before the service is
     * started.
     */
    public void startService() {
        if (!Bakend_Service.IS_SERVICE_RUNNING) {
            service.setAction(Consta.ACTION.STARTFOREGROUND_ACTION);
            Bakend_Service.IS_SERVICE_RUNNING = true;
            startService(service);
            strt_btn.setImageResource(R.drawable.deactivate_btn);
            parent_bg.setBackgroundResource(R.drawable.bk);

            act_txt.setText("Activated");
            act_txt.setTextColor(Color.parseColor("#e53627"));
            note_txt.setText("(Press the DEACTIVATE button to deactivate the alarm)");
            note_txt.setClickable(false);

        }

        // check_ser is set even when the service was already marked running. The start button's
        // next press will then take the stop or PIN path.
        Bakend_Service.check_ser = true;
    }

    /**
     * Redraws the button, status text and note from check_ser alone. The note text and whether it
     * is clickable also depend on check_mode, so check_mode must be loaded first, as onResume
     * does.
     */
    public void init_service_check() {

        if (Bakend_Service.check_ser) {
            strt_btn.setImageResource(R.drawable.deactivate_btn);
            parent_bg.setBackgroundResource(R.drawable.bk);

            act_txt.setText("Activated");
            act_txt.setTextColor(Color.parseColor("#e53627"));
            note_txt.setText("(Press the DEACTIVATE button to deactivate the alarm)");
            note_txt.setClickable(false);
        } else if (!Bakend_Service.check_ser) {
            strt_btn.setImageResource(R.drawable.activate_btn);
            parent_bg.setBackgroundResource(R.drawable.bk);

            act_txt.setText("Not Activated");
            act_txt.setTextColor(Color.parseColor("#97f445"));

            if (check_mode) {
                note_txt.setText("(Press the ACTIVATE button and put your phone in your pocket (Read Instuctions))");
                note_txt.setClickable(true);
            } else if (!check_mode) {
                note_txt.setClickable(false);
                note_txt.setText("(Put your phone in a fixed place and press the ACTIVATE button)");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preferences are read again on every resume, so changes made in SettingActivity show
        // up when the user returns here.
        check_mode = myPreference.get_mode("mode");
        surface_delay = myPreference.get_surface_delay("s_delay");
        pocket_delay = myPreference.get_pocket_delay("p_delay");
        Log.d("MainActivity", String.valueOf(check_mode));

        // const_counter takes the delay of the current mode. For example, in pocket mode it
        // becomes the saved "p_delay" value.
        if (check_mode) {
            mode_txt.setText("POCKET MODE");
            const_counter = pocket_delay;
        } else {
            mode_txt.setText("SURFACE MODE");
            const_counter = surface_delay;
        }

        // Runs after check_mode is refreshed, so the note text matches the mode that was just
        // loaded.
        init_service_check();
    }


}
