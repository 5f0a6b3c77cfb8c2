/*
 * Drives the community tab of MainActivity under Robolectric. It seeds Firestore documents,
 * switches to the tab through the bottom navigation, and clicks through the forum list, the write
 * screen, post detail, the category filter, search and the blog list. It then checks both the rows
 * on screen and what was written back to Firestore. openCommunity() must run before the other
 * helpers because it sets main and host, which they all read. Each launched screen is built from
 * the intent the host recorded, and its result is handed back with receiveResult because each
 * activity has its own controller.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentCommunity
import com.evtaren.thirtydaycardiochallengefree.adapter.CategoryAdapter
import com.evtaren.thirtydaycardiochallengefree.model.community.Post
import com.evtaren.thirtydaycardiochallengefree.utility.BadWordFilter
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CommunityTest {

    /**
     * Taken once per test instance; JUnit creates a new instance for every test method, so no
     * state is shared through this field.
     */
    private val db = FirebaseFirestore.getInstance()
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var host: MainActivity
    private var blogServer: Process? = null

    @Before
    fun signIn() {
        // Drops Firestore's local cache so documents seeded by an earlier test don't appear in
        // this one's lists.
        db.clearPersistence()
        // System.nanoTime() makes the address unique on every run, so creating the account never
        // collides with an existing one. Later currentUser!!.uid reads depend on this account
        // being the signed-in user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("u" + System.nanoTime() + "@test.example", "secret1")
    }

    @After
    fun stopBlog() {
        blogServer?.destroy()
    }

    /**
     * Robolectric's main looper is paused, so posted work and Firestore listener callbacks only
     * run when it is idled; that is why nearly every click below is followed by idle().
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openCommunity() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are attached.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        host = main.get()
        idle()
        // Setting selectedItemId fires the same listener a tap does; the fragment swap is
        // committed on the following idle().
        host.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_community
        idle()
    }

    /**
     * Consumes the next started intent from the host's shadow queue, so each launch can be read
     * only once. If nothing was started the intent is null and the test fails there. The screen is
     * built from that same intent so its extras arrive, and the intent is returned for
     * receiveResult.
     */
    private fun <T : Activity> startedScreen(cls: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return intent to screen
    }

    /** The texts of view [id] in every row [list] shows. */
    private fun rows(list: RecyclerView, id: Int): List<String> {
        // A RecyclerView makes child views only once measured and laid out; 1080 by 8000 px leaves
        // room for every row these tests create, so childCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // mapNotNull drops rows without the [id] view; in the forum list the ad row has no title,
        // so it never appears among the returned texts.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun forumRows() = rows(host.findViewById(R.id.rv_forum), R.id.tv_title)

    /**
     * Field names follow the stored Post document, including the space in "Created Date". The list
     * orders posts newest first by that ISO-8601 string, as the expected orders in the tests show.
     */
    private fun seedPost(id: String, category: String, description: String, date: String) {
        db.collection("Post").document(id).set(hashMapOf("Category" to category, "description" to description, "Hashtag" to "",
            "imageTitle" to "", "authorId" to "a1", "ProfilePic" to "", "UserName" to "ann", "gender" to "Female",
            "CommentsCount" to 0, "likesCount" to 0, "Created Date" to date))
        idle()
    }

    private fun pickCategory(name: String) {
        host.findViewById<View>(R.id.ll_filter_forum).performClick()
        val (intent, screen) = startedScreen(FilterPostCategorySelectionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_post_category)
        // A name missing from the list gives index -1; getChildAt then returns null and the click
        // fails the test.
        list.getChildAt(rows(list, R.id.tv_text).indexOf(name)).performClick()
        // Hands the picker's result code and intent back to the host as if the picker had finished
        // normally; the filter is applied on the following idle().
        shadowOf(host).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    private fun search(text: String) {
        // setText fires the search field's text watchers; idle() lets any work they post finish
        // before rows are read.
        host.findViewById<EditText>(R.id.etSearch).setText(text)
        idle()
    }

    private fun openPost(position: Int): ForumDetailActivity {
        host.findViewById<RecyclerView>(R.id.rv_forum).getChildAt(position).performClick()
        return startedScreen(ForumDetailActivity::class.java).second
    }

    /**
     * PostComments documents are keyed by post id and hold one map per comment id. The result is
     * read straight away with no wait, so this relies on get() returning an already finished task.
     */
    private fun comment(postId: String, commentId: String) = (db.collection("PostComments").document(postId).get().result!!.get(commentId) as Map<*, *>)

    /** Idles the main thread, 100 ms at a time, until [done] or for 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        // Nothing is asserted here: on timeout the loop just ends, and the caller's next assertion
        // reports the failure.
        for (i in 0 until 100) {
            if (done()) break
            // The sleep gives the background HTTP work time to finish; idle() then runs the
            // callbacks it posted to the main thread.
            Thread.sleep(100)
            idle()
        }
    }

    /**
     * [which] is one of the DialogInterface.BUTTON_* constants. The cast fails if the newest
     * dialog is not an AlertDialog.
     */
    private fun clickDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    @Test
    fun writtenPostShowsInListAndUnderItsCategory() {
        seedPost("p1", "Medical", "Older post", "2026-01-01T10:00:00.000Z")
        openCommunity()
        host.findViewById<View>(R.id.ll_write_post).performClick()
        val (intent, write) = startedScreen(WritePostActivity::class.java)
        write.findViewById<View>(R.id.btn_post).performClick()
        idle()
        // The one document counted is the seeded p1, so the empty form added nothing.
        assertEquals(1, db.collection("Post").get().result!!.size())  // refused: no category, no text

        val categories = write.findViewById<RecyclerView>(R.id.rv_category)
        (categories.adapter as CategoryAdapter).selectedCat = "Medical"  // as a list opened with a category chosen
        // Rebinding makes the rows show "Medical" as chosen before Fitness is tapped.
        categories.adapter!!.notifyDataSetChanged()
        // The assertion below finds only Fitness checked, so a tap replaces the earlier choice
        // rather than adding a second one.
        categories.getChildAt(rows(categories, R.id.txt_selectCategory).indexOf("Fitness")).findViewById<View>(R.id.row).performClick()
        // Laying the list out again rebinds the rows, so the check icons read next reflect the
        // tap.
        rows(categories, R.id.txt_selectCategory)
        assertEquals(listOf("Fitness"), (0 until categories.childCount).map { categories.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.img_selectCategory).visibility == View.VISIBLE }.map { it.findViewById<TextView>(R.id.txt_selectCategory).text.toString() })
        val hashtags = write.findViewById<RecyclerView>(R.id.rv_hashtag)
        hashtags.getChildAt(rows(hashtags, R.id.txt_hashtag).indexOf("#cardio")).findViewById<View>(R.id.row).performClick()
        write.findViewById<EditText>(R.id.et_post).setText("Morning run done, no crap")
        write.findViewById<View>(R.id.btn_post).performClick()
        idle()
        val askName = ShadowDialog.getLatestDialog() as AlertDialog  // first post: the forum name
        (shadowOf(askName).view as EditText).setText("Bobby")
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Confirming the name both stores the post and finishes the write screen.
        assertTrue(write.isFinishing)
        // The new post shows below even though the result is RESULT_CANCELED, so the list refresh
        // doesn't depend on the result code.
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null)
        idle()

        // The censor keeps a word's length, so the four-letter word becomes four stars. The new
        // post sorts above the older seeded one.
        assertEquals(listOf("Morning run done, no ****", "Older post"), forumRows())
        val row = host.findViewById<RecyclerView>(R.id.rv_forum).getChildAt(0)
        assertEquals("Bobby", row.findViewById<TextView>(R.id.tv_uname).text.toString())
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The forum name is stored in the user's UserData document, inside the SignUp map under
        // ForumUserName.
        assertEquals("Bobby", (db.collection("UserData").document(uid).get().result!!.get("SignUp") as Map<*, *>)["ForumUserName"])
        assertTrue(row.findViewById<TextView>(R.id.tv_days_ago).text.toString().isNotEmpty())
        // The stored post carries the chosen category and the tapped hashtag.
        val stored = db.collection("Post").whereEqualTo("Category", "Fitness").get().result!!.first()
        assertEquals("#cardio", stored.get("Hashtag"))
        // Filtering to Fitness hides the seeded Medical post, leaving only the new one.
        pickCategory("Fitness")
        assertEquals(listOf("Morning run done, no ****"), forumRows())
    }

    @Test
    fun commentAddedLikedAndUnliked() {
        seedPost("p1", "Fitness", "Legs day", "2026-01-01T10:00:00.000Z")
        openCommunity()
        val detail = openPost(0)
        detail.findViewById<EditText>(R.id.et_reply).setText("Nice one")
        detail.findViewById<View>(R.id.btn_send).performClick()
        idle()
        // The top-comments list; the new reply shows in it once idle() has run the write's
        // callbacks.
        val top = detail.findViewById<RecyclerView>(R.id.rv_post_reply_top)
        assertEquals(listOf("Nice one"), rows(top, R.id.tv_comment_dec))
        // Firestore returns whole numbers as Long, so the expected count is 1L rather than 1.
        assertEquals(1L, db.collection("Post").document("p1").get().result!!.get("CommentsCount"))
        // The comment id is taken from the activity's own list, because the app generates it when
        // the reply is sent.
        val commentId = detail.postCommentListTop[0].id
        val uid = FirebaseAuth.getInstance().currentUser!!.uid

        top.getChildAt(0).findViewById<View>(R.id.iv_no_of_likes).performClick()
        idle()
        // likesCount inside a comment map is stored as text, unlike the post's numeric
        // CommentsCount.
        assertEquals("1", comment("p1", commentId)["likesCount"])
        // CommentLikes/p1 maps each user id to the list of comment ids that user has liked in this
        // post.
        assertEquals(listOf(commentId), db.collection("CommentLikes").document("p1").get().result!!.get(uid))
        assertEquals(listOf("1"), rows(top, R.id.tv_number_of_likes))

        // A second tap on the same comment undoes the like. The user's entry stays in place as an
        // empty list, and the count goes back to "0".
        top.getChildAt(0).findViewById<View>(R.id.iv_no_of_likes).performClick()
        idle()
        assertEquals("0", comment("p1", commentId)["likesCount"])
        assertEquals(listOf<String>(), db.collection("CommentLikes").document("p1").get().result!!.get(uid))
        assertEquals(listOf("0"), rows(top, R.id.tv_number_of_likes))
        FirebaseFirestore.failSet(1)  // the like's write fails: the wait ends
        top.getChildAt(0).findViewById<View>(R.id.iv_no_of_likes).performClick()
        idle()
        // With the write failing, the progress dialog is still dismissed, so the screen isn't left
        // waiting.
        assertFalse(detail.progressDialogHelper!!.isShowing)
    }

    @Test
    fun commentAndPostReportsStored() {
        seedPost("p1", "Fitness", "Legs day", "2026-01-01T10:00:00.000Z")
        // The comment is seeded with likesCount as text, matching how the app writes it.
        db.collection("PostComments").document("p1").set(hashMapOf("c1" to hashMapOf("id" to "c1", "text" to "Spam",
            "likesCount" to "0", "Created Date" to "2026-01-02T10:00:00.000Z")))
        openCommunity()
        val detail = openPost(0)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val top = detail.findViewById<RecyclerView>(R.id.rv_post_reply_top)
        // Called only to lay out the list, so getChildAt(0) below has a row to click.
        rows(top, R.id.tv_comment_dec)
        // The row's more button asks for confirmation, and the positive button confirms the
        // report.
        top.getChildAt(0).findViewById<View>(R.id.lin_more).performClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The reporter's uid is added to report_authId inside the comment map, while the comment
        // text stays as it was.
        assertEquals(listOf(uid), comment("p1", "c1")["report_authId"])
        assertEquals("Spam", comment("p1", "c1")["text"])
        // After storing the report, a message dialog shows report_msg; the next click dismisses
        // it.
        assertEquals(detail.getString(R.string.report_msg), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // The post report follows the same confirm, store, then message sequence, but writes to
        // the Post document.
        detail.findViewById<View>(R.id.tv_report_post).performClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(uid), db.collection("Post").document("p1").get().result!!.get("report_authId"))
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // Seeds document c1 with an earlier reporter "u0".
        db.collection("PostComments").document("c1").set(hashMapOf("report_authId" to listOf("u0")))
        detail.replyOnPostAdapter!!.updateReportPostFirestore("c1", 0)  // a second reporter joins the first
        idle()
        // The new uid is appended after "u0", so existing reporters are kept and their order is
        // preserved.
        assertEquals(listOf("u0", uid), db.collection("PostComments").document("c1").get().result!!.get("report_authId"))
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        for (n in 1..2) {  // the first or the second write of a post report fails: the wait ends
            // The parameter picks which write fails; the loop tries the first and then the second.
            FirebaseFirestore.failSet(n)
            detail.findViewById<View>(R.id.tv_report_post).performClick()
            clickDialogButton(DialogInterface.BUTTON_POSITIVE)
            assertFalse(detail.progressDialogHelper!!.isShowing)
        }
    }

    @Test
    fun blogListFromLocalServerAndPostOpened() {
        // Port 0 lets the OS pick a free port. use closes the socket right away, so the child
        // process can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        // stderr is discarded, while stdout stays open for the readiness line read next.
        blogServer = ProcessBuilder("python3", File("stubs/blog_server.py").absolutePath, port.toString()).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // readLine blocks until the server prints, so no request is sent before it is listening.
        blogServer!!.inputStream.bufferedReader().readLine()  // "blog on …" once it listens
        // A second server answers every request with 200 and length -1, which in HttpExchange
        // means no body at all.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        // The blog loader reads its base address from the blog_url preference, including the
        // trailing slash.
        val pref = Prefs(RuntimeEnvironment.getApplication()).prefs
        // commit() writes synchronously, so the new address is in place before the click that
        // reads it.
        pref.edit().putString("blog_url", "http://127.0.0.1:${empty.address.port}/").commit()
        openCommunity()
        host.findViewById<View>(R.id.txtBlog).performClick()
        waitFor { !ShadowDialog.getLatestDialog().isShowing }  // an empty answer ends the wait too
        empty.stop(0)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Points at the real blog server for the second load.
        pref.edit().putString("blog_url", "http://127.0.0.1:$port/").commit()
        host.findViewById<View>(R.id.txtBlog).performClick()
        val blog = host.findViewById<RecyclerView>(R.id.rv_blog)
        // The adapter is attached only after the response is parsed, so its presence marks the end
        // of loading.
        waitFor { blog.adapter != null }
        // Titles appear in the order the server sends them.
        assertEquals(listOf("Keeping the streak going", "Water & you: how much to drink", "Five cardio moves you can do at home"), rows(blog, R.id.txt_titleBlog))
        // The blog search ignores case, so "WATER" matches "Water".
        host.findViewById<EditText>(R.id.etSearchBlog).setText("WATER")
        idle()
        assertEquals(listOf("Water & you: how much to drink"), rows(blog, R.id.txt_titleBlog))
        blog.getChildAt(0).performClick()
        val post = startedScreen(BlogDetailActivity::class.java).second
        assertEquals("Water & you: how much to drink", post.findViewById<TextView>(R.id.tv_blog_title).text.toString())
        // The post date is shown as day, short month name and year.
        assertEquals("15 Apr 2026", post.findViewById<TextView>(R.id.tv_blog_date).text.toString())
        assertTrue(post.findViewById<TextView>(R.id.tv_blog_body).text.toString().startsWith("Drink a glass of water"))
        host.findViewById<EditText>(R.id.etSearchBlog).setText("marathon")
        idle()
        // No title matches, so the list empties and tv_no_blog is shown.
        assertEquals(listOf<String>(), rows(blog, R.id.txt_titleBlog))
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.tv_no_blog).visibility)
    }

    @Test
    fun categoryFilterAndSearchShowOnlyMatchesOrSaySoWhenNone() {
        seedPost("p1", "Fitness", "Hill sprints", "2026-01-01T10:00:00.000Z")
        seedPost("p2", "Business", "Gym prices", "2026-01-02T10:00:00.000Z")
        openCommunity()
        // p2 has the later date, so it is listed first.
        assertEquals(listOf("Gym prices", "Hill sprints"), forumRows())
        // No post is in Medical, so the list is empty and the no-post message shows.
        pickCategory("Medical")
        assertEquals(listOf<String>(), forumRows())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.tv_no_post).visibility)
        pickCategory("Fitness")
        assertEquals(listOf("Hill sprints"), forumRows())
        // Leaving for the blog tab and coming back to the forum must not reset the category.
        host.findViewById<View>(R.id.txtBlog).performClick()
        host.findViewById<View>(R.id.tv_forum).performClick()
        idle()
        assertEquals(listOf("Hill sprints"), forumRows())  // back on the forum tab, the filter holds
        // "All" removes the category filter, so the search below runs over both posts.
        pickCategory("All")
        // The search matches part of the description and ignores case.
        search("SPRINT")
        assertEquals(listOf("Hill sprints"), forumRows())
        search("yoga")
        assertEquals(listOf<String>(), forumRows())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.tv_no_post).visibility)
        // An empty search restores every post and hides the no-post message again.
        search("")
        assertEquals(2, forumRows().size)
        assertEquals(View.GONE, host.findViewById<View>(R.id.tv_no_post).visibility)
    }

    @Test
    fun leavingBeforeListsLoadDoesNotCrash() {
        seedPost("p1", "Fitness", "Legs day", "2026-01-01T10:00:00.000Z")
        openCommunity()
        // Starts a category query whose answer arrives only when the looper is idled later.
        host.supportFragmentManager.fragments.filterIsInstance<FragmentCommunity>().first().getListCategoryWise("Fitness")
        host.findViewById<View>(R.id.txtBlog).performClick()
        host.findViewById<View>(R.id.tv_forum).performClick()
        // The activity is destroyed while queries are still pending; the test passes as long as
        // nothing throws.
        main.pause().stop().destroy()
        repeat(20) { Thread.sleep(100); idle() }  // the answers come after the screen is gone
    }

    @Test
    fun adRowsComeBetweenPostsNotInsteadOfThem() {
        // Days 1 to 6 give one-digit dates, so the date string keeps its two-digit form; post 6 is
        // the newest.
        for (i in 1..6) seedPost("p$i", "Fitness", "post $i", "2026-01-0${i}T10:00:00.000Z")
        openCommunity()
        // forumRows() skips the ad row, so only the six titles come back, newest first.
        assertEquals((6 downTo 1).map { "post $it" }, forumRows())
        // Child 6 is the seventh row. With one ad row among them it belongs to post 1, and the
        // Post in the "data" extra confirms the click is matched to the right post.
        host.findViewById<RecyclerView>(R.id.rv_forum).getChildAt(6).performClick()
        assertEquals("post 1", (shadowOf(host).nextStartedActivity.getSerializableExtra("data") as Post).description)
    }

    @Test
    fun topCommentsSortedByLikesAsNumbers() {
        seedPost("p1", "Fitness", "Legs day", "2026-01-01T10:00:00.000Z")
        val comments = HashMap<String, Any>()
        // As text, "9" > "2" > "10". The expected order 10, 9, 2 shows the likes are compared as
        // numbers.
        for ((id, likes) in listOf("a" to "9", "b" to "10", "c" to "2")) {
            comments[id] = hashMapOf("id" to id, "text" to "likes $likes", "likesCount" to likes, "Created Date" to "2026-01-02T10:00:00.000Z")
        }
        db.collection("PostComments").document("p1").set(comments)
        openCommunity()
        val detail = openPost(0)
        assertEquals(listOf("likes 10", "likes 9", "likes 2"), rows(detail.findViewById(R.id.rv_post_reply_top), R.id.tv_comment_dec))
    }

    @Test
    fun badWordFilterStarsListedWordsUnlessAnAlternativeIsMeant() {
        val context = RuntimeEnvironment.getApplication()
        // Matching ignores case, each letter becomes one star, and spaces and punctuation are
        // kept: "STUPID" becomes six stars.
        assertEquals("You ****** *****!", BadWordFilter.getCensoredText(context, "You STUPID idiot!"))
        // Digit and symbol spellings inside a word are matched too, and still become one star per
        // character.
        assertEquals("Oh ****, **** it", BadWordFilter.getCensoredText(context, "Oh sh1t, d@mn it"))
        // Ordinary words pass through unchanged.
        assertEquals("First class seats", BadWordFilter.getCensoredText(context, "First class seats"))
        // Null input gives an empty string rather than an exception.
        assertEquals("", BadWordFilter.getCensoredText(context, null))
    }
}
