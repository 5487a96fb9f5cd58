/*
 * Hosts the settings preference screen in landscape and handles picking a custom background image
 * from the gallery or the camera. The fragment's preference click calls openImagePicker, which
 * either shows a gallery/camera choice or asks for storage and camera permissions; a grant
 * re-enters openImagePicker through onRequestPermissionsResult. Both picker activities report back
 * to onActivityResult, which passes a URI to onImagePicked, and that stores the URI string as the
 * custom background through DataContainer. The camera path is kept in a static field between
 * launchCamera and onActivityResult.
 */
package com.jalnotor.magic.android.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.jalnotor.magic.android.R;
import com.jalnotor.magic.android.fragments.SettingsFragment;
import com.jalnotor.magic.android.tools.DataContainer;
import com.jalnotor.magic.android.tools.PermissionsCompat;
import com.jalnotor.magic.android.tools.RandomExtension;
import com.jalnotor.magic.android.tools.UIHelper;

import java.io.File;

public class SettingsActivity extends MagicActivity {
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_CAMERA = 303;
    private static final int PERMISSION_STORAGE = 101;

    /**
     * Static so the camera's target path is still there when the result arrives, even if the
     * activity instance was recreated in the same process meanwhile; later it holds the last
     * picked URI string.
     */
    private static String sPhotoPath;

    @Override
    int getLayoutId() {
        // The screen's content comes from the fragment placed in android.R.id.content in onCreate
        // rather than from a layout resource.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Replacing rather than adding keeps a single settings fragment in the content frame.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
        initActionBar();
        setActionbarTitle(R.string.settings);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only when both storage and camera were granted; a denial asks no more
        // until the user taps the preference again.
        if (requestCode == PERMISSION_STORAGE && grantResults.length > 0
                && PermissionsCompat.hasPermission(this, WRITE_EXTERNAL_STORAGE, CAMERA)) {
            openImagePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result carries the image URI in the returned intent, so both the intent and
        // its data must be present.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null
            && data.getData() != null) {
            onImagePicked(data.getData(), true);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && sPhotoPath != null) {
            File finalImageFile = new File(sPhotoPath);
            onImagePicked(Uri.fromFile(finalImageFile), true);
        }
    }

    public void openImagePicker() {
        // Both permissions are required before the dialog appears, even though the gallery choice
        // uses only storage.
        if (PermissionsCompat.hasPermission(this, WRITE_EXTERNAL_STORAGE)
                && PermissionsCompat.hasPermission(this, CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.pref_custom_background_title))
                    .setItems(R.array.pick_image_actions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 of pick_image_actions is the gallery; any other index opens
                            // the camera.
                            if (which == 0) {
                                launchGallery();
                            } else {
                                launchCamera();
                            }
                        }
                    });
            builder.create().show();
        } else {
            // The result comes back through onRequestPermissionsResult with PERMISSION_STORAGE,
            // which reopens this method if both were granted.
            PermissionsCompat.askForMPermissions(this, PERMISSION_STORAGE, R.string
                    .permission_storage_error, WRITE_EXTERNAL_STORAGE, CAMERA);
        }
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a path like <external cache>/photos/<16 random characters>.jpg, so each capture
        // gets a new file name.
        sPhotoPath = getExternalCacheDir()
                + File.separator
                + "photos"
                + File.separator
                + RandomExtension.generateRandomString(16)
                + ".jpg";
        File finalImageFile = new File(sPhotoPath);
        //noinspection ResultOfMethodCallIgnored
        finalImageFile.getParentFile().mkdirs();
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", finalImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.pref_custom_background_title)), REQUEST_PICK_IMAGE);
    }

    protected void onImagePicked(Uri uri, boolean edit) {
        sPhotoPath = uri.toString();
        DataContainer.INSTANCE.setCustomBackground(this, sPhotoPath);
        UIHelper.toast(this, getString(R.string.custom_background_success));
    }
}
