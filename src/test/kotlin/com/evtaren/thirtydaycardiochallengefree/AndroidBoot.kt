package com.evtaren.thirtydaycardiochallengefree

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

object AndroidBoot {
    /** Creates the merged manifest's content providers (androidx.startup etc.), which Robolectric only registers. */
    fun createManifestProviders(app: Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { p ->
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(p.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(cls).create(p)
        }
    }
}
