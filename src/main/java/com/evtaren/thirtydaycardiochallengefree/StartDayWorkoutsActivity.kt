/*
 * Runs one day's workout. The localised workout title is mapped to a level key, and the day's
 * exercises are loaded from DatabaseHelper. Exercises are shown one at a time by position, and
 * Next moves forward until the last one, which ends the workout. Text-to-speech exists only when
 * the voice guide is on, and the Spotify remote only when music is on. Both connect
 * asynchronously, so every use checks readiness first, and the Spotify controls fail through
 * assertAppRemoteConnected until onConnected runs. A java.util.Timer fires SecondsTimerTask every
 * second. onDestroy releases the timer, the speech engine and the Spotify connection.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.HomeExercise
import com.evtaren.thirtydaycardiochallengefree.utility.DateUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp
import com.spotify.protocol.client.CallResult
import com.spotify.protocol.client.ErrorCallback
import com.spotify.protocol.client.Subscription
import com.spotify.protocol.types.PlayerState
import java.util.Locale
import java.util.Timer

/**
 * Plays one day's exercises in order with an elapsed-time clock and optional Spotify controls.
 * With the voice guide on, each exercise is announced as it comes up; with music off, Spotify is
 * neither connected nor offered.
 * It takes "WorkoutName", "Workoutlevel" and "dayno"; after the last exercise it opens the
 * workout-complete screen with those and "timetaken".
 */
class StartDayWorkoutsActivity : AppCompatActivity() {
    var img_spotify_pause: ImageView? = null
    var img_spotify_img: ImageView? = null
    var lin_spotify_music: View? = null
    /**
     * Set and cleared together with the shared DateUtils.isSpotifyConnected flag, in
     * connectSpotify and onDestroy.
     */
    var isSpotifyConnected: Boolean = false
    var isMusicPaused: Boolean = false
    /**
     * The elapsed seconds that timeFormatted turns into mm:ss.
     */
    var seconds: Int = 0
    /**
     * The index of the shown exercise. It stays within 0 to size-1 because Next increments it only
     * while it is below the last index.
     */
    var position: Int = 0
    var workoutName: String = ""
    var exercises: ArrayList<HomeExercise> = ArrayList()
    lateinit var txt_timer: TextView
    private var timer: Timer? = null
    private var mSpotifyAppRemote: SpotifyAppRemote? = null
    /** The one player-state subscription that keeps the cover art in step; it ends with the remote. */
    private var playerStateSubscription: Subscription<PlayerState>? = null
    private var textToSpeech: TextToSpeech? = null
    /**
     * Becomes true only when the engine reports SUCCESS, so speakExercise never calls speak on an
     * engine that failed or has not finished starting.
     */
    private var isVoiceReady = false

    /**
     * Shared by every Spotify call and by the connection failure path; it only logs.
     */
    val errorCallback: ErrorCallback = object : ErrorCallback {
        override fun onError(throwable: Throwable) {
            Log.e("StartDayWorkouts", "Spotify: " + throwable.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_day_workouts)
        supportActionBar!!.hide()
        workoutName = intent.getStringExtra("WorkoutName") ?: ""
        val pref = Prefs(this)
        // The engine starts asynchronously. Its callback calls speakExercise, so the first
        // exercise is announced once the engine is ready even though showExercise ran before that.
        if (pref.isVoiceGuideEnable) textToSpeech = TextToSpeech(this) { status ->
            isVoiceReady = status == TextToSpeech.SUCCESS
            speakExercise()
        }
        txt_timer = findViewById(R.id.txt_timer)
        img_spotify_pause = findViewById(R.id.img_spotify_pause)
        img_spotify_img = findViewById(R.id.img_spotify_img)
        lin_spotify_music = findViewById(R.id.lin_spotify_music)

        // getWorkoutList takes the short level names, not the localised titles.
        val levelTypes = mapOf(
            R.string.beginnerlevel1 to "Beginner1", R.string.beginnerlevel2 to "Beginner2",
            R.string.intermediatelevel1 to "Intermediate1", R.string.intermediatelevel2 to "Intermediate2",
            R.string.advancelevel1 to "Advance1", R.string.advancelevel2 to "Advance2"
        )
        // The extra is compared with each localised title; for example, a name equal to
        // getString(R.string.beginnerlevel2) selects "Beginner2". A missing or unmatched name
        // falls back to "Advance2".
        val levelType = levelTypes.entries.firstOrNull { getString(it.key) == workoutName }?.value ?: "Advance2"
        // A null list becomes empty. Then showExercise returns at once, and the first Next tap
        // finishes the workout, because 0 is not less than -1.
        exercises = DatabaseHelper(this).getWorkoutList(intent.getIntExtra("dayno", 1), levelType) ?: ArrayList()
        showExercise()

        findViewById<View>(R.id.btnNextExercise).setOnClickListener {
            // With 10 exercises, taps at positions 0 to 8 advance, and a tap at position 9
            // finishes.
            if (position < exercises.size - 1) {
                position++
                showExercise()
            } else {
                finishWorkout()
            }
        }
        // Quitting goes through onBackPressed, so it shows the same confirmation dialog as the
        // Back key.
        findViewById<View>(R.id.btnQuitWorkout).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.img_spotify).setOnClickListener(SpotifyMusicClickListener(this))
        img_spotify_pause!!.setOnClickListener {
            try {
                // The current player state is fetched and passed, with the remote, to
                // PlayPauseStateCallback. Before a connection, assertAppRemoteConnected throws and
                // the catch only prints it, so the tap does nothing.
                assertAppRemoteConnected().playerApi.playerState
                    .setResultCallback(PlayPauseStateCallback(assertAppRemoteConnected(), this))
                    .setErrorCallback(errorCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<View>(R.id.img_spotify_next).setOnClickListener {
            try {
                assertAppRemoteConnected().playerApi.skipNext()
                    .setResultCallback(SkipNextCallback(this)).setErrorCallback(errorCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<View>(R.id.img_spotify_previous).setOnClickListener {
            try {
                assertAppRemoteConnected().playerApi.skipPrevious()
                    .setResultCallback(SkipPreviousCallback(this)).setErrorCallback(errorCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // With music off, the Spotify button is hidden and no connection is made, so the controls'
        // listeners can only hit the caught exception.
        if (pref.isMusicEnable) connectSpotify() else findViewById<View>(R.id.img_spotify).visibility = View.GONE

        timer = Timer()
        // The first tick comes after one second and then every second, on the Timer's own
        // background thread, at a fixed rate that catches up after delays.
        timer!!.scheduleAtFixedRate(SecondsTimerTask(this), 1000, 1000)
    }

    fun showExercise() {
        // Guards the index below against an empty list.
        if (exercises.isEmpty()) return
        val exercise = exercises[position]
        findViewById<TextView>(R.id.tvExerciseCount).text = "${position + 1}/${exercises.size}"
        findViewById<TextView>(R.id.tvExercisePlayName).text = exercise.exername
        // "30 secs" splits into ["30", "secs"] and shows 30 with the secs string. "12" or "12
        // reps" shows 12 with the reps string, and a null time becomes "" with the reps string.
        val time = (exercise.exertime ?: "").split(" ")
        val unit = if (time.size > 1 && time[1] == "secs") R.string.secs else R.string.reps
        findViewById<TextView>(R.id.tvExercisePlayTime).text = time[0] + " " + getString(unit)
        // getIdentifier returns 0 when no drawable has that name; the previous image then stays on
        // screen.
        val drawableResourceId = resources.getIdentifier(exercise.exervideoname, "drawable", packageName)
        if (drawableResourceId != 0) {
            findViewById<ImageView>(R.id.ivExercisePlay).setImageResource(drawableResourceId)
        }
        speakExercise()
    }

    /** Announces the shown exercise, its name and its reps or time, once the voice engine is ready. */
    fun speakExercise() {
        if (!isVoiceReady || exercises.isEmpty()) return
        // The text is taken from the views just filled, so the voice says exactly what is on
        // screen.
        val text = findViewById<TextView>(R.id.tvExercisePlayName).text.toString() + ", " +
                findViewById<TextView>(R.id.tvExercisePlayTime).text
        // QUEUE_FLUSH drops any announcement still playing, so quick Next taps speak only the
        // newest exercise.
        textToSpeech!!.speak(text, TextToSpeech.QUEUE_FLUSH, null, "exercise")
    }

    fun finishWorkout() {
        // The timer is cancelled before timeFormatted reads seconds, so later ticks do not change
        // the time being reported.
        timer?.cancel()
        val intent = Intent(this, WorkoutSaveShareActivity::class.java)
        intent.putExtra("WorkoutName", workoutName)
        // The level and the day number are passed on unchanged from the starting intent, and the
        // day defaults to 1.
        intent.putExtra("Workoutlevel", getIntent().getStringExtra("Workoutlevel"))
        intent.putExtra("dayno", getIntent().getIntExtra("dayno", 1))
        intent.putExtra("timetaken", timeFormatted())
        startActivity(intent)
        // finish keeps the workout out of the back stack behind the result screen.
        finish()
    }

    /** Shows the elapsed time as mm:ss and returns it. */
    fun timeFormatted(): String {
        // For example, 125 seconds gives "02:05". Minutes are not capped, so 3725 gives "62:05".
        val text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        // Calling this also refreshes the on-screen clock.
        txt_timer.text = text
        return text
    }

    fun setPause(pause: Boolean) {
        isMusicPaused = pause
    }

    fun assertAppRemoteConnected(): SpotifyAppRemote {
        // This throws until onConnected stores the remote; every caller catches the exception.
        return mSpotifyAppRemote ?: throw IllegalStateException("Spotify is not connected")
    }

    /**
     * Subscribes to the player state once, so the cover art follows track changes; later calls
     * reuse the subscription. A null track or a null bitmap leaves the current image in place.
     */
    fun followCoverArt() {
        // The guard keeps a single subscription however often this is called.
        if (playerStateSubscription != null) return
        playerStateSubscription = assertAppRemoteConnected()
                .playerApi
                .subscribeToPlayerState()
                .setEventCallback { playerState ->
                    val track = playerState.track
                    if (track != null) {
                        // Every state event that has a track asks for that track's image, and
                        // Glide then loads the bitmap into the cover view.
                        assertAppRemoteConnected().imagesApi.getImage(track.imageUri).setResultCallback(object : CallResult.ResultCallback<Bitmap> {
                            override fun onResult(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    Glide.with(this@StartDayWorkoutsActivity).asBitmap().load(bitmap).into(img_spotify_img!!)
                                }
                            }
                        })
                    }
                }
    }

    /** Connects to the Spotify app; when it is missing, offers to install it. */
    fun connectSpotify() {
        val connectionParams = ConnectionParams.Builder(getString(R.string.spotify_client_id))
            .setRedirectUri(getString(R.string.spotify_redirect_uri))
            .showAuthView(true)
            .build()
        SpotifyAppRemote.connect(this, connectionParams, object : Connector.ConnectionListener {
            // This runs asynchronously some time after onCreate; until it does, the controls fail
            // through assertAppRemoteConnected.
            override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
                mSpotifyAppRemote = spotifyAppRemote
                isSpotifyConnected = true
                DateUtils.isSpotifyConnected = true
            }

            override fun onFailure(throwable: Throwable) {
                errorCallback.onError(throwable)
                // Only a missing Spotify app leads to the install offer, and not while the
                // activity is finishing. Every other failure is only logged.
                if (throwable is CouldNotFindSpotifyApp && !isFinishing) {
                    AlertDialog.Builder(this@StartDayWorkoutsActivity)
                        .setMessage(R.string.spotify_not_installed)
                        .setPositiveButton(R.string.install) { _, _ ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.spotify.music")))
                        }
                        .setNegativeButton(R.string.close, InstallSpotifyDismissListener)
                        .show()
                }
            }
        })
    }

    /**
     * Back never leaves directly. Quit finishes without opening the result screen, and Resume
     * closes the dialog through QuitWorkoutDismissListener.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(R.string.quit_workout)
            .setPositiveButton(R.string.quit) { _, _ -> finish() }
            .setNegativeButton(R.string.resume, QuitWorkoutDismissListener)
            .show()
    }

    override fun onDestroy() {
        // Stopping the timer here ends the ticks for the destroyed activity. The Spotify
        // disconnect and the flag reset happen only if a remote was obtained.
        timer?.cancel()
        textToSpeech?.shutdown()
        if (mSpotifyAppRemote != null) {
            SpotifyAppRemote.disconnect(mSpotifyAppRemote)
            isSpotifyConnected = false
            DateUtils.isSpotifyConnected = false
        }
        super.onDestroy()
    }
}
