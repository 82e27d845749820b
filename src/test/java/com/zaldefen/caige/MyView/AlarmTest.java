/*
 * Robolectric tests for note alarms: the date and time wheel dialogs used when adding or editing a
 * note, the service that schedules the earliest future alarm, the receiver that rings it, and how
 * list rows mark alarms. Alarm years are built from the current year, so future and past hold
 * whenever the tests run. Helpers drag wheels with touch events, open the dialogs through their
 * buttons and confirm the time picker. Saved alarms use year/month/day/hour/minute joined by
 * slashes, while the screens show the date and the time on two lines.
 */
package com.zaldefen.caige.MyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.rallerel.chunyan.DataText.AddNewDataTextActivity;
import com.rallerel.chunyan.DataText.AlarmClockReceiver;
import com.rallerel.chunyan.DataText.AlarmClockService;
import com.rallerel.chunyan.DataText.DataTextListActivity;
import com.rallerel.chunyan.DataText.EditDataTextActivity;
import com.rallerel.chunyan.DataText.UserLoginActivity;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.adapter.DiaryListAdapter;
import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private Application app;
	/**
	 * Read once per test instance; the year wheel's item index is this year minus 2012, as the
	 * asserts below use.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);
	/** 编辑的日记的键 */
	private static final String EDITED = "2013/01/01 08:00:00";

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Matches the user of every record stored in these tests.
		UserLoginActivity.username = "tom";
	}

	/** 手指经窗口在滚轮中间按下，慢慢上移items项(负数为下移)后抬起 */
	private static void drag(WheelView wheel, int items) {
		// Idles first so layout has run and the wheel has a size and a position.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup window = (ViewGroup) wheel.getRootView();
		Rect r = new Rect(0, 0, wheel.getWidth(), wheel.getHeight());
		// Converts the wheel's bounds to window coordinates, so the events go through normal
		// dispatch from the root.
		window.offsetDescendantRectToMyCoords(wheel, r);
		// to lies items row heights above the centre: for items 9 and rows h pixels high the
		// finger ends 9h higher, and a negative count moves it down.
		float x = r.centerX(), y = r.centerY(), to = y - items * wheel.getItemHeight();
		long t = SystemClock.uptimeMillis();
		// The move and the lift come one second apart each, so the finger travels slowly.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** 三个日期滚轮都有所要的宽度，值和标签完整显示 */
	private static void assertDateWheelsWhole(WheelView... wheels) {
		shadowOf(Looper.getMainLooper()).idle();
		for (WheelView wheel : wheels) {
			int shown = wheel.getWidth();
			// An UNSPECIFIED measure gives the width the wheel asks for; the laid-out width must
			// be at least that for values and labels to fit.
			wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertTrue(shown + " < " + wheel.getMeasuredWidth(), shown >= wheel.getMeasuredWidth());
		}
	}

	/** 存入带闹钟alarm的日记，选中它并打开编辑界面 */
	private EditDataTextActivity editNoteWithAlarm(String alarm) {
		DataTextRecord note = new DataTextRecord("tom", "会议", "三楼", EDITED, "工作", alarm);
		// Stored and selected before the edit screen is built, so the screen starts with this note
		// and its alarm.
		new TextDao(app).insertText(note);
		DataTextListActivity.selectedItem = note;
		return Robolectric.setupActivity(EditDataTextActivity.class);
	}

	private AddAlarmDialog openAddAlarmDialog() {
		AddNewDataTextActivity add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		add.findViewById(R.id.btnSetAlarmTime).performClick();
		// The button click leaves the opened dialog in a static on the add screen, which is
		// returned here.
		return AddNewDataTextActivity.alarmClock;
	}

	private static AlertDialog pickTime(WheelView hour, int h, WheelView minute, int m) {
		// The time picker is the latest alert dialog; its wheels are set directly and its positive
		// button confirms.
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		hour.setCurrentItem(h);
		minute.setCurrentItem(m);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	private String startedService() {
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	private static int resId(View v) {
		// 0 when the view has no background, so rows without a clock image compare as 0.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void alarmSetOnNewNoteIsScheduledRemindedAndMarkedInList() {
		AddAlarmDialog dialog = openAddAlarmDialog();
		assertDateWheelsWhole(dialog.yearWheel, dialog.monthWheel, dialog.dayWheel);
		// Dragging up one item moves the year wheel to next year; month index 5 is 06, and day
		// item 0 dragged up 9 items lands on item 9, day 10.
		drag(dialog.yearWheel, 1);
		assertEquals(year + 1 - 2012, dialog.yearWheel.getCurrentItem());
		dialog.monthWheel.setCurrentItem(5);
		dialog.dayWheel.setCurrentItem(0);
		drag(dialog.dayWheel, 9);
		assertEquals(9, dialog.dayWheel.getCurrentItem());
		dialog.findViewById(R.id.viewTime).performClick();
		pickTime(dialog.hourWheel, 8, dialog.minuteWheel, 30);
		assertEquals("08:30", dialog.timeView.getText().toString());
		// Confirming a time already starts AlarmClockService.
		assertEquals(AlarmClockService.class.getName(), startedService());
		((CheckBox) dialog.findViewById(R.id.btnSetAlarmTime)).performClick();
		// Leaving the dialog, after the checkbox click above, writes the date and the time onto
		// the add screen on two lines.
		dialog.onBackPressed();
		String date = (year + 1) + "/06/10";
		assertEquals(date + "\n08:30", AddNewDataTextActivity.clockTimeText.getText().toString());
		AddNewDataTextActivity add = (AddNewDataTextActivity) dialog.context;
		((EditText) add.findViewById(R.id.edtDataTextTitle)).setText("体检");
		add.findViewById(R.id.btnSaveDataText).performClick();
		TextDao dao = new TextDao(app);
		DataTextRecord note = (DataTextRecord) dao.findTextsByName("tom").get(0);
		// Saved in the slash form year/month/day/hour/minute.
		assertEquals(date + "/08/30", note.getAlarmClockTime());
		// One past alarm and one two years ahead are added, so the service must pick the earliest
		// future alarm, the new note's.
		dao.insertText(new DataTextRecord("tom", "旧", "", "2013/01/01 08:00:00", "工作", "2013/02/02/09/00"));
		dao.insertText(new DataTextRecord("tom", "后", "", "2013/01/02 08:00:00", "工作", (year + 2) + "/01/01/00/00"));

		// 服务按第一个将来的闹钟设定AlarmManager
		Robolectric.buildService(AlarmClockService.class).create().startCommand(0, 1);
		// Calendar months start at 0, so 5 below is the same month as the saved 06.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		Calendar when = Calendar.getInstance();
		when.clear();
		when.set(year + 1, 5, 10, 8, 30);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals("ELITOR_CLOCK", shadowOf(alarm.operation).getSavedIntent().getAction());
		// DAO entry 1 now holds the user and the key of the scheduled note.
		assertEquals(Arrays.asList("tom", note.getData()), Arrays.asList(dao.getCurrentUser("1")));

		// 闹钟到时：提示音、通知、标记该日记并重启服务
		Uri sound = Uri.parse("content://media/internal/audio/media/7");
		// A notification sound is registered with a 500 ms clip so the reminder can prepare and
		// play it.
		Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
		try {
			// send throws a checked exception, rethrown as an AssertionError so it fails the test.
			alarm.operation.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("您的日志提醒时间已到", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("用户名为:tom,点击进入查看!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// After ringing, entry 2 holds the rung note and the service has been started again.
		assertEquals(Arrays.asList("tom", note.getData()), Arrays.asList(dao.getCurrentUser("2")));
		assertEquals(AlarmClockService.class.getName(), startedService());

		// 列表：响过的日记红色闹钟并有动画，将来的闹钟显示clockbg，过去的没有
		List keys = Arrays.asList(note.getData(), "2013/01/02 08:00:00", "2013/01/01 08:00:00");
		// Rows are checked at positions 0 to 2: the rung note, the note with a later alarm and the
		// note whose alarm is past.
		DiaryListAdapter adapter = new DiaryListAdapter(app, dao.findTextsByName("tom"), keys, keys, R.layout.item);
		FrameLayout parent = new FrameLayout(app);
		View rung = adapter.getView(0, null, parent).findViewById(R.id.setting_list_item_arrow);
		assertEquals(R.drawable.redclock, resId(rung));
		assertNotNull(rung.getAnimation());
		View later = adapter.getView(1, null, parent).findViewById(R.id.setting_list_item_arrow);
		assertEquals(R.drawable.clockbg, resId(later));
		assertEquals(0, resId(adapter.getView(2, null, parent).findViewById(R.id.setting_list_item_arrow)));
	}

	@Test
	public void editedNoteOpensItsAlarmAndSavesTheNewTime() {
		EditDataTextActivity edit = editNoteWithAlarm((year + 2) + "/05/31/07/45");
		edit.findViewById(R.id.btnSetAlarmTime2).performClick();
		EditAlarmDialog dialog = (EditAlarmDialog) ShadowDialog.getLatestDialog();
		assertDateWheelsWhole(dialog.yearWheel, dialog.monthWheel, dialog.dayWheel);
		// An alarm at year+2, 05/31, 07:45 opens at year index year+2-2012, month index 4 and day
		// index 30, and the checkbox starts checked.
		assertEquals(year + 2 - 2012, dialog.yearWheel.getCurrentItem());
		assertEquals(4, dialog.monthWheel.getCurrentItem());
		assertEquals(30, dialog.dayWheel.getCurrentItem());
		assertEquals("07:45", dialog.timeView.getText().toString());
		assertTrue(((CheckBox) dialog.findViewById(R.id.btnSetAlarmTime)).isChecked());
		dialog.timeView.performClick();
		// Only the time changes to 21:45; the date wheels keep their values, as the saved string
		// shows.
		pickTime(dialog.hourWheel, 21, dialog.minuteWheel, 45);
		dialog.onBackPressed();
		assertEquals((year + 2) + "/05/31\n21:45", EditDataTextActivity.alarmTimeView.getText().toString());
		edit.findViewById(R.id.btnSaveDataText2).performClick();
		assertEquals((year + 2) + "/05/31/21/45", new TextDao(app).findText(EDITED).getAlarmClockTime());
	}

	@Test
	public void editedNoteKeepsItsAlarmUnlessTheDialogTurnsItOff() {
		String alarm = (year + 2) + "/02/28/07/45";
		EditDataTextActivity edit = editNoteWithAlarm(alarm);
		assertEquals((year + 2) + "/02/28\n07:45", EditDataTextActivity.alarmTimeView.getText().toString());
		EditDataTextActivity.contentEdit.setText("四楼");
		edit.findViewById(R.id.btnSaveDataText2).performClick();
		// Saving without opening the dialog keeps the stored alarm unchanged while the content
		// updates.
		assertEquals(alarm, new TextDao(app).findText(EDITED).getAlarmClockTime());
		assertEquals("四楼", new TextDao(app).findText(EDITED).getContent());

		// 打开闹钟对话框并取消勾选：保存为没有闹钟
		edit.findViewById(R.id.btnSetAlarmTime2).performClick();
		EditAlarmDialog dialog = (EditAlarmDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.btnSetAlarmTime)).performClick();
		dialog.onBackPressed();
		edit.findViewById(R.id.btnSaveDataText2).performClick();
		// With the checkbox cleared, the note is saved with an empty alarm string.
		assertEquals("", new TextDao(app).findText(EDITED).getAlarmClockTime());
	}

	@Test
	public void wheelsFollowMonthLengthPutPastBackToNowAndFlingBySpeed() {
		AddAlarmDialog dialog = openAddAlarmDialog();
		// getDaysInMonth counts months from 1: 2000 is a leap year because it divides by 400, and
		// month 4 has 30 days.
		assertEquals(29, dialog.getDaysInMonth(2000, 2));
		assertEquals(30, dialog.getDaysInMonth(2013, 4));
		// 2100年2月28天
		dialog.yearWheel.setCurrentItem(2100 - 2012);
		dialog.monthWheel.setCurrentItem(0);
		// Dragging month 0 up one item selects February; the day wheel gets 28 items because 2100
		// divides by 100 but not by 400.
		drag(dialog.monthWheel, 1);
		assertEquals(28, dialog.dayWheel.adapter.getItemsCount());
		// 2016年2月29天，但已是过去的日期：回到今天
		drag(dialog.yearWheel, -84);
		assertEquals(29, dialog.dayWheel.adapter.getItemsCount());
		// The day wheel holds 29 items for February 2016, while the toast reports the past date
		// and the year and month wheels return to the current ones.
		assertEquals("不能选择过去的日期", ShadowToast.getTextOfLatestToast());
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) - 2012, dialog.yearWheel.getCurrentItem());
		assertEquals(now.get(Calendar.MONTH), dialog.monthWheel.getCurrentItem());

		// 过去的时间回到现在
		dialog.timeView.performClick();
		// Year index 0 makes every time past, so the hour drag is refused and the hour wheel
		// returns to the current hour.
		dialog.yearWheel.setCurrentItem(0);
		drag(dialog.hourWheel, 1);
		assertEquals("不能选择过去的时间", ShadowToast.getTextOfLatestToast());
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), dialog.hourWheel.getCurrentItem());

		// 循环滚轮快速滑动：越快滑得越远
		WheelGestureListener gestures = new WheelGestureListener(dialog.hourWheel);
		// Negative velocity flings upward; each fling's distance is the scroller's final position
		// minus its last scroll position.
		gestures.onFling(null, null, 0, -1000);
		int slow = dialog.hourWheel.scroller.getFinalY() - dialog.hourWheel.lastScrollY;
		gestures.onFling(null, null, 0, -4000);
		int fast = dialog.hourWheel.scroller.getFinalY() - dialog.hourWheel.lastScrollY;
		// Stops the running scroll so it no longer moves the wheel.
		dialog.hourWheel.cancelScrolling();
		assertTrue(slow + " < " + fast, 0 < slow && slow < fast);
	}

	@Test
	public void alarmDialogOpenedAt2330DefaultsToHalfPastMidnightNextDay() {
		// 把时区设成此刻正是23:30
		TimeZone zone = TimeZone.getDefault();
		// System.currentTimeMillis() % day is the UTC time of day, so offset is how far 23:30 lies
		// ahead of it, kept within 0..day; at 10:00 UTC it is 13.5 h.
		long day = 24 * 3600000L, offset = ((23 * 3600000L + 1800000L - System.currentTimeMillis() % day) % day + day) % day;
		// Offsets of half a day or more are moved a day back to stay within ±12 h: 13.5 h becomes
		// -10.5 h, and 10:00 UTC minus 10.5 h is 23:30 of the previous day.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset < day / 2 ? offset : offset - day), "23:30"));
		try {
			Calendar later = Calendar.getInstance();
			// The dialog's default time is one hour on, 00:30, which falls on the next day; the
			// expected date comes from the same one-hour shift.
			later.add(Calendar.HOUR_OF_DAY, 1);
			String date = String.format("%d/%02d/%02d", later.get(Calendar.YEAR),
					later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH));
			AddAlarmDialog dialog = openAddAlarmDialog();
			assertEquals("00:30", dialog.timeView.getText().toString());
			((CheckBox) dialog.findViewById(R.id.btnSetAlarmTime)).performClick();
			dialog.onBackPressed();
			assertEquals(date + "\n00:30", AddNewDataTextActivity.clockTimeText.getText().toString());
			// formatAlarmTime is static and returns the saved slash form.
			assertEquals(date + "/00/30", AddAlarmDialog.formatAlarmTime());
		} finally {
			// Restores the zone so other tests keep their own local time.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void noFutureAlarmSchedulesNothing() {
		TextDao dao = new TextDao(app);
		dao.insertText(new DataTextRecord("tom", "旧", "", "2013/01/01 08:00:00", "工作", "2013/02/02/09/00"));
		dao.insertText(new DataTextRecord("tom", "无", "", "2013/01/02 08:00:00", "工作", ""));
		Robolectric.buildService(AlarmClockService.class).create().startCommand(0, 1);
		// With only a past alarm and an empty one, nothing is scheduled and entry 1 holds guest as
		// its user.
		assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
		assertEquals("guest", new TextDao(app).getCurrentUser("1")[0]);
	}

	@Test
	public void reminderWithoutNotificationSoundStillNotifies() {
		// Called directly with no notification sound set in Settings, the receiver must still post
		// notification 1 and restart the service.
		new AlarmClockReceiver().onReceive(app, new Intent("ELITOR_CLOCK"));
		assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
		assertEquals(AlarmClockService.class.getName(), startedService());
	}
}
