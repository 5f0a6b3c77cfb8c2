/*
 * Checks DatabaseHelper against the database bundled with the app, covering workout days per
 * level, completion tracking, water, walk and weight rows per date, recipe and meal-plan queries,
 * favourites, and the rotation of notifications and tips. Robolectric gives every test a fresh
 * application and data directory, so each test opens the database from its bundled content, and
 * close() releases it. Many queries take no filter arguments and read their filters from Prefs
 * instead. So the tests assign pref fields before calling those queries, and each assignment
 * carries over to every later query in the same test.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Context
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The local database as the app builds it: DatabaseHelper -> FitnessDataClass -> res/raw/day30_cardio.sql. */
@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {
    private lateinit var ctx: Context
    private lateinit var db: DatabaseHelper
    private lateinit var pref: Prefs

    @Before
    fun open() {
        ctx = RuntimeEnvironment.getApplication()
        db = DatabaseHelper(ctx)
        pref = Prefs(ctx) // recipe filters start at "Any"
    }

    @After
    fun close() = db.closeDB()

    /**
     * Level names come from string resources, and the same text is what the helper uses to select
     * a level's rows.
     */
    private fun level(id: Int) = ctx.getString(id)

    @Test
    fun everyLevelHasThirtyDaysWithExercisesAndRestDays() {
        for (id in listOf(R.string.beginnerlevel1, R.string.beginnerlevel2, R.string.intermediatelevel1,
                R.string.intermediatelevel2, R.string.advancelevel1, R.string.advancelevel2)) {
            // Thirty days per level; the exercise name "0" marks day 7 as a rest day in every
            // level.
            val days = db.getWorkoutDay(level(id))!!
            assertEquals(30, days.size)
            assertEquals("0", days[6].exeriseName)
            val exercises = db.getWorkoutExercise(1, level(id))!!
            assertTrue(exercises.size >= 3)
            // Reps read as "<number> secs" or "<number> reps". split(" ")[1] throws if a value has
            // no space, failing the test.
            for (e in exercises) assertTrue(e.exerciseReps.split(" ")[1] in listOf("secs", "reps") && e.exerciseImage != "")
            // The count query must agree with the size of the list query.
            assertEquals(exercises.size, db.getExersizeCount(level(id), 1))
            // The calorie query reads the BMI level from Prefs, so one is set before calling it.
            pref.BMILevel = "Normal_weight"
            assertTrue(db.getTotalCaloriesForPerticularDay(1, level(id))!!.sumOf { it.burnCalories_Level2 } > 0)
        }
    }

    @Test
    fun completingDaysCountsThemAndResetClearsThem() {
        val beginner = level(R.string.beginnerlevel1)
        assertEquals(0, db.countCompletionLevel(beginner))
        db.setCompleteWorkout(1, beginner)
        db.updateCompleteDay(1, beginner)
        db.setCompleteWorkout(7, beginner) // rest day
        // Completion restored from Firestore arrives as text; here it marks day 2, so days 1, 2
        // and 7 make the count of 3.
        db.updateBeginnerlevel1("300", "2") // restored from Firestore: day as text
        // Calling updateCompleteDay on day 1 adds no second count for it.
        assertEquals(3, db.countCompletionLevel(beginner))
        assertEquals(1, db.getCompleteDayChallenge(beginner, false))
        // Completion is kept per level, so another level is unaffected.
        assertEquals(0, db.countCompletionLevel(level(R.string.beginnerlevel2)))
        // Restarting clears every completed day of the given level.
        db.restartAllWorkout(beginner)
        assertEquals(0, db.countCompletionLevel(beginner))
    }

    @Test
    fun waterGlassesAndWalksAreStoredPerDate() {
        val water = WaterDetail().apply {
            waterQuntity = "250"; waterDate = "14-Dec-2026"; waterMonth = "Dec-2026"
            dailyWaterGoal = "8"; everyDayWater = "250.0"; alreadyDrinkGlass = "0"
        }
        // A date with no row gives null rather than an empty object.
        assertNull(db.checkWaterInserted("14-Dec-2026"))
        db.insertWater(water, false, ctx)
        // With the flag true the row for that date is updated instead of a second one being added;
        // apply changes the same object in place.
        db.insertWater(water.apply { everyDayWater = "500.0"; alreadyDrinkGlass = "1" }, true, ctx)
        assertEquals("500.0", db.checkWaterInserted("14-Dec-2026")!!.everyDayWater)
        // The daily goal from the first insert survives the update.
        assertEquals("8", db.getAllWaterDataDateWise("14-Dec-2026")!!.dailyWaterGoal)

        val glass = TodayWaterDetail().apply { date_Today = "14-Dec-2026"; amountOfGlass_Today = "250"; alreadyDrinkGlass_Today = "1" }
        db.insertWaterToday(glass, false, ctx)
        db.insertWaterToday(glass.apply { amountOfGlass_Today = "300" }, true, ctx)
        // Glass rows are keyed by date plus glass number, so the update with "1" replaced the
        // amount.
        assertEquals("300", db.checkTodayWaterInserted("14-Dec-2026", "1")!!.amountOfGlass_Today)
        // Deleting by date and number removes that glass, and the lookup returns null again.
        db.deleteTodayWaterGlass("14-Dec-2026", "1")
        assertNull(db.checkTodayWaterInserted("14-Dec-2026", "1"))

        val walk = WalkDetail().apply { dateSteps = "14-Dec-2026"; todaySteps = "4200"; totalSteps = "4200"; monthSteps = "Dec-2026" }
        db.insertWalkData(walk, false, ctx)
        // The walk row for the date is updated in place, so today's steps read 5000.
        db.insertWalkData(walk.apply { todaySteps = "5000" }, true, ctx)
        assertEquals("5000", db.getAllWalkDataDateWise("14-Dec-2026")!!.todaySteps)
    }

    @Test
    fun weightRowsAreInsertedUpdatedAndClearedOnLogout() {
        assertTrue(!db.isDataWeight("Dec 14,2026"))
        // The first call inserts the row, and the second, with true, updates the same date.
        db.insertWeight(70.5, "Dec 14,2026", "Dec", "Matrix", false, ctx)
        db.insertWeight(70.0, "Dec 14,2026", "Dec", "Matrix", true, ctx)
        assertTrue(db.isDataWeight("Dec 14,2026"))
        // Only one row remains for the month after the update, and 70.0 is exact in binary, so a
        // delta of 0.0 is safe to use.
        assertEquals(70.0, db.getWeightList("Dec")!!.single().weight!!, 0.0)
        // The two deletes together leave no weight row for the date.
        db.deleteAllUserData()
        db.deleteDataFromweightTbl()
        assertTrue(!db.isDataWeight("Dec 14,2026"))
    }

    @Test
    fun recipesListSearchAndFilters() {
        val all = db.getNutritionList()!!
        // The bundled recipes span five categories and five diet types, written as stored.
        assertEquals(setOf(1, 2, 3, 4, 5), all.map { it.catId }.toSet())
        assertEquals(setOf("ketogenic", "atkins", "vegan", "vegetarian", "mediterian"), all.map { it.dietType }.toSet())
        assertEquals(listOf("Chicken Caesar Salad"), db.searchkeywordRecipelist("caesar")!!.map { it.receipeTitle })

        // dietType selects the meal type and diet1 the diet; both are read from Prefs by the
        // query.
        pref.dietType = "Breakfast"; pref.diet1 = "vegan"
        assertEquals(listOf("Overnight Oats"), db.getNutritionListInSelction()!!.map { it.receipeTitle })
        // "Any" switches a filter off, so only the calorie band narrows the list now.
        pref.diet1 = "Any"; pref.calories = "Below 200 kcal"
        assertEquals(listOf("Greek Yogurt Bowl"), db.getNutritionListInSelction()!!.map { it.receipeTitle })
        // the keyword search lower-cases the meal type before comparing
        assertEquals(listOf("Greek Yogurt Bowl"), db.searchkeywordRecipelistInSelection("yogurt")!!.map { it.receipeTitle })
        // dietType, calories and prepareTime are all changed here, and diet1 stays "Any" from
        // before.
        pref.dietType = "Dinner"; pref.calories = "Any"; pref.prepareTime = "max 30 Min"
        assertEquals(3, db.getNutritionListInSelction()!!.size) // the 1 hr curry drops out
        // The detail list begins with an "INGREDIENTS" heading, followed by one entry per
        // ingredient.
        assertEquals(listOf("INGREDIENTS", "1 can coconut milk"), db.getRecipeDetail("Vegetable Curry", 15)!!.take(2))
    }

    @Test
    fun mealPlanPerDietAndDay() {
        // The pref is capitalized, but the returned rows carry lower-case diet types.
        pref.dietTypeMealPlan = "Vegan"
        for (day in listOf(1, 30)) {
            // Every day of the plan, first and last alike, has five meals.
            val plan = db.getMealPlanList(day)!!
            assertEquals(5, plan.size)
            assertTrue(plan.all { it.dietType == "vegan" && it.day == day })
        }
        pref.dietTypeMealPlan = "Ketogenic"
        assertEquals("Keto Egg Muffins", db.getMealPlanList(12)!!.first { it.mealType == "Breakfast" }.receipeTitle)
        val detail = db.getMealPlanDetail("Olives and Cheese", 12, "ketogenic", "Lose Weight")!!
        assertEquals(listOf("INGREDIENTS", "1/4 cup olives", "30 g cheese"), detail) // "nil" preparation: no METHOD
    }

    @Test
    fun favouritesFromRecipesAndMealPlan() {
        // "1" marks a favourite, and "Recipes" or "Plan" chooses the table that receives the mark.
        db.setFavouriteStatusInPlanOrRecipes("1", "Recipes", "Lentil Soup", 8, "vegan", "Lose Weight")
        db.setFavouriteStatusInPlanOrRecipes("1", "Plan", "Tofu Scramble", 3, "vegan", "Lose Weight")
        assertEquals(listOf("Lentil Soup", "Tofu Scramble"), db.getFavNutritionList()!!.map { it.receipeTitle })
        assertEquals(listOf("Tofu Scramble"), db.searchkeywordFavRecipelist("tofu")!!.map { it.receipeTitle })
        assertEquals(listOf("Lentil Soup"), db.searchkeywordFavRecipelist("lentil")!!.map { it.receipeTitle })
        pref.favDiet = "vegan"
        // favDiet filters the favourites list independently of the recipe filters.
        assertEquals(listOf("Lentil Soup", "Tofu Scramble"), db.getFavNutritionListInSelction()!!.map { it.receipeTitle })
        pref.favDiet = "Any"; pref.favDietType = "Breakfast"
        // An empty keyword with favDietType "Breakfast" lists every breakfast favourite.
        assertEquals(listOf("Tofu Scramble"), db.searchkeywordFavRecipelistInSelection("")!!.map { it.receipeTitle })
        // "0" removes the mark, so only the recipe favourite remains.
        db.setFavouriteStatusInPlanOrRecipes("0", "Plan", "Tofu Scramble", 3, "vegan", "Lose Weight")
        assertEquals(listOf("Lentil Soup"), db.getFavNutritionList()!!.map { it.receipeTitle })
    }

    @Test
    fun notificationsAndTipsAreShownOnceUntilReset() {
        val seen = HashSet<Int>()
        while (true) {
            // Each call returns the next unseen notification, and an empty list ends the loop.
            val n = db.notification!!
            if (n.isEmpty()) break
            // seen.add returns false on a repeat, so the assertion proves each notification is
            // shown only once.
            assertTrue(seen.add(n[0].noti_no!!) && n[0].noti_title!!.isNotEmpty())
            db.updateNotification(n[0].noti_no!!)
        }
        assertEquals(5, seen.size)
        db.resetNotification()
        // After a reset, one notification is available again.
        assertEquals(1, db.notification!!.size)

        val tip = db.dailyTip!!.single()
        assertTrue(tip.tip_title!!.isNotEmpty() && tip.tip_desc!!.isNotEmpty())
        db.updateDailyTip(tip.tipno!!)
        // Marking a tip as shown makes the next call return a different one.
        assertTrue(db.dailyTip!!.single().tipno != tip.tipno)
    }
}
