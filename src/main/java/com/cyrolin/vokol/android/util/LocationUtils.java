/*
 * Builds and shows a list dialog of actions for one location, plus a toast helper for location
 * errors. Options and their action codes are kept in two parallel lists that are pruned together,
 * so a clicked position still maps to the right action.
 */
package com.cyrolin.vokol.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the options dialog for a business: call, show on a map, get directions, each only when
 * the location has the data for it.
 */
public class LocationUtils {

    /**
     * The dialog layout is inflated without a parent, which this annotation allows.
     */
    @SuppressLint("InflateParams")
    public static AlertDialog launchLocationOptions(final VokolLocation location, final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_list, null, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(location.getName());

        // Options in array order: call, show on map, get directions; actions keep the original index.
        List<String> options = new ArrayList<>(Arrays.asList(activity.getResources()
                .getStringArray(R.array.location_dialog_options)));
        // Parallel to options: after pruning, actions.get(position) gives the original index of
        // the item that was clicked.
        final List<Integer> actions = new ArrayList<>(Arrays.asList(0, 1, 2));
        // Map options are removed first; dropping the call option first would shift them to
        // positions 0-1 and make subList(1, 3) wrong.
        if (location.getLat() == null || location.getLon() == null) {
            // Example: with no lat, options go from [call, map, directions] to [call] and actions
            // to [0].
            options.subList(1, 3).clear();
            actions.subList(1, 3).clear();
        }
        if (TextUtils.isEmpty(location.getPhone())) {
            // The literal 0 selects remove(int index), not remove(Object), so this drops the first
            // element. With both checks true, both lists end up empty and the dialog shows only
            // its title.
            options.remove(0);
            actions.remove(0);
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        ListView lvOptions = (ListView) view.findViewById(R.id.dialog_list);
        lvOptions.setAdapter(new ArrayAdapter<>(activity, R.layout.dialog_list_item, options));
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Maps the shown position back to its action code; for example, with no phone,
                // position 0 is code 1, the map.
                switch (actions.get(position)) {
                    case 0:
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + location.getPhone()));
                        break;
                    case 1:
                        // Both Doubles are non-null here, because this option is removed when
                        // either is null.
                        String latLon = location.getLat() + "," + location.getLon();
                        // The name is URI-encoded so spaces or brackets in it do not break the
                        // label inside the parentheses.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLon + "?q=" + latLon
                                + "(" + Uri.encode(location.getName()) + ")"));
                        break;
                    default:
                        // Covers code 2, the directions option.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr="
                                + location.getLat() + "," + location.getLon()));
                        break;
                }
                // Started only when some app can handle it, as in ExhibitorUtils.
                if (intent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(intent);
                // The dialog closes even when no app can handle the intent.
                dialog.dismiss();
            }
        });
        dialog.show();
        // The returned dialog is already showing.
        return dialog;
    }

    public static void showLocationErrorToast(Activity activity) {
        // Shows a short toast with the location error string.
        Utils.showVokolToast(activity, R.string.interface_location_error, Toast.LENGTH_SHORT);
    }
}
