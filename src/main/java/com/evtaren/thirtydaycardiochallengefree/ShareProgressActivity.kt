/*
 * Builds a progress card from intent extras: the selfie URI, the workout name, the day number, the
 * time taken and the calories. When the user shares, the card's current drawing is rendered into a
 * bitmap and saved as a JPEG in a folder named after the app in external storage. That file is
 * exposed through a FileProvider content URI and sent to an ACTION_SEND chooser with read
 * permission granted.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the cropped selfie ("imageUri") with the finished day's figures ("workoutname", "dayno",
 * "timetaken", "totalCaloriesDay") and shares the picture as a JPEG through the FileProvider.
 */
class ShareProgressActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_progress)
        supportActionBar!!.hide()

        findViewById<ImageView>(R.id.img_share_progress).setImageURI(Uri.parse(intent.getStringExtra("imageUri")))
        findViewById<TextView>(R.id.tv_share_workoutname).text = intent.getStringExtra("workoutname")
        // The day number defaults to 1 when the extra is missing; day 5 gives the day label, then
        // 5, then the completed label.
        findViewById<TextView>(R.id.tv_share_day).text =
            "%s %d %s".format(getString(R.string.day), intent.getIntExtra("dayno", 1), getString(R.string.completed))
        findViewById<TextView>(R.id.tv_share_time).text =
            "%s %s".format(getString(R.string.duration), intent.getStringExtra("timetaken"))
        findViewById<TextView>(R.id.tv_share_kcal).text =
            "%s %s".format(intent.getStringExtra("totalCaloriesDay"), getString(R.string.kcal))

        findViewById<View>(R.id.btn_share_progress).setOnClickListener { shareProgress() }
        findViewById<View>(R.id.txt_close_share_progress).setOnClickListener { finish() }
    }

    fun shareProgress() {
        val card = findViewById<View>(R.id.lin_share_progress)
        // Bitmap.createBitmap throws on a zero width or height, so a card that has not yet been
        // laid out still yields a 1×1 bitmap instead of an exception.
        val bitmap = Bitmap.createBitmap(Math.max(card.width, 1), Math.max(card.height, 1), Bitmap.Config.ARGB_8888)
        card.draw(Canvas(bitmap))

        val dir = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        dir.mkdirs()
        // The name carries a timestamp to the second, so each share normally makes a new file; two
        // shares in the same second write to the same name.
        val file = File(dir, "progress_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.jpg")
        // use closes the stream even if compress throws. JPEG quality 100 is the highest setting.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

        // FileProvider.getUriForFile throws unless a provider with this authority covers the
        // file's directory.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    }
}
