/*
 * Tests PhoneInfoActivity under Robolectric by setting up fake device readings, building the
 * screen and reading its ten rows back through StartPhoneInfo's view helpers, where each row is a
 * label and a value. Besides the standalone start, the tests cover the Chinese resources, the
 * battery receiver's lifecycle, the title bar's buttons, the uptime row, hosting inside
 * ToolboxHost and ResourceIdHelper's lookups by name. The helpers value and assertHelpSent are
 * shared by several tests.
 */
package com.tellatra.phoneinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoActivityTest {

	@Test
	public void startShowsTheDeviceInTenRows() {
		// Only built, not set up, so the fakes below are in place before the activity's create and
		// resume read them.
		ActivityController<PhoneInfoActivity> controller = Robolectric.buildActivity(PhoneInfoActivity.class);
		ShadowTelephonyManager phone = shadowOf(controller.get().getSystemService(TelephonyManager.class));
		phone.setDeviceId("356938035643809");
		phone.setNetworkOperatorName("Tellcom");
		ShadowBuild.setModel("GT-I9100");
		SensorManager sensors = controller.get().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		// 3,072,000 blocks of 4096 bytes, a quarter of them available
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 3072000, 768000, 768000);
		PhoneInfoActivity screen = controller.setup().get();

		assertEquals("PhoneInfo", StartPhoneInfo.title(screen));
		assertEquals("GT-I9100", value(screen, 0));
		assertEquals("356938035643809", value(screen, 1));
		// The label and the value here keep the full-width space exactly as the row shows it.
		assertEquals("Android　 15", value(screen, 2));
		// no throw where cpufreq can't be read
		assertTrue(value(screen, 3).matches("MaxFreq：\\d*MHz\nMinFreq：\\d*MHz"));
		// 3,072,000 blocks of 4096 bytes make 12,582,912,000 bytes, and dividing by 1024 three
		// times gives 11.71875, printed as 11.72GB; with 768,000 blocks available, 25% is free, so
		// 75% is in use.
		assertEquals("Max memory：11.72GB\nUsing：75%", value(screen, 4));
		// The default screen is 320 wide and 470 high (see assertHelpSent), so this row puts the
		// height first.
		assertEquals("resolution：470x320", value(screen, 5));
		// Row 6, the battery, is left to its own test below.
		assertEquals("Sensors：2", value(screen, 7));
		assertEquals("Tellcom", value(screen, 8));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleGivesChineseTitleAndLabels() {
		PhoneInfoActivity screen = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
		assertEquals("手机信息", StartPhoneInfo.title(screen));
		assertEquals("型号　　", StartPhoneInfo.row(screen, 0)[0]);
		assertEquals("分辨率：470x320", value(screen, 5));
	}

	@Test
	public void batteryRowFollowsBroadcastsUntilPause() {
		ActivityController<PhoneInfoActivity> controller = Robolectric.buildActivity(PhoneInfoActivity.class).setup();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57);
		controller.get().sendBroadcast(battery);
		// Runs the main looper so that the broadcast reaches the registered receiver before the
		// row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Power：57%", value(controller.get(), 6));

		controller.pause();
		// No receiver is left for the battery intent after pause, so the row stops following
		// broadcasts.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).isEmpty());
	}

	@Test
	public void titleBarButtons() {
		PhoneInfoActivity screen = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
		String[] strings = screen.getStringArray();

		screen.findViewById(BaseActivity.ID_4_BTN_SHARE).performClick();
		// getNextStartedActivity takes the intents in the order they were started, so each click
		// is checked before the next one.
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("APP Share", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(strings[4], share.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(BaseActivity.ID_4_BTN_FEEDBACK).performClick();
		Intent feedback = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, feedback.getAction());
		assertEquals(Uri.parse(strings[5]), feedback.getData());

		assertHelpSent(screen);

		screen.findViewById(BaseActivity.ID_4_BTN_BACK).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bootRowShowsUptimeOutsideUtcPlus8AndPastADay() {
		TimeZone zone = TimeZone.getDefault();
		// UTC keeps the zone away from UTC+8, which is the case this test names; the old default
		// is restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// Advances the clock so that the uptime becomes exactly 3,725,000 ms, which is 1 h 2
			// min 5 s, shown as 01:02:05.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3725000 - SystemClock.uptimeMillis()));
			PhoneInfoActivity screen = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
			assertEquals("01:02:05", value(screen, 9));
			// Two more days of uptime add the 2d prefix to the same time of day.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
			screen = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
			assertEquals("2d 01:02:05", value(screen, 9));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void toolboxHostShowsThePluginAndItsButtons() {
		ToolboxHost host = Robolectric.buildActivity(ToolboxHost.class).setup().get();
		assertEquals("PhoneInfo", StartPhoneInfo.title(host));
		// Inside the host the label has its own padding, different from the standalone label.
		assertEquals("Model　 ", StartPhoneInfo.row(host, 0)[0]);
		assertEquals("resolution：470x320", value(host, 5));

		assertHelpSent(host);

		host.findViewById(BaseActivity.ID_4_BTN_BACK).performClick();
		assertTrue(host.isFinishing());
	}

	@Test
	public void resourceIdHelperFindsByName() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(R.string.app_name, ResourceIdHelper.getResourceId(app, "string", "app_name"));
		assertEquals("PhoneInfo", ResourceIdHelper.getCustomVarInStringResource(app, "app_name"));
		// A name that is missing gives -1 from getResourceId and null from the string lookup.
		assertEquals(-1, ResourceIdHelper.getResourceId(app, "drawable", "missing"));
		assertNull(ResourceIdHelper.getCustomVarInStringResource(app, "missing"));
	}

	// Clicks help and checks the broadcast that the host sends
	private static void assertHelpSent(Activity host) {
		host.findViewById(BaseActivity.ID_5_BTN_HELP_BT).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The help click's broadcast is the newest one, so the last entry is taken.
		Intent help = sent.get(sent.size() - 1);
		assertEquals("tooxbox.action.JUMP_HELP", help.getAction());
		assertEquals("PhoneInfo", help.getStringExtra("appName"));
		assertTrue(help.getStringExtra("helpText").startsWith("Start the software"));
		assertTrue(help.getStringExtra("appDescribe").startsWith("The tool shows"));
		assertEquals(320, help.getIntExtra("width", 0));
		assertEquals(470, help.getIntExtra("height", 0));
	}

	private static String value(Activity screen, int row) {
		return StartPhoneInfo.row(screen, row)[1];
	}
}
