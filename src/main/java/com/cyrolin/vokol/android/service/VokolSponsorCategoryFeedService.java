package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolDisplayOrderedObject;
import com.cyrolin.vokol.android.model.VokolSponsor;
import com.cyrolin.vokol.android.model.VokolSponsorCategory;
import com.cyrolin.vokol.android.model.wrappers.VokolSponsorCategoryWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * IntentService that loads sponsor categories and builds one flat list of categories and sponsors
 * for display.
 */
public class VokolSponsorCategoryFeedService extends IntentService {
	private static final String TAG = "VokolSponsorFeedService";

    @Inject BaseService baseService;

    public VokolSponsorCategoryFeedService() {
        super("VokolSponsorFeedService");
    }

    @Override
    public void onCreate() {
        // Injection runs before any intent is handled, so baseService is set when onHandleIntent
        // runs.
        super.onCreate();
        ((Vokol) getApplicationContext()).getApplicationComponent().inject(this);
    }

    /**
	 * The system calls this to perform work.
	 * This is a worker thread and we need to do the work in background.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
            VokolSponsorCategoryWrapper categories = baseService.getRestTemplate().getForObject("https://api.sample-host.example/index.php/api/list/22/sponsorcategory", VokolSponsorCategoryWrapper.class);
            List<VokolSponsorCategory> listSponsorCategories = new ArrayList<VokolSponsorCategory>();
            // A failed or empty reply gives an empty list, so the stored display list is cleared
            // rather than left as it was.
            if(categories!=null && categories.isSuccess() && categories.getResult()!=null)
                listSponsorCategories.addAll(categories.getResult());

		    Vokol vokol = (Vokol)getApplicationContext();
		    
		    // Flatten categories and their sponsors into one display list
		    List<VokolDisplayOrderedObject> displayList = new ArrayList<VokolDisplayOrderedObject>();
		    
		    for (VokolSponsorCategory category : listSponsorCategories) {
				displayList.add(category);
				// getSponsors is not null-checked; a null there throws and skips the update.
				for (VokolSponsor sponsor : category.getSponsors()) {
					displayList.add(sponsor);
				}
			}
		    // With equal display_order, a category goes before a sponsor
		    Collections.sort(displayList, new Comparator<VokolDisplayOrderedObject>() {

				@Override
				public int compare(VokolDisplayOrderedObject lhs, VokolDisplayOrderedObject rhs) {
					// Lower display_order goes first. Example: orders 2, 1, 2 become 1, 2, 2.
					if(lhs.getDisplay_order() == rhs.getDisplay_order()){
						if(lhs.getClass().equals(rhs.getClass())){
							return 0;
						} else if(lhs.getClass().equals(VokolSponsorCategory.class)){
							return -1;
						} else {
							return 1;
						}
					} else {
						return lhs.getDisplay_order() < rhs.getDisplay_order() ? -1 : 1;
					}
					
				}
			});
		    
		    // Update global list
		    vokol.setmListSponsorCategories(displayList);
			
		} catch (Exception e) {
			e.printStackTrace();
			((Vokol)getApplicationContext()).setExceptionMessage(e.toString());
			Log.e(TAG, e.toString());
		}

		// Publish an intent to inform the the feed has been downloaded (including error)
		Intent publishIntent = new Intent();
		publishIntent.setAction(getString(R.string.broadcast_action_sponsor_feed_downloaded));
		getBaseContext().sendBroadcast(publishIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
