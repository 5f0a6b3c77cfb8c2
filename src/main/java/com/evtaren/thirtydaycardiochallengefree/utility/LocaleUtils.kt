/*
 * Applies a language to an existing Context's resources in place, and stores the chosen language
 * id in the default SharedPreferences under app_language_id. initialize and setLocale both go
 * through updateResources. That method sets the JVM default Locale and pushes a fresh
 * Configuration, carrying only that locale and its layout direction, through
 * Resources.updateConfiguration, so no new Context is created. The preference helpers reach the
 * preferences only through the SampleApplication instance's application context, so that instance
 * must exist before they are called.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager
import com.evtaren.thirtydaycardiochallengefree.SampleApplication
import java.util.Locale

class LocaleUtils {

    /**
     * A runtime-retained marker for language parameters. It performs no checking itself, and its
     * companion lists the ten codes treated as supported.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LocaleDef {
        companion object {
            var SUPPORTED_LOCALES =
                arrayOf(ENGLISH, FRENCH, SPANISH, GERMAN, ITALIAN, JAPAN, DUTCH, PORTUGUESE, RUSSIAN, CHINESE)
        }
    }

    companion object {

        const val SPANISH = "es"
        const val ENGLISH = "en"
        const val FRENCH = "fr"
        const val RUSSIAN = "ru"
        const val ITALIAN = "it"
        const val JAPAN = "ja"
        const val GERMAN = "de"
        const val CHINESE = "zh"
        const val DUTCH = "nl"
        const val PORTUGUESE = "pt"

        /**
         * Applies the given language as the initial Locale
         */
        fun initialize(context: Context, @LocaleDef defaultLanguage: String?, resources: Resources) {
            setLocale(context, defaultLanguage, resources)
        }

        /**
         * To Apply New Locale
         */
        fun setLocale(context: Context, @LocaleDef language: String?, resources: Resources): Boolean{
            return updateResources(context, language, resources);

        }



        /**
         * This function updates the resources based on new Locale
         */
        private fun updateResources(context: Context, language: String?, resources: Resources): Boolean {

            // Locale's constructor rejects null with a NullPointerException, so a null language
            // stops here.
            val locale = Locale(language)
            Locale.setDefault(locale)

            val configuration = Configuration()
            configuration.setLocale(locale)
            // Layout direction follows the locale, so a right-to-left language would mirror
            // layouts; all ten listed codes are left-to-right.
            configuration.setLayoutDirection(locale)
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            // The result is always true and never reports failure.
            return true
        }

        /**
         * This function returns a SharedPreferences which is used by @setSelectedLanguageId() & @getSelectedLanguageId()
         */
        private fun getDefaultSharedPreference(context: Context): SharedPreferences? {
            return if (PreferenceManager.getDefaultSharedPreferences(SampleApplication.getInstance()?.applicationContext) != null) PreferenceManager.getDefaultSharedPreferences(
                SampleApplication.getInstance()?.applicationContext
            ) else null
        }

        /**
         * To save Selected Locale
         */
        fun setSelectedLanguageId(id: String?) {
            val mSharedPreferences = getDefaultSharedPreference(SampleApplication.getInstance()!!.applicationContext)
            val mEditor = mSharedPreferences!!.edit()
            mEditor.putString("app_language_id", id)
            mEditor.apply()
        }

        /**
         * To get Selected Locale
         */
        fun getSelectedLanguageId(): String? {
            val mSharedPreferences = getDefaultSharedPreference(SampleApplication.getInstance()!!.applicationContext)
            // Returns English when no id was saved, and null only when the preferences object is
            // null.
            return mSharedPreferences?.getString("app_language_id", ENGLISH)
        }
    }
}
