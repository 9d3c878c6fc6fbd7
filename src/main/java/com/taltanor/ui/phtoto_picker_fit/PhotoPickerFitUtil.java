package com.taltanor.ui.phtoto_picker_fit;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the system image picker for requestCode. The picked images come back to the caller's
 * onActivityResult, where PictureSelector.obtainMultipleResult reads them.
 */
public class PhotoPickerFitUtil {

    public static void SinglePhotoPickerAction(Activity activity, int maxNum, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The system picker cannot cap the count; with one free slot left it picks a single image.
     */
    public static void MultiSelectionPhotoPickerAction(Activity activity, int maxNum, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
