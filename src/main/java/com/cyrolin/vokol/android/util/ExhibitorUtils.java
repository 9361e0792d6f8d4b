/*
 * Builds and shows a dialog offering the call, website and email actions an exhibitor supports,
 * then acts on the chosen one. Options without data are dropped, and a parallel list of action
 * codes keeps each remaining row mapped to its original action. The shown dialog is kept in a
 * static weak reference so the click handler can dismiss it after acting.
 */
package com.cyrolin.vokol.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolExhibitor;
import com.cyrolin.vokol.android.service.VokolThemeService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExhibitorUtils {
    /**
     * Holds only the most recently shown dialog, weakly, so this static field does not by itself
     * keep a dialog alive. Each new launch replaces it.
     */
    private static WeakReference<AlertDialog> dialog;

    @SuppressLint("InflateParams")
    public static AlertDialog launchExhibitorDialog(final VokolExhibitor vokolExhibitor, final Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_list, null, false);

        // set dialog title
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        tvDialogTitle.setText(vokolExhibitor.getName());

        // set the dialog options
        ListView lvOptions = (ListView) view.findViewById(R.id.dialog_list);
        // Relies on the string array listing at least three entries in call, website, email order,
        // matching the action codes below.
        List<String> options = new ArrayList<>(Arrays.asList(activity.getResources()
                .getStringArray(R.array.exhibitor_dialog_options)));
        // action for each remaining option: 0 = call, 1 = website, 2 = email
        final List<Integer> actions = new ArrayList<>(Arrays.asList(0, 1, 2));
        // Removal runs from the highest index down so earlier indices stay valid. With
        // remove(int), the literal removes by position, not by value. With no website, options
        // become call and email and actions become 0 and 2.
        if (TextUtils.isEmpty(vokolExhibitor.getEmail())) {
            options.remove(2);
            actions.remove(2);
        }
        if (TextUtils.isEmpty(vokolExhibitor.getExhibitorUrl())) {
            options.remove(1);
            actions.remove(1);
        }
        if (TextUtils.isEmpty(vokolExhibitor.getPhone())) {
            options.remove(0);
            actions.remove(0);
        }
        lvOptions.setAdapter(new ArrayAdapter<>(activity, R.layout.dialog_list_item, options));
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Translates the tapped row back to its action code. Any out-of-range position
                // becomes -1 and falls to the default case.
                int action = position >= 0 && position < actions.size() ? actions.get(position) : -1;
                switch(action) {
                    case 0:
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + vokolExhibitor.getPhone()));
                        // When no app can handle the intent, startActivity would throw, so the
                        // action is silently skipped instead.
                        if(callIntent.resolveActivity(activity.getPackageManager()) != null)
                            activity.startActivity(callIntent);
                        break;
                    case 1:
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // Colours the custom tab toolbar with the theme's primary colour so the
                        // browser view matches the app.
                        builder.setToolbarColor(
                                VokolThemeService.Instance.getColorForColorString(VokolThemeService.Instance.getPrimaryColor()));
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(activity, Uri.parse(vokolExhibitor.getExhibitorUrl()));
                        break;
                    case 2:
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // EXTRA_EMAIL takes an array of recipient addresses, and the
                        // message/rfc822 type narrows the chooser to email apps.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{vokolExhibitor.getEmail()});
                        emailIntent.setType("message/rfc822");
                        if(emailIntent.resolveActivity(activity.getPackageManager()) != null)
                            activity.startActivity(emailIntent);
                        break;
                    default:
                        break;
                }

                // Runs after every tap, including the no-op default, so choosing any row closes
                // the dialog.
                if(dialog != null && dialog.get() != null && dialog.get().isShowing())
                    dialog.get().dismiss();
            }
        });

        // show it
        alertDialogBuilder.setView(view);
        // show() both creates and displays the dialog; only a weak reference to it is stored.
        dialog = new WeakReference<>(alertDialogBuilder.show());

        return dialog.get();
    }
}
