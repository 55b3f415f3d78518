package com.jalderix.muslim.ui.scripture.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.base.core.ui.holder.BaseHolder
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.scripture.ScriptureCatalog

class ScriptureCatalogAdapter(context: Context) : RecyclerArrayAdapter<ScriptureCatalog>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ScriptureCatalogHolder(parent)
    }

    class ScriptureCatalogHolder(parent: ViewGroup) :
        BaseHolder<ScriptureCatalog>(parent, R.layout.holder_scripture_catalog) {

        private val numberView: TextView = `$`(R.id.tv_cal_number)
        private val titleView: TextView = `$`(R.id.tv_cal_title)
        private val contentView: TextView = `$`(R.id.tv_cal_content)
        private val arabicTitleView: TextView = `$`(R.id.tv_og_title)

        override fun setData(data: ScriptureCatalog) {
            numberView.text = data.number.toString()
            titleView.text = data.title
            arabicTitleView.text = data.arabic_title
            contentView.text = data.translate_title + "(" + data.count + ")"
        }

    }

}
