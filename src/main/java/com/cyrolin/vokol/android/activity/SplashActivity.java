/*
 * Startup screen that loads conference configuration and then opens the main menu. onCreate
 * injects the conference service, shows the layout and starts the analytics feed service. onResume
 * checks the network, builds an S3 client from a Cognito identity pool and starts a worker thread.
 * The worker fetches the conference, caches the splash image and the style fonts in the cache
 * directory, passes the theme, styles and font paths to VokolThemeService, and then posts to the
 * main-thread handler, which opens MainMenuActivity and finishes.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.AmazonS3URI;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.VokolStyle;
import com.cyrolin.vokol.android.model.VokolTheme;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.service.VokolAnalyticsFeedService;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class SplashActivity extends Activity {

    /**
     * Filled by the application component's inject call in onCreate, through
     * SplashActivity_MembersInjector, and read only on the worker thread.
     */
    @Inject
    VokolConferenceService conferenceService;

    private static final long SPLASH_TIMEOUT = 0;
    /**
     * Null until onResume passes the network check; once set, it marks the loader as started.
     */
    private AmazonS3Client amazonS3Client;
    /**
     * Main-looper handler shared by the no-network finish, the worker's hand-off and
     * onBackPressed, which clears its queue.
     */
    private Handler startMainMenuHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Vokol)getApplicationContext()).getApplicationComponent().inject(this);

        setContentView(R.layout.activity_layout_splash);
        // no title bar text on the splash screen
        setTitle(null);
        startService(new Intent(this, VokolAnalyticsFeedService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The loader runs once; a later resume (after a pause) leaves it and its handler running.
        if (amazonS3Client != null) {
            return;
        }
        // Created before the network check so that both the delayed finish and onBackPressed have
        // a handler.
        startMainMenuHandler = new Handler(Looper.getMainLooper());

        // With no network, no client is created, so a later resume repeats this check and posts
        // another finish after 1250 ms.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.interface_internet_required, Toast.LENGTH_LONG).show();

            startMainMenuHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.finish();
                }
            }, 1250L);

            return;
        }

        findViewById(R.id.activity_layout_splash_progress).setVisibility(View.VISIBLE);

        // Credentials come from the Cognito identity pool named in resources, in region US_EAST_1.
        CognitoCachingCredentialsProvider cacheProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                getString(R.string.aws_cognito_pool),
                Regions.US_EAST_1
        );
        amazonS3Client = new AmazonS3Client(cacheProvider);

        // The service call and the S3 downloads block, so loading runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                conferenceService.getResult();
                VokolConferenceWrapper result = (VokolConferenceWrapper)conferenceService.getResult();
                // A null wrapper or a null conference skips all theming, but the menu still opens
                // below.
                if (result != null) {
                    VokolConference conference = result.getResult();
                    if (conference != null) {
                        if (!StringUtils.isEmpty(conference.getSplashUrl())) {
                            // The cache file name is the URL's hashCode, so the same URL finds the
                            // file from an earlier launch; for example, a hash of -1234 gives
                            // <cacheDir>/-1234.
                            VokolThemeService.Instance.setSplashImagePath(getCacheDir().toString() + "/" + conference.getSplashUrl().hashCode());
                            File file = new File(VokolThemeService.Instance.getSplashImagePath());
                            // Only a missing file is downloaded, and an existing file is reused as
                            // it is.
                            if (!file.exists()) {
                                try {
                                    // AmazonS3URI splits the URL into the bucket and key that
                                    // downloadS3File requests.
                                    AmazonS3URI s3URI = new AmazonS3URI(conference.getSplashUrl());
                                    downloadS3File(s3URI, file);
                                } catch (IllegalArgumentException e) {
                                    // a malformed URL leaves the splash image out
                                    e.printStackTrace();
                                }
                            }
                        }

                        VokolTheme theme = conference.getTheme();
                        if (theme != null) {
                            VokolThemeService.Instance.setTheme(theme);
                        }
                        if (conference.getStyles() != null) {
                            // Styles are merged before fonts are fetched, and the finished path
                            // map is handed over once, after the loop.
                            VokolThemeService.Instance.mergeStyles(conference.getStyles());
                            Map<Integer, String> fontPathMap = new HashMap<>();
                            for (VokolStyle style : conference.getStyles()) {
                                if (!StringUtils.isEmpty(style.getFontFileUrl())) {
                                    // Fonts use the same hashCode naming, and that hash is also
                                    // the map key, so a font is looked up by its URL's hashCode.
                                    Integer fontKey = style.getFontFileUrl().hashCode();
                                    String fontFileStr = getCacheDir().toString() + "/" + fontKey;
                                    File fontFile = new File(fontFileStr);
                                    if (!fontFile.exists()) {
                                        try {
                                            AmazonS3URI fontURI = new AmazonS3URI(style.getFontFileUrl());
                                            downloadS3File(fontURI, fontFile);
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Checked again after the download, so a failed download,
                                    // whose partial file downloadS3File deletes, is left out of
                                    // the map.
                                    if (fontFile.exists()) {
                                        fontPathMap.put(fontKey, fontFileStr);
                                    }
                                }
                            }
                            VokolThemeService.Instance.setFontPathMap(fontPathMap);
                        }
                    }
                }

                // Posted whether or not loading succeeded, so the menu opens even without
                // conference data.
                startMainMenuHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Back pressed while loading finishes the splash, and no menu opens.
                        if (isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(com.cyrolin.vokol.android.activity.SplashActivity.this, com.cyrolin.vokol.android.activity.MainMenuActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash screen, so Back from the menu does not
                        // return here.
                        finish();
                    }
                });

            }
        }).start();
    }

    /**
     * Writes the object to the file in 4096-byte chunks; when the request or a read fails the
     * partial file is deleted.
     */
    private void downloadS3File(AmazonS3URI s3uri, File file) {
        try {
            S3Object s3Object = amazonS3Client.getObject(s3uri.getBucket(), s3uri.getKey());
            S3ObjectInputStream inputStream = s3Object.getObjectContent();
            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[4096];
            int bytesRead;
            // read returns -1 at the end of the stream, and each pass writes only the bytesRead
            // bytes it filled, so a short last chunk is written without padding.
            while((bytesRead = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, bytesRead);
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException | AmazonClientException e) {
            e.printStackTrace();
            // A failed delete is only logged.
            if (!file.delete()) {
                Log.d("SplashActivity", "Could not delete failed download!");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears messages already queued on the handler, such as the no-network finish; a hand-off
        // posted later is stopped by the isFinishing check instead.
        startMainMenuHandler.removeCallbacksAndMessages(null);;
    }
}
