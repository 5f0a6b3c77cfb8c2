/*
 * Shows a community screen with two tabs: a forum of posts read from the Firestore "Post"
 * collection, and a blog list fetched as JSON from a WordPress REST endpoint with Volley. Building
 * the view binds the widgets and starts the forum load at once, while the blog list loads only
 * when its tab is tapped. A fetch turns raw documents or JSON into Post or BlogDetail objects and,
 * when there is at least one item, builds a fresh adapter after the last one. It then hands the
 * list to showPosts or showBlogs, which close the progress dialog and toggle the empty-list text.
 * The search boxes filter the most recently loaded lists in memory. The detail, write-post and
 * filter screens report back through onActivityResult with request codes 14, 13 and 12, which can
 * trigger a reload under the current filter label.
 */
package com.evtaren.thirtydaycardiochallengefree.Fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.evtaren.thirtydaycardiochallengefree.BlogDetailActivity
import com.evtaren.thirtydaycardiochallengefree.FilterPostCategorySelectionActivity
import com.evtaren.thirtydaycardiochallengefree.ForumDetailActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.WritePostActivity
import com.evtaren.thirtydaycardiochallengefree.adapter.BlogAdapter
import com.evtaren.thirtydaycardiochallengefree.adapter.ForumAdapter
import com.evtaren.thirtydaycardiochallengefree.model.community.BlogDetail
import com.evtaren.thirtydaycardiochallengefree.model.community.BlogModel
import com.evtaren.thirtydaycardiochallengefree.model.community.Category
import com.evtaren.thirtydaycardiochallengefree.model.community.Post
import com.evtaren.thirtydaycardiochallengefree.model.community.PostCategoryList
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ProgressDialogHelper
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.evtaren.thirtydaycardiochallengefree.utility.SFRegularEdittext
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.GsonBuilder

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Acts as the click listener for both tab labels, the write-post row and the forum filter row;
 * onClick tells them apart by view id.
 */
class FragmentCommunity : Fragment(), View.OnClickListener {

    lateinit var tvForum: SFProTextView
    lateinit var tvBlog: SFProTextView
    lateinit var rlForum: RelativeLayout
    lateinit var rlBlog: RelativeLayout

    //Forum Screen
    lateinit var tvCategory: SFProTextView
    lateinit var llFilter: LinearLayout
    lateinit var llWritePost: LinearLayout
    lateinit var rvForum: RecyclerView
    lateinit var tvNote: SFProTextView
    lateinit var tvSocial: SFProTextView
    lateinit var rvSocial: RecyclerView
    lateinit var etSearch: SFRegularEdittext
    lateinit var tvFilterCategoryForum: SFProTextView
    lateinit var progressDialogHelper: ProgressDialogHelper
    lateinit var tvNoPost: TextView
    lateinit var tvNoBlog: TextView

    lateinit var llFilterForum: LinearLayout
    /**
     * Null until a fetch returns at least one post; before then the ?. calls in showPosts and
     * filterPostList do nothing, and a result from the detail screen starts no reload.
     */
    var forumAdapter: ForumAdapter? = null
    var blogAdapter: BlogAdapter? = null
    var postList = arrayListOf<Post>()
    /**
     * Holds the list from the latest successful forum fetch, either all posts or one category, and
     * is the base that every forum search filters; a failed fetch leaves it as it was.
     */
    var loadedPosts = arrayListOf<Post>()
    /**
     * Holds the latest search result and is rebuilt on each change of the search text.
     */
    var arrPostFilter = arrayListOf<Post>()
    /**
     * Set from the filter screen's result and used as the category for the fetch that follows.
     */
    var selected_cate: String = ""
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    lateinit var pref: Prefs

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.frgament_community, container, false)
        // activity!! throws if the fragment is not attached; the helper must exist before
        // initializeviews runs, because its first forum load shows the dialog.
        progressDialogHelper = ProgressDialogHelper(activity!!)
        // The fragment object can outlive its view, so lists from an earlier view are dropped and
        // the new view starts empty.
        postList = arrayListOf<Post>()
        loadedPosts = arrayListOf<Post>()
        arrPostFilter = arrayListOf<Post>()
        blogDataList = arrayListOf<BlogDetail>()

        initializeviews(view)
        return view
    }

    private fun initializeviews(view: View) {
        // Needs an attached activity; analytics and prefs are created here, before any click or
        // load can use them.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity as Context)
        pref = Prefs(activity as Context)
        // Resets the stored post category to "All" each time the view is built, in step with the
        // "All" labels set on both filters below.
        pref.postCategory = "All"
        tvForum = view.findViewById(R.id.tv_forum)
        tvBlog = view.findViewById(R.id.txtBlog)
        rlForum = view.findViewById(R.id.rl_forum)
        rlBlog = view.findViewById(R.id.rl_blog)

        tvCategory = view.findViewById(R.id.tv_category)
        llFilter = view.findViewById(R.id.ll_filter)
        tv_filter_blog = view.findViewById(R.id.tv_filter_blog)
        tv_filter_blog.setText("All")
        etSearch = view.findViewById(R.id.etSearch)
        etSearchBlog = view.findViewById(R.id.etSearchBlog)

        tvNoPost = view.findViewById(R.id.tv_no_post)
        tvNoBlog = view.findViewById(R.id.tv_no_blog)
        tvFilterCategoryForum = view.findViewById(R.id.tv_filter_category_forum)
        tvFilterCategoryForum.setText("All")
        llFilterForum = view.findViewById(R.id.ll_filter_forum)

        llWritePost = view.findViewById(R.id.ll_write_post)
        rvForum = view.findViewById(R.id.rv_forum)
        rvBlog = view.findViewById(R.id.rv_blog)

        tvForum.setOnClickListener(this)
        tvBlog.setOnClickListener(this)

        llWritePost.setOnClickListener(this)
        llFilterForum.setOnClickListener(this)

        init_blog_recyclerview()
        // Runs the first forum fetch, so the forum tab shows posts as soon as the screen opens;
        // the blog list stays empty until its tab is selected.
        initForumRecyclerView()

        // Each edit re-runs the in-memory filter; no new query is sent.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                filterPostList(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etSearchBlog.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                filterPostBlogList(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


    }

    /**
     * Must run after rvForum is bound; it sets a vertical layout and then starts the first load.
     */
    private fun initForumRecyclerView() {
        rvForum.setHasFixedSize(true)
        rvForum.layoutManager = LinearLayoutManager(activity as Context, LinearLayoutManager.VERTICAL, false)
        getList()
    }

    /**
     * Loads every post, newest first, into loadedPosts and the forum list; the progress dialog
     * shown here is closed by showPosts when the query completes while the fragment is still
     * attached.
     */
    fun getList() {
        progressDialogHelper!!.show()
        val instance = FirebaseFirestore.getInstance()
        // orderBy on "Created Date" with DESCENDING puts the newest post first; Firestore also
        // leaves out documents that lack the ordered field, so posts without "Created Date" can
        // only show up through getListCategoryWise.
        instance.collection("Post").orderBy("Created Date", Query.Direction.DESCENDING).get()
                .addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                    override fun onComplete(task: Task<QuerySnapshot>) {
                        // The screen was left before the answer came: nothing to show it on.
                        if (activity == null) return
                        if (task.isSuccessful) {
                            Log.e("task.result!!.size()", task.result!!.size().toString())
                            loadedPosts = arrayListOf<Post>()
                            for (snapshot in task.result!!) {
                                // Every field is read as Any? and turned into text; Kotlin's
                                // toString on a missing (null) field gives the string "null", and
                                // a number such as a likes count of 3 becomes "3".
                                val post = Post()

                                post.postId = snapshot.id
                                post.category = snapshot.get("Category").toString()
                                post.commentsCount = snapshot.get("CommentsCount").toString()
                                post.hashtag = snapshot.get("Hashtag").toString()
                                post.userName = snapshot.get("UserName").toString()
                                post.authorId = snapshot.get("authorId").toString()
                                post.description = snapshot.get("description").toString()
                                post.gender = snapshot.get("gender").toString()
                                post.imageTitle = snapshot.get("imageTitle").toString()
                                post.likesCount = snapshot.get("likesCount").toString()
                                post.profilePic = snapshot.get("ProfilePic").toString()
                                // The date is copied only when the field exists; otherwise
                                // createdAt keeps whatever value the Post constructor gave it.
                                if (snapshot.contains("Created Date")) {
                                    post.createdAt = snapshot.get("Created Date").toString()
                                }
                                Log.e("getList()", post.createdAt)
                                loadedPosts.add(post)
                                // The adapter is built once, after the last document has been
                                // added, when the list size reaches the result size; every
                                // document before that only adds to loadedPosts.
                                if (loadedPosts.size == task.result!!.size()) {
                                    if (progressDialogHelper != null) {
                                        progressDialogHelper!!.dismiss()
                                    }
                                    // A new adapter replaces the old one on every non-empty load;
                                    // its click listener opens the tapped post in
                                    // ForumDetailActivity.
                                    forumAdapter = ForumAdapter(
                                            loadedPosts,
                                            activity!!,
                                            object : ForumAdapter.OnItemClickListener {
                                                override fun onItemClick(
                                                        post: Post,
                                                        position: Int
                                                ) {

                                                    Log.e("8888888888", post.postId)
                                                    val intent = Intent(
                                                            activity as Context,
                                                            ForumDetailActivity::class.java
                                                    )
                                                    intent.putExtra("data", post)
                                                    intent.putExtra("category_filter", tvFilterCategoryForum.text)
                                                    // Started from the fragment itself with code 14, so
                                                    // returning from the detail screen lands in
                                                    // onActivityResult here and reloads the list under
                                                    // the current filter.
                                                    startActivityForResult(intent, 14)
                                                }
                                            }
                                    )
                                    rvForum.adapter = forumAdapter
                                }
                            }
                        }
                        // Runs whether or not the query succeeded: on failure loadedPosts is not
                        // replaced, so the previous list is shown again and the dialog still
                        // closes; an empty success shows the "no post" text.
                        showPosts(loadedPosts)
                    }
                })

    }

    /**
     * Loads only the posts whose Category equals str_category, replacing loadedPosts and the
     * adapter the same way getList does.
     */
    fun getListCategoryWise(str_category: String) {
        progressDialogHelper!!.show()
        val instance = FirebaseFirestore.getInstance()
        Log.e("CATEGORY", str_category)

        // whereEqualTo needs an exact, case-sensitive match on "Category", and without an orderBy
        // the results are not sorted by "Created Date" as they are in getList.
        instance.collection("Post").whereEqualTo("Category", str_category)
                .get()
                .addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                    override fun onComplete(task: Task<QuerySnapshot>) {
                        // The screen was left before the answer came: nothing to show it on.
                        if (activity == null) return
                        Log.e("getListCategoryWise", str_category)
                        Log.e("task.isSuccessful", task.isSuccessful.toString())
                        if (task.isSuccessful) {
                            Log.e("category.size()", task.result!!.size().toString())
                            // Reset only on success, so a failed category query shows the previous
                            // posts again.
                            loadedPosts = arrayListOf<Post>()
                            // An empty result shows the "no post" text (showPosts below).
                            if (task.result!!.size() > 0) {
                                for (snapshot in task.result!!) {
                                    val post = Post()
                                    post.postId = snapshot.id
                                    post.category = snapshot.get("Category").toString()
                                    post.commentsCount = snapshot.get("CommentsCount").toString()
                                    post.hashtag = snapshot.get("Hashtag").toString()
                                    post.userName = snapshot.get("UserName").toString()
                                    post.authorId = snapshot.get("authorId").toString()
                                    post.description = snapshot.get("description").toString()
                                    post.gender = snapshot.get("gender").toString()
                                    post.imageTitle = snapshot.get("imageTitle").toString()
                                    post.likesCount = snapshot.get("likesCount").toString()
                                    post.profilePic = snapshot.get("ProfilePic").toString()
                                    if (snapshot.contains("Created Date")) {
                                        post.createdAt = snapshot.get("Created Date").toString()
                                    }
                                    Log.e("getList()", post.category)
                                    loadedPosts.add(post)
                                    // As in getList, the adapter is built once, when the last
                                    // document is in.
                                    if (loadedPosts.size == task.result!!.size()) {
                                        if (progressDialogHelper != null) {
                                            progressDialogHelper!!.dismiss()
                                        }
                                        forumAdapter = ForumAdapter(
                                                loadedPosts,
                                                activity!!,
                                                object : ForumAdapter.OnItemClickListener {
                                                    override fun onItemClick(
                                                            post: Post,
                                                            position: Int
                                                    ) {

                                                        Log.e("8888888888", post.postId)
                                                        val intent = Intent(
                                                                activity as Context,
                                                                ForumDetailActivity::class.java
                                                        )
                                                        intent.putExtra("data", post)
                                                        intent.putExtra("category_filter", tvFilterCategoryForum.text)
                                                        startActivityForResult(intent, 14)
                                                    }
                                                }
                                        )
                                        rvForum.adapter = forumAdapter
                                    }
                                }
                            }
                        }
                        // Also runs after a failed query, redrawing the previous loadedPosts and
                        // closing the dialog.
                        showPosts(loadedPosts)
                    }
                })
    }

    /**
     * Ends the loading and shows the given posts, or the "no post" text when there are none, so an
     * empty category or search never leaves the previous list on screen.
     */
    private fun showPosts(posts: ArrayList<Post>) {
        progressDialogHelper.dismiss()
        forumAdapter?.updateList(posts)
        tvNoPost.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Reloads the forum after the screens opened from this fragment return; the filter label picks
     * the fetch, where the exact text "All" means every post and any other text is taken as a
     * category name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 14 comes from ForumDetailActivity, opened from a list item or from
        // goToDetailScreen; any result code reloads, but only once an adapter exists.
        if (requestCode == 14) {
            if (forumAdapter != null) {
                if (tvFilterCategoryForum.text.toString().equals("All")) {
                    getList()
                } else {
                    getListCategoryWise(tvFilterCategoryForum.text.toString())
                }
            }

        } else if (requestCode == 13) {
            // Code 13 belongs to WritePostActivity, which onClick starts through the host activity
            // rather than the fragment, so this branch runs only if that activity passes the
            // result on; the view check skips the reload when the fragment has no view.
            if (view != null) {
                if (tvFilterCategoryForum.text.toString().equals("All")) {
                    getList()
                } else {
                    getListCategoryWise(tvFilterCategoryForum.text.toString())
                }
            }

        } else if (requestCode == 12) {
            // Code 12 is the filter screen, also started through the host activity; a cancelled
            // pick changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                // Requires data, its extras and a "result" string; the !! operators throw if any
                // of them is missing.
                selected_cate = data!!.extras!!.getString("result")!!
                tvFilterCategoryForum.text = data.extras!!.getString("result")
                // An empty result only clears the label and starts no fetch.
                if (tvFilterCategoryForum.text.equals("")) {

                } else {
                    // This comparison ignores case, so "all" or "ALL" also loads every post.
                    if (tvFilterCategoryForum.text.toString().equals("All", true)) {
                        getList()

                    } else {
                        getListCategoryWise(selected_cate)

                    }

                }
            }

        }


    }

    /**
     * Opens the same detail screen as a list click but also passes isLike; its result returns with
     * code 14 and reloads the list.
     */
    fun goToDetailScreen(post: Post, isLike: Boolean) {
        val intent = Intent(activity as Context, ForumDetailActivity::class.java)
        intent.putExtra("data", post)
        intent.putExtra("isLike", isLike)
        intent.putExtra("category_filter", tvFilterCategoryForum.text)
        startActivityForResult(intent, 14)
    }

    // Blog Screen
    lateinit var rvBlog: RecyclerView

    /**
     * Only sets up the layout; the list gets its adapter from getBlogData.
     */
    private fun init_blog_recyclerview() {

        rvBlog.setHasFixedSize(true)
        rvBlog.layoutManager = LinearLayoutManager(activity as Context, LinearLayoutManager.VERTICAL, false)

    }

    lateinit var tv_filter_blog: TextView
    lateinit var etSearchBlog: SFRegularEdittext

    lateinit var dataList: ArrayList<com.evtaren.thirtydaycardiochallengefree.model.community.BlogModel>

    /**
     * v!! throws for a null view; clicks from ids not listed here are ignored.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.tv_forum -> {

                // Swaps the highlighted background and text colours between the two tab labels,
                // then shows the chosen tab's layout and hides the other.
                tvForum.setBackgroundResource(R.drawable.rounded__blue)
                tvBlog.setBackgroundResource(0)
                tvForum.setTextColor(Color.WHITE)
                tvBlog.setTextColor(ContextCompat.getColor(activity as Context, R.color.darkGrey))

                rlForum.visibility = View.VISIBLE
                rlBlog.visibility = View.GONE
                // The forum list is fetched again every time its tab is selected, with the current
                // filter: the "All" label loads every post, any other label loads that category.
                if (tvFilterCategoryForum.text.toString().equals("All")) {
                    getList()
                } else {
                    getListCategoryWise(tvFilterCategoryForum.text.toString())
                }

            }
            R.id.txtBlog -> {

                tvForum.setBackgroundResource(0)
                tvBlog.setBackgroundResource(R.drawable.rounded__blue)
                tvForum.setTextColor(ContextCompat.getColor(activity as Context, R.color.darkGrey))
                tvBlog.setTextColor(Color.WHITE)

                rlForum.visibility = View.GONE
                rlBlog.visibility = View.VISIBLE

                // Each selection of the blog tab fetches the blog posts again.
                getBlogData()
            }

            R.id.ll_write_post -> {
                // Logs the analytics event before the write-post screen opens.
                shareWritePostFirebase()
                val intent = Intent(activity as Context, WritePostActivity::class.java)
                activity!!.startActivityForResult(intent, 13)
            }

            R.id.ll_filter_forum -> {
                // PostCategoryList.arrPostCategory is rebuilt on every tap with five fixed
                // categories, all unselected; the current label goes along as selected_str, and
                // the pick returns with code 12.
                PostCategoryList.arrPostCategory = arrayListOf<Category>()
                PostCategoryList.arrPostCategory.add(Category("1", "Information", false))
                PostCategoryList.arrPostCategory.add(Category("2", "Technical", false))
                PostCategoryList.arrPostCategory.add(Category("3", "Medical", false))
                PostCategoryList.arrPostCategory.add(Category("4", "Business", false))
                PostCategoryList.arrPostCategory.add(Category("5", "Fitness", false))

                val intent = Intent(activity as Context, FilterPostCategorySelectionActivity::class.java)
                intent.putExtra("type", "forum")
                intent.putExtra("selected_str",tvFilterCategoryForum.text.toString())
                intent.putExtra("filterList", PostCategoryList.arrPostCategory)
                activity!!.startActivityForResult(intent, 12)


            }


        }
    }

    private fun showPopup(view: View) {
        val popup = PopupMenu(activity!!, view)
        popup.inflate(R.menu.header_menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {

                selected_cate = item!!.title.toString()
                tvFilterCategoryForum.text = selected_cate
                if (selected_cate.equals("All")) {
                    getList()

                } else {
                    getListCategoryWise(selected_cate)
                }


                when (item!!.itemId) {
                    R.id.txt_All -> {
                        selected_cate = item!!.title.toString()
                        Toast.makeText(activity!!, item!!.title, Toast.LENGTH_SHORT).show()
                    }
                    R.id.txt_Business -> {
                        Toast.makeText(activity!!, item!!.title, Toast.LENGTH_SHORT).show()
                    }
                }


                return true
            }

        })
        popup.show()
    }

    /**
     * Needs initializeviews to have run, since mFirebaseAnalytics!! throws while the field is
     * null; the bundle's single "writepost" entry is always "true".
     */
    fun shareWritePostFirebase() {
        val bundle = Bundle()
        bundle.putString("writepost", "true")
        mFirebaseAnalytics!!.logEvent("Ornate_social_new_post", bundle)
    }


    /**
     * Requests one page of up to 100 posts and maps each JSON post into a BlogDetail with a
     * readable date, a plain-text title, a raw HTML body and the featured image's full-size URL.
     * It then builds the adapter and shows the list; network errors end the loading with a toast.
     */
    fun getBlogData() {
        try {
            progressDialogHelper!!.show()
            // A new request queue is created on every call.
            var queue = Volley.newRequestQueue(activity!!)
            // _embed asks the WordPress REST API to include linked data such as featured media in
            // the same response; per_page=100 is the largest page that API allows, and only this
            // one page is requested.
            // The blog's address is a setting: "blog_url" in the app's preferences, else R.string.blog_url.
            var str_url = pref.prefs.getString("blog_url", getString(R.string.blog_url)) + "wp-json/wp/v2/posts?per_page=100&_embed"
            var stringRequest = StringRequest(Request.Method.GET, str_url,
                    object : Response.Listener<String> {
                        override fun onResponse(response: String?) {
                            // The screen was left before the answer came: nothing to show it on.
                            if (activity == null) return
                            Log.e("GT RESPONSE", response.toString())
                            // A null or empty body skips parsing, so blogDataList keeps its
                            // earlier posts.
                            if (response != null && response.length > 0) {
                                var gson = GsonBuilder().create()
                                // Gson expects a JSON array of BlogModel objects; this runs in the
                                // callback after getBlogData has returned, so the surrounding try
                                // does not cover a parse error here.
                                var blogList = gson.fromJson(response, Array<BlogModel>::class.java).toList()
                                Log.e("blogList", blogList.size.toString())

                                // Replaced only once a non-empty body arrives.
                                blogDataList = arrayListOf<BlogDetail>()

                                for (i in 0 until blogList.size) {
                                    var blogDetail = BlogDetail()

                                    blogDetail.id = blogList.get(i).id

                                    if (blogList.get(i)!!.date != null) {
                                        var strDate = blogList.get(i).date
                                        // The pattern has no zone part, so the text is read in the
                                        // device's default time zone; it is then printed as a
                                        // two-digit day, a short month name in the default locale
                                        // and a four-digit year. Text in any other shape makes
                                        // parse throw.
                                        val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        val date: Date = sourceFormat.parse(strDate!!)
                                        val targetFormat = SimpleDateFormat("dd MMM yyyy")
                                        val formattedDate = targetFormat.format(date)
                                        Log.e("",formattedDate)

                                        blogDetail.createdAt = formattedDate
                                    }
                                    blogDetail.slug = blogList.get(i).slug
                                    // Html.fromHtml turns the rendered title into plain text and
                                    // decodes entities, so "Tips &amp; Tricks" becomes "Tips &
                                    // Tricks".
                                    blogDetail.title = Html.fromHtml(blogList.get(i).title!!.rendered).toString()
                                    // The body is kept as raw HTML.
                                    blogDetail.body_html = blogList.get(i).content!!.rendered

                                    if (blogList.get(i)!!._embedded != null) {
                                        if (blogList.get(i)!!._embedded!!.featuredmedia != null && blogList.get(i)!!._embedded!!.featuredmedia!!.size > 0) {

                                            // Each media entry that has mediaDetails overwrites
                                            // imgUrl, so with several entries the last one wins;
                                            // the full size's source_url is the one taken.
                                            for (j in 0 until blogList.get(i)!!._embedded!!.featuredmedia!!.size) {
                                                if (blogList.get(i)!!._embedded!!.featuredmedia!!.get(j).mediaDetails != null) {
                                                    var str_imgUrl = blogList.get(i)!!._embedded!!.featuredmedia!!.get(j).mediaDetails!!.sizes!!.full!!.source_url
                                                    Log.e("str_imgUrl", str_imgUrl)
                                                    blogDetail.imgUrl = str_imgUrl

                                                }

                                            }
                                        }
                                    }


                                    blogDataList.add(blogDetail)
                                    Log.e("blogList.get(i).id", blogDetail.id.toString())
                                    // The adapter is built once, after the last post.
                                    if (i == blogList.size - 1) {
                                        if (progressDialogHelper != null) {
                                            progressDialogHelper!!.dismiss()
                                        }
                                        // Item taps open BlogDetailActivity with plain
                                        // startActivity, so no result comes back here; the blog
                                        // filter label, set to "All" when the view is built, goes
                                        // along as category_filter.
                                        blogAdapter = BlogAdapter(blogDataList, activity as Context,
                                                object : BlogAdapter.OnItemClickListener {
                                                    override fun onItemClick(blogDetail: BlogDetail, position: Int) {
                                                        val intent = Intent(activity as Context, BlogDetailActivity::class.java)
                                                        intent.putExtra("data", blogDetail)
                                                        intent.putExtra("category_filter",tv_filter_blog.text)
                                                        startActivity(intent)
                                                    }
                                                }
                                        )
                                        rvBlog.adapter = blogAdapter

                                    }

                                }

                            }
                            // An empty answer ends the loading too and keeps the list loaded last.
                            showBlogs(blogDataList)
                        }

                    },
                    object : Response.ErrorListener {
                        // Runs on timeouts and on HTTP or network failures; the toast shows the
                        // error's toString text, and the list on screen is left as it was.
                        override fun onErrorResponse(error: VolleyError) {
                            if (activity == null) return
                            if (progressDialogHelper != null) {
                                progressDialogHelper!!.dismiss()
                            }
                            Toast.makeText(activity!!, error.toString(), Toast.LENGTH_SHORT).show()
                        }

                    }
            )
            // Each attempt may wait up to 30000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(
                    DefaultRetryPolicy(
                            30000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            )
            queue.add(stringRequest)

        } catch (ex: Exception) {
            if (progressDialogHelper != null) {
                progressDialogHelper!!.dismiss()
            }

        }
    }

    /**
     * The full list from the latest blog fetch; it feeds the adapter and is the base of every blog
     * search.
     */
    var blogDataList = arrayListOf<BlogDetail>()
    /**
     * Holds the latest blog search result.
     */
    var blogDataListSearch = arrayListOf<BlogDetail>()

    /** Ends the loading and shows the given blog posts, or the "no blog post" text when there are none. */
    private fun showBlogs(blogs: ArrayList<BlogDetail>) {
        progressDialogHelper.dismiss()
        blogAdapter?.updateList(blogs)
        tvNoBlog.visibility = if (blogs.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Searches loadedPosts, the most recently loaded list, which holds either all posts or one
     * category; matching is a case-insensitive substring test on the description.
     */
    private fun filterPostList(text: String) {
        arrPostFilter = arrayListOf()
        for (post in loadedPosts) {
            // Kotlin's lowercase() does not depend on the device locale, so a search for "RUN"
            // matches a description containing "Morning run".
            if (post.description!!.lowercase().contains(text.lowercase())) {
                arrPostFilter.add(post)
            }
        }
        // An empty text matches every post, because contains("") is true, so clearing the search
        // restores the full list; a search with no match shows the "no post" text.
        forumAdapter?.updateList(arrPostFilter)
        tvNoPost.visibility = if (arrPostFilter.isEmpty()) View.VISIBLE else View.GONE


    }

    private fun filterPostBlogList(text: String) {
        blogDataListSearch = arrayListOf()
        for (blog in blogDataList) {
            // The same case-insensitive substring test as the forum search, applied to the
            // plain-text title; an empty text again matches every blog post.
            if (blog.title!!.lowercase().contains(text.lowercase())) {
                blogDataListSearch.add(blog)
            }
        }
        // showBlogs toggles the "no blog post" text, so a search without matches shows it.
        showBlogs(blogDataListSearch)


    }

}
