/*
 * Shows the favourite recipes in a RecyclerView, one row per Receipe in arrNutrition, and opens a
 * detail screen when a row is tapped. onCreateViewHolder inflates a row, and ViewHolder caches its
 * views. onBindViewHolder then fills in the title, diet type, time and calories, picks the heart
 * icon from fav, and loads a photo with Glide from a base URL plus a file name built from the
 * title. The tap handler sends the same recipe fields as extras to one of two activities, chosen
 * by catId. The context must be an Activity, because the Glide call casts it.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.food.MealPlanDetailActivity
import com.evtaren.thirtydaycardiochallengefree.food.ReceipeDetailActivity
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView

/**
 * The adapter reads arrNutrition directly, so changes to the list appear only after its owner
 * calls one of the RecyclerView notify methods; getItemCount returns the list's size.
 */
class CAFavRecipesList(val context: Context, val arrNutrition: ArrayList<Receipe>) :
    RecyclerView.Adapter<CAFavRecipesList.ViewHolder>() {

    /**
     * Finds each row view once, when the holder is created; the casts throw if the inflated layout
     * lacks one of these ids or holds a different view type there.
     */
    class ViewHolder (view: View) : RecyclerView.ViewHolder(view){

        val tvrecipetitle = view.findViewById(R.id.tvrecipetitle) as SFProTextView
        val tvrecipedesc = view.findViewById(R.id.tvrecipedesc) as SFProTextView
        val tvrecipetime = view.findViewById(R.id.tvrecipetime) as SFProTextView
        val tv_calories = view.findViewById(R.id.tv_calories) as SFProTextView
        val ivurl = view.findViewById(R.id.iv_recipe) as ImageView
        val rowlayout = view.findViewById(R.id.rowlayout) as FrameLayout

        val img_receipelike = view.findViewById<ImageView>(R.id.img_receipelike)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CAFavRecipesList.ViewHolder {

        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView itself.
        val v = LayoutInflater.from(context).inflate(R.layout.row_fragment_dietrecipe,parent,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrNutrition.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // receipeTitle here and dietType below are asserted non-null, so a Receipe missing either
        // one makes this bind throw.
        val recipeTitle = arrNutrition!![position].receipeTitle!!
        val arr_recipeTitle = recipeTitle.split(Regex(" ")).reversed().dropWhile { it.isEmpty() }.reversed()
        val strrecipeTitle = ArrayList<String>()
        strrecipeTitle.addAll(arr_recipeTitle)

        var recipeScreenTitle = StringBuilder()
        for (s in strrecipeTitle) {
            // Upper-cases the first letter of each token and adds a trailing space, so [egg,
            // salad] gives "Egg Salad ". An empty token (from two spaces) stays empty.
            recipeScreenTitle.append(s.replaceFirstChar { it.uppercase() } + " ")
        }

        holder.tvrecipetitle.text = arrNutrition!![position].receipeTitle
        holder.tvrecipedesc.setText(arrNutrition!![position].dietType!!.capitalize())
        holder.tvrecipetime.text = arrNutrition!![position].pre_Time
        // Rows read with text calories carry them in calories1, the others in calories.
        val calories = arrNutrition[position].calories1.takeUnless { it.isNullOrEmpty() } ?: "${arrNutrition[position].calories}"
        // If calories1 is null or empty and calories is 250, the row shows "250"; the same string
        // is sent as the calories extra on tap.
        holder.tv_calories.text = calories

        Log.e("arrNutrition.get(position).fav", "${arrNutrition!![position].fav}")
        // A fav of 0 shows the outline heart and any other value shows the blue one; both branches
        // set a drawable because a recycled holder still carries the icon of its last row.
        if (arrNutrition!![position].fav == 0){
            holder.img_receipelike.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_heart))
        }
        else{
            holder.img_receipelike.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_heart_blue))
        }

        // The image file name is derived from the recipe title
        Glide.with(context as Activity).load(context.getString(R.string.recipeimg_baseurl)+arrNutrition!![position].receipeTitle!!
            .replace(" ", "_").replace("_&_", "_").replace(",_","_").replace("_\"","_").replace("\"_","_").replace("\"","").replace("'","_").replace("__","_")+".jpg")
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(FitCenter())
            .into(holder.ivurl)

        // The listener reads arrNutrition at the position captured in this bind, not at the
        // holder's current adapter position.
        holder.rowlayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?){

                // A nonzero catId opens ReceipeDetailActivity with type "Recipes"; a catId of 0
                // opens MealPlanDetailActivity with type "Plan". Both intents carry the same other
                // extras, and fav is always sent as the string "1", whatever the row's own fav
                // value is.
                if (arrNutrition[position].catId != 0){
                    var intent= Intent(context,ReceipeDetailActivity::class.java)
                    // With CLEAR_TOP, if the detail activity is already in the task, the
                    // activities above it are finished and that instance is brought forward
                    // instead of a new one being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("recipeName",arrNutrition[position].receipeTitle)
                    intent.putExtra("pretime",arrNutrition[position].pre_Time)
                    intent.putExtra("calories",calories)
                    intent.putExtra("totalServe",arrNutrition[position].totalServe)
                    intent.putExtra("yourservings",arrNutrition[position].yourServings)
                    intent.putExtra("imgurl",arrNutrition[position].imgUrl)
                    intent.putExtra("fat",arrNutrition[position].fat)
                    intent.putExtra("carbs",arrNutrition[position].carbs)
                    intent.putExtra("protine", arrNutrition[position].protine)
                    intent.putExtra("type", "Recipes")
                    intent.putExtra("diet_type", arrNutrition[position].dietType)
                    intent.putExtra("day", arrNutrition[position].day)
                    intent.putExtra("fav", "1")
                    intent.putExtra("category", arrNutrition[position].mealType)
                    intent.putExtra("FitnessGoal", arrNutrition[position].fitnessGoal)
                    context.startActivity(intent)

                }else{
                    var intent= Intent(context,MealPlanDetailActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("recipeName",arrNutrition[position].receipeTitle)
                    intent.putExtra("pretime",arrNutrition[position].pre_Time)
                    intent.putExtra("calories",calories)
                    intent.putExtra("totalServe",arrNutrition[position].totalServe)
                    intent.putExtra("yourservings",arrNutrition[position].yourServings)
                    intent.putExtra("imgurl",arrNutrition[position].imgUrl)
                    intent.putExtra("fat",arrNutrition[position].fat)
                    intent.putExtra("carbs",arrNutrition[position].carbs)
                    intent.putExtra("protine", arrNutrition[position].protine)
                    intent.putExtra("type", "Plan")
                    intent.putExtra("diet_type", arrNutrition[position].dietType)
                    intent.putExtra("day", arrNutrition[position].day)
                    intent.putExtra("fav", "1")
                    intent.putExtra("category", arrNutrition[position].mealType)
                    intent.putExtra("FitnessGoal", arrNutrition[position].fitnessGoal)
                    context.startActivity(intent)
                }
            }
        })
    }
}
