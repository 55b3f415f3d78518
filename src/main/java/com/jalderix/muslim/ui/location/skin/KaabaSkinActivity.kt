/*
 * Lists the skin entries from KaabasDb in a two-column grid and asks for confirmation when one is
 * tapped. On confirmation, the entry's background and pointer paths are copied into the shared
 * User. These are the same paths the adapter's holders load into the grid images. The User is then
 * saved through ShareDataDb and the screen closes.
 */
package com.jalderix.muslim.ui.location.skin

import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.base.ui.base.activity.BaseActivity
import com.base.library.easyrecyclerview.EasyRecyclerView
import com.base.library.easyrecyclerview.decoration.SpaceDecoration
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.kaabas.KaabasDb
import com.jalderix.muslim.ui.dialog.ConfirmDialog
import com.jalderix.muslim.ui.dialog.ConfirmListener

//花边皮肤
class KaabaSkinActivity : BaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_kaaba_skin)
        super.initLayout()
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.qibla_back)

        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        val skinAdapter = KaabaSkinAdapter(this)
        val decoration = SpaceDecoration(16)
        decoration.setPaddingEdgeSide(true)
        decoration.setPaddingStart(true)
        decoration.setPaddingHeaderFooter(false)
        findViewById<EasyRecyclerView>(R.id.erc).apply {
            addItemDecoration(decoration)
            setLayoutManager(GridLayoutManager(this@KaabaSkinActivity, 2))
            setAdapter(skinAdapter)
        }

        skinAdapter.apply {
            // The grid is filled from a single queryAll result. The click listener receives the
            // tapped position as it, and the dialog's listener reads that position later.
            addAll(KaabasDb.getInstance().queryAll())
            setOnItemClickListener {
                // Built anew on every click: its listener applies the position of this click.
                    qiblaDialog = ConfirmDialog(
                            this@KaabaSkinActivity,
                            null,
                            getString(R.string.determine_compass),
                            null,
                    object: ConfirmListener {
                        override fun onResult(resultCode: Int, o: Any?) {
                            // Only result code 0 applies the skin; any other code leaves the User
                            // untouched and this screen open.
                            if (resultCode == 0) {
                                //切换皮肤
                                val kaabas = skinAdapter.getItem(it)
                                // Fetched again at confirm time rather than cached, so the edits
                                // go to whatever the shared store holds at that moment. The cast
                                // throws if that value is not a User.
                                val user = ShareSparse.getValueBy("1") as User
                                user.kaabasSkin = kaabas.pathBg
                                user.kaabasPoint = kaabas.pathPointer
                                user.refresh = 4
                                ShareDataDb.getInstance().savrOrUpdate(user)
                                showToast(R.string.set_suc)
                                finish()
                            }
                        }
                    })
                // Non-null here, since the dialog is assigned just above.
                qiblaDialog!!.show()
            }
        }
    }

    /**
     * Holds only the most recently built dialog; each click replaces it without dismissing the
     * earlier one here.
     */
    var qiblaDialog: ConfirmDialog? = null
}
