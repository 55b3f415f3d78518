/*
 * Single-method listener that is handed a chosen MuslimLg.PhoneticLangBean.
 */
package com.jalderix.muslim.callback

import com.jalderix.muslim.bean.resulte.MuslimLg

interface PhoneticLangCallback {
    fun onPhoneticLangSelected(bean: MuslimLg.PhoneticLangBean)
}
