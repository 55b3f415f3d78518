/*
 * Asks the user for a city name and passes it to the CityListener given at construction. Tapping
 * OK with an empty field shows an error message; otherwise the text goes to the listener and the
 * dialog closes.
 */
package com.jalderix.muslim.ui.worship.location

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.ui.base.dialog.BaseDialog
import com.base.library.util.StringUtils
import com.pelnotia.time.muslim.R

class SetCityDialog(val contexts: Context,val cityListener: CityListener) : BaseDialog(contexts, com.base.library.R.style.custom_dialog2) {
    init {
        setCanceledOnTouchOutside(true)
        init(R.layout.dialog_set_city)
    }

    override fun initResource() {
    }

    override fun initWidget() {
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(View.OnClickListener {
            // An empty entry returns early, so the dialog stays open for another try.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.etv_city).text.toString())) {
                showMsg(contexts.getString(com.base.library.R.string.city_error))
                return@OnClickListener
            }
            cityListener.onCitySelected(findViewById<EditText>(R.id.etv_city).text.toString())
            dismiss()
        })
    }
    interface CityListener{
        fun onCitySelected(city:String)
    }

}
