/*
 * Tests of the settings and about screens as they are reached from the main menu. open clicks the
 * menu item on the launched main activity and builds the target activity from the intent the main
 * screen sent, so each screen gets that exact intent. The main controller is kept so tests can
 * pause and resume it around changes to the settings, as Android does while another screen is on
 * top.
 */
package com.jalnotor.magic.android.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnotor.magic.android.R;
import com.jalnotor.magic.android.tools.DataContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {
    /**
     * The controller, not just the activity, so tests can drive pause and resume.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void start() throws Exception {
        main = AppStart.launch();
    }

    /** Opens the screen that the main screen's menu item starts. */
    private <T extends Activity> T open(int menuItem, Class<T> screen) {
        shadowOf(main.get()).clickMenuItem(menuItem);
        // setup takes the new activity through create, start and resume.
        return Robolectric.buildActivity(screen, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static PreferenceFragment preferences(SettingsActivity settings) {
        // The preference fragment sits in android.R.id.content.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListView pickerActions() {
        // Reads the action list of the most recent support AlertDialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void changedSettingsShowOnTheMainScreenOnReturn() {
        SettingsActivity settings = open(R.id.menu_settings, SettingsActivity.class);
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        // The main screen is paused during the edits; the checks after resume expect it to read
        // the new settings again.
        main.pause();
        PreferenceFragment fragment = preferences(settings);
        ((CheckBoxPreference) fragment.findPreference("pref_poison")).setChecked(true);
        ((ListPreference) fragment.findPreference("pref_background")).setValue("4");
        ((EditTextPreference) fragment.findPreference(settings.getString(R.string.pref_life_key))).setText("30");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        // Up is handled by MagicActivity.onOptionsItemSelected, which calls finish.
        assertTrue(settings.isFinishing());
        main.resume();

        MainActivity activity = (MainActivity) main.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player1PoisonLinear).getVisibility());
        assertEquals(R.drawable.island, shadowOf(((ImageView) activity.findViewById(
                R.id.backgroundImage)).getDrawable()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.menu_new_game);
        assertEquals("30", activity.player1LifeCounter.getText().toString());
    }

    @Test
    public void customBackgroundAsksForPermissionsThenStoresTheGalleryOrCameraImage() {
        SettingsActivity settings = open(R.id.menu_settings, SettingsActivity.class);
        Preference custom = preferences(settings).findPreference(settings.getString(R.string.pref_custom_background));
        // Calls the click listener directly, as a tap on the preference would.
        custom.getOnPreferenceClickListener().onPreferenceClick(custom);
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        // Both permissions are requested in a single request.
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        // Granting in the shadow makes the permission checks agree with the result array passed
        // next.
        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        // With the camera denied, no new request is made, so the same request object is still the
        // latest.
        assertSame("a denied camera asks no more", request, shadowOf(settings).getLastRequestedPermission());
        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});

        // Once both permissions are granted, a picker offers Gallery and Camera.
        ListView actions = pickerActions();
        assertEquals("Gallery", actions.getAdapter().getItem(0).toString());
        assertEquals("Camera", actions.getAdapter().getItem(1).toString());
        actions.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked gallery Uri is stored as a string.
        assertEquals("content://media/external/images/media/7", DataContainer.INSTANCE.getCustomBackground(settings));
        assertEquals("Background saved", ShadowToast.getTextOfLatestToast());

        custom.getOnPreferenceClickListener().onPreferenceClick(custom);
        pickerActions().performItemClick(null, 1, 1);
        Intent camera = shadowOf(settings).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to a content Uri whose authority belongs to the app's provider.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals("com.jalnotor.magic.android.provider", photo.getAuthority());
        String name = photo.getLastPathSegment();
        // The file name is 16 characters from a to z and 0 to 9, followed by .jpg.
        assertTrue(name, name.matches("[a-z0-9]{16}\\.jpg"));
        // The camera result has no data, so the stored path must come from the file chosen before
        // the camera started.
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(DataContainer.INSTANCE.getCustomBackground(settings).endsWith("/photos/" + name));
    }

    @Test
    public void aboutShowsItsTitleAndTheBundledPage() throws Exception {
        AboutActivity about = open(R.id.menu_about, AboutActivity.class);
        assertEquals("About", about.getSupportActionBar().getTitle());
        String url = shadowOf(about.aboutWebview).getLastLoadedUrl();
        assertEquals("file:///android_asset/about/about.html", url);
        // The \A delimiter makes the whole asset a single token, so next() returns the full page.
        String page = new Scanner(about.getAssets().open("about/about.html")).useDelimiter("\\A").next();
        assertTrue(page.contains("Version 2.03"));
    }
}
