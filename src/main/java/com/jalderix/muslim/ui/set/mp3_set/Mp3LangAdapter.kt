package com.jalderix.muslim.ui.set.mp3_set

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.base.core.ui.holder.BaseHolder
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.share_data.user.User
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.resulte.MuslimLg
import com.jalderix.muslim.utils.transform.CircleTransform

class Mp3LangAdapter(context: Context, private val user: User) : RecyclerArrayAdapter<MuslimLg.Mp3LangBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return LangViewHolder(parent, user)
    }

    class LangViewHolder(parent: ViewGroup, private val user: User) : BaseHolder<MuslimLg.Mp3LangBean>(parent, R.layout.hold_set_lg) {
        private val icon: ImageView = `$`(R.id.iv)
        private val name: TextView = `$`(R.id.tv_name)
        private val author: TextView = `$`(R.id.tv_author)
        private val choice: ImageView = `$`(R.id.iv_choice)

        override fun setData(data: MuslimLg.Mp3LangBean) {
            Glide.with(context)
                    .load(data.icon)
                    .transform(CircleTransform(context))
                    .crossFade(200)
                    .into(icon)
            name.text = data.display_name
            author.text = data.author
            choice.visibility = if (user.mp3 == data.lang_code) View.VISIBLE else View.INVISIBLE
        }
    }
}
