/*
 * Shows an about screen with two sections, one filled from a conference model and one from an info
 * model, each with a text and a logo. When the view is built, models the fragment already holds
 * are drawn at once and missing ones are fetched through the two injected services, with a loading
 * dialog up while the fetches run. Tapping either section opens its web address in whatever app
 * handles a view intent. Injection in onCreate runs before onCreateView in the fragment lifecycle,
 * which matters because onCreateView uses both services.
 */
package com.cyrolin.vokol.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.VokolInfo;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolInfoWrapper;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.service.VokolInfoService;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class AboutFragment extends VokolFragment {
    private static final String TITLE = "ABOUT";

    /**
     * Both services are null until the inject call in onCreate has run.
     */
    @Inject VokolConferenceService conferenceService;
    @Inject VokolInfoService vokolInfoService;
    private View view;

    /**
     * These models live on the fragment rather than on the view, so when the same instance builds
     * its view again they are reused and no request is made.
     */
    private VokolConference conference;
    private VokolInfo vokolInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getVokol().getApplicationComponent().inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because the populate methods and both async callbacks look
        // up their widgets in it.
        view = inflater.inflate(R.layout.fragment_about, container, false);
        configureActionBar(TITLE, inflater);

        if (conference != null && vokolInfo != null) {
            populateConferenceInfo();
            populateVokolInfo();
        } else {
            showLoadingDialog();

            // Only the missing model is requested; a model already set is filled at once. The
            // dialog is hidden by a callback whose request failed or by whichever callback
            // finishes second, since each one checks that the other model is already set.
            if (vokolInfo == null) {
                vokolInfoService.getResultAsync(new ApiResponseRunnable() {

                    @Override
                    public void run() {
                        // A null wrapper leaves vokolInfo null, so the next onCreateView will ask
                        // the service again.
                        final VokolInfoWrapper response = (VokolInfoWrapper)getWrapper();
                        if (response != null) {
                            vokolInfo = response.getResult();
                            populateVokolInfo();
                        }

                        if (conference != null || response == null) {
                            hideLoadingDialog();
                        }
                    }

                }, uiHandler());
            } else {
                populateVokolInfo();
            }

            if (conference == null) {
                conferenceService.getResultAsync(new ApiResponseRunnable() {

                    @Override
                    public void run() {
                        // A null wrapper leaves conference null, so a later onCreateView requests
                        // it again.
                        final VokolConferenceWrapper response = (VokolConferenceWrapper)getWrapper();
                        if (response != null) {
                            conference = response.getResult();
                            populateConferenceInfo();
                        }

                        if (vokolInfo != null || response == null) {
                            hideLoadingDialog();
                        }
                    }

                }, uiHandler());
            } else {
                populateConferenceInfo();
            }
        }

        return view;
    }

    /**
     * The caller must have set conference first. A null or empty description leaves the text from
     * the layout, and the logo is loaded through Fresco only when a URL is present; otherwise the
     * image view keeps what was inflated.
     */
    private void populateConferenceInfo(){
        if(!StringUtils.isEmpty(conference.getAboutDescription())){
            ((TextView)view.findViewById(R.id.about_conference_text)).setText(conference.getAboutDescription());
        }
        SimpleDraweeView confImage = (SimpleDraweeView) view.findViewById(R.id.about_conference_image);
        if(!StringUtils.isEmpty(conference.getLogoUrl())){
            confImage.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(conference.getLogoUrl())).build());
        }
    }

    /**
     * Works like populateConferenceInfo, but reads vokolInfo, which must be non-null, and writes
     * to the two about_vokol views.
     */
    private void populateVokolInfo(){
        if(!StringUtils.isEmpty(vokolInfo.getAbout())){
            ((TextView)view.findViewById(R.id.about_vokol_text)).setText(vokolInfo.getAbout());
        }
        SimpleDraweeView vokolImage = (SimpleDraweeView) view.findViewById(R.id.about_vokol_image);
        if(!StringUtils.isEmpty(vokolInfo.getLogoUrl())){
            vokolImage.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(vokolInfo.getLogoUrl())).build());
        }
    }

    /**
     * Only the two section ids map to a URL. Any other id, a model that has not loaded yet, or an
     * empty URL leaves uri null, and the tap does nothing.
     */
    @Override
    public void viewClicked(View view) {
        Uri uri = null;
        if(view.getId() == R.id.about_conference){
            if(conference != null && !StringUtils.isEmpty(conference.getAboutUrl())){
                uri = Uri.parse(conference.getAboutUrl());
            }
        }else if(view.getId() == R.id.about_cyrolin){
            if(vokolInfo != null && !StringUtils.isEmpty(vokolInfo.getUrl())){
                uri = Uri.parse(vokolInfo.getUrl());
            }
        }
        if(uri != null){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // resolveActivity returns null when no installed app can handle the URI, and checking
            // first avoids the ActivityNotFoundException that startActivity would throw.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

}
