package com.jalderix.muslim.ui.worship.clock

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.base.core.ui.holder.BaseHolder
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.util.Analytics
import com.base.library.util.LogUtils
import com.base.library.view.ProgressWheel
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.clock.ClockMp3
import com.jalderix.muslim.utils.PlayerUtil
import com.jalderix.muslim.utils.weak.Weak

class ClockAdapter(context: Context) : RecyclerArrayAdapter<ClockMp3>(context), PlayerUtil.PlaybackListener {

    companion object {
        // Values stored in ClockMp3.playState
        private const val PLAY_STATE_ERROR = 0

        private const val PLAY_STATE_PLAYING = 1

        private const val PLAY_STATE_PAUSE = 2

        private const val PLAY_STATE_STOP = 3
    }

    private var player: PlayerUtil? = null

    // A released player can't be used again, so one is made anew after stopPlaying
    val playerUtil: PlayerUtil
        get() = player ?: PlayerUtil(this).also { player = it }

    private var playingClock: ClockMp3? = null

    private var hasChoice = false

    val isChoiceMade: Boolean
        get() = hasChoice

    fun togglePlay(clockMp3: ClockMp3, position: Int) {
        if (playingClock == clockMp3) {
            if (clockMp3.playState == PLAY_STATE_STOP) {
                playerUtil.replay()
            } else {
                playerUtil.togglePause()
            }
        } else {
            if (playingClock != null) {
                playingClock!!.playState = PLAY_STATE_ERROR
                playingClock!!.playProgress = 0.0
                notifyItemChanged(playingPosition)
            }
            playingPosition = position
            playingClock = clockMp3
            playerUtil.play(clockMp3.path)
        }
    }

    override fun onStart() {
        LogUtils.error("--->start")
        playingClock?.playState = PLAY_STATE_PLAYING
        notifyItemChanged(playingPosition)
    }

    override fun onPause() {
        playingClock?.playState = PLAY_STATE_PAUSE
        notifyItemChanged(playingPosition)
    }

    override fun onStop() {
        playingClock?.playState = PLAY_STATE_STOP
        playingClock!!.playProgress = 0.0
        notifyItemChanged(playingPosition)
    }

    override fun onProgress(progress: Double) {
        LogUtils.error("--->onProgress")
        playingClock?.playProgress = progress
        if (playingClock?.playState == PLAY_STATE_PLAYING) {
            notifyItemChanged(playingPosition)
        }
    }

    private var playingPosition: Int = -1

    fun stopPlaying() {
        player?.release()
        player = null
        playingClock = null
    }

    fun chooseClock(data: ClockMp3, position: Int) {
        for ((index, item) in allData.withIndex()) {
            if (item.isChoice) {
                item.isChoice = false
                notifyItemChanged(index)
                break
            }
        }
        data.isChoice = true
        hasChoice = true
        notifyItemChanged(position)
        Analytics.getInstance().logEvent(context.getString(com.base.library.R.string.click_bell))
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // The holder reaches this adapter through a weak delegate
        val adapter by Weak { this@ClockAdapter }
        return ClockViewHolder(parent, adapter!!)
    }

    class ClockViewHolder(parent: ViewGroup, val adapter: ClockAdapter) :
        BaseHolder<ClockMp3>(parent, R.layout.holder_clock_mp3) {

        private var progressWheel: ProgressWheel = `$`(R.id.pw_beep)

        private var beepTagView: ImageView = `$`(R.id.iv_beep_tag)

        private var nameView: TextView = `$`(R.id.tv_name)

        private var choiceView: ImageView = `$`(R.id.iv_beep_choice)

        override fun setData(data: ClockMp3) {
            nameView.text = data.name
            choiceView.visibility = if (data.isChoice) View.VISIBLE else View.INVISIBLE
            progressWheel.setOnClickListener { adapter.togglePlay(data, adapterPosition) }

            when (data.playState) {
                PLAY_STATE_ERROR -> {
                    progressWheel.progress = 0
                    beepTagView.isHovered = false
                }
                PLAY_STATE_PLAYING -> {
                    beepTagView.isHovered = true
                    progressWheel.progress = data.playProgress.toInt()
                }
                PLAY_STATE_PAUSE -> {
                    beepTagView.isHovered = false
                    progressWheel.progress = data.playProgress.toInt()
                }
                PLAY_STATE_STOP -> {
                    beepTagView.isHovered = false
                    progressWheel.progress = data.playProgress.toInt()
                }
            }
            nameView.setOnClickListener { adapter.chooseClock(data, adapterPosition) }
        }
    }
}
