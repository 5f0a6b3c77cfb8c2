// Stand-in for Android Image Cropper's CropImage (com.theartofdev.edmodo.cropper), written for this project:
// no cropping UI; start() opens the stand-in CropImageActivity, which hands the picture back uncropped.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_URI = "com.theartofdev.edmodo.cropper.URI";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result a CropImageActivity returned, read from its result Intent. */
    public static ActivityResult getActivityResult(Intent data) {
        // A null Intent gives a result whose getUri() is null here, whereas the library gives no
        // result object at all.
        return new ActivityResult(data == null ? null : (Uri) data.getParcelableExtra(EXTRA_URI));
    }

    public static final class ActivityBuilder {
        private final Uri uri;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_URI, uri);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
