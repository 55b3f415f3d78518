package com.jalderix.muslim.ui.location.skin

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.base.core.ui.holder.BaseHolder
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.kaabas.Kaabas

//花边Adapter
class KaabaSkinAdapter(context: Context) : RecyclerArrayAdapter<Kaabas>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return KaabaSkinHolder(parent)
    }

    class KaabaSkinHolder(parent: ViewGroup) : BaseHolder<Kaabas>(parent, R.layout.holder_kaabas_skin) {
        private val wallImage = `$`(R.id.iv_wall) as ImageView
        private val wallPointImage = `$`(R.id.iv_wall_point) as ImageView

        override fun setData(data: Kaabas) {
            Glide.with(getContext())
                    .load(data.pathBg)
                    .into(wallImage)

            Glide.with(getContext())
                    .load(data.pathPointer)
                    .into(wallPointImage)
        }
    }
}
