/*
 * Shows one recipe's details, either as a day's meal-plan entry or as a stand-alone recipe, from
 * values passed in the launching intent, and lets the user toggle it as a favourite. onCreate sets
 * up analytics, the slide transition and the views, in that order. init reads the extras into the
 * views, loads the image with Glide and fills a RecyclerView with rows from DatabaseHelper. A
 * heart tap flips isFavourite, then writes it to the local database and to the user's Firestore
 * UserData document.
 */
package com.evtaren.thirtydaycardiochallengefree.food

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.food.adapter.CAReceipesFilterDetailAdapter
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.evtaren.thirtydaycardiochallengefree.utility.SwipeBackGesture
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.Locale

/**
 * The intent must carry "recipeName", "fav", "category" and "pretime" as strings, since the code
 * dereferences or parses them with no null fallback; "type" picks between the "Recipes" and "Plan"
 * storage paths.
 */
class MealPlanDetailActivity : AppCompatActivity() {
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    lateinit var pref: Prefs
    var rvList: RecyclerView? = null
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Holds the "day" extra, or 1 when that extra is absent; it keys both the database lookup and
     * Plan entries in Firestore.
     */
    var dayNumber: Int? = 0
    lateinit var arrMealplan: ArrayList<String>
    var db: DatabaseHelper? = null
    lateinit var tv_caloriesmeal: TextView
    lateinit var fl_back: FrameLayout
    /**
     * Only 0 or 1 after init; the click handler flips it before any write, so every write carries
     * the new state.
     */
    var isFavourite: Int = 0
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var tvCalories: SFProTextView? = null
    var tvProtine: SFProTextView? = null
    var tvFat: SFProTextView? = null
    var tvCarbs: SFProTextView? = null
    var tvTime: SFProTextView? = null
    var tvTotalServes: SFProTextView? = null
    var tvYourServes: SFProTextView? = null
    var tvDietType: SFProTextView? = null
    var tvtoolbartitle: SFProTextView? = null
    var ivLike: ImageView? = null
    /**
     * The "category" extra with each single quote doubled; it is stored as the MealType of Plan
     * entries.
     */
    var MealType: String? = ""
    var RecipeName: String? = ""

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override
    /**
     * init must run after the analytics instance is created, because it ends by logging the open
     * event through mFirebaseAnalytics. onClickListener must follow init, since it uses views and
     * fields that init assigns.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mealplan_detail1)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        SwipeBackGesture(this, false)

        initActivityTransitions()
        pref = Prefs(this)
        init()

        onClickListener()
    }


    /**
     * Replaces the locale on the shared Resources configuration, so later string lookups through
     * resources use that language.
     */
    fun setLocale(lang: String?) {
        val myLocale = Locale(lang)
        val res = resources
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, res.displayMetrics)
    }


    private fun init() {

        tvCalories = findViewById(R.id.tv_calori)
        tvProtine = findViewById(R.id.tv_protin)
        tvFat = findViewById(R.id.tv_fat)
        tvCarbs = findViewById(R.id.tv_carbs)
        tvTime = findViewById(R.id.tv_time)
        tv_caloriesmeal = findViewById(R.id.tv_caloriesmeal)
        tvTotalServes = findViewById(R.id.tv_total_serves)
        tvYourServes = findViewById(R.id.tv_your_serves)
        tvDietType = findViewById(R.id.tvDietType)
        tvtoolbartitle = findViewById(R.id.tvtoolbartitle)
        ivLike = findViewById(R.id.iv_like)
        tvTime = findViewById(R.id.tv_time)


        fl_back = findViewById(R.id.fl_back)


        val image = findViewById<ImageView>(R.id.image)
        // Matches the "diet_type" extra case-insensitively. A missing or unmatched value leaves
        // the label as the layout set it, because the nullable equals returns false against a
        // non-null string.
        if (intent.getStringExtra("diet_type").equals("Vegan", ignoreCase = true)) {
            tvDietType!!.text = resources.getString(R.string.vegan).capitalize()
        } else if (intent.getStringExtra("diet_type").equals("Vegetarian", ignoreCase = true)) {
            tvDietType!!.text = resources.getString(R.string.vegetarian).capitalize()
        } else if (intent.getStringExtra("diet_type").equals("ketogenic", ignoreCase = true)) {
            tvDietType!!.text = resources.getString(R.string.keto).capitalize()
        } else if (intent.getStringExtra("diet_type").equals("Atkins", ignoreCase = true)) {
            tvDietType!!.text = resources.getString(R.string.atkins).capitalize()
        } else if (intent.getStringExtra("diet_type").equals("Mediterian", ignoreCase = true)) {
            tvDietType!!.text = resources.getString(R.string.mediterian).capitalize()
        }

        tvtoolbartitle!!.text = intent.getStringExtra("recipeName")

        tvtoolbartitle!!.text

        // Math.round of a Float gives an Int, so a fat value of 12.6 shows as "13g"; a missing
        // extra reads as 0f and shows "0g".
        tvFat!!.text = Math.round(intent.getFloatExtra("fat", 0f)).toString() + "g"
        tvCarbs!!.text = Math.round(intent.getFloatExtra("carbs", 0f)).toString() + "g"
        tvProtine!!.text = Math.round(intent.getFloatExtra("protine", 0f)).toString() + "g"


        tvTotalServes!!.text = intent.getStringExtra("yourservings") + " " + resources.getString(R.string.str_total_serves)

        val calories = intent.getStringExtra("calories")

        val strTime = intent.getStringExtra("pretime")

        // A time such as "25 min" is split on the space into "25" and "min", and only the number
        // is kept, followed by the localized minute word; text without "min" is shown unchanged.
        if (strTime.contains("min")) {

            val str_time = intent.getStringExtra("pretime").split(" ")
            Log.e("str_time[0]str_time[0]", str_time[0])
            Log.e("str_time[1]str_time[1]", str_time[1])
            tvTime!!.text = str_time[0] + " " + resources.getString(R.string.min)
        } else {
            tvTime!!.text = intent.getStringExtra("pretime")
        }

        tv_caloriesmeal.text = calories + " " + resources.getString(R.string.calories)


        pref = Prefs(this)

        Glide.with(this).load(intent.getStringExtra("imgurl")).into(image)



        db = DatabaseHelper(this)
        arrMealplan = ArrayList()

        // Any non-zero number counts as a favourite: "2" parses to 2, is normalized to 1 below and
        // shows the filled heart.
        isFavourite = Integer.parseInt(intent.getStringExtra("fav")!!)


        if (isFavourite == 0) {
            isFavourite = 0
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_heart_default)
        } else {
            isFavourite = 1
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.fav_fill)
        }
        dayNumber = intent.getIntExtra("day", 1)
        RecipeName = intent.getStringExtra("recipeName")

        // Single quotes are doubled, so "Chef's" becomes "Chef''s"; this form is what goes into
        // Firestore as MealType.
        MealType = intent.getStringExtra("category").replace("'", "''")

        // The detail rows come from the local database, keyed by recipe name, day, diet type and
        // fitness goal; the result is asserted non-null before it is handed to the adapter.
        arrMealplan = db!!.getMealPlanDetail(intent.getStringExtra("recipeName"), dayNumber!!, intent.getStringExtra("diet_type"), intent.getStringExtra("FitnessGoal"))!!

        rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList!!.setHasFixedSize(true)
        // Nested scrolling is turned off, so the list moves with its enclosing scrolling parent
        // instead of scrolling by itself.
        rvList!!.isNestedScrollingEnabled = false
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList!!.layoutManager = mLayoutManager
        rvList!!.adapter = CAReceipesFilterDetailAdapter(this, arrMealplan)
        ViewCompat.setNestedScrollingEnabled(rvList!!, false)
        // Runs after RecipeName was set above, so the "recipe_opened" event carries the recipe
        // name.
        shareRecipeDetailFirebase()
    }


    fun onClickListener() {
        fl_back.setOnClickListener { finish() }


        // The flag is flipped first, then the icon, Firestore and the local database are all
        // updated with the new value; only turning a favourite on logs the analytics event.
        ivLike!!.setOnClickListener {

            val type = intent.getStringExtra("type")

            if (isFavourite == 1) {
                isFavourite = 0

                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.fav_heart)
                favouriteUnFavouriteStoreOnFirestore()

                // The local row is found by type, recipe name, day, diet type and fitness goal,
                // with the new 0 or 1 passed as a string.
                db!!.setFavouriteStatusInPlanOrRecipes(isFavourite.toString(), type, RecipeName!!, dayNumber!!, intent.getStringExtra("diet_type"), intent.getStringExtra("FitnessGoal"))

            } else {
                isFavourite = 1

                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.fav_fill)
                shareFavFirebase()
                favouriteUnFavouriteStoreOnFirestore()

                db!!.setFavouriteStatusInPlanOrRecipes(isFavourite.toString(), type, RecipeName!!, dayNumber!!, intent.getStringExtra("diet_type"), intent.getStringExtra("FitnessGoal"))

            }


        }
    }

    /**
     * Builds the entry that writeFavData stores. Recipes keep only "Favourite" and "ReceipeTitle",
     * while plan entries also carry day, meal type, diet type and fitness goal. Unfavouriting
     * writes the same entry with "0" rather than removing it.
     */
    private fun favouriteUnFavouriteStoreOnFirestore() {
        var favData = java.util.HashMap<String, String>()

        if (intent.getStringExtra("type").equals("Recipes")) {

            favData["Favourite"] = isFavourite.toString()
            favData["ReceipeTitle"] = RecipeName.toString()
            writeFavData(favData)
        } else {
            favData["Day"] = dayNumber.toString()
            favData["Fav"] = isFavourite.toString()
            favData["MealType"] = MealType.toString()
            favData["RecipeName"] = RecipeName.toString()
            favData["DietType"] = intent.getStringExtra("diet_type")
            favData["FitnessGoal"] = intent.getStringExtra("FitnessGoal")
            writeFavData(favData)
        }
    }


    /**
     * Reads the user's UserData document, edits the matching list in memory and writes it back
     * under "Food". Nothing is written if the document does not exist yet. A signed-in user is
     * needed, since the current user is asserted non-null.
     */
    private fun writeFavData(favData: java.util.HashMap<String, String>) {
        val firebaseAuth = FirebaseAuth.getInstance()
        val firestore = FirebaseFirestore.getInstance()
        val userUID: String = firebaseAuth.currentUser!!.uid
        firestore.collection("UserData").document(userUID).get().addOnSuccessListener { documentSnapshot ->
            if (documentSnapshot.exists()) {
                var isNew = true
                if (intent.getStringExtra("type").equals("Recipes")) {

                    var recipesList: ArrayList<java.util.HashMap<String, String>>


                    if (documentSnapshot.data!!["Food"] != null) {
                        val FoodData: java.util.HashMap<String, String> = documentSnapshot.data!!["Food"] as java.util.HashMap<String, String>
                        Log.e("DATA", "" + FoodData)

                        if (FoodData != null && FoodData["Recipes"] != null) {

                            recipesList = FoodData["Recipes"] as ArrayList<java.util.HashMap<String, String>>


                            Log.e("DATA", "" + recipesList)

                            // Every entry whose "ReceipeTitle" equals RecipeName is replaced by
                            // favData; when none matches, favData is appended at the end.
                            for (i in 0 until recipesList.size) {
                                if (recipesList[i]["ReceipeTitle"].toString().equals(RecipeName)) {
                                    recipesList[i] = favData
                                    isNew = false
                                    Log.e("", "UPDARE RECEIPES FAV RECORD")

                                }
                            }
                            if (isNew) {
                                Log.e("", "NEW RECEIPES FAV INSERTED")

                                recipesList!!.add(recipesList!!.size, favData)
                            }


                        } else {

                            // With no "Recipes" list yet, the list starts with just this entry.
                            isNew = true
                            recipesList = ArrayList()
                            recipesList!!.add(favData)
                        }
                    } else {
                        isNew = true
                        recipesList = ArrayList()
                        recipesList!!.add(favData)
                    }
                    val recipes = java.util.HashMap<String, Any>()
                    recipes["Recipes"] = recipesList

                    val food = java.util.HashMap<String, Any>()
                    food["Food"] = recipes

                    // With SetOptions.merge, the nested "Food" map is merged field by field, so
                    // writing "Recipes" keeps an existing "Plan" list, while the list itself is
                    // replaced whole by the edited copy.
                    firestore.collection("UserData").document(userUID)
                            .set(food, SetOptions.merge())
                            .addOnSuccessListener { task -> Log.e("DietDetailActivity", "FAV SUCCESS") }
                            .addOnFailureListener { e -> Log.e("DietDetailActivity", "FAV FAIL") }

                    // Logged right after the write is issued, before Firestore reports the
                    // outcome; the listeners above log the real result.
                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                }

                // A type other than "Recipes" or "Plan" writes nothing.
                if (intent.getStringExtra("type").equals("Plan")) {

                    var PlanList: ArrayList<java.util.HashMap<String, String>>


                    if (documentSnapshot.data!!["Food"] != null) {
                        val FoodData: java.util.HashMap<String, String> = documentSnapshot.data!!["Food"] as java.util.HashMap<String, String>
                        Log.e("DATA", "" + FoodData)

                        if (FoodData["Plan"] != null) {
                            PlanList = FoodData["Plan"] as ArrayList<java.util.HashMap<String, String>>

                            // Plan entries are matched on "RecipeName" and "Day", so an entry for
                            // the same recipe on another day is kept.
                            for (i in 0 until PlanList.size) {
                                if (PlanList[i]["RecipeName"].toString().equals(RecipeName) && PlanList[i]["Day"].toString() == favData["Day"]) {
                                    PlanList[i] = favData
                                    isNew = false
                                    Log.e("", "UPDATE RECORD")
                                }
                            }
                            if (isNew) {
                                Log.e("", "NEW RECORD")
                                // For example, favouriting a recipe already stored for day 3 while
                                // on day 5 adds a second entry for day 5.
                                PlanList!!.add(PlanList!!.size, favData)
                            }


                        } else {

                            PlanList = ArrayList()
                            PlanList!!.add(favData)
                        }
                    } else {
                        // Without any "Food" map, the plan list starts with just this entry, and
                        // the merge then adds "Food" to the document.
                        PlanList = ArrayList()
                        PlanList!!.add(favData)
                    }
                    val plan = java.util.HashMap<String, Any>()
                    plan["Plan"] = PlanList

                    val food = java.util.HashMap<String, Any>()
                    food["Food"] = plan

                    firestore.collection("UserData").document(userUID)
                            .set(food, SetOptions.merge())
                            .addOnSuccessListener { task -> Log.e("DietDetailActivity", "FAV SUCCESS") }
                            .addOnFailureListener { e -> Log.e("DietDetailActivity", "FAV FAIL") }

                    Log.e("DietDetailActivity", "PLAN FAV SUCCESS")

                }


            }


        }.addOnFailureListener { Log.e("DietDetailActivity", "FAV FAIL") }


    }


    /**
     * Clearing the scroll flags keeps the collapsing toolbar from collapsing. Removing the
     * behavior stops the CoordinatorLayout from moving the AppBarLayout in response to scrolling.
     */
    fun turnOffToolbarScrolling(mToolbar: CollapsingToolbarLayout, appBarLayout: AppBarLayout) {
        val params = mToolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        mToolbar.layoutParams = params

        val appBarParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        appBarParams.behavior = null
        appBarLayout.layoutParams = appBarParams
    }

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initActivityTransitions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val transition = Slide()
            // The status bar background is excluded, so it stays in place while the window content
            // slides in and back out.
            transition.excludeTarget(android.R.id.statusBarBackground, true)
            window.enterTransition = transition
            window.returnTransition = transition

        }
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus dividers and a fixed
     * 1000 pixels, so all rows show inside a scrolling parent. Three rows of 100 px with a 2 px
     * divider give 300 + 4 + 1000 = 1304. Without an adapter it returns early and changes nothing.
     */
    fun justifyListViewHeightBasedOnChildren(listView: ListView) {

        val adapter = listView.adapter ?: return

        var totalHeight = 0
        for (i in 0 until adapter.count) {
            val listItem = adapter.getView(i, null, listView)
            // Measuring with 0 for both specs means UNSPECIFIED, so each row reports its natural
            // size.
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }

        val par = listView.layoutParams
        par.height = (totalHeight
                + listView.dividerHeight * (adapter.count - 1) + 1000)
        listView.layoutParams = par
        listView.requestLayout()
    }


    /**
     * Logs "recipe_opened" with the recipe name; mFirebaseAnalytics must be set first.
     */
    fun shareRecipeDetailFirebase() {

        val bundle = Bundle()
        bundle.putString("recipename", RecipeName)
        mFirebaseAnalytics!!.logEvent("recipe_opened", bundle)


    }


    /**
     * Logs "recipe_add_favourite" with the recipe name; the click handler calls it only when a
     * recipe becomes a favourite.
     */
    fun shareFavFirebase() {

        val bundle = Bundle()
        bundle.putString("recipename", RecipeName)
        mFirebaseAnalytics!!.logEvent("recipe_add_favourite", bundle)
    }

}
