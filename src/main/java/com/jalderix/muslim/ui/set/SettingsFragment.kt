/*
 * Shows the settings screen for one shared User object and writes the choices made here back to
 * storage. The user is read lazily from ShareSparse on first access, and initView binds labels,
 * switches and click handlers to its fields. Each time the fragment becomes visible, through
 * onResume or onHiddenChanged, the favourite and note counts and the log-out row are recomputed
 * from that same object. Choice handlers first change the user, then set its refresh code, then
 * pass it to UserUpdater, and finally persist it with ShareDataDb.
 */
package com.jalderix.muslim.ui.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.core.ui.fragment.BaseFragment
import com.base.core.dialog.HintDialog
import com.base.library.util.AppUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import com.jalderix.muslim.ui.set.calendar.CalendarChoiceDialog
import com.jalderix.muslim.ui.set.calendar.OnChoiceListener
import com.jalderix.muslim.ui.set.about.AboutActivity
import com.jalderix.muslim.ui.set.favorite_sp.FavoriteScriptureActivity
import com.jalderix.muslim.ui.set.feedbak.FeedbakActivity
import com.jalderix.muslim.ui.set.lg_set.SetLanguageActivity
import com.jalderix.muslim.ui.set.login.LoginActivity
import com.jalderix.muslim.ui.set.login.ModifyUserActivity
import com.jalderix.muslim.ui.set.mp3_set.Mp3SetAcitivity
import com.jalderix.muslim.ui.set.note_sp.NoteScriptureActivity
import com.jalderix.muslim.utils.UserUpdater
import kotlinx.android.synthetic.main.fragment_set.*

class SettingsFragment : BaseFragment() {

    // This is an unchecked cast, so the first access throws if the entry under key "1" is missing
    // or is not a User.
    val user: User by lazy {
        ShareSparse.getValueBy("1") as User
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set, container, false)
    }

    override fun onResume() {
        super.onResume()
        // onResume does not call onHiddenChanged by itself, so the refresh runs here as well. When
        // the fragment is hidden, the call does nothing beyond the super call.
        onHiddenChanged(isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            tv_fv_number.text = "${ScriptureRecordDb.getInstance().queryCountFv(user)}"
            tv_note_number.text = "${ScriptureRecordDb.getInstance().queryCountNote(user)}"
            // The log-out row follows a login made on another screen.
            tv_exit.visibility = if (user.isLogin) View.VISIBLE else View.GONE
        }
        // refresh code 5: reload the language and audio summaries
        if (hidden.not() && user.refresh == 5) {
            tv_lg_content.text = user.translateMsg
            tv_mp3_content.text = user.mp3Msg
            // Resetting the code to 0 limits the reload to once for each request.
            user.refresh = 0
        }
    }

    override fun initView() {
        tv_lg_content.text = user.translateMsg
        tv_mp3_content.text = user.mp3Msg
        val asrArrayList = resources.getStringArray(com.base.library.R.array.asrc).asList()
        // The stored index picks the label directly, so an index outside the string array throws.
        tv_asr_content.text = asrArrayList[user.asrJuristic]
        rl_asr.setOnClickListener {
            // The dialog opens on the current index and returns the picked one. The label, the
            // user field and refresh code 2 are all set before UserUpdater and the save run, so
            // both receive the new values.
            CalendarChoiceDialog(requireContext(), asrArrayList, user.asrJuristic, object : OnChoiceListener {
                override fun onChoiceSelected(index: Int) {
                    tv_asr_content.text = asrArrayList[index]
                    user.asrJuristic = index
                    user.refresh = 2
                    UserUpdater().update(user)
                    ShareDataDb.getInstance().savrOrUpdate(user)
                }
            }).show()
        }

        val calArrayList = resources.getStringArray(com.base.library.R.array.cal_h).asList()
        tv_cal_content.text = calArrayList[user.adjustHighLats]
        rl_cal_h.setOnClickListener {
            // Follows the same flow as the Asr row, but for adjustHighLats, and uses rxActivity
            // instead of requireContext as the context.
            CalendarChoiceDialog(rxActivity, calArrayList, user.adjustHighLats, object : OnChoiceListener {
                override fun onChoiceSelected(index: Int) {
                    tv_cal_content.text = calArrayList[index]
                    user.adjustHighLats = index
                    user.refresh = 2
                    UserUpdater().update(user)
                    ShareDataDb.getInstance().savrOrUpdate(user)
                }
            }).show()
        }

        switch_pg.isChecked = user.scriptureProgress
        switch_pg.setOnClickListener {
            // The click has already toggled the switch when this runs, so the new state is what
            // gets stored. This setting skips UserUpdater and the refresh code.
            user.scriptureProgress = switch_pg.isChecked
            ShareDataDb.getInstance().savrOrUpdate(user)
        }

        rl_lg.setOnClickListener { openActivity(SetLanguageActivity::class.java) }
        feed_back.setOnClickListener { openActivity(FeedbakActivity::class.java) }
        rl_fv.setOnClickListener {
            openActivity(FavoriteScriptureActivity::class.java)
            showToast(com.base.library.R.string.favorite_ID)
        }
        rl_note.setOnClickListener {
            openActivity(NoteScriptureActivity::class.java)
            showToast(com.base.library.R.string.notes_ID)
        }
        rl_mp3.setOnClickListener { openActivity(Mp3SetAcitivity::class.java) }
        tv_share.setOnClickListener {
            AppUtils.shareContent(rxActivity, getString(R.string.app_name), "https://play.google.com/store/apps/details?id=com.pelnotia.time.muslim", null)
            showToast(com.base.library.R.string.shareapp)
        }
        tv_about.setOnClickListener { openActivity(AboutActivity::class.java) }

        tv_account.setOnClickListener {
            // The target screen is chosen at click time, so it follows the current login flag.
            openActivity(if (user.isLogin) ModifyUserActivity::class.java else LoginActivity::class.java)
        }
        tv_exit.setOnClickListener {
            // The listener runs only when the dialog reports a click. It hides the row at once,
            // because onHiddenChanged would only hide it the next time the fragment is shown.
            HintDialog(requireContext(), object : HintDialog.ClickListener {
                override fun onClick(v: View, type: Any) {
                    user.isLogin = false
                    ShareDataDb.getInstance().savrOrUpdate(user)
                    tv_exit.visibility = View.GONE
                }
            }).show(null, getString(R.string.log_out_deter))
        }
    }

    // Nothing is loaded here, because initView and onHiddenChanged bind all the data.
    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
