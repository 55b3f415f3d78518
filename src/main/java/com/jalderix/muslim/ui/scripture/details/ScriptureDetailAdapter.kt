package com.jalderix.muslim.ui.scripture.details

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.base.core.ui.holder.BaseHolder
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.retrofit_rx.downlaod.DownInfo
import com.base.library.retrofit_rx.downlaod.HttpDownManager
import com.base.library.retrofit_rx.listener.HttpDownOnNextListener
import com.base.library.util.AppUtils
import com.base.library.util.DimenUtils
import com.base.library.util.StringUtils
import com.base.library.view.ProgressWheel
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.callback.ToggleCallback
import com.jalderix.muslim.db.scripture.Scripture
import com.jalderix.muslim.db.scripture.ScriptureRecord
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import com.jalderix.muslim.ui.scripture.note.NoteActivity
import com.jalderix.muslim.utils.PlayerUtil
import com.jalderix.muslim.utils.TextBitmapDrawable
import com.jalderix.muslim.utils.weak.Weak
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit

internal class ScriptureDetailAdapter(context: Context) : RecyclerArrayAdapter<Scripture>(context), PlayerUtil.PlaybackListener{
    val user by lazy { ShareSparse.getValueBy("1") as User }
    val playerUtil by lazy { PlayerUtil(this, user.rePlaySp) }
    var playListener: ToggleCallback?=null
    private var playingScripture:Scripture?=null
    val imageGetter by lazy {
        val bitmap = BitmapFactory.decodeResource(context.resources,R.mipmap.chapter_ic)
        object : Html.ImageGetter{
            override fun getDrawable(source: String): Drawable {
                return createDrawable(source)
            }

            fun createDrawable(source: String): TextBitmapDrawable {
                val textSize = DimenUtils.sp2px(context, 15)
                val colorAccent = context.resources.getColor(com.base.library.R.color.c_967828)
                return TextBitmapDrawable(source,textSize,colorAccent,bitmap)
            }
        }
    }
    var position=-1

    internal fun playScripture(scripture: Scripture,position:Int) {
        val realPath = scripture.mp3.replace("//","").replace("/","").replace(":","").replace(".","")+".mp3"
        val file = File(context.getExternalFilesDir(null),realPath)
        if (file.exists()){
            if (playingScripture==scripture){
                // state 3: playback finished
                if (scripture.playState==3){
                    playerUtil.replay()
                }else {
                    playerUtil.togglePause()
                }
            }else {
                playingScripture?.apply {
                    playState=0
                    playProgress=0.0
                    notifyItemChanged(this@ScriptureDetailAdapter.position)
                }
                this.position = position
                playingScripture=scripture
                playerUtil.play(file.absolutePath)
            }
        }else if (!StringUtils.isEmpty(scripture.mp3)){
            startDownload(scripture.mp3, file,scripture,position)
        }else {
            showToast(com.base.library.R.string.mp3_path_error)
        }
    }

    private fun startDownload(url: String, file: File, scripture: Scripture, position: Int) {
        val downInfo = DownInfo().apply {
            this.url = url
            id = System.currentTimeMillis()
            isUpdateProgress = false
            savePath = file.absolutePath
            listener = object: HttpDownOnNextListener<DownInfo>(){
                override fun onNext(t: DownInfo) {
                    playScripture(scripture,position)
                }
                override fun onStart() {
                    showToast(com.base.library.R.string.dow_mp3_start)
                }
                override fun onComplete() {
                }
                override fun onError(e: Throwable) {
                    showToast(com.base.library.R.string.dow_mp3_faild)
                }
            }
        }
        HttpDownManager.getInstance().startDown(downInfo)
    }

    private fun showToast(resId:Int){
        Toast.makeText(context,resId,Toast.LENGTH_SHORT).show()
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val adapter by Weak{
            this
        }
        return ScriptureViewHolder(parent, adapter!!)
    }

    override fun onStart(){
        playingScripture?.playState = 1
        notifyItemChanged(position)
    }

    override fun onPause() {
        playingScripture?.playState=2
        notifyItemChanged(position)
    }

    override fun onStop() {
        playingScripture?.playState=3
        playingScripture!!.playProgress=0.0
        notifyItemChanged(position)
        //Repeat playback
        if (Integer.parseInt(user.spPlayType)!=0 && playListener!=null) {
            Observable.just(position)
            .delay(300,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (Integer.parseInt(user.spPlayType)==1){
                    position = (if (position+1>=count )  0 else position+1)
                    playListener!!.onToggled(position,false)
                    playScripture(getItem(position),position)
                }
                if (Integer.parseInt(user.spPlayType)==2){
                    position = (if (position+1>=count )  0 else position+1)
                    if (position==0){
                        playListener!!.onToggled(position,true)
                    }else{
                        playListener!!.onToggled(position,false)
                        playScripture(getItem(position),position)
                    }
                }
            }
        }
    }

    override fun onProgress(progress: Double) {
        playingScripture?.playProgress=progress
        if (playingScripture?.playState==1){
            notifyItemChanged(position)
        }
    }

    fun stopPlayback() {
        playerUtil.release()
    }

    class ScriptureViewHolder(parent: ViewGroup, val adapter: ScriptureDetailAdapter) : BaseHolder<Scripture>(parent, R.layout.holder_scripture_detail){
        private val progressWheel: ProgressWheel = `$`(R.id.pw_beep)
        private val beepTagView: ImageView = `$`(R.id.iv_beep_tag)
        private val noteView: ImageView = `$`(R.id.iv_note)
        val favoriteView: ImageView = `$`(R.id.iv_fv)
        val readView: ImageView = `$`(R.id.iv_read)
        private val shareView: ImageView = `$`(R.id.iv_share)
        private val quranView: TextView = `$`(R.id.tv_quran)
        val explainView: TextView = `$`(R.id.tv_explain)
        val translateView: TextView = `$`(R.id.tv_translate)
        override fun setData(data: Scripture) {
            explainView.text=Html.fromHtml("${data.aya_number}.${data.phonetic}") //phonetic
            translateView.text="${data.aya_number}.${data.translation}"

            var record = data.scriptureRecord
            
            progressWheel.setOnClickListener {
                adapter.playScripture(data,adapterPosition)
            }

            record?.apply {
                //note
                noteView.setHovered(!StringUtils.isEmpty(note))
                //favoriteView
                favoriteView.setHovered(favorite)
                //readView
                readView.setHovered(read)
            } ?: run {
                // A recycled row must not keep the marks of the verse it showed before.
                noteView.setHovered(false)
                favoriteView.setHovered(false)
                readView.setHovered(false)
            }

            when(data.playState){
                0 -> {
                    progressWheel.setProgress(0)
                    beepTagView.setHovered(false)
                }
                1 -> {
                    //play
                    beepTagView.setHovered(true)
                    progressWheel.setProgress(data.playProgress.toInt())
                }
                2 -> {
                    //pause
                    beepTagView.setHovered(false)
                    progressWheel.setProgress(data.playProgress.toInt())
                }
                3 -> {
                    //stop
                    beepTagView.setHovered(false)
                    progressWheel.setProgress(data.playProgress.toInt())
                }
            }
            
            shareView.setOnClickListener {
                val shareContent = "${data.quran}\n"+
                        "${explainView.text}\n"+
                        "${translateView.text}\n"+
                        "https://play.google.com/store/apps/details?id=com.pelnotia.time.muslim"
                AppUtils.shareContent(context, context.getString(R.string.app_name),shareContent,null)
            }

            readView.setOnClickListener {
                if (record==null)  {
                    record = ScriptureRecord(data.quran,adapter.user.id.toString(),null,false,false)
                    data.scriptureRecord=record
                }
                record?.read=!(record?.read ?: false)
                record?.readTime=System.currentTimeMillis()
                ScriptureRecordDb.getInstance().saveOrUpdate(record)
                readView.setHovered(record!!.read)
                adapter.showToast(if (readView.isHovered) com.base.library.R.string.read_suc else com.base.library.R.string.red_no_suc)
            }
            favoriteView.setOnClickListener {
                if (record==null)  {
                    record = ScriptureRecord(data.quran,adapter.user.id.toString(),null,false,false)
                    data.scriptureRecord=record
                }
                record?.favorite=!(record?.favorite ?: false)
                record?.favoriteTime=System.currentTimeMillis()
                ScriptureRecordDb.getInstance().saveOrUpdate(record)
                favoriteView.setHovered(record!!.favorite)
                adapter.showToast(if (favoriteView.isHovered) com.base.library.R.string.fv_suc else com.base.library.R.string.fv_no_suc)
            }
            noteView.setOnClickListener {
                context.startActivity(Intent(context,NoteActivity::class.java).apply {
                    putExtra("quran",data.quran)
                    putExtra("position",adapterPosition)
                })
            }

            val s = "${data.quran}<img src="+data.aya_number.toArabicDigits()+">"
            quranView.text=Html.fromHtml(s,adapter.imageGetter,null)
        }

        private fun String.toArabicDigits() = try {
            replace("0", "٠")
                    .replace("1", "١")
                    .replace("2", "٢")
                    .replace("3", "٣")
                    .replace("4", "٤")
                    .replace("5", "٥")
                    .replace("6", "٦")
                    .replace("7", "٧")
                    .replace("8", "٨")
                    .replace("9", "٩")
        } catch (e: Exception) {
            this
        }
    }
}
