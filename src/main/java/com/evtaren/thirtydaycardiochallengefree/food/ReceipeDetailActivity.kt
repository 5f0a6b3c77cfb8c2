/*
 * Shows one recipe's details from intent extras: a diet-type label, fat, carbs and protein rounded
 * to whole grams, servings, prep time, calories, a header image, and a list of strings that
 * DatabaseHelper looks up by recipe name and day. onCreate gets Prefs and analytics, sets the
 * window transitions, then runs init to fill the views and the RecipeName, dayNumber, MealType and
 * isFavourite fields, and then onClickListener, whose handlers read those fields. Tapping the
 * heart flips isFavourite between 0 and 1. It stores the new value locally through
 * setFavouriteStatusInPlanOrRecipes and in the Firestore document UserData/<uid>, in the
 * Food.Recipes or Food.Plan array, where a matching entry is replaced and otherwise one is
 * appended. Analytics events are logged when the screen opens and when a recipe is favourited.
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
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import java.util.Locale

/**
 * The screen reads these extras: "diet_type", "recipeName", "fat", "carbs", "protine",
 * "yourservings", "calories", "pretime", "imgurl", "fav", "day", "category", "type" and
 * "FitnessGoal". Several of them are dereferenced with !!, so the caller must supply them.
 */
class ReceipeDetailActivity : AppCompatActivity() {
    var rvList: RecyclerView? = null
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var arrReceipe: ArrayList<String>
    lateinit var pref: Prefs
    var tv_caloriesmeal: SFProTextView? = null
    var tvtoolbartitle: SFProTextView? = null
    var tvProtine: SFProTextView? = null
    var tvFat: SFProTextView? = null
    var tvCarbs: SFProTextView? = null
    var tvTime: SFProTextView? = null
    var tvTotalServes: SFProTextView? = null
    var tvYourServes: SFProTextView? = null
    var tvDietType: SFProTextView? = null
    lateinit var fl_back: FrameLayout
    var ivLike: ImageView? = null
    /**
     * Holds 0 or 1 once init has run. Its string form is the "Fav" value written both to the local
     * database and to Firestore.
     */
    var isFavourite: Int = 0
    var db: DatabaseHelper? = null
    /**
     * Comes from the "day" extra, defaulting to 1. It keys the local recipe lookup and the local
     * favourite update, and it fills the "Day" field of plan entries.
     */
    var dayNumber: Int? = 0
    /**
     * Holds the "category" extra with each single quote doubled, and that doubled text is what
     * goes into the Firestore "MealType" field.
     */
    var MealType: String? = ""
    /**
     * Used as the match key for existing Firestore entries and sent as the "recipename" analytics
     * parameter.
     */
    var RecipeName: String? = ""
    var FitnessGoal: String? = ""
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mealplan_detail1)
        pref = Prefs(this)
        SwipeBackGesture(this, false)
        // Must be set before init(), because init ends with shareRecipeDetailFirebase, which
        // dereferences this field with !!.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initActivityTransitions()
        init()
        // Runs after init because the listeners attach to fl_back and ivLike, which init looks up.
        onClickListener()
    }

    /**
     * Builds a Locale from lang, puts it on the current Configuration and pushes it with
     * updateConfiguration. Only resources loaded afterwards pick up the new locale; text already
     * set on views stays as it is.
     */
    fun setLocale(lang: String?) {
        val myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
    }

    private fun init() {

        tv_caloriesmeal = findViewById(R.id.tv_caloriesmeal)

        tvProtine = findViewById(R.id.tv_protin)
        tvFat = findViewById(R.id.tv_fat)
        tvCarbs = findViewById(R.id.tv_carbs)
        tvTime = findViewById(R.id.tv_time)
        tvTotalServes = findViewById(R.id.tv_total_serves)
        tvYourServes = findViewById(R.id.tv_your_serves)
        tvDietType = findViewById(R.id.tvDietType)
        tvtoolbartitle = findViewById(R.id.tvtoolbartitle)
        fl_back = findViewById(R.id.fl_back)
        tvTime = findViewById(R.id.tv_time)
        ivLike = findViewById(R.id.iv_like)
        val ivRecipeImg: ImageView = findViewById(R.id.image)

        // The comparisons ignore case, and a missing extra compares false. Only these five values
        // set a label; any other value leaves the layout's own text in tvDietType.
        if (intent.getStringExtra("diet_type").equals("Vegan", true)) {
            tvDietType!!.text = resources.getString(R.string.vegan).capitalize()
        } else if (intent.getStringExtra("diet_type").equals("Vegetarian", true)) {
            tvDietType!!.text = resources.getString(R.string.vegetarian).capitalize()

        } else if (intent.getStringExtra("diet_type").equals("ketogenic", true)) {
            tvDietType!!.text = resources.getString(R.string.keto).capitalize()

        } else if (intent.getStringExtra("diet_type").equals("Atkins", true)) {
            tvDietType!!.text = resources.getString(R.string.atkins).capitalize()


        } else if (intent.getStringExtra("diet_type").equals("Mediterian", true)) {
            tvDietType!!.text = resources.getString(R.string.mediterian).capitalize()


        }

        tvtoolbartitle!!.text = intent.getStringExtra("recipeName")


        // Math.round on a Float gives an Int, with halves rounding up. For example, 12.5 shows
        // "13g" and 2.4 shows "2g"; a missing extra shows "0g".
        val fat = Math.round(intent.getFloatExtra("fat", 0F))
        tvFat!!.text = fat.toString() + "g"
        val carbs = Math.round(intent.getFloatExtra("carbs", 0F))
        tvCarbs!!.text = carbs.toString() + "g"
        val protein = Math.round(intent.getFloatExtra("protine", 0F))
        tvProtine!!.text = protein.toString() + "g"
        // The count shown here comes from the "yourservings" int extra and defaults to 0.
        tvTotalServes!!.text =
            intent.getIntExtra("yourservings", 0).toString() + " " + resources.getString(R.string.str_total_serves)

        Log.e(
            "Receipedetail",
            intent.getStringExtra("calories").toString()
        )
        val strCalories = intent.getStringExtra("calories")
        val strTime = intent.getStringExtra("pretime")

        // For text containing "min", only the first space-separated token is kept and the
        // localized R.string.min is appended, so "15 min" becomes "15" plus the localized unit.
        // Because parts[1] is read, the text needs a space after the number.
        if (strTime.contains("min")) {
            val parts = strTime.split(" ").toTypedArray()
            Log.e("str_time[0]str_time[0]", parts[0])
            Log.e("str_time[1]str_time[1]", parts[1])
            tvTime!!.text = parts[0] + " " + resources.getString(R.string.min)
        } else {
            tvTime!!.text = intent.getStringExtra("pretime")
        }

        // The calories extra is shown as passed, without rounding, followed by the localized
        // R.string.calories.
        tv_caloriesmeal!!.text = strCalories + " " + resources.getString(R.string.calories)

        // Glide loads the image URL asynchronously into the header ImageView.
        Glide.with(this).load(intent.getStringExtra("imgurl")).into(ivRecipeImg)


        db = DatabaseHelper(this)
        arrReceipe = ArrayList()

        // "fav" must parse as an integer. Any nonzero value is normalized to 1, so "2" gives
        // isFavourite 1 and the filled heart.
        val strFav = intent.getStringExtra("fav")
        isFavourite = strFav?.toInt()!!

        if (isFavourite == 0) {
            isFavourite = 0
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_heart_default)
        } else {
            isFavourite = 1
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.fav_fill)
        }

        dayNumber = intent.getIntExtra("day", 1)
        RecipeName = intent.getStringExtra("recipeName")

        // Doubling quotes turns "Chef's" into "Chef''s". The field keeps this doubled form.
        MealType = intent.getStringExtra("category").replace("'", "''")


        // The lookup uses the name and the "day" extra, which defaults to 1. The result must be
        // non-null.
        arrReceipe = db!!.getRecipeDetail(
            intent.getStringExtra("recipeName"),
            dayNumber!!
        )!!
        rvList = findViewById(R.id.rv_list)
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size. Nested
        // scrolling is turned off both here and through ViewCompat below.
        rvList!!.setHasFixedSize(true)
        rvList!!.isNestedScrollingEnabled = false
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList!!.layoutManager = mLayoutManager
        // The adapter gets the list of strings returned by getRecipeDetail.
        rvList!!.adapter = CAReceipesFilterDetailAdapter(this, arrReceipe)
        ViewCompat.setNestedScrollingEnabled(rvList!!, false)
        // Logged once per screen creation with the recipe name.
        shareRecipeDetailFirebase()
    }

    fun onClickListener() {
        fl_back.setOnClickListener { finish() }

        ivLike!!.setOnClickListener {

            // "type" is passed to the local update, and the Firestore code acts only on the values
            // "Recipes" and "Plan".
            val type = intent.getStringExtra("type")

            // Both branches call setFavouriteStatusInPlanOrRecipes with the same arguments except
            // the new state, and both need non-null "diet_type" and "FitnessGoal" extras. Removing
            // a favourite starts the Firestore write before the local update.
            if (isFavourite== 1) {
                isFavourite = 0

                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_heart_default)
                favouriteUnFavouriteStoreOnFirestore()
                db!!.setFavouriteStatusInPlanOrRecipes(
                    isFavourite.toString(),
                    type,
                    RecipeName!!,
                    dayNumber!!,
                    intent.getStringExtra("diet_type")!!,
                    intent.getStringExtra("FitnessGoal")!!
                )
            } else {
                isFavourite = 1

                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.fav_fill)
                // The analytics event is logged only when a recipe is favourited, not when it is
                // removed.
                shareFavFirebase()
                db!!.setFavouriteStatusInPlanOrRecipes(
                    isFavourite.toString(),
                    type,
                    RecipeName!!,
                    dayNumber!!,
                    intent.getStringExtra("diet_type")!!,
                    intent.getStringExtra("FitnessGoal")!!
                )
                favouriteUnFavouriteStoreOnFirestore()
            }

        }


    }

    /**
     * isFavourite has already been flipped by the click handler, so the map carries the new state.
     */
    private fun favouriteUnFavouriteStoreOnFirestore() {
        var planData: HashMap<String, String> = HashMap()
        var recipeData: HashMap<String, String> = HashMap()

        // Recipe favourites are keyed by ReceipeTitle. Plan favourites carry Day, MealType and
        // RecipeName, and are matched by RecipeName and Day.
        if ((intent.getStringExtra("type")!!) == "Recipes") {
            recipeData.put("Fav", isFavourite.toString())
            recipeData.put("ReceipeTitle", RecipeName.toString())
            writeFavData(recipeData)
        } else {
            // For day 3, favourited, breakfast, the map becomes
            // {"Day":"3","Fav":"1","MealType":"Breakfast","RecipeName":name}, with every value
            // stored as a string.
            planData.put(
                "Day",
                dayNumber.toString()
            )
            planData.put(
                "Fav",
                isFavourite.toString()
            )
            planData.put(
                "MealType",
                MealType.toString()
            )
            planData.put(
                "RecipeName",
                RecipeName.toString()
            )
            writeFavData(planData)

        }
    }

    /**
     * Reads UserData/<uid>, edits the matching array in memory, then writes the whole array back.
     * A signed-in user is required because of user!!. If the document does not exist, nothing is
     * written.
     */
    private fun writeFavData(favData: HashMap<String, String>) {
        val auth = FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()
        val user = auth.currentUser
        val userId = user!!.uid
        val ref = db.collection("UserData").document(userId)
        ref.get()
            .addOnSuccessListener { documentSnapshot ->
                if (documentSnapshot.exists()) {
                    if ((intent.getStringExtra("type")!!) == "Recipes") {
                        var dataList = ArrayList<HashMap<String, String>>()
                        val userData = documentSnapshot.data!!

                        // When Food or its Recipes key is absent, dataList starts empty and ends
                        // up holding only this entry.
                        if (userData["Food"] != null) {
                            var foodData =
                                documentSnapshot.data!!["Food"] as HashMap<String, Any>?
                            Log.e("DATA", "" + foodData)
                            if (foodData!!["Recipes"] != null) {

                                dataList =
                                    foodData["Recipes"] as ArrayList<HashMap<String, String>>

                                var foundFlag = true
                                Log.e("DATA", "" + dataList)
                                // Every entry whose ReceipeTitle equals RecipeName is replaced.
                                // With [A, B] and RecipeName B the result is [A, B'], while
                                // RecipeName C gives [A, B, C].
                                for (i in 0..dataList.size - 1) {

                                    if (dataList[i]["ReceipeTitle"].toString() == RecipeName) {
                                        dataList.set(i, favData)
                                        foundFlag = false
                                        Log.e("", "UPDARE RECEIPES FAV RECORD")

                                    }

                                }
                                if (foundFlag) {
                                    Log.e("", "NEW RECEIPES FAV INSERTED")
                                    dataList.add(dataList.size, favData)
                                }


                            } else {
                                dataList.add(favData)
                            }

                        } else {
                            dataList.add(favData)
                        }

                        // The data is nested as {"Food": {"Recipes": list}}. With
                        // SetOptions.merge, other keys under Food, such as Plan, are kept, while
                        // the Recipes array is replaced as a whole.
                        var recipes: HashMap<String, Any> = HashMap()
                        recipes.put("Recipes", dataList)


                        var food: HashMap<String, Any> = HashMap()
                        food.put("Food", recipes)


                        db.collection("UserData")
                            .document(userId)
                            .set(food, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "FAV SUCCESS")
                            }


                            .addOnFailureListener {
                                Log.e("DietDetailActivity", "FAV FAIL")
                            }

                        // Logged as soon as the write is queued, before its result is known.
                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                    }
                    // This is a separate if rather than an else, so a type other than "Recipes" or
                    // "Plan" writes nothing.
                    if (intent.getStringExtra("type")!! == "Plan") {
                        var dataList = ArrayList<HashMap<String, String>>()
                        var userData = documentSnapshot.data!!

                        if (userData["Food"] != null) {
                            var foodData =
                                documentSnapshot.data!!["Food"] as HashMap<String, Any>?
                            Log.e("DATA", "" + foodData)
                            if (foodData!!["Plan"] != null) {

                                dataList =
                                    foodData["Plan"] as ArrayList<HashMap<String, String>>

                                var foundFlag = true
                                for (i in 0..dataList.size - 1) {

                                    // Matching needs both RecipeName and Day. The same recipe on
                                    // day "2" and day "5" therefore stays as two entries.
                                    if (dataList[i]["RecipeName"].toString() == RecipeName && dataList[i]["Day"].toString() == favData["Day"]) {
                                        dataList.set(i, favData)
                                        foundFlag = false
                                        Log.e("", "UPDATE RECORD")

                                    }

                                }
                                if (foundFlag) {
                                    Log.e("", "NEW RECORD")
                                    dataList.add(dataList.size, favData)
                                }


                            } else {
                                dataList.add(favData)
                            }

                        } else {
                            dataList.add(favData)
                        }

                        var plan: HashMap<String, Any> = HashMap()
                        plan.put("Plan", dataList)


                        var food: HashMap<String, Any> = HashMap()
                        food.put("Food", plan)


                        db.collection("UserData")
                            .document(userId)
                            .set(food, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "FAV SUCCESS")
                            }


                            .addOnFailureListener {
                                Log.e("DietDetailActivity", "FAV FAIL")
                            }

                        Log.e("DietDetailActivity", "PLAN FAV SUCCESS")

                    }
                }
            }
            .addOnFailureListener {
                // A failed read is only logged, and no write is attempted.
                Log.e("DietDetailActivity", "FAV FAIL")
            }
    }

    /**
     * Setting scrollFlags to 0 pins the collapsing toolbar in place. The casts require the
     * toolbar's parent to be an AppBarLayout and the app bar's parent to be a CoordinatorLayout.
     */
    fun turnOffToolbarScrolling(
        mToolbar: CollapsingToolbarLayout,
        appBarLayout: AppBarLayout
    ) {
        val contentLayoutParams =
            mToolbar.layoutParams as AppBarLayout.LayoutParams
        contentLayoutParams.scrollFlags = 0
        mToolbar.layoutParams = contentLayoutParams

        // Disable scrolling behaviour
        val appBarParams =
            appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        appBarParams.behavior = null
        appBarLayout.layoutParams = appBarParams
    }

    /**
     * One Slide is used for both entering and returning. The status bar background is excluded, so
     * it does not slide with the content.
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val slide = Slide()
            slide.excludeTarget(android.R.id.statusBarBackground, true)
            getWindow().enterTransition = slide
            getWindow().returnTransition = slide
        }
    }

    /**
     * Each row is measured with measure(0, 0), which means UNSPECIFIED in both directions. The
     * rows' heights are summed, the dividers between rows are added, and 1000 px of padding goes
     * on top. For example, 3 rows of 100 px with 2 px dividers give 300 + 4 + 1000 = 1304. With
     * zero rows the divider term is negative, so a 2 px divider gives 998. A null adapter returns
     * without changing anything.
     */
    fun justifyListViewHeightBasedOnChildren(listView: ListView) {
        val adapter =
            listView.adapter ?: return
        var totalHeight = 0
        for (i in 0 until adapter.count) {
            val listItem =
                adapter.getView(i, null, listView)
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }
        val par =
            listView.layoutParams
        par.height =
            totalHeight + listView.dividerHeight * (adapter.count - 1) + 1000
        listView.layoutParams = par
        listView.requestLayout()
    }

    /**
     * Logs "recipe_opened" with RecipeName under the "recipename" key. A null name is still sent
     * as the parameter.
     */
    fun shareRecipeDetailFirebase() {
        var bundle = Bundle()
        bundle.putString("recipename", RecipeName)
        mFirebaseAnalytics!!.logEvent("recipe_opened", bundle)
    }

    /**
     * Logs "recipe_add_favourite" with the same "recipename" parameter as the open event.
     */
    fun shareFavFirebase() {
        var bundle = Bundle()
        bundle.putString("recipename", RecipeName)
        mFirebaseAnalytics!!.logEvent("recipe_add_favourite", bundle)
    }


}
