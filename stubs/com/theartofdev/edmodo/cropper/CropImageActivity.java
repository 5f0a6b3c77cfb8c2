// Stand-in for Android Image Cropper's CropImageActivity (com.theartofdev.edmodo.cropper), written for this project:
// returns the picture it was given, uncropped, as RESULT_OK and closes.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(CropImage.EXTRA_URI);
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, uri));
        finish();
    }
}
