/*
 * Lists every wallpaper row from WallpaperDb in a two-column grid and opens
 * PreviewWallPaperActivity for the tapped one. The tapped item's path is passed under "img_path",
 * the key the preview reads both to show the image and to save it as the background.
 */
package com.jalderix.muslim.ui.worship.wallpaper

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.base.ui.base.activity.BaseActivity
import com.base.library.easyrecyclerview.EasyRecyclerView
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.easyrecyclerview.decoration.SpaceDecoration
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.wallpaper.WallpaperDb

class WallpaperActivity : BaseActivity()
{

    val adapter: WallpaperAdapter by lazy {
        WallpaperAdapter(this@WallpaperActivity)
    }

    override fun initLayout()
    {
        setContentView(R.layout.activity_wallpaper)
        super.initLayout()
    }

    /**
     * Nothing is loaded here. The list is filled in initView, after the adapter is attached.
     */
    override fun initData()
    {
    }

    override fun initView()
    {
        findViewById<TextView>(R.id.tv_back).text = getString(com.base.library.R.string.Wallpapers)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        // A spacing of 16 goes between items and along the outer edges, but not around headers or
        // footers.
        val decoration = SpaceDecoration(16)
        decoration.setPaddingEdgeSide(true)
        decoration.setPaddingStart(true)
        decoration.setPaddingHeaderFooter(false)
        findViewById<EasyRecyclerView>(R.id.erc).addItemDecoration(decoration)
        findViewById<EasyRecyclerView>(R.id.erc).setLayoutManager(GridLayoutManager(this, 2))

        findViewById<EasyRecyclerView>(R.id.erc).setAdapter(adapter)
        // All rows are read once while the view is built. Nothing shown here reloads them while
        // the screen stays open.
        adapter.addAll(WallpaperDb.getInstance().queryAll())

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener
        {

            override fun onItemClick(position: Int)
            {
                val bundle: Bundle = Bundle()
                // position indexes the adapter's items, which are the rows added above.
                var path = adapter.getItem(position).path
                bundle.putString("img_path", path)
                openActivity(PreviewWallPaperActivity::class.java, bundle)
            }
        })
    }

}
