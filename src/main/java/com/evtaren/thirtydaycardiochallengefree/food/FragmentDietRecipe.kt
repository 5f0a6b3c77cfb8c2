/*
 * Shows a diet screen with three tabs: a daily meal plan picked on a week calendar, a recipe list
 * with filters and keyword search, and a list of favourite recipes. Each tab's loader reads the
 * filter values in Prefs to choose between a full DatabaseHelper query and a filtered one. It then
 * sorts the rows by catId and hands them to a new adapter. The open tab is tracked in two places:
 * the integer tag on linearRecipes and whether tvRecipes' text is white. onResume and the click
 * handlers read these to decide what to reload. The filter screen returns with request code 11 or
 * 12, which reloads the recipes or the favourites.
 */
package com.evtaren.thirtydaycardiochallengefree.food

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.food.adapter.CAFavRecipesList
import com.evtaren.thirtydaycardiochallengefree.food.adapter.CARecipePlan
import com.evtaren.thirtydaycardiochallengefree.food.adapter.CARecipeStickyList
import com.evtaren.thirtydaycardiochallengefree.food.model.MealPlan
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.food.weekcalendar.SpecialCalendar
import com.evtaren.thirtydaycardiochallengefree.food.weekcalendar.StickyCalendar
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.evtaren.thirtydaycardiochallengefree.utility.SFRegularEdittext
import com.google.firebase.analytics.FirebaseAnalytics

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale

import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/**
 * Receives date picks from the week calendar through onChooseDate, once loadMealPlanData has
 * registered this fragment as the calendar's listener.
 */
class FragmentDietRecipe : Fragment(), StickyCalendar.IStickyCalendarListener {
    /**
     * Filled from pref.dietTypeMealPlan in onResume and shown in tvFilterDietType.
     */
    var dietType: String? = ""
    lateinit var recipelist: StickyListHeadersListView
    var calenderPosition: Int = 480

    lateinit var linearPlan: LinearLayout
    lateinit var linearRecipes: LinearLayout
    lateinit var linearFavourites: LinearLayout
    lateinit var relPlan: RelativeLayout
    lateinit var relRecipes: RelativeLayout
    lateinit var relFavRecipes: RelativeLayout
    lateinit var planrecipesList: ListView
    lateinit var tvPlan: TextView
    lateinit var tvRecipes: TextView
    lateinit var tvFavourites: TextView
    lateinit var etSearch: SFRegularEdittext
    lateinit var etFavSearch: SFRegularEdittext

    lateinit var fl_filter: ImageButton
    lateinit var fl_fav_filter: ImageButton
    lateinit var db: DatabaseHelper
    lateinit var arrNutrition: ArrayList<Receipe>
    lateinit var arrFavNutrition: ArrayList<Receipe>
    lateinit var arrPlanRecipe: ArrayList<MealPlan>
    lateinit var recipefavlist: RecyclerView
    lateinit var receipeImgList: ArrayList<String>
    var pref: Prefs? = null
    /**
     * Day of the month from 1 to 31, where 0 means not set yet; day 31 is remapped to 14 before
     * the meal plan lookup.
     */
    var todaydate = 0
    lateinit var weekCalendar: StickyCalendar
    lateinit var ivNext: ImageView
    lateinit var ivPrevious: ImageView
    lateinit var tvDateRange: SFProTextView
    lateinit var tv_recipenotfound: TextView
    lateinit var tvFavRecipeNotFound: TextView
    lateinit var llDietFilter: LinearLayout
    lateinit var tvFilterDietType: SFProTextView
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Formats the picked date as a two-digit day, stores it in Prefs and loads that day's plan
     * rows into a new CARecipePlan. For example, picking the 31st gives "31", so plan 14 is loaded
     * and todaydate becomes 14.
     */
    override fun onChooseDate(date: Date?) {
        arrPlanRecipe = ArrayList()
        val simpleformat = SimpleDateFormat("dd", Locale.US)
        val dateStr = simpleformat.format(date)
        todaydate = Integer.parseInt(dateStr)
        // Stored before the 31-to-14 remap, so Prefs keeps 31 and loadMealPlanData applies the
        // same remap again when it reads it back.
        pref!!.date = todaydate
        if (todaydate == 31) {
            todaydate = 14
            arrPlanRecipe = db.getMealPlanList(14)!!
        } else {
            arrPlanRecipe = db.getMealPlanList(todaydate)!!
        }
        planrecipesList.adapter =
            CARecipePlan(activity!!, R.layout.row_fragment_dietrecipe_plan, arrPlanRecipe, todaydate)

    }

    /**
     * Only logs; moving to another calendar page loads nothing here.
     */
    override fun onPageSelected(type: SpecialCalendar.CalendarType?, position: Int, date: Date?) {
        Log.e("page select", "page selected")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        var view = inflater.inflate(R.layout.fragment_dietrecipe, container, false)
        // init must run before onClickListener and any loader, because they use the lateinit views
        // and the db and pref created there; reading one before it is set throws
        // UninitializedPropertyAccessException.
        init(view)
        onClickListener()
        return view
    }

    fun init(view: View) {
        recipelist = view.findViewById<StickyListHeadersListView>(R.id.recipelist)
        planrecipesList = view.findViewById<ListView>(R.id.planrecipesList)
        fl_filter = view.findViewById(R.id.fl_filter)
        fl_fav_filter = view.findViewById(R.id.fl_fav_filter)
        linearPlan = view.findViewById<LinearLayout>(R.id.linearPlan)
        linearRecipes = view.findViewById<LinearLayout>(R.id.linearRecipes)
        linearFavourites = view.findViewById<LinearLayout>(R.id.linearFavourites)
        relPlan = view.findViewById<RelativeLayout>(R.id.relPlan)
        relRecipes = view.findViewById<RelativeLayout>(R.id.relrecipes)
        relFavRecipes = view.findViewById<RelativeLayout>(R.id.relfavrecipes)
        tvPlan = view.findViewById<TextView>(R.id.tvPlan)
        tvRecipes = view.findViewById<TextView>(R.id.tvRecipes)
        tvFavourites = view.findViewById<TextView>(R.id.tvFavourites)
        etSearch = view.findViewById<SFRegularEdittext>(R.id.etSearch)
        etFavSearch = view.findViewById<SFRegularEdittext>(R.id.etFavSearch)
        weekCalendar = view.findViewById<StickyCalendar>(R.id.weekCalendar)
        ivNext = view.findViewById<ImageView>(R.id.iv_next)
        ivPrevious = view.findViewById<ImageView>(R.id.iv_previous)
        tvDateRange = view.findViewById<SFProTextView>(R.id.tv_date)
        tv_recipenotfound = view.findViewById<TextView>(R.id.tv_recipenotfound)
        tvFavRecipeNotFound = view.findViewById<TextView>(R.id.tv_fav_recipenotfound)
        llDietFilter = view.findViewById<LinearLayout>(R.id.ll_diet_filter)
        tvFilterDietType = view.findViewById<SFProTextView>(R.id.tv_filter_diet_type)



        recipefavlist = view.findViewById<RecyclerView>(R.id.favrecipelist)
        recipefavlist.setHasFixedSize(true)
         recipefavlist.addItemDecoration(DividerItemDecoration(activity!!, DividerItemDecoration.HORIZONTAL));
        recipefavlist.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        // Every loader and search below uses db and pref, so both have to exist before the first
        // click or onResume.
        db = DatabaseHelper(activity!!)
        pref = Prefs(activity!!)

        arrNutrition = ArrayList()
        arrFavNutrition = ArrayList()
        arrPlanRecipe = ArrayList()
        // The cast needs the fragment's context to be an Activity, so the fragment must be
        // attached when init runs.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context as Activity)


    }

    /**
     * Paints the chosen tab (0 plan, 1 recipes, 2 favourites) white on the button shape and the
     * others pink, shows only its panel, and keeps its number in linearRecipes' tag.
     */
    private fun selectTab(tab: Int) {
        listOf(tvPlan, tvRecipes, tvFavourites).forEachIndexed { i, tv ->
            tv.setBackgroundResource(if (i == tab) R.drawable.shape_btn else 0)
            tv.setTextColor(if (i == tab) Color.WHITE else ContextCompat.getColor(activity!!, R.color.text_pink))
        }
        listOf(relPlan, relRecipes, relFavRecipes).forEachIndexed { i, panel -> panel.visibility = if (i == tab) View.VISIBLE else View.GONE }
        // onResume reads this tag back to reload the same tab after the fragment returns to the
        // foreground.
        linearRecipes.setTag(tab)
    }

    //fun set onClickListener
    fun onClickListener() {
        linearPlan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                selectTab(0)
                loadMealPlanData()
                // Asks the host activity to rebuild its options menu after each tab switch.
                ActivityCompat.invalidateOptionsMenu(activity)

            }
        })


        // Paging weeks does not reload the plan list here; the list only follows a date passed to
        // onChooseDate.
        ivNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                weekCalendar.pageWeeks(1)
            }

        });

        ivPrevious.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                weekCalendar.pageWeeks(-1)
            }
        });
        linearRecipes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                selectTab(1)
                loadReceipes()
                ActivityCompat.invalidateOptionsMenu(activity)
                // selectTab(1) has just painted tvRecipes white, so the typed keyword alone
                // decides whether the fresh list is narrowed again by search.
                if (!etSearch.text.toString().equals("") && tvRecipes.currentTextColor == Color.WHITE) {
                    searchRecipesBasedOnKeyword(etSearch.text.toString())
                }
            }
        })

        linearFavourites.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tag 2 marks the favourites tab as last chosen.
                selectTab(2)
                loadFavReceipes()
                ActivityCompat.invalidateOptionsMenu(activity)
            }
        })


        fl_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(context, FilterRecipeActivity::class.java)
                intent.putExtra("RecipeType", "AllRecp")
                // "AllRecp" sends the filter screen to the general recipe filters; code 11 makes
                // onActivityResult reload the recipe list.
                startActivityForResult(intent, 11)
            }
        })

        // Without "AllRecp" the filter screen edits the favourites' own filters; request code 12
        // reloads the favourites.
        fl_fav_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivityForResult(Intent(context, FilterRecipeActivity::class.java), 12)
            }
        })

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Runs the search and hides the keyboard only for the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchRecipesBasedOnKeyword(etSearch.text.toString())
                    hideKeyboard(etSearch)

                }
                // Returning true consumes every editor action, so any other action such as Done or
                // Enter does nothing further.
                return true
            }
        })


        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Each edit logs one analytics event and reruns the query, so typing "egg" logs
                // three events and runs three searches.
                sharesearchFirebase()
                searchRecipesBasedOnKeyword(p0.toString())

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })


        etFavSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFavRecipesBasedOnKeyword(etFavSearch.text.toString())
                    hideKeyboard(etFavSearch)
                }
                return true
            }
        })

        etFavSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Same as the recipe box: one analytics event and one favourites query per edit.
                sharesearchFirebase()
                searchFavRecipesBasedOnKeyword(p0.toString())

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * Chooses the day to show, loads its plan rows and registers this fragment as the calendar
     * listener. With pref.date 31 it shows plan 14; with pref.date 0 it uses today's day of the
     * month.
     */
    private fun loadMealPlanData() {
        arrPlanRecipe = ArrayList()
        // todaydate starts at 0, so the first call after the fragment is created uses today's date
        // even if Prefs holds an earlier pick. Later calls, after onChooseDate has set todaydate,
        // use pref.date.
        if (pref!!.date == 0 || todaydate == 0) {
            val simpleformat = SimpleDateFormat("dd", Locale.US)
            val dateStr = simpleformat.format(Date())
            todaydate = Integer.parseInt(dateStr)
        } else {
            todaydate = pref!!.date
        }
        if (todaydate == 31) {
            todaydate = 14
            arrPlanRecipe = db.getMealPlanList(14)!!
        } else {
            arrPlanRecipe = db.getMealPlanList(todaydate)!!
        }

        // Date picks reach onChooseDate from this point on.
        weekCalendar.calendarListener = this
        planrecipesList.adapter =
            CARecipePlan(activity!!, R.layout.row_fragment_dietrecipe_plan, arrPlanRecipe, todaydate)
    }

    /**
     * Refreshes the shown diet type, reloads the open tab and reapplies any pending search text.
     */
    override fun onResume() {
        super.onResume()
        dietType = pref!!.dietTypeMealPlan
        tvFilterDietType.text = dietType
        // The white recipes text is checked before the tag, so the recipes tab wins whenever its
        // label is painted as selected.
        if (tvRecipes.currentTextColor == Color.WHITE) {
            loadReceipes()
        } else if (linearRecipes.getTag() == 0) {
            loadMealPlanData()
        } else if (linearRecipes.getTag() == 2) {
            loadFavReceipes()
        } else if (linearRecipes.getTag() == 0) {
            if (linearRecipes.getTag() != 1) {
                loadMealPlanData()
            }
        } else {
            // Before any tab is tapped the tag is null, so unless the recipes label is white this
            // branch loads the meal plan.
            loadMealPlanData()
        }
        // The return means a recipe search stops the favourites search from also running in the
        // same resume.
        if (!etSearch.text.toString().equals("")) {
            if (tvRecipes.currentTextColor == Color.WHITE) {
                searchRecipesBasedOnKeyword(etSearch.text.toString())
                return
            }
        }
        // Runs whenever the favourites box has text, whichever tab ended up loaded above.
        if (!etFavSearch.text.toString().equals("")) {
            searchFavRecipesBasedOnKeyword(etFavSearch.text.toString())
        }
    }

    /**
     * Sorts the list in place, ascending by catId; a null catId on any compared row throws at the
     * !!.
     */
    fun sortArray(array: ArrayList<Receipe>) {

        Collections.sort(array, object : Comparator<Receipe> {
            override fun compare(obj1: Receipe, obj2: Receipe): Int {
                return obj1.catId!!.compareTo(obj2.catId!!)
            }
        })
    }


    //fun to loadReceipes
    private fun loadReceipes() {
        // Starts a fresh list that is replaced by the query result, so earlier rows never mix in.
        arrNutrition = ArrayList()
        Log.e("pref!!.dietType", pref!!.dietType)
        Log.e("pref!!.diet", pref!!.diet1)
        Log.e("pref!!.prepareTime", pref!!.prepareTime)
        Log.e("pref!!.calories", pref!!.calories)
        // The unfiltered query is used only when all four recipe filters are "Any"; if even one
        // differs, for example calories set to another value, the filtered query runs.
        if (pref!!.dietType.equals("Any") && pref!!.diet1.equals("Any") && pref!!.prepareTime
                .equals("Any") && pref!!.calories.equals("Any")
        ) {
            Log.e("ALL recepe", "app receipe")
            arrNutrition = db.getNutritionList()!!
        } else {
            Log.e("selected recepe", "selectes receipe")
            arrNutrition = db.getNutritionListInSelction()!!
        }
        Log.e("arrNutrition", arrNutrition.size.toString())
        if (arrNutrition.size > 0) {
            tv_recipenotfound.visibility = View.GONE
            recipelist.visibility = View.VISIBLE

            if (activity != null) {
                if (arrNutrition != null) {
                    sortArray(arrNutrition)
                    recipelist.adapter =
                        CARecipeStickyList(activity!!, arrNutrition)
                }
            }

        } else {
            // An empty result gets one blank Receipe("", "") row so the sticky list still has an
            // item, while the not-found text is shown.
            arrNutrition.add(Receipe("", ""))
            tv_recipenotfound.visibility = View.VISIBLE
            recipelist.visibility = View.VISIBLE

            recipelist.adapter =
                CARecipeStickyList(activity!!, arrNutrition)
        }


    }

    //fun to loadFavReceipes
    private fun loadFavReceipes() {
        // Favourites use their own filter keys (favDietType, favDiet, favPrepareTime,
        // favCalories), separate from the recipe tab's filters.
        arrFavNutrition = ArrayList()

        if (pref!!.favDietType.equals("Any") && pref!!.favDiet.equals("Any") && pref!!.favPrepareTime
                .equals("Any") && pref!!.favCalories.equals("Any")
        ) {
            arrFavNutrition = db.getFavNutritionList()!!
        } else {
            arrFavNutrition = db.getFavNutritionListInSelction()!!
        }

        if (arrFavNutrition.size > 0) {
            tvFavRecipeNotFound.visibility = View.GONE
            recipefavlist.visibility = View.VISIBLE

            if (activity != null) {
                if (arrFavNutrition != null) {
                    sortArray(arrFavNutrition)

                    recipefavlist.adapter =
                        CAFavRecipesList(activity!!, arrFavNutrition)
                }
            }

        } else {
            // The blank row is added here too, but the favourites list is hidden and only the
            // not-found text shows.
            arrFavNutrition.add(Receipe("", ""))
            tvFavRecipeNotFound.visibility = View.VISIBLE
            recipefavlist.visibility = View.GONE
            recipefavlist.adapter =
                CAFavRecipesList(activity!!, arrFavNutrition)

        }

    }

    //fun searchRecipesBasedOnKeyword
    fun searchRecipesBasedOnKeyword(keyword: String) {
        // Replaces the recipe list with keyword matches under the same four-"Any" filter rule as
        // loadReceipes.
        arrNutrition.clear()
        arrNutrition = ArrayList()
        if (pref!!.dietType.equals("Any") && pref!!.diet1.equals("Any") && pref!!.prepareTime
                .equals("Any") && pref!!.calories.equals("Any")
        ) {
            arrNutrition = db.searchkeywordRecipelist(keyword)!!
        } else {
            arrNutrition = db.searchkeywordRecipelistInSelection(keyword)!!
        }

        sortArray(arrNutrition)
        // Unlike loadReceipes, an empty search result adds no blank row: the adapter gets an empty
        // list and the not-found text is shown.
        tv_recipenotfound.visibility = if (arrNutrition.isEmpty()) View.VISIBLE else View.GONE
        recipelist.adapter = CARecipeStickyList(activity!!, arrNutrition)

    }

    //fun searchFavRecipesBasedOnKeyword

    fun searchFavRecipesBasedOnKeyword(keyword: String) {
        // Mirrors searchRecipesBasedOnKeyword for favourites, using the favourite filter keys and
        // favourite search queries.
        arrFavNutrition.clear()
        arrFavNutrition = ArrayList()


        if (pref!!.favDietType.equals("Any") && pref!!.favDiet.equals("Any") && pref!!.favPrepareTime
                .equals("Any") && pref!!.favCalories.equals("Any")
        ) {
            arrFavNutrition = db.searchkeywordFavRecipelist(keyword)!!
        } else {
            arrFavNutrition = db.searchkeywordFavRecipelistInSelection(keyword)!!
        }

        sortArray(arrFavNutrition)
        tvFavRecipeNotFound.visibility = if (arrFavNutrition.isEmpty()) View.VISIBLE else View.GONE
        recipefavlist.adapter = CAFavRecipesList(activity!!, arrFavNutrition)

    }

    /**
     * Logs a "recipe_submit_search" event with "search" set to "true"; the typed text is not
     * included in the bundle.
     */
    fun sharesearchFirebase() {

        val bundle = Bundle()
        bundle.putString("search", "true")
        mFirebaseAnalytics!!.logEvent("recipe_submit_search", bundle)

    }

    /**
     * Closes the soft keyboard for the window holding the given view; the flag value 0 adds no
     * extra hide conditions.
     */
    fun hideKeyboard(view: View) {
        val imm = activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult", resultCode.toString())
        Log.e("requestCode", requestCode.toString())
        // Check which request we're responding to
        if (requestCode == 11) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                loadReceipes()
            }
        }
        // Results other than RESULT_OK, such as backing out of the filter screen, leave both lists
        // unchanged.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            loadFavReceipes()
        }
    }
}
