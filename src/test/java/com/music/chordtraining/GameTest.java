/*
 * Drives the launcher activity under Robolectric as a user would: start() launches it and finds
 * its PuzzleView, touch() taps one cell of the view's six-by-eight grid, enter() fills a board
 * tile through the keypad, and menu() fires options items. Each test calls start() first, because
 * the helpers read the fields it sets.
 */
package com.music.chordtraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * These are keypad values: the natural of letter k of CDEFGAB is 3k + 2 and its flat is one
	 * less, so A, with k = 5, is 17 and Ab is 16.
	 */
	private static final int C = 2, D = 5, Eb = 7, E = 8, F = 11, G = 14, Ab = 16, A = 17, B = 20;
	private ActivityController<? extends Game> controller;
	private Game game;
	private PuzzleView view;

	//starts Game as Android does, from the manifest's launcher intent
	private void start() throws Exception {
		// Taking the class from the launch intent tests what the manifest really launches, and
		// asSubclass throws ClassCastException if that class is not a Game.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.music.chordtraining");
		controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Game.class), launch).setup();
		game = controller.get();
		view = (PuzzleView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	//touches the view's cell (x, y) of its six columns and eight rows
	private void touch(int x, int y) {
		float width = view.getWidth() / 6f, height = view.getHeight() / 8f;
		// Taps the centre of the cell, so touch(2, 6) hits Check, touch(4, 6) hits Next and
		// touch(1, 6) hits Prev.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x + 0.5f) * width, (y + 0.5f) * height, 0));
		// Runs the work queued on the main looper, so dialogs, toasts and started intents exist
		// before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	//presses a button of the latest alert dialog
	private void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	//enters a note on board tile (x, y) with the keypad
	private void enter(int x, int y, int value) {
		// Board tile (x, y) is view cell (x + 1, y + 2), to the right of the empty column 0 and
		// below the mode and chord rows.
		touch(x + 1, y + 2);
		Dialog keypad = ShadowDialog.getLatestDialog();
		ViewGroup keys = (ViewGroup) ((ViewGroup) keypad.findViewById(android.R.id.content)).getChildAt(0);
		// Buttons are added in value order starting from 1, so value v is child v - 1.
		keys.getChildAt(value - 1).performClick();
		assertFalse(keypad.isShowing());
	}

	private String note(int x, int y) {
		return game.getTileNote(x, y) + game.getTileFlatOrSharp(x, y);
	}

	private void menu(int id) {
		game.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	private String started() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startShowsCOnTheAntiDiagonal() throws Exception {
		start();
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				assertEquals(x + y == 3 ? "C" : "", note(x, y));
	}

	@Test
	public void keypadEntersANote() throws Exception {
		start();
		enter(0, 0, Eb);
		assertEquals("Eb", note(0, 0));
	}

	@Test
	public void checkMarksWrongAndEmptyTiles() throws Exception {
		start();
		// Column 0 of the next test's solution reads B, G, E above the given C. So D at (0, 2) is
		// wrong, (0, 1) is still empty and B at (0, 0) is right, and with errors left no toast
		// appears.
		enter(0, 2, D);
		enter(0, 0, B);
		touch(2, 6);
		assertEquals(1, game.getErrorValue(0, 2));
		assertEquals(1, game.getEmptyValue(0, 1));
		assertEquals(0, game.getErrorValue(0, 0) + game.getEmptyValue(0, 0));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkWantsTheRightLettersAndShowsAnAdEveryOtherTime() throws Exception {
		start();
		// Holds one array per column, indexed [x][y], where 0 skips the given C; value 6 is D#.
		int [][] notes = {{B, G, E, 0}, {G, E, 0, A}, {6, 0, A, F}, {0, Ab, F, D}};
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				if (notes[x][y] != 0)
					enter(x, y, notes[x][y]);
		touch(2, 6);
		//D# sounds as Eb, but the seventh of F7 is spelt Eb
		assertEquals(1, game.getErrorValue(2, 0));
		assertNull(ShadowToast.getTextOfLatestToast());
		enter(2, 0, Eb);
		touch(2, 6);
		assertEquals("All four chords are right!", ShadowToast.getTextOfLatestToast());
		// Two checks ran, and the InterstitialAd here fails every load with ERROR_CODE_NO_FILL, so
		// the test wants exactly one such failure logged under the tag game.
		assertEquals(1, ShadowLog.getLogsForTag("game").stream()
				.filter(log -> log.msg.equals("onAdFailedToLoad (No fill)")).count());
	}

	@Test
	public void nextAndPrevMoveChromaticallyAndSpellDbAndGbAsSharpsOnTheRight() throws Exception {
		start();
		enter(0, 0, B);
		// Next clears the entered notes and raises the given C a semitone, spelt Db in columns 0
		// and 1 and C# in columns 2 and 3.
		touch(4, 6);
		assertEquals("", note(0, 0));
		assertEquals("Db Db C# C#", note(0, 3) + " " + note(1, 2) + " " + note(2, 1) + " " + note(3, 0));
		touch(1, 6);
		touch(1, 6);
		assertEquals("B", note(0, 3));
		// Seven semitones up from B lands on the F#/Gb pitch.
		for (int i = 0; i < 7; i++)
			touch(4, 6);
		assertEquals("Gb Gb F# F#", note(0, 3) + " " + note(1, 2) + " " + note(2, 1) + " " + note(3, 0));
	}

	@Test
	public void nextInCircleOfFifthsMovesAFifth() throws Exception {
		start();
		// Tapping the mode cell steps through chromatic, circle of fifths and random, then back to
		// the start; in circle of fifths, Next moves 7 semitones, taking C to G.
		touch(1, 0);
		assertEquals(Game.circle_of_fifths, game.getSequenceMode());
		touch(4, 6);
		assertEquals("G", note(0, 3));
	}

	@Test
	public void modeIsSavedAndRandomModeGivesEveryNoteOnce() throws Exception {
		start();
		touch(1, 0);
		touch(1, 0);
		// Stopping this activity and building a fresh one shows that the mode outlives the
		// instance.
		controller.pause().stop();
		start();
		assertEquals(Game.random, game.getSequenceMode());
		Set<String> given = new HashSet<>();
		given.add(note(0, 3));
		// The start note and 11 Nexts give 12 readings, so a set of size 12 means no reading
		// repeats.
		for (int i = 0; i < 11; i++)
		{
			touch(4, 6);
			given.add(note(0, 3));
		}
		assertEquals(12, given.size());
	}

	@Test
	public void aboutShowsItsTitleAndText() throws Exception {
		start();
		menu(R.id.action_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.about_title), shadowOf(about).getTitle());
		assertEquals(game.getString(R.string.about_text), shadowOf(about).getMessage());
	}

	@Test
	public void hintShowsTheHintDialog() throws Exception {
		start();
		menu(R.id.action_hint);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof hint && dialog.isShowing());
		TextView text = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(game.getString(R.string.hint_text), text.getText().toString());
	}

	@Test
	public void buyProVersionOpensTheStore() throws Exception {
		start();
		menu(R.id.action_buy_pro_version);
		assertTrue(started().endsWith("id=com.music.chordtrainingpro"));
	}

	@Test
	public void chordChoiceAndAlterationAskToBuyThePro() throws Exception {
		start();
		// Row 1 holds the chord names, and tapping one asks the user to buy the pro version.
		touch(1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.dialog_buyProVersion_message_chord_choose), shadowOf(dialog).getMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(started().endsWith("id=com.music.chordtrainingpro"));
		touch(3, 6);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.dialog_buyProVersion_message_chord_alteration), shadowOf(dialog).getMessage());
	}

	@Test
	public void backKeyAsksBeforeQuitting() throws Exception {
		start();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.back_key_title), shadowOf(dialog).getTitle());
		// Positive keeps the game running; on the next back press, negative finishes it.
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void schoolLineOpensTheSchoolPage() throws Exception {
		start();
		// Row 7 is the school line, which spans columns 1 to 4.
		touch(1, 7);
		assertEquals("http://www.music-academy.example/", started());
	}
}
