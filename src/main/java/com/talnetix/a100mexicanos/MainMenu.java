/*
 * Runs the main menu. On create it prepares the database, sets an animated full-screen background,
 * binds hidden menu buttons, and schedules the intro for 2.5 s later. The intro shows and animates
 * the buttons, adds the login fragment and plays a welcome voice. Each button either starts
 * another activity and finishes this one, opens a mail chooser, or overlays a fragment in its own
 * container with the dim layer layoutAlpha faded in behind it. Views are held in static fields,
 * and the animations and background drawable are shared through GameUiState statics.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.database.DatabaseHelper;

import java.io.IOException;
import android.database.SQLException;

public class MainMenu extends Activity
{
    /**
     * Static, so these outlive the activity; onDestroy nulls them only when imgRules belongs to
     * this instance.
     */
    public static ImageButton imgRules, imgSetting;
    /**
     * The fragment containers start VISIBLE but empty; only layoutAlpha, the dim layer, starts
     * GONE.
     */
    public static RelativeLayout layoutAlpha, layoutInitialFacebook, layoutAbout, layoutRules, layoutMultimedia, layoutStore;
    public static ImageButton imgSinglePlayer, imgMultiPlayer, imgAbout, imgComments, imgSuggest;
    ImageView backgroundImage;
    /**
     * Recipient passed as EXTRA_EMAIL by both mail methods.
     */
    String contactEmail = "contact@studio.example";
    View decorView;
    /**
     * Created in onCreate on the main thread; its pending intro Runnable is removed in onDestroy.
     */
    Handler showIntroSequence;

    /**
     * Must run after setContentView, or findViewById returns null and the casts fail. Buttons
     * start INVISIBLE so they appear only when animateMenuIn makes them VISIBLE after the intro
     * delay.
     */
    public void initViews()
    {
        layoutInitialFacebook = (RelativeLayout) findViewById(R.id.fragment_initial_facebook);
        layoutInitialFacebook.setVisibility(View.VISIBLE);
        layoutAbout = (RelativeLayout) findViewById(R.id.fragment_menu_about);
        layoutAbout.setVisibility(View.VISIBLE);
        layoutRules = (RelativeLayout) findViewById(R.id.fragment_menu_rules);
        layoutRules.setVisibility(View.VISIBLE);
        layoutMultimedia = (RelativeLayout) findViewById(R.id.fragment_multimedia);
        layoutMultimedia.setVisibility(View.VISIBLE);
        layoutStore = (RelativeLayout) findViewById(R.id.fragment_menu_store);
        layoutStore.setVisibility(View.VISIBLE);
        layoutAlpha = (RelativeLayout) findViewById(R.id.layoutalpha);
        layoutAlpha.setVisibility(View.GONE);

        imgSinglePlayer = (ImageButton) findViewById(R.id.imgSinglePlayer);
        imgSinglePlayer.setVisibility(View.INVISIBLE);

        imgMultiPlayer = (ImageButton) findViewById(R.id.imgMultiPlayer);
        imgMultiPlayer.setVisibility(View.INVISIBLE);

        imgAbout = (ImageButton) findViewById(R.id.imgAbout);
        imgAbout.setVisibility(View.INVISIBLE);

        imgComments = (ImageButton) findViewById(R.id.imgComments);
        imgComments.setVisibility(View.INVISIBLE);

        imgSuggest = (ImageButton) findViewById(R.id.imgSuggest);
        imgSuggest.setVisibility(View.INVISIBLE);

        imgRules = (ImageButton) findViewById(R.id.imgRules);
        imgRules.setVisibility(View.INVISIBLE);

        imgSetting = (ImageButton) findViewById(R.id.imgSetting);
        imgSetting.setVisibility(View.INVISIBLE);

        // Each listener only delegates to one method of this activity, so behaviour changes belong
        // in those methods.
        imgSinglePlayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openSinglePlayer();
            }
        });

        imgMultiPlayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openMultiPlayer();
            }
        });

        imgAbout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAbout();
            }
        });

        imgComments.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendCommentsEmail();
            }
        });

        imgSuggest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendSuggestionEmail();
            }
        });

        imgRules.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showRules();
            }
        });

        // The settings button opens the multimedia fragment.
        imgSetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMultimedia();
            }
        });
    }

    /**
     * The loaded animations replace whatever GameUiState held before. The five secondary buttons
     * share one menuFadeOut instance, so they slide in from the bottom together, while
     * imgSinglePlayer slides in from the left.
     */
    public void animateMenuIn()
    {
        imgSinglePlayer.setVisibility(View.VISIBLE);
        imgMultiPlayer.setVisibility(View.VISIBLE);
        imgAbout.setVisibility(View.VISIBLE);
        imgComments.setVisibility(View.VISIBLE);
        imgSuggest.setVisibility(View.VISIBLE);
        imgRules.setVisibility(View.VISIBLE);
        imgSetting.setVisibility(View.VISIBLE);

        GameUiState.questionFadeIn = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
        GameUiState.questionFadeOut = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
        GameUiState.menuFadeOut = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
        // reset rewinds each Animation to its start, and clearAnimation drops any animation still
        // attached to a view, so a repeated intro starts cleanly.
        GameUiState.questionFadeIn.reset();
        GameUiState.questionFadeOut.reset();
        GameUiState.menuFadeOut.reset();
        imgSinglePlayer.clearAnimation();
        imgMultiPlayer.clearAnimation();
        imgAbout.clearAnimation();
        imgComments.clearAnimation();
        imgSuggest.clearAnimation();
        imgRules.clearAnimation();
        imgSetting.clearAnimation();
        imgSinglePlayer.startAnimation(GameUiState.questionFadeIn);
        imgAbout.startAnimation(GameUiState.menuFadeOut);
        imgComments.startAnimation(GameUiState.menuFadeOut);
        imgSuggest.startAnimation(GameUiState.menuFadeOut);
        imgRules.startAnimation(GameUiState.menuFadeOut);
        imgSetting.startAnimation(GameUiState.menuFadeOut);
    }

    /**
     * Runs from the delayed Runnable posted in onCreate. If the buttons cannot be shown it returns
     * before anything else. The login fragment step and the voice step each have their own try, so
     * a failure in one does not stop the other.
     */
    public void runIntroSequence()
    {
        try
        {
            animateMenuIn();
        } catch (Exception e)
        {
            return;
        }

        try
        {
            GameUiState.menuFadeIn = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
            GameUiState.menuFadeIn.reset();
            layoutInitialFacebook.clearAnimation();
            layoutInitialFacebook.startAnimation(GameUiState.menuFadeIn);
            // Added without addToBackStack, so Back does not pop the login fragment; the dim layer
            // is shown behind it.
            getFragmentManager().beginTransaction().add(R.id.fragment_initial_facebook, new FacebookLoginFragment()).commit();
            layoutAlpha.setVisibility(View.VISIBLE);
        } catch (Exception e)
        {
        }

        try
        {
            VolumeControlClass.playVoice(this, R.raw.voice_bienvenidos);
            // Volume comes from the "Preferences" file, key "volumenV", and is 0.9f when nothing
            // was saved. It is applied to both channels of VolumeControlClass.voicePlayer after
            // playVoice.
            float pvol = getApplication().getSharedPreferences("Preferences", getApplication().MODE_PRIVATE).getFloat("volumenV", 0.9f);
            VolumeControlClass.voicePlayer.setVolume(pvol, pvol);
        } catch (Exception e)
        {
        }
    }

    /**
     * Plays the button sound, starts SinglePlayer and finishes this menu, so the menu is not left
     * on the back stack under the game.
     */
    public void openSinglePlayer()
    {
        VolumeControlClass.playSfx(this, R.raw.snd_game_button);
        startActivity(new Intent(this, SinglePlayer.class));
        finish();
    }

    public void openMultiPlayer()
    {
        VolumeControlClass.playSfx(this, R.raw.snd_game_button);
        startActivity(new Intent(this, MultiPlayer.class));
        finish();
    }

    /**
     * Fades in the about container, adds AboutFragment in a transaction recorded on the back
     * stack, then fades in the dim layer. menuFadeIn and pauseFadeOut are loaded from the same
     * resource as separate instances, so the two views animate independently.
     */
    public void showAbout()
    {
        VolumeControlClass.playSfx(this, R.raw.snd_menu_in_v2);
        GameUiState.menuFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.menuFadeIn.reset();
        layoutAbout.clearAnimation();
        layoutAbout.startAnimation(GameUiState.menuFadeIn);
        layoutAbout.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().addToBackStack(null).addToBackStack(null).add(R.id.fragment_menu_about, new AboutFragment()).commit();
        GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.pauseFadeOut.reset();
        layoutAlpha.clearAnimation();
        layoutAlpha.startAnimation(GameUiState.pauseFadeOut);
        layoutAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * ACTION_SEND with the message/rfc822 type makes the chooser list apps that accept mail, with
     * recipient and subject prefilled.
     */
    public void sendCommentsEmail()
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "100 Latinos Dijeron - Comments");
        emailIntent.setType("message/rfc822");
        Intent chooser = Intent.createChooser(emailIntent, "Send Email");
        startActivity(chooser);
    }

    /**
     * Same as sendCommentsEmail except for the subject line.
     */
    public void sendSuggestionEmail()
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "100 Latinos Dijeron - Suggested Questions");
        emailIntent.setType("message/rfc822");
        Intent chooser = Intent.createChooser(emailIntent, "Send Email");
        startActivity(chooser);
    }

    /**
     * Same pattern as showAbout, for RulesFragment in its own container.
     */
    public void showRules()
    {
        VolumeControlClass.playSfx(this, R.raw.snd_menu_in_v2);
        GameUiState.menuFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.menuFadeIn.reset();
        layoutRules.clearAnimation();
        layoutRules.startAnimation(GameUiState.menuFadeIn);
        layoutRules.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fragment_menu_rules, new RulesFragment()).commit();
        GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.pauseFadeOut.reset();
        layoutAlpha.clearAnimation();
        layoutAlpha.startAnimation(GameUiState.pauseFadeOut);
        layoutAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * The listener re-applies GameUiState.immersiveUiFlags every time the system bars change
     * visibility, which keeps the screen full screen. Views are looked up only after
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        // keep the screen on and stay in immersive mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener()
                {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility)
                    {
                        decorView.setSystemUiVisibility(GameUiState.immersiveUiFlags);
                    }
                });
        setContentView(R.layout.activity_main_menu);

        // Sets the zoom-in and alpha-out transition for this menu's entry.
        overridePendingTransition(R.anim.zoom_in, R.anim.alpha_out);
        // Kept in GameUiState so onPause, onResume and onDestroy can stop, restart or drop it. It
        // is started in onResume, not here.
        GameUiState.spriteAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.transicion);
        backgroundImage = (ImageView) findViewById(R.id.imgviewBackground);
        backgroundImage.setImageDrawable(GameUiState.spriteAnimation);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        GameUiState.spriteAnimation.setExitFadeDuration(2500);
        GameUiState.spriteAnimation.setEnterFadeDuration(2500);

        // The database is prepared before any view is wired, so an Error from initDatabase ends
        // onCreate before the menu is built.
        initDatabase();
        initViews();

        // show the menu buttons once the opening transition has played
        showIntroSequence = new Handler();
        // The 2500 ms delay matches the background fade. If the activity is finished first,
        // onDestroy removes the Runnable; the try keeps errors from reaching the main looper.
        showIntroSequence.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    runIntroSequence();
                } catch (Exception e)
                {
                }
            }
        }, 2500);

        // The ad loads only when a network is connected and the ping succeeds; otherwise the
        // AdView stays empty.
        if (GameUiState.isNetworkConnected(getApplicationContext()) && GameUiState.hasInternetPing())
        {
            AdView adView = (AdView) findViewById(R.id.adView);
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stops and clears the shared drawable so the next onResume loads a fresh one.
        if (GameUiState.spriteAnimation != null)
        {
            GameUiState.spriteAnimation.stop();
            GameUiState.spriteAnimation = null;
        }
        // A menu left within the delay does not run its intro or play its voice.
        showIntroSequence.removeCallbacksAndMessages(null);
        // The static views are dropped so they keep this activity alive no longer, unless a newer
        // menu has set them already.
        if (imgRules != null && imgRules.getContext() == this)
        {
            imgRules = imgSetting = imgSinglePlayer = imgMultiPlayer = imgAbout = imgComments = imgSuggest = null;
            layoutAlpha = layoutInitialFacebook = layoutAbout = layoutRules = layoutMultimedia = layoutStore = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops frame changes while the menu is not in front; onResume starts the drawable again.
        if (GameUiState.spriteAnimation != null)
        {
            GameUiState.spriteAnimation.stop();
            System.gc();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // Reloads the drawable when a previous onDestroy set it to null; in both branches it
            // is then started.
            if (GameUiState.spriteAnimation == null)
            {
                GameUiState.spriteAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.transicion);
                GameUiState.spriteAnimation.start();
            } else
            {
                GameUiState.spriteAnimation.start();
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Re-applies the immersive flags when focus returns, for example after the mail chooser
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            decorView.setSystemUiVisibility(GameUiState.immersiveUiFlags);
        }
    }

    /**
     * Like showAbout, but replace swaps any MultimediaFragment already in the container instead of
     * adding another on top.
     */
    public void showMultimedia()
    {
        VolumeControlClass.playSfx(this, R.raw.snd_menu_in_v2);
        GameUiState.menuFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.menuFadeIn.reset();
        layoutMultimedia.clearAnimation();
        layoutMultimedia.startAnimation(GameUiState.menuFadeIn);
        layoutMultimedia.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment_multimedia, new MultimediaFragment()).commit();
        GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.pauseFadeOut.reset();
        layoutAlpha.clearAnimation();
        layoutAlpha.startAnimation(GameUiState.pauseFadeOut);
        layoutAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * An IOException from ensureDatabase becomes an unchecked Error thrown out of onCreate. An
     * SQLException from openDatabase is only printed, so the menu still opens.
     */
    public void initDatabase()
    {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try
        {
            dbHelper.ensureDatabase();
        } catch (IOException e1)
        {
            throw new Error("Unable to create database");
        }

        try
        {
            dbHelper.openDatabase();

        } catch (SQLException e)
        {
            try
            {
                throw e;
            } catch (SQLException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
