/*
 * Builds the CONNECT menu as a list of three navigation entries, each opening an activity, and
 * sets the theme's splash image as the window background. onCreate fills mListNavItem and hands
 * that same list to the adapter, so a clicked row's position indexes mListNavItem directly.
 * onCreateView inflates the list layout and sets the action bar title.
 */
package com.cyrolin.vokol.android.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.activity.MessageListActivity;
import com.cyrolin.vokol.android.activity.ProfileEditActivity;
import com.cyrolin.vokol.android.activity.ProfileListActivity;
import com.cyrolin.vokol.android.model.VokolMenu;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.view.NavItem;

import java.util.ArrayList;

/**
 * A list fragment representing the CONNECT menu of NavItems.
 */
public class ConnectMenuListFragment extends VokolListFragment {
	/**
	 * Shown as the action bar title by onCreateView through configureActionBar.
	 */
	private static final String TITLE = "CONNECT";

	/**
	 * Also backs NavItemAdapter, so its order is the order of the rows on screen.
	 */
	private ArrayList<NavItem> mListNavItem;

    @Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

        //Build list items
        NavItem profiles = new NavItem(new VokolMenu("VIEW PROFILES"), new Intent(getActivity(), ProfileListActivity.class));
        NavItem messages = new NavItem(new VokolMenu("MESSAGES"), new Intent(getActivity(), MessageListActivity.class));
        NavItem myProfile = new NavItem(new VokolMenu("EDIT PROFILE"), new Intent(getActivity(), ProfileEditActivity.class));

        // The order added here is the row order: view profiles, messages, edit profile.
        mListNavItem = new ArrayList<NavItem>();
        mListNavItem.add(profiles);
        mListNavItem.add(messages);
        mListNavItem.add(myProfile);

        //Then set list adapter
        setListAdapter(new NavItemAdapter(mListNavItem));

        // Set the backgroundDrawable
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // If the image cannot be decoded, decodeFile returns null and the window background is
        // left unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(VokolThemeService.Instance.getSplashImagePath(), options);
        if ( bitmap != null ) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            // Scaled to the full screen size in pixels, with height passed before width.
            Bitmap scaled = ImageHelper.scaleCenterCrop(bitmap, screenHeight, screenWidth);

            Drawable background = new BitmapDrawable(getResources(), scaled);
            getActivity().getWindow().setBackgroundDrawable(background);
        }
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vokol_list_in_relative, container, false);
        this.configureActionBar(TITLE, inflater);
        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Positions line up because the adapter and this field hold the same list.
        mListNavItem.get(position).onSelected(getActivity());
    }

    /**
     * Resource id 0 is passed to ArrayAdapter because getView inflates list_item_menu itself. A
     * recycled convertView is reused when the list supplies one, and only its text is reset for
     * the new row.
     */
    private class NavItemAdapter extends ArrayAdapter<NavItem> {
        public NavItemAdapter(ArrayList<NavItem> items) {
            super(getActivity(), 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //If we weren't given a view, inflate one
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.list_item_menu, parent, false);
            }

            //Configure the view for this NavItem
            NavItem i = getItem(position);

            TextView tv = (TextView) convertView.findViewById(R.id.nav_text);
            tv.setText(i.getMenuItem().getName());

            return convertView;
        }
    }

}
