/*
 * Reads a serialized BlogDetail from the launching intent and binds it straight to views, loading
 * the image through Glide and rendering the body from HTML.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.evtaren.thirtydaycardiochallengefree.model.community.BlogDetail

/**
 * Shows one blog post ("data", a BlogDetail): its image, slug, title, date and HTML body.
 */
class BlogDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_detail)
        // The cast throws if the "data" extra is missing or is not a BlogDetail.
        val blogDetail = intent.getSerializableExtra("data") as BlogDetail
        // An empty URL skips the Glide load, leaving the layout's own image in place.
        if (blogDetail.imgUrl != "") {
            Glide.with(this).load(blogDetail.imgUrl).into(findViewById<ImageView>(R.id.iv_blog))
        }
        findViewById<TextView>(R.id.tv_blog_category).text = blogDetail.slug
        findViewById<TextView>(R.id.tv_blog_title).text = blogDetail.title
        findViewById<TextView>(R.id.tv_blog_date).text = blogDetail.createdAt
        findViewById<TextView>(R.id.tv_blog_body).text = Html.fromHtml(blogDetail.body_html)
    }
}
