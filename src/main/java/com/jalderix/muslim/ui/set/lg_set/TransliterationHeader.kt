/*
 * Header item for the language list that shows the phonetic (transliteration) languages as rows
 * inside a LinearLayout and marks the row that matches the user's current transliteration.
 * onCreateView captures the context, and onBindView rebuilds one row per bean and forwards each
 * click to the PhoneticLangCallback. updateChoices rebinds the existing rows after the selection
 * changes, so it must run after onBindView has set contentLayout.
 */
package com.jalderix.muslim.ui.set.lg_set

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.util.StringUtils
import com.base.share_data.user.User
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.resulte.MuslimLg
import com.jalderix.muslim.callback.PhoneticLangCallback
import com.jalderix.muslim.utils.transform.CircleTransform

class TransliterationHeader(private val user: User, private val lg: List<MuslimLg.PhoneticLangBean>,val choiceTransLgListener: PhoneticLangCallback) : RecyclerArrayAdapter.ItemView{
    private lateinit var context: Context
    private lateinit var contentLayout:LinearLayout

    override fun onCreateView(parent: ViewGroup): View {
        context = parent.context
        return LayoutInflater.from(context).inflate(R.layout.head_set_lg, parent, false)
    }

    override fun onBindView(headerView: View) {
        contentLayout = headerView.findViewById(R.id.ll_transp)
        // Clearing first keeps a repeated bind from adding a second set of rows.
        contentLayout.removeAllViews()
        lg.forEach { bean ->
            val view = View.inflate(context,R.layout.view_lg_translite,null)
            contentLayout.addView(bindItem(view,bean))
            view.setOnClickListener {
                choiceTransLgListener.onPhoneticLangSelected(bean)
            }
        }
    }

    fun updateChoices(){
        (0..contentLayout.childCount-1).forEach {
            bindItem(contentLayout.getChildAt(it),lg[it])
        }

    }

    private fun bindItem(view: View,bean:MuslimLg.PhoneticLangBean): View {
        val choice = view.findViewById<ImageView>(R.id.iv_choice)
        val icon = view.findViewById<ImageView>(R.id.iv)
        val name = view.findViewById<TextView>(R.id.tv_name)
        val author = view.findViewById<TextView>(R.id.tv_author)
        name.setText(bean.display_name)
        author.setText(bean.author)
        Glide.with(context).load(bean.icon).transform(CircleTransform(context)).crossFade(200).into(icon)
        // INVISIBLE rather than GONE keeps the row layout the same when the author is empty.
        author.setVisibility(if (StringUtils.isEmpty(bean.author)) View.INVISIBLE else View.VISIBLE)
        // Only the row whose code equals the user's transliteration shows the check mark.
        choice.setVisibility(if (user.getTransliteration() == bean.lang_code) View.VISIBLE else View.INVISIBLE)
        return view
    }
}
