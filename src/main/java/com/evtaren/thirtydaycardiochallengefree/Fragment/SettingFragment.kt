/*
 * Builds the settings screen: it inflates the layout, binds each settings row and two labels, and
 * gives every row a click action. Most rows open another screen or an external app through an
 * Intent, such as sharing, rating, the developer page or a feedback email. The logout row asks for
 * confirmation first, then signs out, resets stored preferences, clears local database tables and
 * moves to sign-up. Prefs is the shared state: it is read for the subscription label and written
 * during logout. onCreateView must assign every view field before clickEvent runs, because the
 * listeners are attached to those fields.
 */
package com.evtaren.thirtydaycardiochallengefree.Fragment

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.evtaren.thirtydaycardiochallengefree.BillingTermsActivity
import com.evtaren.thirtydaycardiochallengefree.NotificationActivity1
import com.evtaren.thirtydaycardiochallengefree.ProfileActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.SignUpActivity
import com.evtaren.thirtydaycardiochallengefree.VoiceSettingsActivity
import com.evtaren.thirtydaycardiochallengefree.activity.LanguageSelectionActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.GotoOtherActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.auth.FirebaseAuth

/**
 * Holds only view references and a Prefs instance, and all of them are reassigned each time
 * onCreateView runs, so they follow the current view.
 */
class SettingFragment : Fragment() {


    /**
     * The row fields are lateinit, so reading any of them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var relProfile: RelativeLayout
    lateinit var relNoti: RelativeLayout
    lateinit var relLogout: RelativeLayout
    lateinit var relRateApp: RelativeLayout
    lateinit var relMoreApps: RelativeLayout
    lateinit var relSharewith: RelativeLayout
    lateinit var relFeedback: RelativeLayout
    lateinit var relTermsOfUse: RelativeLayout
    lateinit var rellanguage: RelativeLayout
    lateinit var relBillingTerms: RelativeLayout
    lateinit var relPrivacyPolicy: RelativeLayout
    lateinit var relworkout_setting: RelativeLayout


    /**
     * Built from the host activity, read for the purchase flag and overwritten field by field in
     * logout.
     */
    lateinit var pref: Prefs
    lateinit var txt_version: TextView
    lateinit var txt_SubMode: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_setting1, container, false)

        // This requires the fragment to be attached to an activity; if activity is null, the !!
        // throws a NullPointerException.
        pref= Prefs(activity!!)

        relProfile=view.findViewById(R.id.relProfile) as RelativeLayout
        relNoti=view.findViewById(R.id.relNoti) as RelativeLayout
        relLogout=view.findViewById(R.id.relLogout) as RelativeLayout
        relRateApp=view.findViewById(R.id.relRateApp) as RelativeLayout
        relFeedback=view.findViewById(R.id.relFeedback) as RelativeLayout
        relSharewith=view.findViewById(R.id.relSharewith) as RelativeLayout
        relworkout_setting=view.findViewById(R.id.relworkout_setting) as RelativeLayout
        relMoreApps=view.findViewById(R.id.relMoreApps) as RelativeLayout
        rellanguage=view.findViewById(R.id.rellanguage) as RelativeLayout
        relBillingTerms=view.findViewById(R.id.relBillingTerms) as RelativeLayout
        relPrivacyPolicy=view.findViewById(R.id.relPrivacyPolicy) as RelativeLayout
        relTermsOfUse=view.findViewById(R.id.relTermsOfUse) as RelativeLayout
        txt_version=view.findViewById(R.id.txt_version) as TextView
        txt_SubMode=view.findViewById(R.id.txt_SubMode) as TextView

        // Runs only after every findViewById assignment above, since each listener is set on one
        // of those lateinit fields.
        clickEvent()

        // The version label is fixed text, unlike the feedback email, which reads versionName from
        // PackageManager.
        txt_version.text="1.4"


        // The label is chosen once per view creation: purchase true gives the premium string,
        // otherwise the guest string. A purchase made while this view exists shows only after the
        // view is rebuilt.
        if (pref.purchase){
            txt_SubMode.text=resources.getString(R.string.premium)
        }else {
            txt_SubMode.text=resources.getString(R.string.guest)
        }

        return view
    }

    /**
     * Attaches one anonymous listener per row and adds no other state, so calling it twice would
     * simply replace the listeners.
     */
    private fun clickEvent() {


        relProfile.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(activity, ProfileActivity::class.java))
            }

        })

        relworkout_setting.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(activity, VoiceSettingsActivity::class.java))
            }

        })

        relNoti.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // CLEAR_TOP means that if NotificationActivity1 is already in the task, the
                // activities above it are finished instead of a second copy being stacked.
                startActivity(Intent(activity, NotificationActivity1::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }

        })

        relLogout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                logout()
            }

        })

        relSharewith.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Any failure while building or launching the share intent is caught and ignored,
                // so the tap then does nothing visible.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    val shareMessage = "\n" +
                            "Hey I just downloaded this playstore FullBody Workout App. Check it out!!" +
                            "\n\n"
                    // The store link uses a fixed package id rather than the runtime packageName
                    // that the rate row uses.
                    val shareBody =
                        shareMessage + "https://play.google.com/store/apps/details?id=" + "com.evtaren.thirtydaycardiochallengefree" + "\n\n"
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    // The chooser makes the user pick a target app on every share, even if a
                    // default was set.
                    startActivity(Intent.createChooser(intent, "choose one"))
                } catch (e: Exception) {
                }
            }

        })

        relRateApp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The market: scheme needs an installed store app. If none handles it,
                // startActivity throws, and the broad catch turns that into a toast.
                val appPackageName = activity!!.packageName
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                try {
                    activity!!.startActivity(intent)
                } catch (anfe: Exception) {
                    Toast.makeText(
                        activity!!,
                        "Couldn't launch the market",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

        })

        // Only ActivityNotFoundException is caught here. An https URL is normally handled by a
        // browser when no store app claims it.
        relMoreApps.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val appPackageName = "Example+Studio"
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=$appPackageName")
                )
                try {
                    activity!!.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    Toast.makeText(
                        activity!!,
                        "Couldn't launch the market",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

        })

        relFeedback.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The body opens with blank lines and a separator so the user types above it.
                // Device details are appended below, for example "Device version: 33" from
                // SDK_INT.
                var feedback = ""
                feedback += "\n\n_________________________________\n Please write feedback above line."
                feedback += "\n\nDevice: Android"
                feedback += "\nDevice version: " + Build.VERSION.SDK_INT
                // This stays null if getPackageInfo throws, because the catch only prints the
                // stack trace. Flags 0 request no extra package data.
                var pInfo: PackageInfo? = null
                val manager = activity!!.packageManager

                try {
                    pInfo = manager.getPackageInfo(
                        activity!!.packageName, 0
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val version = pInfo!!.versionName
                feedback += "\nApp Version: $version"
                // A plain ACTION_SEND with no chooser, so the system decides how to resolve it.
                // EXTRA_EMAIL must be an array of recipients.
                val i = Intent(Intent.ACTION_SEND)
                i.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("support@example.com")
                )
                i.putExtra(Intent.EXTRA_SUBJECT, activity!!.getString(R.string.app_name))
                i.putExtra(Intent.EXTRA_TEXT, feedback)
                // Extras are keyed by name, so this put replaces the subject set two lines above
                // with the same app_name string.
                i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                i.type = "text/plain"
                startActivity(i)

            }

        })

        // The billing, privacy and terms rows all open BillingTermsActivity and differ only in the
        // "title" extra they pass.
        relBillingTerms.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val clickIntent = Intent(activity!!, BillingTermsActivity::class.java)
                clickIntent.putExtra("title","Billing Terms")
                startActivity(clickIntent)
            }

        })

        relPrivacyPolicy.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val clickIntent = Intent(activity!!, BillingTermsActivity::class.java)
                clickIntent.putExtra("title","Privacy Policy")
                startActivity(clickIntent)
            }

        })

        relTermsOfUse.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val clickIntent = Intent(activity!!, BillingTermsActivity::class.java)
                clickIntent.putExtra("title","Terms of Services")
                startActivity(clickIntent)
            }

        })

        rellanguage.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val clickIntent = Intent(activity!!, LanguageSelectionActivity::class.java)
                startActivity(clickIntent)
            }

        })

    }

    /**
     * Nothing is cleared until the user presses the positive button. The negative button and a
     * back-press dismiss the dialog and leave all state unchanged.
     */
    fun logout() {
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        alertDialogBuilder.setTitle(resources.getString(R.string.logout_text))
        alertDialogBuilder.setPositiveButton(
            resources.getString(R.string.reset_yes),
            object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Signs out of Firebase before the local reset, so the sign-up screen opens
                    // with no authenticated user.
                    FirebaseAuth.getInstance().signOut()
                    pref.isLoggedIn = false
                    // isFristTimeLogin is set back to true and the profile strings are blanked,
                    // restoring the state of a fresh install.
                    pref.isFristTimeLogin = true
                    pref.username = ""
                    pref.fitnessGoal = ""

                    pref.fitnessGoalMealPlan = ""
                    pref.weight = ""
                    pref.height = ""

                    // Some fields get defaults instead of blanks: diet "Any", 8 glasses of 200
                    // each, a 23:00 to 07:00 window and a 2 h 0 min water interval.
                    pref.diet1 = "Any"
                    pref.userUnit = ""
                    pref.password = ""
                    pref.weightType = ""
                    pref.birthDate = ""
                    pref.numberOfGlass = "8"
                    pref.amountOfGlass = "200"
                    pref.isRateDialogShowInProgress = true
                    pref.startTime = "23:00"
                    pref.endTime = "07:00"
                    pref.waterhour = 2
                    pref.waterminute = 0
                    // All four progress flags (25, 50, 75, 100) are cleared together.
                    pref.isShow25 = false
                    pref.isShow100 = false
                    pref.isShow50 = false
                    pref.isShow75 = false

                    // The host is finished before SignUpActivity starts, so pressing back from
                    // sign-up does not return to this settings screen.
                    activity!!.finish()
                    // These seven helper calls run one after another on the main thread inside the
                    // click handler. What each one deletes or resets is defined in DatabaseHelper.
                    val myDB = DatabaseHelper(activity!!)
                    myDB.deleteAllUserData()
                    myDB.UpdateAllWorkoutInfoTbl()
                    myDB.deleteDataFromweightTbl()
                    myDB.updateAllWorkoutLevel()
                    myDB.updateAllCaloriesData()
                    myDB.updateAllPlanData()
                    myDB.updateAllReceipeData()

                    // GotoOtherActivity.GoTo is given the host activity and the target class.
                    GotoOtherActivity().GoTo(activity!!, SignUpActivity::class.java)
                }

            })
        alertDialogBuilder.setNegativeButton(
            resources.getString(R.string.reset_no),
            object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Dismisses the dialog without touching Prefs or the database.
                    dialog!!.dismiss()
                }

            })
        // The dialog keeps AlertDialog's default cancelable setting, so tapping outside or
        // pressing back closes it like the negative button.
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }


}
