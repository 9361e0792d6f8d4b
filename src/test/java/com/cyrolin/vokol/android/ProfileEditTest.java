/*
 * Exercises the profile edit screen reached from the Connect menu: saving edited fields, the
 * publish switch and the interests; a profile that arrives while the screen is away; and new
 * portraits picked from the gallery or taken with the camera. openEdit waits for the first
 * interest label, which only fills once the profile has loaded. after() lets some main-looper time
 * pass, asserts that a status text is not shown yet, then waits until it appears, so a check
 * cannot pass on an earlier message. The photo tests answer each activity-for-result request by
 * hand through ShadowActivity.receiveResult.
 */
package com.cyrolin.vokol.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrolin.vokol.android.activity.ProfileEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
	/**
	 * The order here matches the values list in the first test: index i of one belongs with index
	 * i of the other.
	 */
	private static final int[] FIELDS = {R.id.user_first_name, R.id.user_last_name, R.id.user_twitter, R.id.user_title,
			R.id.user_company, R.id.user_description};

	private static Activity openFromConnect(String entry) {
		Activity connect = Host.start(Host.fromMenu("Connect"));
		Host.click((ListView) connect.findViewById(android.R.id.list), entry);
		return Host.start(Host.nextStarted());
	}

	private static Activity openEdit() {
		Activity edit = openFromConnect("EDIT PROFILE");
		Host.waitFor(() -> interest(edit, R.id.interest_1).length() > 0);
		return edit;
	}

	private static TextView interest(Activity edit, int box) {
		return (TextView) edit.findViewById(box).findViewById(R.id.interest_text);
	}

	/** Lets the given time pass, then waits for the text to show again. */
	private static void after(Activity activity, long millis, String text) {
		// Idling the main looper for this many milliseconds runs the main-thread tasks scheduled
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		assertFalse(Host.texts(activity.getWindow().getDecorView()).contains(text));
		Host.waitFor(() -> Host.texts(activity.getWindow().getDecorView()).contains(text));
	}

	@Test
	public void editedFieldsSwitchAndInterestsAreSavedAndShownOnTheNextLoad() {
		Host.server();
		Activity edit = openEdit();
		assertEquals("Cloud", interest(edit, R.id.interest_5).getText().toString());
		List<String> values = Arrays.asList("Ada", "Lovelace", "@ada", "Engineer", "Analytical Engines", "Writes notes.");
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) edit.findViewById(FIELDS[i])).setText(values.get(i));
		}
		// The text edits get 6000 ms of looper time before the confirmation is awaited, and the
		// switch and interest taps below get 3000 ms.
		after(edit, 6000, "Changes saved");
		edit.findViewById(R.id.user_publish_control_public).performClick();
		// Tapping the third interest box turns it on. The reload below expects it enabled and
		// expects the first box disabled.
		edit.findViewById(R.id.interest_3).performClick();
		assertEquals("Design", interest(edit, R.id.interest_3).getText().toString());
		after(edit, 3000, "Changes saved");

		// A new edit screen loads the profile again, so the checks below see saved values rather
		// than the first screen's views.
		Activity again = openEdit();
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(values.get(i), ((EditText) again.findViewById(FIELDS[i])).getText().toString());
		}
		assertTrue(((RadioButton) again.findViewById(R.id.user_publish_control_public)).isChecked());
		assertTrue(interest(again, R.id.interest_3).isEnabled());
		assertFalse(interest(again, R.id.interest_1).isEnabled());
		// The profile was switched to public above, so it must now appear under first and last
		// name among the shared profiles.
		ListView shared = (ListView) openFromConnect("VIEW PROFILES").findViewById(android.R.id.list);
		Host.waitFor(() -> Host.texts(shared).contains("Ada Lovelace"));
	}

	@Test
	public void aProfileThatArrivesWhileTheScreenIsAwayIsShownOnReturn() {
		Host.server();
		Activity connect = Host.start(Host.fromMenu("Connect"));
		Host.click((ListView) connect.findViewById(android.R.id.list), "EDIT PROFILE");
		Activity edit = Host.awayWhileLoading(ProfileEditActivity.class, Host.nextStarted());
		// The filled interest label and the closed progress dialog show that the profile was
		// applied after the screen came back.
		assertEquals("Android", interest(edit, R.id.interest_1).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the photo dialog and picks its entry (0 camera, 1 gallery); returns the screen the app asks for. */
	private static ShadowActivity.IntentForResult choosePhoto(Activity edit, int entry) {
		edit.findViewById(R.id.profile_photo_placeholder).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		return shadowOf(edit).getNextStartedActivityForResult();
	}

	@Test
	public void aPickedPhotoIsScaledUploadedAndShownAsTheNewPortrait() {
		Host.server();
		Activity edit = openEdit();
		// The gallery choice goes through a system chooser rather than straight to one app.
		ShadowActivity.IntentForResult pick = choosePhoto(edit, 1);
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Robolectric decodes no real pixels; this hint makes the picked image report a size of
		// 2160 by 1620.
		ShadowBitmapFactory.provideWidthAndHeightHints(picked, 2160, 1620);
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// With no extra looper time, the update text must be absent straight after the result and
		// appear once the upload ends.
		after(edit, 0, "Profile photo updated");
		// The saved file is half the picked size on each side: 2160x1620 becomes 1080x810, keeping
		// the 4:3 shape.
		Bitmap saved = BitmapFactory.decodeFile(edit.getFilesDir() + "/profile_image.jpg");
		assertEquals("1080x810", saved.getWidth() + "x" + saved.getHeight());
		// The portrait is loaded by an image loader, so waitForImage keeps moving the looper
		// forward until a drawable is set.
		Host.waitForImage((ImageView) edit.findViewById(R.id.nav_icon));

		String url = ((Vokol) edit.getApplication()).getThisUser().getImageUrl();
		assertTrue(url, url.startsWith("https://api.sample-host.example/files/user"));
		Activity again = openEdit();
		assertEquals(url, ((Vokol) edit.getApplication()).getThisUser().getImageUrl());
		assertEquals(View.VISIBLE, again.findViewById(R.id.nav_icon).getVisibility());
	}

	@Test
	public void aPhotoUploadedAfterAFailedLoadIsShownAsUpdated() {
		Host.server();
		Activity connect = Host.start(Host.fromMenu("Connect"));
		// A messages load fails first while offline; the photo upload afterwards must still report
		// success.
		Host.offline(() -> {
			Host.click((ListView) connect.findViewById(android.R.id.list), "MESSAGES");
			Host.start(Host.nextStarted());
			Host.waitFor(() -> "No messages yet.".equals(ShadowToast.getTextOfLatestToast()));
		});
		Activity edit = openEdit();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ShadowBitmapFactory.provideWidthAndHeightHints(picked, 2160, 1620);
		shadowOf(edit).receiveResult(choosePhoto(edit, 1).intent, Activity.RESULT_OK, new Intent().setData(picked));
		after(edit, 0, "Profile photo updated");
	}

	/** Android's media provider, as far as a camera intent needs it: the scan of the output file keeps its file Uri. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theCameraIsOpenedOnlyWithCameraAccessAndItsPhotoIsUploaded() {
		Host.server();
		// Registers the provider under the MediaStore authority, so the app's calls to the media
		// store during the camera flow reach it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Activity edit = openEdit();
		// The first pass denies the second permission and the second pass grants both. If the
		// denied pass had opened the camera, the second choosePhoto would get the camera intent
		// instead of a permission request and fail.
		for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
			ShadowActivity.IntentForResult ask = choosePhoto(edit, 0);
			String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
			assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
			// Answers the permission request as the system does, with results in the same order as
			// the names: camera is granted each time, and storage gets this pass's result.
			shadowOf(edit).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
					.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED, result}));
		}
		// One polling round lets the denial toast and the camera request from the granted pass
		// settle.
		Host.waitFor(() -> true);
		assertEquals("Camera access was denied.", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera returns OK with no data, and the upload must still report the update.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		after(edit, 0, "Profile photo updated");
	}
}
