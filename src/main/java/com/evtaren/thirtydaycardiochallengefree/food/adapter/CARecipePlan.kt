/*
 * Binds a list of MealPlan items to recipe rows and opens MealPlanDetailActivity when a row is
 * tapped. Rows are recycled through a ViewHolder kept in the view tag. Each bind sets every field
 * again: a localized meal-type label, a title-cased title, a favourite icon, the prep time,
 * calories and a circular image. Binding also builds each item's image address and writes it into
 * imgUrl, and the click handler reads that value back. The click handler sets the shared
 * isFavourite field just before it builds the intent.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.food.MealPlanDetailActivity
import com.evtaren.thirtydaycardiochallengefree.food.model.MealPlan
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

/**
 * The day argument is copied into the day field by init and sent with every detail intent;
 * arrlistrecipe is the list the adapter reads by position.
 */
class CARecipePlan(context: Context, textViewResourceId: Int, internal var arrlistrecipe: ArrayList<MealPlan>, day: Int) :
    ArrayAdapter<MealPlan?>(
        context, textViewResourceId, arrlistrecipe
    ) {
    /**
     * Shared by all rows and rewritten on each click, so it only holds the tapped row's state
     * while that click builds its intent.
     */
    var isFavourite = 0
    internal var context: Context
    val storage: FirebaseStorage = FirebaseStorage.getInstance()
    var storageRef: StorageReference = storage.reference
    var inflater: LayoutInflater
    var day = 1
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder?
        val view: View
        // A null convertView means a new row, so the layout is inflated and its lookups are cached
        // in the tag; otherwise the recycled row's holder is reused.
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.row_fragment_dietrecipe_plan, null)
            holder.tvCategory = view.findViewById<TextView>(R.id.tv_category)
            holder.tvTilte = view.findViewById<TextView>(R.id.tv_title)
            holder.ivCategory = view.findViewById<CircleImageView>(R.id.iv_category)
            holder.rowlayout = view.findViewById<RelativeLayout>(R.id.rowlayout)
            holder.tvTime = view.findViewById<TextView>(R.id.tv_time)
            holder.tvCalories = view.findViewById<TextView>(R.id.tv_calories)
            holder.img_fav = view.findViewById<ImageView>(R.id.img_fav)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Recycled rows keep old drawables and tags, so both are cleared before the favourite
        // check sets the tag to 0 or 1.
        holder.tvTilte!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        holder.tvTilte!!.tag = 0
        Log.e("arrlistrecipe[position].mealType", arrlistrecipe[position].mealType)
        // mealType is matched to five fixed names, ignoring case; any other value is shown with
        // its first letter capitalised, e.g. "brunch" becomes "Brunch".
        if (arrlistrecipe[position].mealType.equals("BREAKFAST", ignoreCase = true)) {
            holder.tvCategory?.text = context.resources.getString(R.string.breckfast)
        } else if (arrlistrecipe[position].mealType.equals("MORNING SNACK", ignoreCase = true)) {
            holder.tvCategory?.text = context.resources.getString(R.string.morningsnack)
        } else if (arrlistrecipe[position].mealType.equals("LUNCH", ignoreCase = true)) {
            holder.tvCategory?.text = context.resources.getString(R.string.lunch)
        } else if (arrlistrecipe[position].mealType.equals("EVENING SNACK", ignoreCase = true)) {
            holder.tvCategory?.text = context.resources.getString(R.string.eveningsnacks)
        }
        else if (arrlistrecipe[position].mealType.equals("DINNER", ignoreCase = true)) {
            holder.tvCategory?.text = context.resources.getString(R.string.dinner)
        }
        else {
            holder.tvCategory?.text = arrlistrecipe[position].mealType!!.capitalize()
        }
        var s = ""
        // The title is split on single spaces, trailing empty pieces are dropped and each word's
        // first letter is uppercased, so "green salad bowl" becomes "Green Salad Bowl " with a
        // trailing space.
        val words =
            arrlistrecipe[position].receipeTitle!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        for (word in words) {
            s += word.replaceFirstChar { it.uppercase(Locale.getDefault()) } + " "
        }
        holder.tvTilte!!.text = s

        // A null or 0 fav hides the icon; any other value shows it.
        if (arrlistrecipe[position].fav==null||arrlistrecipe[position].fav==0) {
            holder.img_fav!!.visibility = View.GONE
            holder.tvTilte!!.tag = 0
        } else {
            holder.img_fav!!.visibility = View.VISIBLE
            holder.tvTilte!!.tag = 1
        }
        Log.d("timeeee", arrlistrecipe[position].pre_Time)
        // "20 min" (or "20min") is shown as "20" plus the localized minute string. Values without
        // "min" are shown unchanged.
        if (arrlistrecipe[position].pre_Time!!.contains("min")) {
            val time = arrlistrecipe[position].pre_Time
            // Splitting on " " and "min" turns "20 min" into ["20", "", ""] and "20min" into
            // ["20", ""], so index 0 is the number.
            val str_time = time!!.split(" ", "min")
            Log.e("str_time[0]str_time[0]", str_time[0])
            Log.e("str_time[1]str_time[1]", str_time[1])
            holder.tvTime!!.text =
                str_time[0] + " " + context.resources.getString(R.string.min)
        } else {
            holder.tvTime!!.text = arrlistrecipe[position].pre_Time
        }
        holder.tvCalories!!.text =
            arrlistrecipe[position].calories.toString() + " " + context.resources.getString(R.string.calories)
      // Spaces in the title become %20 so it can be used in the address. The result is saved on
      // the item so the click handler can pass it on.
      val url = "http://recipes.example/recipe_image/" + arrlistrecipe[position].receipeTitle!!.replace(" ","%20") + ".jpg"
        arrlistrecipe[position].imgUrl = url
        // The cast needs the constructor's context to be an Activity. The image skips the memory
        // cache, and only the original source data is kept on disk.
        Glide.with(this.context as Activity)
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(CircleCrop())
            .into(holder.ivCategory!!)
        // The listener is set again on every bind, so it uses the position this row was last bound
        // to.
        holder.rowlayout!!.setOnClickListener {
            // Both branches give 0 for a null or 0 fav and 1 otherwise.
            if (arrlistrecipe[position].fav != null) {
                if (arrlistrecipe[position].fav == null || arrlistrecipe[position].fav == 0) {
                    isFavourite = 0
                } else {
                    isFavourite = 1
                }
            } else {
                isFavourite = 0
            }
            Log.e("arrlistrecipe[position].protine", arrlistrecipe[position].totalServe.toString())
            val intent = Intent(context, MealPlanDetailActivity::class.java)
            // CLEAR_TOP makes an existing detail activity in the task come forward, and the
            // activities above it are closed.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("recipeName", arrlistrecipe[position].receipeTitle)
            intent.putExtra("pretime", arrlistrecipe[position].pre_Time)
            intent.putExtra("calories", arrlistrecipe[position].calories)
            intent.putExtra("totalServe", arrlistrecipe[position].totalServe)
            intent.putExtra("yourservings", arrlistrecipe[position].yourServings)
            intent.putExtra("imgurl", arrlistrecipe[position].imgUrl)
            intent.putExtra("fat", arrlistrecipe[position].fat)
            intent.putExtra("carbs", arrlistrecipe[position].carbs)
            // protine must be non-null here, or the !! throws before the activity starts.
            intent.putExtra("protine", arrlistrecipe[position].protine!!.toFloat())
            intent.putExtra("type", "Plan")
            intent.putExtra("diet_type", arrlistrecipe[position].dietType)
            intent.putExtra("day", day)
            // The favourite state is sent as the string "0" or "1".
            intent.putExtra("fav", isFavourite.toString())
            intent.putExtra("category", arrlistrecipe[position].mealType)
            intent.putExtra("FitnessGoal", arrlistrecipe[position].fitnessGoal)
            context.startActivity(intent)
        }
        return view
    }

    class ViewHolder {
        internal var ivCategory: CircleImageView? = null
        internal var tvCategory: TextView? = null
        internal var tvTilte: TextView? = null
        internal var tvTime: TextView? = null
        internal var tvCalories: TextView? = null
        internal var rowlayout: RelativeLayout? = null
        internal var img_fav: ImageView? = null
    }

    /**
     * Property initializers and init run in declaration order, so this assignment replaces the day
     * = 1 set earlier; context and inflater have no initializer and must be set here.
     */
    init {
        this.context = context
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.day = day
    }
}
