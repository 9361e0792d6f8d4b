/*
 * Base list fragment that offers the same action bar title handling, UI-thread Handler and
 * reusable loading dialog as VokolFragment, built on ListFragment. It has no injection hook, so
 * subclasses inject in their own onCreate. Its loading dialog methods are public rather than
 * protected.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.view.ViewClicker;

import org.springframework.util.StringUtils;

public class VokolListFragment extends ListFragment implements ViewClicker {

    protected String menuTitle;

    private Handler uiHandler;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // retrieve the fragment title if passed in ( from the side navigation )
        if (getArguments() != null) {
            // menuTitle stays null without arguments or a "title" key. The Handler created next is
            // bound to the main looper, because onCreate runs on the main thread.
            menuTitle = getArguments().getString("title");
        }

        // create a handler on the UI thread for UI updates from the background services
        uiHandler = new Handler();
    }

    @SuppressLint("InflateParams")
    protected void configureActionBar(final String actionBarTitle, LayoutInflater inflater) {
        // Without a support action bar nothing is inflated.
        if (getSupportActionBar() == null) {
            return;
        }

        // select the custom view
        RelativeLayout customView = (RelativeLayout) inflater.inflate(
                R.layout.actionbar_custom_view, null, false);

        // set the title in the action bar
        TextView actionBarTitleTextView = (TextView) customView.findViewById(R.id.actionbar_custom_view_title);

        // if there is a menu title passed in through the arguments ( from the side navigation )
        if (!StringUtils.isEmpty(menuTitle)) {
            // Non-empty menuTitle overrides the passed-in title; null or empty falls back to it.
            actionBarTitleTextView.setText(menuTitle);
        } else {
            actionBarTitleTextView.setText(actionBarTitle);
        }

        getSupportActionBar().setCustomView(customView);
    }

    protected ActionBar getSupportActionBar() {

        // Null when detached or hosted by an activity that is not an AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        } else {
            return null;
        }
    }

    protected Handler uiHandler() {
        return uiHandler;
    }

    protected Vokol getVokol() {
        // Throws unless the fragment is attached and its application is a Vokol.
        return (Vokol) getActivity().getApplication();
    }

    public void showLoadingDialog() {

        // One dialog per fragment, created lazily; repeated calls while it shows do not call show
        // again.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.interface_progress_dialog_loading));
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoadingDialog() {

        // A no-op when no dialog exists or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the fragment is destroyed is dismissed here.
        hideLoadingDialog();
    }

    @Override
    public void viewClicked(View view) {
        // override in child classes as needed
    }
}
