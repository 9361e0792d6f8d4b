/*
 * Shows the conference's exhibitor map as a zoomable image by fetching the conference record, then
 * the map image, and caching both. onViewCreated loads the conference through the injected service
 * unless a retained copy exists, then hands off to getExhibitorMapImage once a non-empty map URL
 * is known. That method either decodes exhibitor_map.jpg from app storage or, when the file is
 * absent, downloads the URL on the service's thread pool, shrinks it to at most 2048 pixels per
 * side, writes it back as JPEG and posts setImage to the UI handler. Each error branch posts a
 * toast that also hides the loading dialog. Because the instance is retained, conference and
 * exhibitorMap outlive a view rebuild, while the file outlives the fragment.
 */
package com.cyrolin.vokol.android.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.util.Utils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class ExhibitorMapFragment extends VokolFragment {

    private final static String TITLE = "EXHIBITORS";

    /**
     * Decoded map held in memory; set by the download worker or by loadBitmapFromFile, and read by
     * setImage.
     */
    private Bitmap exhibitorMap;
    /**
     * Disk cache of the resized map; getExhibitorMapImage checks only whether it exists to decide
     * whether to download again, so once written it is reused on later visits.
     */
    private File exhibitorMapFile;
    private ImageViewTouch imageView;
    /**
     * Null until the first service callback; survives view recreation through setRetainInstance,
     * which lets onViewCreated skip the fetch.
     */
    private VokolConference conference;

    @Inject
    VokolConferenceService conferenceService;

    public ExhibitorMapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the fields across configuration changes, so the conference and the bitmap are not
        // fetched again when the view is rebuilt.
        setRetainInstance(true);
        // Built here because it needs the attached activity's internal files directory.
        exhibitorMapFile = new File(getActivity().getFilesDir().getPath() + "/exhibitor_map.jpg");
    }

    @Override
    protected void injectSelf() {
        // Assigns conferenceService through the application component.
        getVokol().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitor_map, container, false);
        // Held so setImage can swap in the bitmap later, possibly after the download worker
        // finishes.
        imageView = (ImageViewTouch) view.findViewById(R.id.exhibitor_map_image);

        configureActionBar(TITLE, inflater);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check for cached conference object.
        if (conference == null) {
            // There was no cached entity, go grab it.
            showLoadingDialog();
            // The result is stored in conference, so later view rebuilds take the else branch
            // below and skip the network.
            conferenceService.getResultAsync(new ApiResponseRunnable() {
                @Override
                public void run() {
                    VokolConferenceWrapper wrapper = (VokolConferenceWrapper) getWrapper();

                    if (wrapper != null) {
                        conference = wrapper.getResult();

                        // A null result or a missing URL is treated like a failed request: the
                        // unavailable toast, not the load-error toast.
                        if (conference == null || StringUtils.isEmpty(conference.getExhibitorMapUrl())) {
                            showUnavailableErrorOnMainThread();
                        } else {
                            getExhibitorMapImage();
                        }

                    } else {
                        showUnavailableErrorOnMainThread();
                    }
                }
            }, uiHandler());
        } else {
            // Cached conference: go straight to the image, applying the same URL check as the
            // callback.
            if (!StringUtils.isEmpty(conference.getExhibitorMapUrl())) {
                getExhibitorMapImage();
            } else {
                showUnavailableErrorOnMainThread();
            }
        }
    }

    /**
     * Make sure map exists somewhere and can be retrieved.
     */
    private void getExhibitorMapImage() {
        // Only the file's presence is checked, so an in-memory exhibitorMap alone does not prevent
        // a download.
        if (!exhibitorMapFile.exists()) {
            // If file does not exist, download the image.
            showLoadingDialog();
            // Network and decoding run on the service's pool, off the main thread; results reach
            // the UI only through posts to uiHandler().
            conferenceService.getThreadPoolExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        Request request = new Request.Builder().url(conference.getExhibitorMapUrl()).build();
                        Response response = null;

                        response = conferenceService.getOkHttpClient().newCall(request).execute();

                        if (!response.isSuccessful()) {
                            // We couldn't find the exhibitor map, just tell the attendee we're sorry.
                            Resources.NotFoundException e = new Resources.NotFoundException("Could not find download the exhibitors map to display it!");
                            e.printStackTrace();
                            // The body is closed before returning so the connection is released.
                            response.body().close();
                            showGenericErrorOnMainThread();
                            return;
                        }

                        // decodeStream yields null when the bytes are not an image; resizeImage
                        // then throws on getWidth, both attempts fail, and the null check below
                        // reports a generic error.
                        Bitmap download = BitmapFactory.decodeStream(response.body().byteStream());
                        response.body().close();

                        Bitmap newBitmap = null;

                        try {
                            newBitmap = resizeImage(download);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The second attempt follows a garbage-collection request; if it also
                            // fails, newBitmap stays null.
                            System.gc();

                            try {
                                newBitmap = resizeImage(download);
                            } catch (Exception ie) {
                                ie.printStackTrace();
                            }
                        }

                        if (newBitmap == null) {
                            IllegalStateException e = new IllegalStateException("Could not resize bitmap.");
                            e.printStackTrace();
                            showGenericErrorOnMainThread();
                            return;
                        }

                        // A failed save is only logged; the image is still shown from memory.
                        if (!saveBitmapToFile(newBitmap)) {
                            IllegalStateException e = new IllegalStateException("Could not save bitmap to a file.");
                            e.printStackTrace();
                        }

                        // Assigned on the worker thread before the post, so setImage on the UI
                        // thread reads the new bitmap.
                        exhibitorMap = newBitmap;

                        uiHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                setImage();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Catches the IOException that execute() can throw, along with anything
                        // else thrown above, and ends with the generic toast.
                        showGenericErrorOnMainThread();
                    }
                }
            });

        } else {
            // An in-memory copy from a retained instance is reused; otherwise the file is decoded
            // on the calling thread.
            if (exhibitorMap == null) {
                loadBitmapFromFile();
            }
            // This branch touches imageView directly, so it must run on the main thread.
            setImage();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 over exhibitorMapFile; returns false if opening,
     * compressing or closing throws, and true otherwise.
     */
    private boolean saveBitmapToFile(Bitmap newBitmap) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(exhibitorMapFile);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing happens in finally so the stream is released even after a failed compress;
            // an error while closing also yields false.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }


    /**
     * Used when there is no map to show (no conference or no URL); it posts to uiHandler() so
     * worker threads can call it, and it hides the loading dialog before the toast.
     */
    private void showUnavailableErrorOnMainThread() {
        uiHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                Utils.showVokolToast(getActivity(), R.string.interface_exhibitor_map_unavailable, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Used when a map URL exists but fetching, decoding or resizing the image failed.
     */
    private void showGenericErrorOnMainThread() {
        uiHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                Utils.showVokolToast(getActivity(), R.string.interface_exhibitor_map_load_error, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * BitmapFactory.decodeFile returns null rather than throwing when the file cannot be decoded;
     * in that case exhibitorMap stays null and setImage receives null.
     */
    private void loadBitmapFromFile() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            exhibitorMap = BitmapFactory.decodeFile(exhibitorMapFile.toString(), options);
        } catch (Exception e) {
            e.printStackTrace();
            showGenericErrorOnMainThread();
        }
    }

    /**
     * Make sure the image doesn't exceed the maximum texture height of 2048.
     */
    private Bitmap resizeImage(Bitmap bitmap) {
        // Scales the longer side to 2048 and keeps the aspect ratio, truncating the other side:
        // 4000x3000 becomes 2048x1536, and 1000x3000 becomes 682x2048 (0.333 × 2048 = 682.67).
        // Images within 2048 on both sides come back unchanged, and a null bitmap throws
        // NullPointerException.
        boolean resized = false;
        Bitmap newBitmap = bitmap;

        if (newBitmap.getWidth() > 2048 || newBitmap.getHeight() > 2048) {
            if (newBitmap.getWidth() > newBitmap.getHeight()) {
                newBitmap = Bitmap.createScaledBitmap(newBitmap, 2048,
                        (int) (((float) newBitmap.getHeight() / newBitmap.getWidth()) * 2048), true);
            } else if (newBitmap.getHeight() > newBitmap.getWidth()) {
                newBitmap = Bitmap.createScaledBitmap(newBitmap,
                        (int) (((float) newBitmap.getWidth() / newBitmap.getHeight()) * 2048), 2048, true);
            } else {
                // Square case: the ratio is 1, so 3000x3000 becomes 2048x2048.
                newBitmap = Bitmap.createScaledBitmap(newBitmap, 2048,
                        (int) (((float) newBitmap.getHeight() / newBitmap.getWidth()) * 2048), true);
            }
            resized = true;
        }

        if (resized) {
            bitmap = newBitmap;
        }

        return bitmap;
    }

    /**
     * Must run on the main thread; it hides the dialog even when exhibitorMap is null.
     */
    private void setImage() {
        imageView.setImageBitmap(exhibitorMap);
        hideLoadingDialog();
    }
}
