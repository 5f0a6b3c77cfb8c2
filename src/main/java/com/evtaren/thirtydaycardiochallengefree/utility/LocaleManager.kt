/*
 * Stores the app language code in the private SHARED_PREFS file under the key LOCALE, and builds
 * Contexts whose resources use that code. setLocale reads the stored code, which falls back to
 * English, and wraps the given context with it. setNewLocale first records the new code through
 * the application instance and then wraps the context. updateResources also changes the JVM
 * default Locale, so Locale-sensitive formatting follows the choice. It returns a new Context
 * instead of changing the given one, so callers must use the returned value.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.content.res.Configuration
import com.evtaren.thirtydaycardiochallengefree.SampleApplication
import java.util.Locale

object LocaleManager {
    const val LANGUAGE_KEY_ENGLISH = "en"
    const val LANGUAGE_KEY_FRENCH = "fr"
    const val LANGUAGE_KEY_SPANISH = "es"
    const val LANGUAGE_KEY_GERMAN = "de"
    const val LANGUAGE_KEY_RUSSIAN = "ru"
    const val LANGUAGE_KEY_PORTUGUESE = "pt"
    const val LANGUAGE_KEY_CHINESE = "zh"
    const val LANGUAGE_KEY_DUTCH = "nl"
    const val LANGUAGE_KEY_JAPAN = "ja"
    const val LANGUAGE_KEY_ITALIAN = "it"

    fun setLocale(mContext: Context): Context {
        return if (getLanguagePref(mContext) != null) {
            val language = getLanguagePref(mContext)
            updateResources(mContext, language!!)
        } else {
            mContext

        }
    }

    fun setNewLocale(mContext: Context, language: String): Context {
        val mInstance = SampleApplication.mInstance
        mInstance!!.setLanguagePref(language)
        return updateResources(mContext, language)
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = context.resources

        // The current configuration is copied, so the new one differs from it only in locale.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }

    fun setLanguagePref(mcontext: Context, localekey: String) {
        val mSharedPreferences = mcontext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
        val mEditor = mSharedPreferences.edit()
        mEditor.putString("LOCALE", localekey)
        mEditor.apply()
    }

    fun getLanguagePref(context: Context): String? {
        val mPreferences = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
        return mPreferences.getString("LOCALE", LANGUAGE_KEY_ENGLISH)
    }
}
