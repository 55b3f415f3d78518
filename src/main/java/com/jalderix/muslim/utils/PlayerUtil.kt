/*
 * Plays one audio track at a time from an asset, a file path or a URL, and reports start, pause,
 * stop and progress to an optional PlaybackListener. play prepares and starts the shared
 * MediaPlayer, and togglePause pauses and resumes it. The completion handler set by a listener
 * constructor either stops playback or replays the track up to a limit. A 300 ms interval feeds
 * progress while the playing flag is set, so every method that starts or halts sound also sets
 * that flag. release must be the last call, since it frees the player and ends the interval.
 */
package com.jalderix.muslim.utils

import android.media.MediaPlayer
import com.base.library.retrofit_rx.RxRetrofitApp
import com.base.library.util.EmptyUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 音频播放器
 * <P>
 * 　　1、播放地址本地或远程
 */
class PlayerUtil() {
    /**
     * Progress ticks start only in the listener constructors; a player made with the no-arg
     * constructor never reports progress.
     */
    constructor(listener: PlaybackListener) : this() {
        // Secondary constructors run after every property initializer and init block, so
        // mediaPlayer and progressSubscription already exist here, though they are declared below.
        this.listener = listener
        mediaPlayer!!.setOnCompletionListener {
            listener.onStop()
            playing = false
        }
        // Ticks every 300 ms and is forwarded on the main thread only while playing is true.
        Observable.interval(300, TimeUnit.MILLISECONDS).filter { playing }.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscription)
    }

    /**
     * With maxPlayCount 0 or 1 the track plays once before onStop; larger values repeat it back to
     * back.
     */
    constructor(listener: PlaybackListener, maxPlayCount: Int) : this() {
        this.listener = listener
        mediaPlayer!!.setOnCompletionListener {
            // play() sets playCount to 1, so maxPlayCount 3 gives three plays in total: two
            // replays, then onStop.
            if (playCount < maxPlayCount) {
                replay()
                playCount++
            } else {
                listener.onStop()
                playing = false
            }
        }
        Observable.interval(300, TimeUnit.MILLISECONDS).filter { playing }.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscription)
    }

    private var mediaPlayer: MediaPlayer?
    private var paused: Boolean = false
    /**
     * Gates the progress ticks: while it is false the interval keeps running, but its values are
     * dropped.
     */
    private var playing: Boolean = false
    private var listener: PlayerUtil.PlaybackListener? = null
    private var playCount: Int = 0
    private var lastPath: String? = null

    init {
        mediaPlayer = MediaPlayer()
    }

    /**
     * One Subscriber serves the interval, and an error in the stream reaches the listener as
     * onStop.
     */
    private val progressSubscription = object : Subscriber<Long>() {

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            listener?.onStop()
        }

        override fun onNext(aLong: Long?) {
            updateProgress(aLong)
        }

        private fun updateProgress(aLong: Long?) {
            // Progress is in degrees. For example, position 15000 of duration 60000 gives 90.0.
            listener?.onProgress(mediaPlayer!!.currentPosition * 360.0 / mediaPlayer!!.duration)
        }
    }

    /**
     * 播放
     */
    fun play(path: String) {
        if (EmptyUtil.isEmpty(path) || path == lastPath) return
        try {
            // reset returns the player to Idle so a new data source can be set after an earlier
            // track.
            mediaPlayer!!.reset()
            try {
                // The path is tried first as an asset; openFd throws IOException if there is no
                // such asset, and the path is then used as a file path or URL.
                val afd = RxRetrofitApp.getApplication().assets.openFd(path)
                mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                // MediaPlayer keeps its own hold on the descriptor, so the asset descriptor can be
                // closed as soon as setDataSource returns.
                afd.close()
            } catch (e: IOException) {
                mediaPlayer!!.setDataSource(path)
            }

            // prepare is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
            playing = true
            // Resets the count used by the completion handler of the maxPlayCount constructor.
            playCount = 1
            listener?.onStart()
        } catch (e: IOException) {
            listener?.onStop()
            playing = false
        }

    }

    /**
     * 重播
     */
    fun replay() {
        // playCount is left unchanged, so the replay limit keeps counting.
        mediaPlayer!!.seekTo(0)
        mediaPlayer!!.start()
        playing = true
        listener?.onStart()
    }

    /**
     * 暂停/播放
     *
     * @return 返回暂停状态
     */
    fun togglePause(): Boolean {
        // Neither branch runs for a track that has not started or has completed, so nothing
        // changes and false is returned.
        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
            playing = false
            listener?.onPause()
            paused = true
        } else if (paused) {
            mediaPlayer!!.start()
            paused = false
            playing = true
            listener?.onStart()
        }
        return paused
    }

    /**
     * 播放结束，释放资源
     */
    fun release() {
        // If stop throws (a state where stop is not allowed, e.g. after a failed prepare), finally
        // still releases the instance held.
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.stop()
            } catch (e: IllegalStateException) {
            } finally {
                mediaPlayer!!.release()
            }
        }
        // Cleared so that the filter drops any tick still on its way.
        playing = false
        // The shared Subscriber cannot be subscribed again, so this object must not be reused
        // after release.
        progressSubscription.unsubscribe()
    }

    /**
     * 播放回调
     */
    interface PlaybackListener {
        /**
         * 播放开始
         */
        fun onStart()

        /**
         * 暂停
         */
        fun onPause()

        /**
         * 播放结束
         */
        fun onStop()

        /**
         * 更新进度
         */
        fun onProgress(progress: Double)
    }
}
