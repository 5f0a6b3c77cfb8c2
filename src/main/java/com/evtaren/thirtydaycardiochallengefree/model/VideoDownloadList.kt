/*
 * Four mutable strings set through the primary constructor, with no defaults and no nulls allowed.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class VideoDownloadList( var videoName: String,var videoFile: String,var videoCreated: String,var videoUpdated: String)
