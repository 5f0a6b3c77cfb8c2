/*
 * Lets the user pick one of ten app languages and then restarts the app so the choice takes
 * effect. onCreate sets the layout, adds a swipe-to-go-back gesture and creates Prefs. It then
 * calls init, which binds every view, highlights the row for the language id that LocaleUtils
 * currently returns and wires the row clicks. A row tap saves its code through LocaleUtils and
 * relaunches the app from its launcher intent, while the close button and the swipe gesture leave
 * the screen without changing the language.
 */
package com.evtaren.thirtydaycardiochallengefree.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.utility.LocaleUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener
import java.util.Locale

class LanguageSelectionActivity : AppCompatActivity() {

    lateinit var pref: Prefs
    /**
     * Each language has three views, a row, its label and a tick image, and setBackground
     * recolours all three together for the selected language.
     */
    lateinit var relenglish: RelativeLayout
    lateinit var relfrench: RelativeLayout
    lateinit var relitalian: RelativeLayout
    lateinit var relspanish: RelativeLayout
    lateinit var relgerman: RelativeLayout
    lateinit var relprotugese: RelativeLayout
    lateinit var reldutch: RelativeLayout
    lateinit var relrussian: RelativeLayout
    lateinit var reljapanese: RelativeLayout
    lateinit var relchina: RelativeLayout
    lateinit var txt_english: TextView
    lateinit var txt_french: TextView
    lateinit var txt_italian: TextView
    lateinit var txt_spanish: TextView
    lateinit var txt_german: TextView
    lateinit var txt_chinese: TextView
    lateinit var txt_portugese: TextView
    lateinit var txt_dutch: TextView
    lateinit var txt_russian: TextView
    lateinit var txt_japanese: TextView
    lateinit var img_chinese: ImageView
    lateinit var img_japanese: ImageView
    lateinit var img_russian: ImageView
    lateinit var img_dutch: ImageView
    lateinit var img_portugese: ImageView
    lateinit var img_german: ImageView
    lateinit var img_spanish: ImageView
    lateinit var img_italian: ImageView
    lateinit var img_french: ImageView
    lateinit var img_english: ImageView
    lateinit var imbtnBack: ImageButton
    lateinit var title: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        // The swipe is set up once, before any view is bound, so it does not use the lateinit view
        // fields.
        SwipeBackGestureNavigation()
        pref = Prefs(this)
        // init must run before onClicklistener, because onClicklistener reads imbtnBack and a
        // lateinit field read before assignment throws UninitializedPropertyAccessException.
        init()
        onClicklistener()
    }

    private fun init() {
        val tv_title = findViewById(R.id.tv_title) as SFProTextView

        // Each cast throws at startup if the layout lacks the id or holds a different view type,
        // so this list must match activity_language.
        imbtnBack = findViewById(R.id.imbtnCloseShow) as ImageButton
        relenglish = findViewById(R.id.relenglish) as RelativeLayout
        relfrench = findViewById(R.id.relfrench) as RelativeLayout
        relitalian = findViewById(R.id.relitalian) as RelativeLayout
        relspanish = findViewById(R.id.relspanish) as RelativeLayout
        relgerman = findViewById(R.id.relgerman) as RelativeLayout
        relprotugese = findViewById(R.id.relprotugese) as RelativeLayout
        reldutch = findViewById(R.id.reldutch) as RelativeLayout
        relrussian = findViewById(R.id.relrussian) as RelativeLayout
        reljapanese = findViewById(R.id.reljapanese) as RelativeLayout
        relchina = findViewById(R.id.relchina) as RelativeLayout

        txt_english = findViewById(R.id.txt_english) as TextView
        txt_french = findViewById(R.id.txt_french) as TextView
        txt_italian = findViewById(R.id.txt_italian) as TextView
        txt_spanish = findViewById(R.id.txt_spanish) as TextView
        txt_german = findViewById(R.id.txt_german) as TextView
        txt_chinese = findViewById(R.id.txt_chinese) as TextView
        txt_portugese = findViewById(R.id.txt_portugese) as TextView
        txt_dutch = findViewById(R.id.txt_dutch) as TextView
        txt_russian = findViewById(R.id.txt_russian) as TextView
        txt_japanese = findViewById(R.id.txt_japanese) as TextView

        img_chinese = findViewById(R.id.img_chinese) as ImageView
        img_japanese = findViewById(R.id.img_japanese) as ImageView
        img_russian = findViewById(R.id.img_russian) as ImageView
        img_dutch = findViewById(R.id.img_dutch) as ImageView
        img_portugese = findViewById(R.id.img_portugese) as ImageView
        img_german = findViewById(R.id.img_german) as ImageView
        img_spanish = findViewById(R.id.img_spanish) as ImageView
        img_italian = findViewById(R.id.img_italian) as ImageView
        img_french = findViewById(R.id.img_french) as ImageView
        img_english = findViewById(R.id.img_english) as ImageView

        // Both calls read the lateinit views, so they must stay after all the findViewById
        // assignments above.
        setBackground()
        clickevent()
    }

    /**
     * Fetches the stored language id again for each branch and compares it case-insensitively, so
     * "DE" highlights German just as "de" does. Only the matched row gets the blue background,
     * white text and white tick, and every other row keeps its look from the layout.
     */
    private fun setBackground() {


        // Any exception is swallowed, so a failure here leaves the screen open with no row
        // highlighted, or only some of one row's views recoloured.
        try {
            if (LocaleUtils.getSelectedLanguageId().equals("en", ignoreCase = true)) {
                relenglish.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_english.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_english.setImageResource(R.drawable.ic_right_white)

            } else if (LocaleUtils.getSelectedLanguageId().equals("es", ignoreCase = true)) {
                relspanish.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_spanish.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_spanish.setImageResource(R.drawable.ic_right_white)

            } else if (LocaleUtils.getSelectedLanguageId().equals("fr", ignoreCase = true)) {
                relfrench.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_french.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_french.setImageResource(R.drawable.ic_right_white)

            } else if (LocaleUtils.getSelectedLanguageId().equals("de", ignoreCase = true)) {
                relgerman.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_german.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_german.setImageResource(R.drawable.ic_right_white)

            }
            else if (LocaleUtils.getSelectedLanguageId().equals("it", ignoreCase = true)) {
                relitalian.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_italian.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_italian.setImageResource(R.drawable.ic_right_white)

            }
            else if (LocaleUtils.getSelectedLanguageId().equals("ja", ignoreCase = true)) {
                reljapanese.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_japanese.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_japanese.setImageResource(R.drawable.ic_right_white)

            }
            else if (LocaleUtils.getSelectedLanguageId().equals("nl", ignoreCase = true)) {
                val locale = Locale("nl", "nl")
                reldutch.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_dutch.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_dutch.setImageResource(R.drawable.ic_right_white)

            }
            else if (LocaleUtils.getSelectedLanguageId().equals("pt", ignoreCase = true)) {
                relprotugese.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_portugese.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_portugese.setImageResource(R.drawable.ic_right_white)

            }
            else if (LocaleUtils.getSelectedLanguageId().equals("ru", ignoreCase = true)) {
                val locale = Locale("ru", "RU")
                relrussian.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_russian.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_russian.setImageResource(R.drawable.ic_right_white)

            }
            else if (LocaleUtils.getSelectedLanguageId().equals("zh", ignoreCase = true)) {
                relchina.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_chinese.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_chinese.setImageResource(R.drawable.ic_right_white)

            }
            else {
                // Any id outside the ten codes, for example "ko", lands here and highlights
                // English, the same result as "en".
                relenglish.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new))
                txt_english.setTextColor(ContextCompat.getColor(this, R.color.white))
                img_english.setImageResource(R.drawable.ic_right_white)

            }
        } catch (e: Exception) {
        }
    }

    /**
     * Every row follows the same two steps: store the code first, then relaunch, so the restarted
     * app reads the new id. Tapping the row that is already selected still stores its code and
     * restarts the app.
     */
    private fun clickevent() {
        relenglish.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("en")
            RedirecttoMainActivity()
        }
        relgerman.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("de")
            RedirecttoMainActivity()
        }
        
        relspanish.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("es")
            RedirecttoMainActivity()
        }
        relfrench.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("fr")
            RedirecttoMainActivity()
        }
        relitalian.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("it")
            RedirecttoMainActivity()
        }
        reljapanese.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("ja")
            RedirecttoMainActivity()
        }
        reldutch.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("nl")
            RedirecttoMainActivity()
        }
        relprotugese.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("pt")
            RedirecttoMainActivity()
        }
        relrussian.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("ru")
            RedirecttoMainActivity()
        }
        relchina.setOnClickListener {
            LocaleUtils.setSelectedLanguageId("zh")
            RedirecttoMainActivity()
        }
        
    }

    /**
     * Attaches a Slidr swipe gesture to this activity. Only the closed callback does anything, and
     * the other three callbacks are empty.
     */
    fun SwipeBackGestureNavigation() {
        val config = SlidrConfig.Builder()
            .listener(object : SlidrListener {
                override fun onSlideStateChanged(state: Int) {

                }
                override fun onSlideClosed(): Boolean {
                    // Closing by swipe goes through onBackPressed, so it behaves the same as
                    // pressing back and saves no language.
                    onBackPressed()
                    return true
                }

                override fun onSlideChange(percent: Float) {

                }

                override fun onSlideOpened() {

                }
            }).build()
        Slidr.attach(this, config)
    }

    fun onClicklistener() {
        // Closes only this screen, so the stored language id and the app task stay as they were.
        imbtnBack.setOnClickListener{
        finish()}

    }
    /**
     * Opens MainActivity with the extra "isFromLogin" set to true, then finishes this screen,
     * which stays in the back stack below the new one until the finish completes.
     */
    protected fun reLaunchApp() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("isFromLogin", true)

        startActivity(intent)
        finish()
    }



    /**
     * Sets the locale only on this activity's Resources configuration and then opens MainActivity.
     * It stores nothing through LocaleUtils, so the choice is not saved the way the row taps save
     * it. Passing null fails, because the java.util.Locale constructor throws NullPointerException
     * for a null language.
     */
    fun setLocale(lang: String?) {
        val myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
        val refresh = Intent(this, MainActivity::class.java)
        startActivity(refresh)
        finish()
    }


    private fun RedirecttoMainActivity() {
        // Relaunch the app through its launcher intent in a fresh task, so the screens are built
        // again with the new language applied
        val packageManager = baseContext.packageManager
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the !! then throws NullPointerException.
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, this one included,
        // so back from the relaunched screen cannot return here or to screens built with the old
        // language.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
