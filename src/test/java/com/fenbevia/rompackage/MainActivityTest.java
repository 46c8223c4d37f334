/*
 * Robolectric tests build MainActivity with a faked running-process list and package manager, then
 * check the page it loads, the files it copies to external storage, the dialogs it shows and the
 * intents it starts or skips. Before each test, newProcess resets MainActivity's static resume
 * counter and sets the default processes: launcher in the foreground, emulator in the background.
 * Tests then change that state through running and installEmulator before or between lifecycle
 * calls. The click helper drains the main looper, so a button's effects are visible before the
 * next assertion.
 */
package com.fenbevia.rompackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Emulator package name; its process is listed under this name plus ":emulator", and started
	 * intents must target this package.
	 */
	private static final String EMULATOR = "com.fastemulator.gba";
	private static final String GAME_ACTIVITY = "com.fastemulator.gba.EmulatorActivity";
	/**
	 * Pid of the fake emulator process, checked with ShadowProcess.wasKilled after the user
	 * chooses to clean up.
	 */
	private static final int EMULATOR_PID = 4242;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Directory that MainActivity copies its assets into; the expected game and install URIs are
	 * built from it.
	 */
	private final File storage = new File(Environment.getExternalStorageDirectory(), "GameStorageDir");

	@Before
	public void newProcess() throws Exception {
		// ResumeCount is static, so building a new activity does not reset it; reflection sets it
		// to zero so each test starts as a first launch.
		java.lang.reflect.Field resumeCount = MainActivity.class.getDeclaredField("ResumeCount");
		resumeCount.setAccessible(true);
		resumeCount.setInt(null, 0);
		running(true, false);
	}

	/**
	 * Replaces the shadow ActivityManager's process list with exactly two entries whose importance
	 * decides what MainActivity sees as foreground.
	 */
	private void running(boolean launcherForeground, boolean emulatorForeground) {
		List<RunningAppProcessInfo> list = new ArrayList<>();
		RunningAppProcessInfo launcher = new RunningAppProcessInfo(context.getPackageName(), 1000, null);
		launcher.importance = launcherForeground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		list.add(launcher);
		RunningAppProcessInfo emulator = new RunningAppProcessInfo(EMULATOR + ":emulator", EMULATOR_PID, null);
		emulator.importance = emulatorForeground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		list.add(emulator);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	private void installEmulator() {
		PackageInfo info = new PackageInfo();
		info.packageName = EMULATOR;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs whatever the click queued on the main looper, such as started activities or
		// finish(), before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A fresh game start is an explicit intent to the emulator activity with NEW_TASK set and the
	 * copied ROM's file URI as data.
	 */
	private void assertNewGame(Intent intent) {
		assertEquals(EMULATOR, intent.getComponent().getPackageName());
		assertEquals(GAME_ACTIVITY, intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(Uri.fromFile(new File(storage, "game.gba")), intent.getData());
	}

	@Test
	public void startShowsThePreparingPage() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Relative path, so this expects the test's working directory to be the module root.
		String html = new String(Files.readAllBytes(Paths.get("src/main/assets/show.htm")), "UTF-8");
		assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void startWithoutEmulatorCopiesFilesAndOffersInstall() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String name : new String[] {"emulator.apk", "game.gba"}) {
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets", name)), Files.readAllBytes(new File(storage, name).toPath()));
		}
		// Nothing starts until the user answers the dialog; its negative button is the one that
		// yields the install intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(new File(storage, "emulator.apk")), install.getData());
	}

	@Test
	public void copiesRunSideBySide() throws Exception {
		// mkdirs must succeed, so storage must not already exist when the test begins.
		assertTrue(storage.mkdirs());
		File rom = new File(storage, "game.gba");
		File apk = new File(storage, "emulator.apk");
		// game.gba becomes a named pipe, so writing the ROM blocks until a reader opens it; this
		// needs a system with mkfifo.
		assertEquals(0, new ProcessBuilder("mkfifo", rom.getPath()).start().waitFor());
		boolean[] apkCopiedWhileRomWaits = new boolean[1];
		Thread romReader = new Thread(() -> {
			try {
				// Polls up to 100 × 50 ms = 5 s for the apk to gain bytes before opening the pipe.
				// If the copies ran one after the other with the ROM first, the apk would stay
				// empty here and the flag would be false.
				for (int i = 0; i < 100 && apk.length() == 0; i++) Thread.sleep(50);
				apkCopiedWhileRomWaits[0] = apk.length() > 0;
				try (FileInputStream input = new FileInputStream(rom)) {
					input.readAllBytes();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		romReader.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The reader opens the pipe and reads it to the end only after polling, so join makes the
		// flag final before the assertion.
		romReader.join();
		assertTrue(apkCopiedWhileRomWaits[0]);
	}

	@Test
	public void installedEmulatorStartsTheGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		installEmulator();
		// Stands in for the system's install broadcast; idling the looper delivers it to the
		// receiver MainActivity registered.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + EMULATOR)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("恭喜,小澄模拟器安装成功", ShadowToast.getTextOfLatestToast());
		assertNewGame(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void destroyedLauncherIgnoresInstalls() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// After destroy, the install broadcast must cause neither the toast nor a game start.
		controller.pause().stop().destroy();
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + EMULATOR)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void startWithEmulatorInstalledStartsTheGame() {
		installEmulator();
		// With the emulator installed before launch, the game starts at once and no dialog
		// appears.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNewGame(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startWhileEmulatorRunsAsksToCleanOrQuit() {
		installEmulator();
		// An emulator process in the foreground at launch is what makes MainActivity ask first.
		running(true, true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The same dialog is clicked twice: negative kills the emulator and starts a new game but
		// keeps the activity alive; neutral then finishes it.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(EMULATOR_PID));
		assertNewGame(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumeFromRecentTasksRestoresRestartsOrQuits() {
		installEmulator();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertNewGame(shadowOf(activity).getNextStartedActivity());

		// Three resumes in turn: an emulator in the foreground gets a bare restore intent with no
		// data and no NEW_TASK; a background emulator gets a new game; a background launcher
		// finishes without starting anything.
		running(true, true);
		controller.pause().resume();
		Intent restore = shadowOf(activity).getNextStartedActivity();
		assertEquals(GAME_ACTIVITY, restore.getComponent().getClassName());
		assertNull(restore.getData());
		assertEquals(0, restore.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		running(true, false);
		controller.pause().resume();
		assertNewGame(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		running(false, false);
		controller.pause().resume();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unpreparedFilesEndTheGame() throws Exception {
		// A plain file at the storage path means the directory cannot be created, so the copies
		// fail. That shows one summary dialog plus one dialog for each of the two assets, and the
		// latest of these is the second per-file dialog.
		storage.getParentFile().mkdirs();
		assertTrue(storage.createNewFile());
		MainActivity quit = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> titles = new ArrayList<>();
		for (Dialog shown : ShadowDialog.getShownDialogs()) titles.add(shadowOf((AlertDialog) shown).getTitle().toString());
		assertEquals(Arrays.asList("文件准备出错", "CopyFile2SDcard()", "CopyFile2SDcard()"), titles);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(quit.isFinishing());

		// A second launch fails the same way, since the file is still there; its positive button
		// shows a thank-you dialog instead of quitting, and only that dialog's button finishes the
		// activity.
		MainActivity feedback = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("谢谢您的反馈,我们会第一时间进行处理和更改.", shadowOf(thanks).getMessage().toString());
		assertFalse(feedback.isFinishing());
		click(thanks, DialogInterface.BUTTON_POSITIVE);
		assertTrue(feedback.isFinishing());
	}
}
