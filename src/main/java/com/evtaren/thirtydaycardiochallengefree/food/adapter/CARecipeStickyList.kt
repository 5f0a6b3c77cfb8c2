/*
 * Adapts a list of Receipe objects into a list with sticky section headers: getView binds each
 * recipe row, getHeaderView binds the section header and getHeaderId decides which rows share a
 * header. Both binders index the same shared arrNutrition list by position. A Receipe whose title
 * and category are both empty is a placeholder: its row is hidden and its header reads "HEALTHY
 * MEAL". getView writes each item's imgUrl before the row's click handler sends it to
 * ReceipeDetailActivity. The context must be an Activity, because getView casts it to one.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.food.FilterRecipeActivity
import com.evtaren.thirtydaycardiochallengefree.food.ReceipeDetailActivity
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class CARecipeStickyList(context: Context, arrNutrition: ArrayList<Receipe>) : BaseAdapter(),
    StickyListHeadersAdapter {
    /**
     * Backing list for count, items, rows and headers; every position passed in by the list
     * indexes it directly.
     */
    var arrNutrition: ArrayList<Receipe>
    private val inflater: LayoutInflater
    var context: Context
    val storage: FirebaseStorage = FirebaseStorage.getInstance()
    var storageRef: StorageReference
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
     */
    inner class ViewHolder {
        var tvrecipetitle: TextView? = null
        var tvrecipedesc: TextView? = null
        var tv_calories: TextView? = null
        var ivurl: ImageView? = null
        var tvrecipetime: TextView? = null
        var rowlayout: FrameLayout? = null
        var ivLike: ImageView? = null
        var img_receipelike: ImageView? = null

    }
    /**
     * Same caching for header views, stored in the header view's tag.
     */
    inner class HeaderViewHolder {

        var tvheader: TextView? = null
        var flFilter: FrameLayout? = null
        var relheader: RelativeLayout? = null
    }

    init {
        inflater = LayoutInflater.from(context)
        this.arrNutrition = arrNutrition
        this.context = context
        storageRef = storage.reference
    }

    override fun getCount(): Int {
        return arrNutrition.size
    }

    override fun getItem(position: Int): Any {
        return arrNutrition[position]
    }

    /**
     * Ids are just positions, so they only stay stable while the list is not reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder
        var view: View?
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.row_fragment_dietrecipe, parent, false)
            holder.tvrecipetitle = view.findViewById(R.id.tvrecipetitle)
            holder.tvrecipedesc = view.findViewById(R.id.tvrecipedesc)
            holder.tv_calories = view.findViewById(R.id.tv_calories)
            holder.tvrecipetime = view.findViewById(R.id.tvrecipetime)
            holder.ivurl = view.findViewById(R.id.iv_recipe)
            holder.rowlayout = view.findViewById(R.id.rowlayout)
            holder.ivLike = view.findViewById(R.id.ivimg)
            holder.img_receipelike = view.findViewById(R.id.img_receipelike)

            view.tag = holder
        } else {
            // A recycled row always carries the ViewHolder set when it was first inflated.
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        if (arrNutrition[position].receipeTitle == "" && arrNutrition[position].category == "")  {
            holder.rowlayout!!.visibility=View.GONE
        }else{
            // A recycled row may have been hidden for a placeholder, so visibility has to be set
            // back here.
            holder.rowlayout!!.visibility=View.VISIBLE

            // Capitalize the first letter of each word in the title
            val titleWords =
                arrNutrition[position].receipeTitle?.split(" ")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            // Each word gets a trailing space, so "green salad" becomes "Green Salad " with one
            // space at the end.
            val builder = StringBuilder()
            for (s in titleWords!!) {
                builder.append(s.replaceFirstChar { it.uppercase() }).append(" ")
            }
            holder.tvrecipetitle!!.text = builder.toString()


            // dietType is compared without regard to case against five names, and each match shows
            // its localized string.
            if (arrNutrition[position].dietType.equals("Vegan", true)) {
                holder.tvrecipedesc!!.text = context.getString(R.string.vegan).capitalize()
            } else if (arrNutrition[position].dietType.equals("Vegetarian", true)) {
                holder.tvrecipedesc!!.text = context.getString(R.string.vegetarian).capitalize()
            } else if (arrNutrition[position].dietType.equals(
                    "Ketogenic",
                    true
                )
            ) {
                holder.tvrecipedesc!!.text = context.getString(R.string.keto).capitalize()
            } else if (arrNutrition[position].dietType.equals("Atkins", true)) {
                holder.tvrecipedesc!!.text = context.getString(R.string.atkins).capitalize()
            } else if (arrNutrition[position].dietType.equals(
                    "Mediterian",
                    true
                )
            ) {
                holder.tvrecipedesc!!.text =
                    context.getString(R.string.mediterian).capitalize()
            }
            // A value like "25 min" (or "25min") shows its number plus the localized minutes
            // string, giving "25" + " " + min. Any other value is shown as it is.
            if (arrNutrition[position].pre_Time!!.contains("min")) {
                // Because the text contains "min", splitting always gives at least two parts, so
                // index 1 exists: "25 min" gives "25", "", "" and "25min" gives "25", "".
                var str_time: List<String> =
                    arrNutrition[position].pre_Time!!.split(" ", "min")
                Log.e("str_time[0]str_time[0]", str_time[0])
                Log.e("str_time[1]str_time[1]", str_time[1])
                holder.tvrecipetime!!.text = str_time[0]+" "+context.resources.getString(R.string.min)
            } else {
                holder.tvrecipetime!!.text = arrNutrition[position].pre_Time
            }
            // Shows the calories value followed by the localized calories label, for example "320
            // Calories".
            holder.tv_calories!!.text =
                arrNutrition[position].calories1 + " " + context.resources.getString(R.string.calories)
            // A null fav counts as 0, and any nonzero value shows the blue heart.
            val fav1: Int = arrNutrition[position].fav ?: 0

            if (fav1 != 0) {
                holder.img_receipelike!!.setImageResource(R.drawable.ic_heart_blue)

            } else {
                holder.img_receipelike!!.setImageResource(R.drawable.ic_heart)

            }



            // Glide.with ties the request to the Activity's lifecycle, so loading is skipped while
            // the Activity is finishing.
            if (!(context as Activity).isFinishing) {

                // Spaces in the title are encoded as %20, so "Green Salad" ends in
                // "Green%20Salad.jpg". The URL is stored on the item, and the click handler below
                // passes it on.
                arrNutrition[position].imgUrl =
                    "http://recipe-images.example/recipe_image/" + arrNutrition[position].receipeTitle!!.replace(
                        " ",
                        "%20"
                    ) + ".jpg"
                // Decoded images are not kept in memory, the source data is cached on disk, and
                // FitCenter scales the image to fit inside the view.
                Glide.with(context as Activity)
                    .load(arrNutrition[position].imgUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(FitCenter())
                    .into(holder.ivurl!!)

            }
            // Setting the listener on every bind replaces the one from the row's previous
            // position, so the captured position matches the shown item.
            holder.rowlayout!!.setOnClickListener {

                var isFavourite: Int = 0
                // fav is reduced to 0 or 1 and sent as the string "0" or "1".
                if (arrNutrition[position].fav != null && arrNutrition[position].fav != 0) {
                    isFavourite = 1;
                } else {
                    isFavourite = 0;
                }
                Log.e("yourServings", arrNutrition[position].yourServings.toString())
                val intent = Intent(context, ReceipeDetailActivity::class.java)
                // If ReceipeDetailActivity is already in the task, the activities above it are
                // cleared instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("recipeName", arrNutrition[position].receipeTitle)
                intent.putExtra("pretime", arrNutrition[position].pre_Time)
                intent.putExtra("calories", arrNutrition[position].calories1)
                intent.putExtra("totalServe", arrNutrition[position].totalServe)
                intent.putExtra("yourservings", arrNutrition[position].yourServings)
                intent.putExtra("imgurl", arrNutrition[position].imgUrl)
                intent.putExtra("fat", arrNutrition[position].fat)
                intent.putExtra("carbs", arrNutrition[position].carbs)
                intent.putExtra("protine", arrNutrition[position].protine)
                intent.putExtra("type", "Recipes")
                intent.putExtra("diet_type", arrNutrition[position].dietType)
                intent.putExtra("day", arrNutrition[position].day)
                intent.putExtra("fav", isFavourite.toString())

                // The "category" extra carries mealType, not the category field that groups
                // headers.
                intent.putExtra("category", arrNutrition[position].mealType)
                intent.putExtra("FitnessGoal", arrNutrition[position].fitnessGoal)
                context.startActivity(intent)

            }


        }


        return view!!

    }
    /**
     * Lowercases each space-separated word and then capitalizes it, so "GREEN salad" becomes
     * "Green Salad".
     */
    fun String.capitalizeWords(): String = split(" ").map { it.lowercase().capitalize() }.joinToString(" ")
    /**
     * The header is bound for the row at this position; rows sharing a header id reuse it as their
     * section header.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: HeaderViewHolder
        var view: View?
        if (convertView == null) {
            holder = HeaderViewHolder()
            view = inflater.inflate(R.layout.fragment_dietrecipe_listheader, parent, false)
            holder.tvheader = view!!.findViewById(R.id.tvheader)
            holder.flFilter = view.findViewById(R.id.fl_filter)
            holder.relheader = view.findViewById(R.id.relheader)
            view.tag = holder
        } else {
            holder = convertView.tag as HeaderViewHolder
            view = convertView
        }
        var heaaderTilte = ""
        // A placeholder gets the fixed "HEALTHY MEAL". Otherwise the category is matched without
        // regard to case, so "lunch" gives the localized lunch text, a space and the localized
        // recipes text. An unknown category leaves the header empty.
        heaaderTilte = if (arrNutrition[position].receipeTitle == "" && arrNutrition[position].category == "") {
            "HEALTHY MEAL"
        } else {
            if(arrNutrition[position].category.equals("BREAKFAST",true)){
                context.getString(R.string.breckfast) + " " + context.getString(R.string.recipes)
            }else if(arrNutrition[position].category.equals("MORNING SNACK",true)){
                context.getString(R.string.morningsnack) + " " + context.getString(R.string.recipes)
            }else if(arrNutrition[position].category.equals("LUNCH",true)){
                context.getString(R.string.lunch) + " " + context.getString(R.string.recipes)
            }else if(arrNutrition[position].category.equals("DINNER",true)){
                context.getString(R.string.dinner) + " " + context.getString(R.string.recipes)
            }else if(arrNutrition[position].category.equals("EVENING SNACK",true)){
                context.getString(R.string.eveningsnacks) + " " + context.getString(R.string.recipes)
            }
            else {
                ""
            }

        }
        holder.tvheader!!.text=heaaderTilte
        // Every section's filter button opens FilterRecipeActivity with RecipeType "AllRecp",
        // whichever section it sits in.
        holder.flFilter!!.setOnClickListener {

            val intent = Intent(context, FilterRecipeActivity::class.java)
            intent.putExtra("RecipeType","AllRecp")
            context.startActivity(intent)
        }

        return view!!
    }

    // Items are grouped under a header by the first letter of their category
    override fun getHeaderId(position: Int): Long {
        // The first character's code is the id: "BREAKFAST" gives 'B', which is 66. An empty
        // category falls back to a space, which is 32.
        return arrNutrition[position].category!!.getOrElse(0) { ' ' }.toLong()
    }
}
