/*
 * Builds the post form from a fixed list of five categories and the post_hashtags string array,
 * and records the tapped category and hashtags. On Post, it checks the input, resolves the
 * author's display name and writes the post to Firestore. A first-time author goes through
 * askForumName; for others, writePost reads the name from their UserData document. Both paths end
 * in savePost, which builds the document from the current selections and Prefs and finishes the
 * screen once the write succeeds.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtaren.thirtydaycardiochallengefree.adapter.CategoryAdapter
import com.evtaren.thirtydaycardiochallengefree.adapter.HashTagAdapter
import com.evtaren.thirtydaycardiochallengefree.model.community.Category
import com.evtaren.thirtydaycardiochallengefree.model.community.HashTag
import com.evtaren.thirtydaycardiochallengefree.utility.BadWordFilter
import com.evtaren.thirtydaycardiochallengefree.utility.DateUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Firestore
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ProgressDialogHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.UUID

/**
 * Writes one forum post: a category (one of the forum filter's names), the censored text and the
 * picked hashtags, stored as a new "Post" document under the user's forum name (asked for on the
 * first post). Finishes without a result; the forum list
 * reloads on request 13 whatever comes back.
 */
class WritePostActivity : AppCompatActivity() {

    /**
     * Holds the name of the last tapped category. Empty means none has been chosen, and writePost
     * refuses to post.
     */
    var selectedCategory = ""
    /**
     * An insertion-ordered set, so a hashtag tapped twice is stored once and the tags keep tap
     * order when joined in savePost. Taps only add, so a tag once chosen stays chosen.
     */
    val selectedHashtags = linkedSetOf<String>()
    lateinit var progressDialogHelper: ProgressDialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_post)
        progressDialogHelper = ProgressDialogHelper(this)

        val categories = arrayListOf<Category>()
        for ((index, name) in arrayOf("Information", "Technical", "Medical", "Business", "Fitness").withIndex()) {
            // Ids are 1-based strings in list order, so Fitness gets "5". Every category starts
            // unselected.
            categories.add(Category((index + 1).toString(), name, false))
        }
        val rvCategory = findViewById<RecyclerView>(R.id.rv_category)
        rvCategory.layoutManager = LinearLayoutManager(this)
        // Passes an empty selectedCat, so no row starts checked until one is tapped.
        rvCategory.adapter = CategoryAdapter(categories, this, "", object : CategoryAdapter.OnItemClickListener {
            override fun onItemClick(category: Category, position: Int) {
                selectedCategory = category.name
            }
        })

        val hashtags = arrayListOf<HashTag>()
        for (hashtag in resources.getStringArray(R.array.post_hashtags)) {
            hashtags.add(HashTag(hashtag))
        }
        val rvHashtag = findViewById<RecyclerView>(R.id.rv_hashtag)
        rvHashtag.layoutManager = LinearLayoutManager(this)
        rvHashtag.adapter = HashTagAdapter(hashtags, this, object : HashTagAdapter.OnItemClickListener {
            override fun onItemClick(hashTag: HashTag, position: Int) {
                selectedHashtags.add(hashTag.hashtag_data)
            }
        })

        findViewById<Button>(R.id.btn_post).setOnClickListener { writePost() }
    }

    private fun writePost() {
        // Trimming makes text of only whitespace count as empty.
        val text = findViewById<EditText>(R.id.et_post).text.toString().trim()
        // The category is checked before the text, so with both missing only the category message
        // shows.
        if (selectedCategory == "") {
            Toast.makeText(this, R.string.select_category, Toast.LENGTH_SHORT).show()
            return
        }
        if (text == "") {
            Toast.makeText(this, R.string.empty_post, Toast.LENGTH_SHORT).show()
            return
        }
        // Requires a signed-in user; with none, currentUser is null and this throws.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val pref = Prefs(this)
        // Any value other than exactly "YES" sends the author to the name dialog and ends this
        // call. The post is then saved from the dialog.
        if (pref.ISUserNmEnterForCommunity != "YES") {
            askForumName(uid, text)
            return
        }
        // The name shown on posts is the forum name stored with the user's sign-up data.
        FirebaseFirestore.getInstance().collection("UserData").document(uid).get().addOnCompleteListener { user ->
            val signUp = if (user.isSuccessful) user.result?.get("SignUp") as? Map<*, *> else null
            // Falls back to the Prefs username when the read fails, SignUp is missing or not a
            // map, or ForumUserName is absent or empty. The post is saved in every case, so a
            // failed read still posts.
            savePost(uid, text, signUp?.get("ForumUserName")?.toString()?.takeIf { it != "" } ?: pref.username)
        }
    }

    /** On the first post, asks for the name to show in the forum and stores it with the user's data. */
    private fun askForumName(uid: String, text: String) {
        // Prefilled with the stored username, so pressing OK without edits posts under that name.
        val etForumName = EditText(this)
        etForumName.setText(Prefs(this).username)
        AlertDialog.Builder(this)
            .setTitle(R.string.forum_name)
            .setView(etForumName)
            .setPositiveButton(R.string.ok) { _, _ ->
                val forumName = etForumName.text.toString().trim()
                // A name that is blank after trimming closes the dialog without storing the name
                // or saving the post. Cancel also drops the post, but the typed text stays in the
                // form.
                if (forumName != "") {
                    Firestore().updateUnameAndUIdInFirestore(this, uid, forumName)
                    savePost(uid, text, forumName)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun savePost(uid: String, text: String, userName: String) {
        val pref = Prefs(this)
        // Reads the selections when the write starts. Hashtags are joined with single spaces in
        // tap order, or give an empty string when none were picked, and both counters start at 0.
        val post = hashMapOf<String, Any>(
            "Category" to selectedCategory,
            "Hashtag" to selectedHashtags.joinToString(" "),
            "description" to BadWordFilter.getCensoredText(this, text),
            "imageTitle" to "",
            "UserName" to userName,
            "authorId" to uid,
            "ProfilePic" to pref.profileImageUrl,
            "gender" to pref.gender,
            "CommentsCount" to 0,
            "likesCount" to 0,
            "Created Date" to DateUtils.getCurrentUtcTimestamp()
        )
        // Dismissed on both success and failure, so it does not outlive the write.
        progressDialogHelper.show()
        // A new random UUID names each document, so every save creates a separate post.
        FirebaseFirestore.getInstance().collection("Post").document(UUID.randomUUID().toString()).set(post)
            .addOnSuccessListener {
                progressDialogHelper.dismiss()
                finish()
            }.addOnFailureListener {
                progressDialogHelper.dismiss()
                // On failure, the screen stays open with the form intact so the author can post
                // again. The toast shows the exception's text.
                Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
            }
    }
}
