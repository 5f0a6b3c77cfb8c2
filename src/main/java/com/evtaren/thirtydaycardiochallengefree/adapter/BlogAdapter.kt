/*
 * RecyclerView adapter that shows a list of blog entries, one row_blog row each.
 * onCreateViewHolder inflates a row, the ViewHolder caches its views, and onBindViewHolder fills
 * them: Glide loads the image, the creation time goes in as it is, the capitalized slug becomes
 * the category, and the title follows. A tap on a row passes the entry and its position to the
 * listener supplied in the constructor. updateList swaps in a new list and redraws every row.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.BlogDetail
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView

import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat

class BlogAdapter(var blogList: ArrayList<BlogDetail>, var context: Context, val listener: OnItemClickListener) : RecyclerView.Adapter<BlogAdapter.ViewHolder>() {

    lateinit var dateFormat : SimpleDateFormat
    private var image: Bitmap? = null
    var str_imgUrl:String?=""

    /**
     * Stores the given list and calls notifyDataSetChanged, so getItemCount and every later bind
     * read the new list.
     */
    fun updateList(arrPostFilter: ArrayList<BlogDetail>) {
        blogList = arrPostFilter
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_blog, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlogAdapter.ViewHolder, position: Int) {

        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        Log.e("blogList.get(position).imgUrl",(blogList.get(position).imgUrl))

        // Glide loads the image in the background, and a new into() on a recycled holder's
        // ImageView replaces that view's earlier request.
        Glide.with(context)
            .load(blogList.get(position).imgUrl)
            .into(holder.img_blogImage)
        holder.txt_blogtime.text=(blogList.get(position).createdAt)
        holder.txt_blogCategory.text = blogList.get(position).slug.capitalize()
        holder.txt_titleBlog.text = blogList.get(position).title
        // The lambda keeps the position from this bind and looks up blogList again at click time,
        // so it reports whatever entry sits at that index when the tap happens.
        holder.itemView.setOnClickListener {
            listener.onItemClick(blogList.get(position), position)
        }

    }

    override fun getItemCount(): Int {
        return blogList.size
    }

    /**
     * Views are looked up once per inflated row, and the casts throw ClassCastException if
     * row_blog declares other view types.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_blogImage = itemView.findViewById(R.id.img_blogImage) as ImageView
        val txt_blogCategory = itemView.findViewById(R.id.txt_blogCategory) as SFProTextView
        val txt_blogtime = itemView.findViewById(R.id.txt_blogtime) as SFProTextView
        val txt_titleBlog = itemView.findViewById(R.id.txt_titleBlog) as SFProTextView
    }

    interface OnItemClickListener {
        fun onItemClick(blogDetail: BlogDetail, position: Int)
    }

    interface OnItemClickListener1 {
        fun onItemClick1(blogDetail: BlogDetail, position: Int)
    }
    private fun getBitmapFromURL(imgUrl: String): Bitmap {
        try {
            image = BitmapFactory.decodeStream(URL(imgUrl).openConnection().getInputStream())
        } catch (e: IOException) {
        }
        return image!!
    }


    /**
     * Draws the bitmap through a clamped BitmapShader into a rounded rectangle on a blank bitmap
     * of the same size, so only the area inside the rounded corners is painted.
     */
    fun roundCornerImage(bitmap: Bitmap): Bitmap {
        val smallestWidthDp= context.resources.configuration.smallestScreenWidthDp
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.setAntiAlias(true)
        paint.setShader(BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        // Smaller corner radius on 600dp screens
        if(smallestWidthDp==600){
            canvas.drawRoundRect(RectF(0f, 0f, bitmap.getWidth()
                .toFloat(), bitmap.getHeight().toFloat()), 5f, 5f, paint)
        }else{
            canvas.drawRoundRect(RectF(0f, 0f, bitmap.getWidth()
                .toFloat(), bitmap.getHeight().toFloat()), 10f, 10f, paint)
        }
        return output
    }
}
