/*
 * Checks the start screen FirstActivity against an empty database and against a seeded one. With
 * no user stored, it stays open, shows the use button, creates the six default categories and the
 * guest entries, and its button leads to registration. With a User row present, it goes straight
 * to login and finishes. An ad server runs around each test.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.db.DatabaseHelper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private AdServer server;

	@Before
	public void startAdServer() throws Exception {
		server = AdServer.start(0);
	}

	@After
	public void stopAdServer() {
		server.stop();
	}

	@Test
	public void firstLaunchShowsWelcomeAndCreatesTables() {
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// Idling runs the work the activity posts during startup, before the checks read its
		// state.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUse).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		TextDao texts = new TextDao(activity);
		assertEquals(Arrays.asList("他山之石", "心情氧吧", "重要事项", "健康养生", "天下杂谈", "电脑网络"),
				texts.getLeiBieNames());
		assertEquals("guest", texts.getCurrentUser("1")[0]);
		assertEquals("guest", texts.getCurrentUser("2")[1]);

		activity.findViewById(R.id.btnUse).performClick();
		assertEquals(AddUserActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedUserMovesOnToLogin() {
		// Inserts a user through DatabaseHelper before the activity is built, so the launch sees
		// an existing account.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"insert into User(name,password,email) values(?,?,?)", new Object[] { "lily", "pw", "lily@mail.example" });

		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
