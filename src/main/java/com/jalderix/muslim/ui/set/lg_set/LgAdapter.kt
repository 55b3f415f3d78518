package com.jalderix.muslim.ui.set.lg_set

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.share_data.user.User
import com.base.core.ui.holder.BaseHolder
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.resulte.MuslimLg
import com.jalderix.muslim.utils.transform.CircleTransform

class LgAdapter(context: Context, private val user: User) : RecyclerArrayAdapter<MuslimLg.TranslationLangBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return TranslationHolder(parent, user)
    }

    class TranslationHolder(parent: ViewGroup, private val user: User) : BaseHolder<MuslimLg.TranslationLangBean>(parent, R.layout.hold_set_lg) {
        private val icon = `$`<ImageView>(R.id.iv)
        private val name = `$`<TextView>(R.id.tv_name)
        private val author = `$`<TextView>(R.id.tv_author)
        private val choice = `$`<ImageView>(R.id.iv_choice)


        override fun setData(data: MuslimLg.TranslationLangBean) {
            Glide.with(getContext()).load(data.icon).transform(CircleTransform(getContext())).crossFade(200).into(icon)
            name.setText(data.display_name)
            author.setText(data.author)
            choice.setVisibility(if (user.getTranslate() == data.lang_code) View.VISIBLE else View.INVISIBLE)

        }
    }
}
