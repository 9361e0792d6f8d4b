/*
 * Base fragment that gives subclasses an action bar title, a Handler for posting results from
 * background services, and a single reusable loading dialog. onCreate reads an optional "title"
 * argument into menuTitle, creates the Handler, and then calls the injectSelf hook.
 * configureActionBar prefers menuTitle over the title a subclass passes in. The dialog created by
 * showLoadingDialog is dismissed by hideLoadingDialog and again in onDestroy.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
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

public class VokolFragment extends Fragment implements ViewClicker {

    protected String menuTitle;

    /**
     * Empty hook called at the end of onCreate, after the Handler exists; subclasses can override
     * it.
     */
    protected void injectSelf() {
    }

    private Handler uiHandler;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // retrieve the fragment title if passed in ( from the side navigation )
        if (getArguments() != null) {
            // menuTitle stays null when there are no arguments or no "title" key. Because onCreate
            // runs on the main thread, the Handler created below is bound to the main looper.
            menuTitle = getArguments().getString("title");
        }

        // create a handler on the UI thread for UI updates from the background services
        uiHandler = new Handler();

        // add fragment specific injection
        injectSelf();
    }

    @SuppressLint("InflateParams")
    protected void configureActionBar(final String actionBarTitle, LayoutInflater inflater) {
        // Returns before inflating anything when the activity has no support action bar.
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
            // A title from the arguments wins over the one passed in. An empty or null menuTitle
            // falls back to actionBarTitle.
            actionBarTitleTextView.setText(menuTitle);
        } else {
            actionBarTitleTextView.setText(actionBarTitle);
        }

        getSupportActionBar().setCustomView(customView);
    }

    protected ActionBar getSupportActionBar() {

        // Returns null when the fragment is detached (instanceof is false for null) or when the
        // activity is not an AppCompatActivity.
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
        // Requires an attached activity whose application is a Vokol; otherwise this throws.
        return (Vokol) getActivity().getApplication();
    }

    protected void showLoadingDialog() {

        // The dialog is built on first use and reused afterwards, and the isShowing check keeps
        // repeated calls from calling show again.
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

    protected void hideLoadingDialog() {

        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the fragment is destroyed, for example
        // when a fetch never completed.
        hideLoadingDialog();
    }

    @Override
    public void viewClicked(View view) {
    }
}
