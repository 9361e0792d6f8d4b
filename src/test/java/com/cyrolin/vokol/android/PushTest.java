/*
 * Drives GcmMessageHandler directly and reads what it posts through the shadow
 * NotificationManager. push wraps one string in a Bundle under a chosen key and hands it to
 * onMessageReceived from sender "sns". The tests then check three things: the posted
 * notification's icon, title, text and content intent; that empty text, or text under another key,
 * posts nothing; and that registering a token stores it on the server under this device's id.
 */
package com.cyrolin.vokol.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.cyrolin.vokol.android.activity.MessageListActivity;
import com.cyrolin.vokol.android.notification.GcmMessageHandler;
import com.cyrolin.vokol.android.notification.NotificationSupport;
import com.cyrolin.vokol.android.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager shown =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	private void push(String key, String text) {
		Bundle data = new Bundle();
		data.putString(key, text);
		// Each call builds and creates a new service instance, so the shadow notification manager
		// is the only place where the results of several pushes meet.
		Robolectric.buildService(GcmMessageHandler.class).create().get().onMessageReceived("sns", data);
	}

	@Test
	public void pushTextPostsNotificationThatOpensMessages() throws Exception {
		push("default", "Room change: keynote in Hall B");
		// The notification is looked up by the id R.string.notification_number, so the handler
		// must post under that id for this lookup to find it.
		Notification n = shown.getNotification(R.string.notification_number);
		assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
		assertEquals("Message Received!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Room change: keynote in Hall B", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the content PendingIntent starts its activity, and Host.nextStarted yields that
		// intent, which must target MessageListActivity.
		n.contentIntent.send();
		assertEquals(MessageListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void emptyOrMissingPushTextPostsNothing() {
		push("default", "");
		// Text under "message" instead of "default" is ignored, so together with the empty text
		// above nothing is posted and the count stays 0.
		push("message", "not under default");
		assertEquals(0, shown.size());
	}

	@Test
	public void registrationStoresTheTokenForThisDevice() {
		// Host.server() is called before registering, so the token lookup below reads from the
		// same running server.
		Host.server();
		NotificationSupport.getInstance().registerTokenWithVokol("dX1:APA91b-Qz_9+/=", app);
		// The token is read back by Utils.getUdid(app), so registration must key it by that device
		// id, and the value must match exactly, with its ':', '+', '/' and '=' characters.
		assertEquals("dX1:APA91b-Qz_9+/=", Host.server().pushToken(Utils.getUdid(app)));
	}
}
