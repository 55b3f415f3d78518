/*
 * Shows a list of strings, one per row, using an item layout whose root is a TextView. getView
 * reuses rows: a new row gets a ViewHolder stored in its tag, and a reused row reads that holder
 * back, so only the text changes per position.
 */
package com.base.hint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.base.ui.adapter.list.BaseListAdapter
import com.base.library.R

class HintListAdapter(private val listData : List<String>, private val mContext: Context) : BaseListAdapter<String>(listData) {
    override fun getCount(): Int {
        return listData.size
    }

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val viewHolder : ViewHolder
        val convertViews : View
        if (convertView == null){
            convertViews = View.inflate(mContext,R.layout.exit_dialog_hint_content_item,null)
            viewHolder = ViewHolder(convertViews)
            convertViews.tag = viewHolder
        }else{
            convertViews = convertView
            // The tag is cast without a check, so every convertView passed in must have been
            // created by this adapter.
            viewHolder = convertViews.tag as  ViewHolder
        }
        viewHolder.textView.text = listData[position]

        return convertViews
    }

    // The item layout's root view is the TextView itself
    inner class ViewHolder(itemView: View) {
        val textView : TextView = itemView as TextView
    }

}
