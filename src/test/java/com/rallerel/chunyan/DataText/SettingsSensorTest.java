/*
 * Robolectric tests that drive the settings screen reached from the note list and the
 * gravity-driven voice service. The first test opens SetUp from the list, checks the stored
 * preference defaults, picks a voice through a list dialog and toggles the sensor service row. It
 * reads every effect back from the default SharedPreferences and from the shadow application's
 * started and stopped services. The second test feeds the service fake gravity events and a fake
 * media clip, checking that face-down starts playback and that listening resumes once the sound
 * ends. Each test runs between a started and a stopped AdServer.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ad.mean.QuMiConnect;
import com.rallerel.chunyan.newpagDataText.R;

import adserver.AdServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsSensorTest {

	/**
	 * Started before every test and stopped after it, so no test leaves it running.
	 */
	private AdServer ads;

	// 列表界面的广告条需要先连接广告服务器，如FirstActivity所做
	@Before
	public void connectAds() throws Exception {
		ads = AdServer.start(0);
		QuMiConnect.ConnectQuMi(RuntimeEnvironment.getApplication(), "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET");
	}

	@After
	public void stopAds() {
		ads.stop();
	}

	@Test
	public void settingsPickAVoiceAndTurnTheSensorServiceOffAndOn() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		// Set before the list activity is built, so its creation already sees a user name.
		UserLoginActivity.username = "tester";
		DataTextListActivity list = Robolectric.setupActivity(DataTextListActivity.class);

		list.findViewById(R.id.voiceSetUp).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SetUp.class.getName(), open.getComponent().getClassName());
		SetUp setUp = Robolectric.buildActivity(SetUp.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing here means getNextStartedService below can only return a start caused by the
		// service row, not one made while the screens opened.
		shadowApp.clearStartedServices();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Each stored value is read with the opposite fallback, so a missing key fails the check
		// instead of passing by chance.
		assertEquals("vixy", prefs.getString(app.getString(R.string.key_set_vioceName), null));
		assertTrue(prefs.getBoolean(app.getString(R.string.key_set_background), false));
		assertTrue(prefs.getBoolean(app.getString(R.string.key_set_displayDialog), false));
		String serviceKey = app.getString(R.string.key_set_service);
		assertTrue(prefs.getBoolean(serviceKey, false));

		// 发音人列表：选第一项
		ListView rows = setUp.getListView();
		rows.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 对话框挂到窗口上
		// The latest AlertDialog is the voice list opened by row 0; its first entry switches the
		// stored voice from vixy to xiaoyan.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("xiaoyan", prefs.getString(app.getString(R.string.key_set_vioceName), null));

		// 传感器服务：关闭再打开
		rows.performItemClick(null, 3, 3);
		// Row 3 flips the service flag: from on, the first click stores false, stops the list's
		// sensorIntent and starts nothing; the second click stores true and starts the same intent
		// again.
		assertFalse(prefs.getBoolean(serviceKey, true));
		assertEquals(list.sensorIntent, shadowApp.getNextStoppedService());
		assertNull(shadowApp.getNextStartedService());
		rows.performItemClick(null, 3, 3);
		assertTrue(prefs.getBoolean(serviceKey, false));
		assertEquals(list.sensorIntent, shadowApp.getNextStartedService());
	}

	@Test
	public void faceDownPlaysTheVoiceAndListensAgainWhenItEnds() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
		sensors.addSensor(gravity);
		// Registers the raw voice resource as a 1000 ms clip with no preparation delay, so the
		// shadow player can prepare it and finishes after one second of looper time.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.voice),
				new MediaInfo(1000, 0));
		// startCommand must have registered the service's listener on the gravity sensor added
		// above.
		SensorService service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1).get();
		assertTrue(sensors.hasListener(service.listener, gravity));

		// Positive z gravity means the screen faces up, which must not create a player.
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[] { 0f, 0f, 9.8f }).build());
		assertNull(service.mediaPlayer);

		// Negative z means face down: the service starts playback and must have unregistered its
		// listener while the clip plays.
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[] { 0f, 0f, -9.8f }).build());
		assertTrue(service.mediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
		assertFalse(sensors.hasListener(service.listener));

		// 1100 ms passes the 1000 ms clip length, so completion fires; the player reaches END and
		// the listener is registered again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
		assertTrue(sensors.hasListener(service.listener, gravity));
	}
}
