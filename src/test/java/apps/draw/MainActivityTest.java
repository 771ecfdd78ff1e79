/*
 * Robolectric tests that start MainActivity through the manifest's launcher intent and drive its
 * static drawing view, MainActivity.screen, with synthetic touch, key and menu events. Results are
 * checked by rendering that view into a bitmap and sampling single pixels, or by reading toasts
 * and the saved image file. Each test first empties the static shape lists of Drawscreen by
 * reflection, because static state outlives one test within the same JVM. The paint tools test
 * also uses the kept controller to pause and resume the activity after the settings change.
 */
package apps.draw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

//Az alkalmazás feladatai a manifest szerinti indítástól (Robolectric mint Android-eszköz)
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept as a field so a test can pause and resume the running activity, not just read it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		//A rajzlisták statikusak: túlélik az előző tesztet
		for (String list : new String[] {"lineList", "circleList"}) {
			// getDeclaredField throws if a list is renamed, and f.get(null) only works because
			// both fields are static.
			java.lang.reflect.Field f = Drawscreen.class.getDeclaredField(list);
			f.setAccessible(true);
			((List<?>) f.get(null)).clear();
		}
		// Resolves whichever activity the manifest marks as launcher, so the intent carries
		// CATEGORY_LAUNCHER as checked in the first test.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("apps.draw");
		// setup() drives the activity through create, start and resume, so the view is laid out
		// and has a size before any touch.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		activity = controller.get();
	}

	private void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0, and coordinates are view pixels; events
		// go straight to the view, bypassing the window.
		MainActivity.screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Only one MOVE is sent, so the view sees just the start and end points of each drag.
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Idling the main looper runs anything the key handling posted before the test inspects
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap picture() {
		// The bitmap matches the view size and starts fully transparent, so any pixel the view
		// leaves unpainted reads as 0.
		Bitmap b = Bitmap.createBitmap(MainActivity.screen.getWidth(), MainActivity.screen.getHeight(), Bitmap.Config.ARGB_8888);
		MainActivity.screen.draw(new Canvas(b));
		return b;
	}

	@Test
	public void startsFromManifestWithMenuInActionBar() {
		assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
		assertSame(MainActivity.screen, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(activity.getActionBar().isShowing());
		//Sötét ablak, hogy a fehér ecset látsszon
		TypedValue background = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		assertTrue(Color.red(background.data) < 64);
		// A PopupMenu is used only to get a real Menu instance for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(activity, MainActivity.screen).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		// Order matters: each item is compared by position.
		int[] ids = {R.id.lineMode, R.id.circleMode, R.id.save, R.id.paintTools, R.id.exit};
		assertEquals(ids.length, menu.size());
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], menu.getItem(i).getItemId());
	}

	@Test
	public void dragDrawsWhiteLineFivePixelsWide() {
		drag(50, 100, 150, 100);
		Bitmap b = picture();
		// A 5 px line at y=100 covers about 97.5 to 102.5, so rows 98 and 101 are white while 96
		// and 103 stay empty.
		assertEquals(Color.WHITE, b.getPixel(100, 98));
		assertEquals(Color.WHITE, b.getPixel(100, 101));
		assertEquals(0, b.getPixel(100, 103));
		assertEquals(0, b.getPixel(100, 96));
	}

	@Test
	public void circleModeDrawsRingWithDraggedRadiusAboveFivePixels() {
		shadowOf(activity).clickMenuItem(R.id.circleMode);
		// Drag length is sqrt(6²+8²)=10, so the ring has radius 10 and passes through x=110; at
		// stroke 5 it spans about 107.5 to 112.5, leaving 100 and 114 empty.
		drag(100, 100, 106, 108);
		// This drag is only sqrt(2²+3²)≈3.6 long, so the ring sits at x=205 and not at 209.
		drag(200, 200, 202, 203);
		Bitmap b = picture();
		assertEquals(Color.WHITE, b.getPixel(110, 100));
		assertEquals(0, b.getPixel(100, 100));
		assertEquals(0, b.getPixel(114, 100));
		//5 pixelnél nem hosszabb húzás: a sugár 5 marad
		assertEquals(Color.WHITE, b.getPixel(205, 200));
		assertEquals(0, b.getPixel(209, 200));
	}

	@Test
	public void lineModeAfterCircleModeDrawsLinesAgain() {
		shadowOf(activity).clickMenuItem(R.id.circleMode);
		shadowOf(activity).clickMenuItem(R.id.lineMode);
		drag(50, 100, 150, 100);
		Bitmap b = picture();
		assertEquals(Color.WHITE, b.getPixel(100, 100));
		// A circle from this drag would have radius 100 around (50,100) and would hit (50,200); an
		// empty pixel there proves a line was drawn instead.
		assertEquals(0, b.getPixel(50, 200));
	}

	@Test
	public void backUndoesLastShapeOfCurrentModeAndKeepsAppOpen() {
		drag(50, 100, 150, 100);
		drag(50, 200, 150, 200);
		shadowOf(activity).clickMenuItem(R.id.circleMode);
		drag(100, 300, 110, 300);
		// In circle mode back removes only the circle, leaving both lines.
		back();
		Bitmap b = picture();
		assertEquals(0, b.getPixel(110, 300));
		assertEquals(Color.WHITE, b.getPixel(100, 200));
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.lineMode);
		// Back now removes the newest line at y=200 and keeps the one at y=100.
		back();
		b = picture();
		assertEquals(0, b.getPixel(100, 200));
		assertEquals(Color.WHITE, b.getPixel(100, 100));
	}

	private void saveWith(int button) {
		shadowOf(activity).clickMenuItem(R.id.save);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Kép mentése...", shadowOf(dialog).getTitle());
		// The looper must idle so the save work and its toast run before assertions.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void saveWritesJpegOfDrawingToInternalMemoryAndNothingToUnmountedSdCard() {
		drag(50, 100, 150, 100);
		// With the card unmounted, the positive (card) choice must neither write nor toast; the
		// negative choice saves to the app's files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		saveWith(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, ShadowToast.shownToastCount());
		saveWith(AlertDialog.BUTTON_NEGATIVE);
		Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "mydraw.jpg").getPath());
		assertEquals(MainActivity.screen.getWidth(), saved.getWidth());
		// JPEG is lossy, so thresholds stand in for exact colours: the white line reads bright red
		// and the background below it dark.
		assertTrue(Color.red(saved.getPixel(100, 100)) > 200);
		assertTrue(Color.red(saved.getPixel(100, 130)) < 50);
		assertEquals("Sikeresen mentve: mydraw.jpg", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedSaveSaysSoOnEitherTarget() throws Exception {
		drag(50, 100, 150, 100);
		File file = new File(activity.getFilesDir(), "mydraw.jpg");
		// A directory with the file's name makes opening it for writing fail.
		file.mkdir();//megnyithatatlan fájl
		saveWith(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Sikertelen mentés: mydraw.jpg", ShadowToast.getTextOfLatestToast());
		file.delete();
		// Writes through a link to /dev/full fail for lack of space, which requires a host
		// providing /dev/full and symbolic links.
		java.nio.file.Files.createSymbolicLink(file.toPath(), new File("/dev/full").toPath());//betelt memória
		// Clearing toasts stops the earlier failure message from satisfying the next assertion.
		ShadowToast.reset();
		saveWith(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Sikertelen mentés: mydraw.jpg", ShadowToast.getTextOfLatestToast());
		//Csatolt kártya, de nincs /sdcard/ mappa
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowToast.reset();
		saveWith(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sikertelen mentés: mydraw.jpg", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paintToolsChoiceIsUsedByNextShape() {
		shadowOf(activity).clickMenuItem(R.id.paintTools);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		// Building the activity from the captured intent checks that the menu item really targets
		// SettingsActivity.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		ListPreference stroke = (ListPreference) settings.findPreference("paintStroke");
		ListPreference color = (ListPreference) settings.findPreference("paintColor");
		stroke.setValue("20");
		color.setValue("#ff0000");
		// Pausing and resuming gives MainActivity a chance to pick up the stored choices before
		// the next drag.
		controller.pause().resume();
		drag(50, 100, 150, 100);
		Bitmap b = picture();
		// A 20 px line at y=100 spans about 90 to 110, so rows 92 and 108 fall inside it in red.
		assertEquals(Color.RED, b.getPixel(100, 92));
		assertEquals(Color.RED, b.getPixel(100, 108));
	}

	@Test
	public void exitFinishesActivity() {
		shadowOf(activity).clickMenuItem(R.id.exit);
		// The exit item only has to finish the activity; no dialog is shown first.
		assertTrue(activity.isFinishing());
	}
}
