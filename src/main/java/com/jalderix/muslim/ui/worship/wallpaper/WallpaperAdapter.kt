package com.jalderix.muslim.ui.worship.wallpaper

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.base.core.ui.holder.BaseHolder
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.wallpaper.Wallpaper

class WallpaperAdapter(context: Context) : RecyclerArrayAdapter<Wallpaper>(context)
{

    public class WallpaperHolder(parent: ViewGroup) : BaseHolder<Wallpaper>(parent, R.layout.holder_home_wallpaper)
    {

        private val wallpaperView: ImageView

        init
        {
            // The cast throws if iv_wall in holder_home_wallpaper is not an ImageView.
            wallpaperView = `$`(R.id.iv_wall)
        }

        override fun setData(data: Wallpaper)
        {
            // Runs on every bind. Holders are reused, so each bind replaces the previous image.
            Glide.with(getContext()).load(data.path).into(wallpaperView)
        }

    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>
    {
       return   WallpaperHolder(parent)
    }



}
