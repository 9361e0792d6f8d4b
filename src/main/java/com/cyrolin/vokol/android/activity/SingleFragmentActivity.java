/*
 * Base activity that gives each subclass a single fragment in a container view. onCreate runs a
 * fixed sequence: the injection hook, the slide-in animation, the pre-layout hook, the layout, a
 * read of the manifest theme, theming from VokolThemeService, and finally attaching the fragment.
 * Subclasses supply getFragment and may override setContentView, injectSelf or
 * onBeforeSetContentView, and view clicks are forwarded to the hosted fragment.
 */
package com.cyrolin.vokol.android.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.support.FontColor;
import com.cyrolin.vokol.android.view.ViewClicker;

public abstract class SingleFragmentActivity extends VokolAnalyticsActivity implements ViewClicker {

    /**
     * Set in onCreate, either to the fragment the FragmentManager restored or to the one from
     * getFragment.
     */
    protected Fragment mainFragment;
    private int currentTheme;

    protected Vokol getVokol() {
        return (Vokol) getApplication();
    }

    /**
     * The hosted fragment must implement ViewClicker, because the cast fails at the first click
     * otherwise.
     */
    @Override
    public void viewClicked(View view) {
        ((ViewClicker) mainFragment).viewClicked(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectSelf();

        overridePendingTransition(R.anim.push_in_right_to_left, R.anim.push_out_right_to_left);

        onBeforeSetContentView();

        // The layout must exist before the container is looked up below; subclasses choose another
        // layout by overriding this hook.
        setContentView();

        // -1 stands for an unknown theme when the lookup fails; since it can never equal the
        // transparent style, the themed colours are applied.
        this.currentTheme = -1;
        try {
            this.currentTheme = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        configureTheme();
        configureActionBar();

        FragmentManager fm = getFragmentManager();
        // After recreation the FragmentManager has already restored the fragment into the
        // container, so only a first creation builds and adds one, which keeps duplicates from
        // stacking.
        mainFragment = fm.findFragmentById(R.id.fragmentContainer);

        if (mainFragment == null) {
            mainFragment = getFragment();
            if (mainFragment != null) {
                // Overwrites any arguments getFragment set, so every hosted fragment sees the
                // launching intent's extras.
                mainFragment.setArguments(getIntent().getExtras());
            }
            fm.beginTransaction().add(R.id.fragmentContainer, mainFragment).commit();
        }
    }

    @TargetApi(21)
    protected void configureTheme() {
        // Task description and status bar colour need API 21; older versions skip this theming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21
            setTaskDescription(
                    new ActivityManager.TaskDescription(
                            getString(R.string.app_name),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.appicon),
                            VokolThemeService.Instance.getColorForFontColor(FontColor.primary))
            );

            // Make custom transparent action bar possible.
            if (this.currentTheme < 0 || this.currentTheme != R.style.Vokol_Theme_TransparentActionBar) {
                getWindow().setStatusBarColor(VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.primaryDark));
            }
        }
    }

    protected void setContentView() {
        setContentView(R.layout.activity_single_fragment);
    }

    protected void configureActionBar() {
        if (getSupportActionBar() != null) {
            // The transparent-action-bar style keeps its own background, and every other theme,
            // including an unset one with id 0, gets the primary background colour.
            if (this.currentTheme < 0 || this.currentTheme != R.style.Vokol_Theme_TransparentActionBar) {
                getSupportActionBar().setBackgroundDrawable(
                        new ColorDrawable(VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.primary))
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the reverse slide replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_in_left_to_right, R.anim.push_out_left_to_right);
    }

    protected void injectSelf() {

    }

    protected void onBeforeSetContentView() {

    }

    protected abstract Fragment getFragment();
}
