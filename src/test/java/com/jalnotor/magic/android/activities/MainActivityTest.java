/*
 * Robolectric tests of the main screen. Each test begins with AppStart.launch, so there are two
 * players and an empty player list, then clicks views and reads labels, toasts and dialogs through
 * shadows. The helpers find controls by their position in the view tree, so changing the child
 * order of the layout breaks them. The dialog helpers always act on the most recently shown alert
 * dialog, and press idles the main looper so work posted by a click runs before anything is
 * asserted.
 */
package com.jalnotor.magic.android.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.magic.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaced by start and by restartWithPoison, so the tests always act on the latest launched
     * activity.
     */
    private MainActivity activity;

    /**
     * Tests also call this directly to imitate a new process: the player list is cleared but saved
     * preferences stay.
     */
    @Before
    public void start() throws Exception {
        activity = (MainActivity) AppStart.launch().get();
    }

    private void restartWithPoison() throws Exception {
        // commit writes synchronously, so the relaunched activity already reads pref_poison as
        // true when it is created.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_poison", true).commit();
        start();
    }

    /** Taps the + (up) or − control under a player's life counter. */
    private void tap(TextView counter, boolean up, int times) {
        // The third child of the counter's parent holds the controls, with − at index 0 and + at
        // index 1.
        ViewGroup controls = (ViewGroup) ((ViewGroup) counter.getParent()).getChildAt(2);
        for (int i = 0; i < times; i++) {
            controls.getChildAt(up ? 1 : 0).performClick();
        }
    }

    private static String text(View label) {
        return ((TextView) label).getText().toString();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    private static AlertDialog dialog() {
        // Returns null if no alert dialog has been shown yet, and callers then throw a
        // NullPointerException.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Without idling, handlers posted by the button would not have run when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text field of the name and search dialogs. */
    private static EditText dialogEdit() {
        // Expects the edit text to be the first child of the dialog's custom view.
        return (EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0);
    }

    private void rename(TextView name, String newName) {
        name.performClick();
        dialogEdit().setText(newName);
        press(BUTTON_POSITIVE);
    }

    private void poison(View row, String value) {
        row.performClick();
        ((EditText) dialog().findViewById(R.id.poisonEdit)).setText(value);
        press(BUTTON_POSITIVE);
    }

    private void assertOpens(String url) {
        // getNextStartedActivity takes the intent off the queue, so successive calls check the
        // started activities in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Names show as "name - wins"; poison rows start hidden unless the preference is on.
     */
    @Test
    public void startShowsTwoPlayersAtStartingLife() {
        assertEquals("Player 1 - 0", text(activity.player1Name));
        assertEquals("Player 2 - 0", text(activity.player2Name));
        assertEquals("20", text(activity.player1LifeCounter));
        assertEquals("20", text(activity.player2LifeCounter));
        assertEquals(View.GONE, activity.findViewById(R.id.player3Container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player4Container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player1PoisonLinear).getVisibility());
        assertEquals(R.drawable.background_drawable, shadowOf(((ImageView) activity.findViewById(
                R.id.backgroundImage)).getDrawable()).getCreatedFromResId());
        assertEquals("Game started", ShadowToast.getTextOfLatestToast());
        int fullScreen = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The mask keeps only the two hiding flags, because the window also carries
        // IMMERSIVE_STICKY.
        assertEquals(fullScreen, activity.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
    }

    @Test
    public void tapsChangeThatPlayersLife() {
        tap(activity.player1LifeCounter, true, 1);
        tap(activity.player2LifeCounter, false, 1);
        assertEquals("21", text(activity.player1LifeCounter));
        assertEquals("19", text(activity.player2LifeCounter));
    }

    @Test
    public void deathShowsTheOverlayAndTheWinnerDialog_yesStartsANewGame() {
        // Twenty taps on − take player 2 from 20 to 0, which ends the game.
        tap(activity.player2LifeCounter, false, 20);
        View overlay = activity.findViewById(R.id.playerDeathLinear);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Player 2 is dead", text(activity.findViewById(R.id.playerDeathLabel)));
        // Two-player message: the winner's life of 20 against the loser's 0.
        assertEquals("Player 1 has survived Player 2\nScore: 20 to 0.\nA crushing victory!\nAnother game?",
                shadowOf(dialog()).getMessage().toString());
        // The toast count is taken first, so the check below shows that pressing yes adds exactly
        // one toast.
        int toasts = ShadowToast.shownToastCount();
        press(BUTTON_POSITIVE);
        // Player 1's win count goes from 0 to 1 and player 2's life is reset.
        assertEquals("Player 1 - 1", text(activity.player1Name));
        assertEquals("20", text(activity.player2LifeCounter));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Moves the clock on by three seconds so the delayed hiding of the death overlay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void noLeavesTheCountersFrozen() {
        tap(activity.player1LifeCounter, false, 20);
        assertEquals("Player 2 has survived Player 1\nScore: 20 to 0.\nA crushing victory!\nAnother game?",
                shadowOf(dialog()).getMessage().toString());
        // After No, neither − nor + changes a counter: player 2 stays at 20 and player 1 at 0.
        press(BUTTON_NEGATIVE);
        tap(activity.player2LifeCounter, false, 1);
        tap(activity.player1LifeCounter, true, 1);
        assertEquals("20", text(activity.player2LifeCounter));
        assertEquals("0", text(activity.player1LifeCounter));
    }

    @Test
    public void withThreePlayersTheLastOneAliveWins() {
        menu(R.id.menu_change_player_count);
        // Item 1 of the count dialog picks three players.
        shadowOf(dialog()).clickOnItem(1);
        // Player 4 is hidden and does not count as alive.
        tap(activity.player1LifeCounter, false, 20);
        // Player 1 dies, but players 2 and 3 are still alive, so no winner dialog appears.
        assertFalse(dialog().isShowing());
        tap(activity.player3LifeCounter, true, 1);
        tap(activity.player2LifeCounter, false, 20);
        // With three players the message names no loser and shows only the survivor's life: 20
        // plus 1 tap is 21.
        assertEquals("Player 3 has survived \nScore: 21\nAnother game?", shadowOf(dialog()).getMessage().toString());
        press(BUTTON_POSITIVE);
        assertEquals("Player 3 - 1", text(activity.player3Name));
    }

    @Test
    public void renameSavesTheTrimmedNameAndANewStartRestoresIt() throws Exception {
        // Leading and trailing spaces are dropped; start() then relaunches with the player list
        // cleared, and "Alice" still coming back shows the name outlives that reset.
        rename(activity.player1Name, "  Alice ");
        assertEquals("Alice - 0", text(activity.player1Name));
        start();
        assertEquals("Alice - 0", text(activity.player1Name));
    }

    @Test
    public void anEmptyNameKeepsTheOldOneAndElevenCharactersAreRefused() {
        // A name made only of spaces keeps the old name; eleven letters are over the ten-character
        // limit and are refused with a toast.
        rename(activity.player2Name, "   ");
        assertEquals("Player 2 - 0", text(activity.player2Name));
        rename(activity.player2Name, "Abcdefghijk");
        assertEquals("Player 2 - 0", text(activity.player2Name));
        assertEquals("A name has ten characters at most", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void poisonTakesANumberOfZeroOrMore() throws Exception {
        // The poison rows appear only with pref_poison on.
        restartWithPoison();
        View row = activity.findViewById(R.id.player2PoisonLinear);
        assertEquals(View.VISIBLE, row.getVisibility());
        poison(row, "3");
        assertEquals("3", text(activity.findViewById(R.id.player2PoisonCounter)));
        // A negative value is rejected and the counter keeps 3.
        poison(row, "-2");
        assertEquals("3", text(activity.findViewById(R.id.player2PoisonCounter)));
    }

    @Test
    public void newGameFromTheMenuOrTheScreenResetsLifeAndPoison() throws Exception {
        restartWithPoison();
        tap(activity.player1LifeCounter, false, 3);
        poison(activity.findViewById(R.id.player1PoisonLinear), "4");
        menu(R.id.menu_new_game);
        assertEquals("20", text(activity.player1LifeCounter));
        assertEquals("0", text(activity.findViewById(R.id.player1PoisonCounter)));
        tap(activity.player1LifeCounter, false, 1);
        // The second child of the second child of the screen root is the on-screen new-game
        // control, found by position.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.backgroundImage).getParent();
        ((ViewGroup) screen.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("20", text(activity.player1LifeCounter));
    }

    @Test
    public void playerCountThreeShowsPlayerThreeOnly() {
        menu(R.id.menu_change_player_count);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player3Container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player4Container).getVisibility());
    }

    @Test
    public void eraseScoresClearsTheWins() {
        // Player 1 wins and No leaves the game over; erasing then sets the wins back to 0 and
        // player 2's life back to 20.
        tap(activity.player2LifeCounter, false, 20);
        press(BUTTON_NEGATIVE);
        menu(R.id.menu_erase);
        assertEquals("Player 1 - 0", text(activity.player1Name));
        assertEquals("20", text(activity.player2LifeCounter));
    }

    @Test
    public void coinShowsHeadsOrTails() {
        menu(R.id.menu_coin);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Result: (heads|tails)"));
    }

    @Test
    public void eachDieRollsInItsRange() {
        // Dialog items 0, 1 and 2 are the d6, the d20 and the d100.
        int[] faces = {6, 20, 100};
        for (int die = 0; die < faces.length; die++) {
            Set<Integer> seen = new HashSet<>();
            for (int roll = 0; roll < 100; roll++) {
                menu(R.id.menu_roll_dice);
                shadowOf(dialog()).clickOnItem(die);
                // Strips the "Result: " prefix to read the number.
                int result = Integer.parseInt(ShadowToast.getTextOfLatestToast().substring("Result: ".length()));
                assertTrue(result + " on d" + faces[die], result >= 1 && result <= faces[die]);
                seen.add(result);
            }
            // Only the d6 is checked for reaching both ends: in 100 rolls the chance of never
            // seeing 1 or never seeing 6 is about 2 × (5/6)^100, roughly 2.4e-8.
            assertTrue(die > 0 || seen.contains(1) && seen.contains(6));
        }
    }

    @Test
    public void rulesSearchProAndReviewOpenTheirPages() {
        menu(R.id.menu_rules);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("x=magic/rules"));
        menu(R.id.menu_search);
        dialogEdit().setText("Grizzly Bears");
        press(BUTTON_POSITIVE);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The query is lowercased and searched in the card name or the card text.
        assertTrue(search.getDataString().endsWith("?name=+[grizzly bears]||text=+[grizzly bears]"));
        menu(R.id.menu_counter_pro);
        assertOpens("market://details?id=com.jalnotor.magic.counter.pro.android");
        menu(R.id.menu_review);
        assertOpens("market://details?id=com.jalnotor.magic.android");
    }

    @Test
    public void settingsAndAboutOpenTheirScreens() {
        menu(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.menu_about);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
