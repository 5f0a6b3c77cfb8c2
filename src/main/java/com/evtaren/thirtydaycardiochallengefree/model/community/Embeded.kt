/*
 * Maps the JSON key wp:featuredmedia to a list of MediaData entries, each with optional media
 * details.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Embeded(@SerializedName("wp:featuredmedia")
              @Expose
              var featuredmedia: java.util.ArrayList<MediaData>,
              )
