// Stand-in for the Spotify App Remote SDK's ImagesApi (com.spotify.android.appremote.api), written for this project.
package com.spotify.android.appremote.api;

import android.graphics.Bitmap;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.ImageUri;

public interface ImagesApi {
    CallResult<Bitmap> getImage(ImageUri imageUri);
}
