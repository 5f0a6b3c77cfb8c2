/*
 * Exercises the food tab inside MainActivity using rows the test writes itself into NutrationTbl
 * and MealPlan. It covers the daily meal plan chosen through the week strip, recipe search and
 * filters, the recipe and meal-plan detail screens, favourites kept in both SQLite and Firestore,
 * and the purchase gate. seed() empties both tables before every test and adds three recipes, so
 * expected lists hold only those plus what a test inserts. openFoodTab() must run before v(), the
 * title helpers and filter(), because it sets host and view. Launched screens are built with
 * next() from the recorded intent, and their results are handed back with receiveResult.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.food.FilterRecipeActivity
import com.evtaren.thirtydaycardiochallengefree.food.FilterRecipeSelectionActivity
import com.evtaren.thirtydaycardiochallengefree.food.FragmentDietRecipe
import com.evtaren.thirtydaycardiochallengefree.food.MealPlanDetailActivity
import com.evtaren.thirtydaycardiochallengefree.food.ReceipeDetailActivity
import com.evtaren.thirtydaycardiochallengefree.food.adapter.CAFavRecipesList
import com.evtaren.thirtydaycardiochallengefree.food.adapter.CAReceipesFilterDetailAdapter
import com.evtaren.thirtydaycardiochallengefree.food.model.MealPlan
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.food.weekcalendar.CalendarAdapter
import com.evtaren.thirtydaycardiochallengefree.food.weekcalendar.SpecialCalendar
import com.evtaren.thirtydaycardiochallengefree.food.weekcalendar.WeekView
import com.evtaren.thirtydaycardiochallengefree.subscription.SubscriptionActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FoodTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var host: AppCompatActivity
    private lateinit var hostScreen: ActivityController<MainActivity>
    private lateinit var view: View
    /**
     * The helper's open SQLite handle, used to replace the bundled recipes and meal plans with
     * known rows.
     */
    private lateinit var db: android.database.sqlite.SQLiteDatabase

    @Before
    fun seed() {
        db = DatabaseHelper(app).db!!
        db.delete("NutrationTbl", null, null)
        db.delete("MealPlan", null, null)
        recipe("oat porridge", "Breakfast", "vegan", "10 min", 150)
        recipe("chicken salad", "Lunch", "ketogenic", "15 min", 350)
        recipe("mom's soup", "Dinner", "vegan", "30 min", 250)
        // Matches the "ketogenic" diet that plan() writes, so seeded plans show in the daily list.
        Prefs(app).dietTypeMealPlan = "Ketogenic"
    }

    /**
     * Ingredients and Methods are '#'-joined; the detail screen splits them into rows, so
     * "oats#water" shows as oats then water.
     */
    private fun recipe(title: String, meal: String, diet: String, time: String, kcal: Int, fav: Int = 0) =
        db.insert("NutrationTbl", null, ContentValues().apply {
            put("ReceipeTitle", title); put("Ingredients", "oats#water"); put("Methods", "stir#serve")
            put("Pre_Time", time); put("Calories", kcal); put("Fat", 4.4f); put("Carbs", 20f); put("Protein", 6f)
            put("\"Quantity(makes)\"", 2); put("Main_catNM", meal); put("imgUrl", ""); put("Day", 1)
            put("Favourite", fav); put("Diet_Type", diet); put("FitnessGoal", "lose")
        })

    /**
     * CookTime, Calories and Protein are stored as text and Fat as a number; the detail tests read
     * both kinds back as whole grams.
     */
    private fun plan(title: String, day: Int, time: String = "10 min") =
        db.insert("MealPlan", null, ContentValues().apply {
            put("RecipeName", title); put("Ingredients", "eggs#salt"); put("Preparation", "boil#peel")
            put("CookTime", time); put("Calories", "210"); put("Fat", 9f); put("Carbs", 1f); put("Protein", "13")
            put("Servingsize", "1"); put("MealType", "BREAKFAST"); put("ImageLink", ""); put("Day", if (day == 31) 14 else day)
            put("Favourite", 0); put("DietType", "ketogenic"); put("FitnessGoal", "lose")
        })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Lists make child views only after measure and layout; 480 by 2000 px holds every row used
     * here.
     */
    private fun layout(v: View, height: Int = 2000) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 480, height)
    }

    /** MainActivity's food tab, with the purchase set by the test ([paid]). */
    private fun openFoodTab(paid: Boolean = true) {
        hostScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        host = hostScreen.get()
        idle()
        // The purchase flag is set before the tab switch, because selecting the tab is when the
        // gate is checked.
        Prefs(app).purchase = paid
        // Drains the launches made during setup, so later reads see only what the tab switch and
        // clicks start.
        while (shadowOf(host).nextStartedActivity != null) Unit
        host.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_food
        idle()
        // The fragment exists only when paid; it is laid out at once so its lists have children.
        if (paid) view = host.supportFragmentManager.fragments.single { it is FragmentDietRecipe }.requireView().also { layout(it) }
    }

    private fun <T : View> v(id: Int): T = view.findViewById(id)
    /**
     * Reads the adapter's items rather than views, so no layout is needed and header rows don't
     * interfere.
     */
    private fun recipeTitles() = v<StickyListHeadersListView>(R.id.recipelist).adapter.let { a ->
        (0 until a.count).map { (a.getItem(it) as Receipe).receipeTitle }
    }
    private fun planTitles() = v<ListView>(R.id.planrecipesList).adapter.let { a ->
        (0 until a.count).map { (a.getItem(it) as MealPlan).receipeTitle }
    }

    /**
     * Consumes the next launch from [from], checks its class, and builds that screen from the same
     * intent.
     */
    private fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    @Test
    fun mealPlanOfTodayThenOfThePickedDay() {
        val today = Calendar.getInstance()
        // The other day is tomorrow, or yesterday on a Saturday, so both days stay in the same
        // Sunday-to-Saturday strip.
        val other = (today.clone() as Calendar).apply { add(Calendar.DATE, if (get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) -1 else 1) }
        // Plans are matched by day of month, so one row per chosen day is enough.
        plan("boiled eggs", today.get(Calendar.DAY_OF_MONTH))
        plan("keto pancakes", other.get(Calendar.DAY_OF_MONTH))
        openFoodTab()
        assertEquals(listOf("boiled eggs"), planTitles())

        // The pager's children are WeekView pages; the one holding the chosen day is the page on
        // screen.
        val week = (v<View>(R.id.weekCalendar) as ViewGroup).let { sticky ->
            (0 until (sticky.getChildAt(0) as ViewGroup).childCount).map { (sticky.getChildAt(0) as ViewGroup).getChildAt(it) as WeekView }
        }.first { w -> (w.adapter as CalendarAdapter).dateBeans.any { it.isIsChoosed } }
        val day = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Formatting as yyyyMMdd compares dates while ignoring the time of day.
        val pos = (week.adapter as CalendarAdapter).dateBeans.indexOfFirst { day.format(it.date) == day.format(other.time) }
        // performItemClick runs the same handler as a tap on that day.
        week.performItemClick(null, pos, pos.toLong())
        assertEquals(listOf("keto pancakes"), planTitles())
        // The picked day of month is kept in Prefs.date.
        assertEquals(other.get(Calendar.DAY_OF_MONTH), Prefs(app).date)
    }

    @Test
    fun unpaidFoodTabOpensThePurchaseScreen() {
        openFoodTab(paid = false)
        // Without a purchase, the tab launches the subscription screen for a result and adds no
        // food fragment.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(emptyList<Any>(), host.supportFragmentManager.fragments.filterIsInstance<FragmentDietRecipe>())
    }

    @Test
    fun titlesWithTwoSpacesAndTimesWithoutASpaceShowInEveryList() {
        // Double spaces in the title and a time without a space must survive every list; fav = 1
        // also puts the recipe among the favourites.
        recipe("iced  green tea", "Breakfast", "vegan", "5min", 5, fav = 1)
        plan(" iced  coffee", Calendar.getInstance().get(Calendar.DAY_OF_MONTH), "5min")
        openFoodTab()
        // "5min" is shown as "5 " followed by the localized minute word.
        val five = "5 " + app.getString(R.string.min)
        val plan = v<ListView>(R.id.planrecipesList).let { it.adapter.getView(0, null, it) }
        // Each word is capitalized, and spaces are kept, including the leading one, with one
        // trailing space added.
        assertEquals(listOf(" Iced  Coffee ", five), listOf(R.id.tv_title, R.id.tv_time).map { plan.findViewById<TextView>(it).str() })
        v<View>(R.id.linearRecipes).performClick()
        // StickyListHeadersListView wraps a plain ListView, which serves as the parent for
        // getView.
        val row = v<StickyListHeadersListView>(R.id.recipelist).let { it.adapter.getView(recipeTitles().indexOf("iced  green tea"), null, it.wrappedList) }
        assertEquals(listOf("Iced  Green Tea ", five), listOf(R.id.tvrecipetitle, R.id.tvrecipetime).map { row.findViewById<TextView>(it).str() })
        v<View>(R.id.linearFavourites).performClick()
        // The favourites recycler appears only after this switch, so it must be laid out again
        // before its children exist.
        layout(view)
        assertEquals(listOf("iced  green tea"), favouriteTitles())
        // One favourite row means the recycler itself shows it, not just the adapter.
        assertEquals(1, v<RecyclerView>(R.id.favrecipelist).childCount)
    }

    @Test
    fun recipeSearchAsYouType() {
        openFoodTab()
        v<View>(R.id.linearRecipes).performClick()
        assertEquals(listOf("oat porridge", "chicken salad", "mom's soup"), recipeTitles())
        // Setting the text filters the list at once, with no idle needed.
        v<TextView>(R.id.etSearch).text = "soup"
        assertEquals(listOf("mom's soup"), recipeTitles())
        assertEquals(View.GONE, v<View>(R.id.tv_recipenotfound).visibility)
        // No match hides every row and shows the not-found text.
        v<TextView>(R.id.etSearch).text = "pizza"
        assertEquals(emptyList<String>(), recipeTitles())
        assertEquals(View.VISIBLE, v<View>(R.id.tv_recipenotfound).visibility)
    }

    /** Opens the filter from the tab's [button], picks [option] in each of [rows], applies, and returns to the list. */
    private fun filter(vararg rows: Pair<Int, Int>, clear: Boolean = false, button: Int = R.id.fl_filter) {
        v<View>(button).performClick()
        // Peeked rather than consumed, so next() still finds it while the intent is kept for
        // receiveResult.
        val filterIntent = shadowOf(host).peekNextStartedActivityForResult().intent
        val filterScreen = next(host, FilterRecipeActivity::class.java)
        for ((row, option) in rows) {
            filterScreen.findViewById<View>(row).performClick()
            val pickIntent = shadowOf(filterScreen).peekNextStartedActivityForResult().intent
            val picker = next(filterScreen, FilterRecipeSelectionActivity::class.java)
            val list = picker.findViewById<RecyclerView>(R.id.rv_selection)
            // The picker's rows are matched by their label against the string resource [option].
            layout(list)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_text).text == app.getString(option) }.performClick()
            // Each pick goes back to the filter screen before the next row is opened.
            shadowOf(filterScreen).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        }
        // Clear runs before apply, so applying stores the reset values.
        if (clear) filterScreen.findViewById<View>(R.id.btnclear).performClick()
        filterScreen.findViewById<View>(R.id.btnapply).performClick()
        shadowOf(host).receiveResult(filterIntent, shadowOf(filterScreen).resultCode, shadowOf(filterScreen).resultIntent)
        idle()
    }

    @Test
    fun filterNarrowsTheListShowsNotFoundAndClearResets() {
        openFoodTab()
        v<View>(R.id.linearRecipes).performClick()
        // Only the two vegan recipes remain.
        filter(R.id.rel_diet to R.string.vegan)
        assertEquals(listOf("oat porridge", "mom's soup"), recipeTitles())

        // Filters accumulate: vegan is still set, and the vegan recipes have 150 and 250 kcal, so
        // none passes above 300.
        filter(R.id.rel_calories to R.string.above300)
        assertEquals(View.VISIBLE, v<View>(R.id.tv_recipenotfound).visibility)
        layout(view)
        // Asking for a header with no rows must not throw.
        v<StickyListHeadersListView>(R.id.recipelist).adapter.getHeaderId(0)

        // Clearing removes every filter, so all three seeded recipes return.
        filter(clear = true)
        assertEquals(View.GONE, v<View>(R.id.tv_recipenotfound).visibility)
        assertEquals(3, recipeTitles().size)
    }

    /** A signed-in user with a UserData document, as the favourite writers need. */
    private fun signIn() = FirebaseAuth.getInstance().run {
        createUserWithEmailAndPassword("cook${System.nanoTime()}@test.example", "secret1"); idle()
        // The favourite writers update this UserData document, so it must exist first.
        FirebaseFirestore.getInstance().collection("UserData").document(currentUser!!.uid).also { it.set(hashMapOf("Name" to "cook")) }
    }

    /**
     * The title must exist: moveToFirst's result is ignored, and getInt fails when there is no
     * row.
     */
    private fun favourite(table: String, titleColumn: String, title: String) =
        db.rawQuery("SELECT Favourite FROM $table WHERE $titleColumn = ?", arrayOf(title)).use { it.moveToFirst(); it.getInt(0) }

    private fun TextView.str() = text.toString()

    @Test
    fun recipeDetailAndFavouriteInSqliteAndFirestore() {
        val user = signIn()
        openFoodTab()
        v<View>(R.id.linearRecipes).performClick()
        val list = v<StickyListHeadersListView>(R.id.recipelist)
        // Position 2 is the soup, third in insertion order.
        list.adapter.getView(2, null, list.wrappedList).findViewById<View>(R.id.rowlayout).performClick()

        val detail = next(host, ReceipeDetailActivity::class.java)
        fun t(id: Int) = detail.findViewById<TextView>(id).str()
        // Fat 4.4 shows as "4g"; Protein 6 as "6g"; Quantity(makes) 2 as "2 Serves"; and the diet
        // is capitalized.
        assertEquals(listOf("mom's soup", "4g", "6g", "30 min", "250 " + app.getString(R.string.calories), "2 Serves", "Vegan"),
            listOf(t(R.id.tvtoolbartitle), t(R.id.tv_fat), t(R.id.tv_protin), t(R.id.tv_time), t(R.id.tv_caloriesmeal), t(R.id.tv_total_serves), t(R.id.tvDietType)))
        // The heading rows frame the '#'-split parts of both columns.
        assertEquals(listOf("INGREDIENTS", "oats", "water", "METHOD", "stir", "serve"),
            (detail.findViewById<RecyclerView>(R.id.rv_list).adapter as CAReceipesFilterDetailAdapter).items)

        detail.findViewById<View>(R.id.iv_like).performClick()
        idle()
        // Liking sets the Favourite column in SQLite.
        assertEquals(1, favourite("NutrationTbl", "ReceipeTitle", "mom's soup"))
        // The recipe favourite is written to Food.Recipes as a map of Fav and title.
        val food = user.get().also { idle() }.result!!.get("Food") as Map<*, *>
        assertEquals(listOf(mapOf("Fav" to "1", "ReceipeTitle" to "mom's soup")), food["Recipes"])
    }

    @Test
    fun mealPlanDetailAndFavouriteUnderTheKeyTheRestoreReads() {
        val user = signIn()
        // An entry for another day, already stored, must stay in place.
        val otherDay = hashMapOf("Day" to "40", "Fav" to "1", "MealType" to "BREAKFAST", "RecipeName" to "boiled eggs")
        // merge keeps the Name field written by signIn().
        user.set(hashMapOf("Food" to hashMapOf("Plan" to arrayListOf(otherDay))), com.google.firebase.firestore.SetOptions.merge())
        plan("boiled eggs", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        openFoodTab()
        val list = v<ListView>(R.id.planrecipesList)
        list.adapter.getView(0, null, list).performClick()

        val detail = next(host, MealPlanDetailActivity::class.java)
        fun t(id: Int) = detail.findViewById<TextView>(id).str()
        assertEquals(listOf("boiled eggs", "9g", "13g", "10 min", "210 " + app.getString(R.string.calories), "1 Serves"),
            listOf(t(R.id.tvtoolbartitle), t(R.id.tv_fat), t(R.id.tv_protin), t(R.id.tv_time), t(R.id.tv_caloriesmeal), t(R.id.tv_total_serves)))
        assertEquals(listOf("INGREDIENTS", "eggs", "salt", "METHOD", "boil", "peel"),
            (detail.findViewById<RecyclerView>(R.id.rv_list).adapter as CAReceipesFilterDetailAdapter).items)

        detail.findViewById<View>(R.id.iv_like).performClick()
        idle()
        assertEquals(1, favourite("MealPlan", "RecipeName", "boiled eggs"))
        val plans = (user.get().also { idle() }.result!!.get("Food") as Map<*, *>)["Plan"] as List<*>
        // The new favourite is appended after the existing entry, leaving it untouched.
        assertEquals(otherDay, plans[0])
        val plan = plans.drop(1).single() as Map<*, *>
        assertEquals(listOf("1", "boiled eggs"), listOf(plan["Fav"], plan["RecipeName"]))
    }

    private fun favouriteTitles() = (v<RecyclerView>(R.id.favrecipelist).adapter as CAFavRecipesList).arrNutrition.map { it.receipeTitle }

    @Test
    fun favouritesTabListsMarkedMealsSearchesFiltersApartAndDropsAnUnmarkedOne() {
        signIn()
        plan("grilled sea bass", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        openFoodTab()
        v<ListView>(R.id.planrecipesList).let { it.adapter.getView(0, null, it).performClick() }
        // One favourite comes from the meal plan and one from the recipes, so the favourites tab
        // has to merge both sources.
        next(host, MealPlanDetailActivity::class.java).findViewById<View>(R.id.iv_like).performClick()
        v<View>(R.id.linearRecipes).performClick()
        v<StickyListHeadersListView>(R.id.recipelist).let { it.adapter.getView(2, null, it.wrappedList).findViewById<View>(R.id.rowlayout).performClick() }
        next(host, ReceipeDetailActivity::class.java).findViewById<View>(R.id.iv_like).performClick()
        idle()

        v<View>(R.id.linearFavourites).performClick()
        // Only the favourites section is visible on this tab.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.relPlan, R.id.relrecipes, R.id.relfavrecipes).map { v<View>(it).visibility })
        assertEquals(listOf("grilled sea bass", "mom's soup"), favouriteTitles())
        v<TextView>(R.id.etFavSearch).text = "pizza"
        assertEquals(View.VISIBLE, v<View>(R.id.tv_fav_recipenotfound).visibility)
        v<TextView>(R.id.etFavSearch).text = ""
        // Filtering from the favourites button writes favDietType and leaves the recipe filter's
        // dietType at "Any".
        filter(R.id.rel_type to R.string.dinner, button = R.id.fl_fav_filter)
        assertEquals(listOf("mom's soup"), favouriteTitles())
        assertEquals(listOf("Any", "Dinner"), listOf(Prefs(app).dietType, Prefs(app).favDietType))

        layout(view)
        // The soup is the only row left after the Dinner filter; liking it again removes the mark.
        v<RecyclerView>(R.id.favrecipelist).getChildAt(0).findViewById<View>(R.id.rowlayout).performClick()
        next(host, ReceipeDetailActivity::class.java).findViewById<View>(R.id.iv_like).performClick()
        idle()
        // Pausing and resuming reloads the favourites; none is left for Dinner, so the not-found
        // text replaces the list.
        hostScreen.pause().resume()
        assertEquals(View.VISIBLE, v<View>(R.id.tv_fav_recipenotfound).visibility)
        assertEquals(View.GONE, v<View>(R.id.favrecipelist).visibility)
    }

    @Test
    fun weekArrowsPageTheStripAndKeepTheChosenDay() {
        plan("boiled eggs", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        openFoodTab()
        // The strip's first child is the pager that holds the week pages.
        val pager = (v<ViewGroup>(R.id.weekCalendar)).getChildAt(0) as ViewPager
        assertTrue(v<ImageView>(R.id.iv_next).drawable != null && v<ImageView>(R.id.iv_previous).drawable != null)
        v<View>(R.id.iv_next).performClick()
        // The pager starts on page 480, and next moves it to 481.
        assertEquals(481, pager.currentItem)
        // Starting from 470, previous gives 469, so the arrows step from the current page rather
        // than the first one.
        pager.currentItem = 470
        v<View>(R.id.iv_previous).performClick()
        assertEquals(469, pager.currentItem)
        // Paging the strip leaves the chosen day, and with it the plan list, unchanged.
        assertEquals(listOf("boiled eggs"), planTitles())
    }

    @Test
    fun filterLabelsMapToStoredKeysAndQueryAndBack() {
        recipe("tuna melt", "Lunch", "ketogenic", "20 min", 400)
        openFoodTab()
        v<View>(R.id.linearRecipes).performClick()
        filter(R.id.rel_type to R.string.lunch, R.id.rel_diet to R.string.keto,
            R.id.rel_preparationtime to R.string.max15, R.id.rel_calories to R.string.above300)
        val pref = Prefs(app)
        // Labels are stored as other keys: the keto label becomes "ketogenic" and the times and
        // calories become query phrases. Only the chicken salad fits all four filters, because the
        // tuna melt takes 20 min.
        assertEquals(listOf("Lunch", "ketogenic", "max 15 Min", "Above 300 kcal"), listOf(pref.dietType, pref.diet1, pref.prepareTime, pref.calories))
        assertEquals(listOf("chicken salad"), recipeTitles())

        v<View>(R.id.fl_filter).performClick()
        val screen = next(host, FilterRecipeActivity::class.java)
        // Reopening the filter maps the stored keys back to the labels; comparing in lower case
        // ignores capitalization.
        assertEquals(listOf(R.string.lunch, R.string.keto, R.string.max15, R.string.above300).map { app.getString(it).lowercase() },
            listOf(R.id.tv_diettype, R.id.tv_diet, R.id.tv_preparationtime, R.id.tv_calories).map { screen.findViewById<TextView>(it).str().lowercase() })
    }

    @Test
    fun weekDatesStartOnSundayAndCrossMonthAndYear() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Offset 0 gives the Sunday-to-Saturday week holding the day, -1 the week before, and +1
        // the week after.
        fun week(y: Int, m: Int, d: Int, offset: Int) = SpecialCalendar.getWeekDate(y, m, d, offset).map { day.format(it.date) }
        assertEquals((12..18).map { "2024-05-$it" }, week(2024, Calendar.MAY, 15, 0))
        // %02d pads one-digit days, to match the yyyy-MM-dd output.
        assertEquals((5..11).map { "2024-05-%02d".format(it) }, week(2024, Calendar.MAY, 15, -1))
        // A week that starts in the last days of a year carries on into the new month and year.
        assertEquals(listOf("2024-12-29", "2024-12-30", "2024-12-31", "2025-01-01", "2025-01-02", "2025-01-03", "2025-01-04"),
            week(2024, Calendar.DECEMBER, 24, 1))
    }
}
