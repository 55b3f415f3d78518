/*
 * Shared screen base on the lifecycle-aware RxAppCompatActivity, offering navigation, toasts, one
 * reusable progress dialog, fragment helpers and event logging. setFragments and showFragment work
 * as a pair over the stored list. Every fragment is added once, and switching then only shows and
 * hides them rather than replacing.
 */
package com.base.ui.base.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast
import com.base.core.ui.fragment.BaseFragment
import com.base.library.util.Analytics
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

/**
 * Base of every screen. onCreate runs the hooks in order: initLayout (content view), initData,
 * initView, initListener. loadData is only run when a subclass calls it.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /** The intent's extras, or an empty Bundle when it has none. */
    lateinit var extras: Bundle

    private var loadingDialog: ProgressDialog? = null

    private var fragments: List<Fragment> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initLayout, so every hook can read extras without a null check.
        extras = intent.extras ?: Bundle()
        initLayout()
        initData()
        initView()
        initListener()
    }

    protected open fun initLayout() {}

    protected open fun initData() {}

    protected open fun initView() {}

    protected open fun initListener() {}

    protected open fun loadData() {}

    fun openActivity(clazz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, clazz)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** Shows a progress dialog with msg; cancelable says whether Back closes it. */
    fun showLoading(cancelable: Boolean, msg: String?) {
        // One dialog is made on first use and reused, so repeated calls update it instead of
        // stacking dialogs.
        val dialog = loadingDialog ?: ProgressDialog(this).also { loadingDialog = it }
        dialog.setCancelable(cancelable)
        dialog.setMessage(msg)
        dialog.show()
    }

    fun hideLoading() {
        // Does nothing before the first showLoading.
        loadingDialog?.dismiss()
    }

    fun addFragment(containerId: Int, fragment: Fragment) {
        // commit is asynchronous and, like the other commits here, throws IllegalStateException
        // once the activity's state has been saved.
        supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        // replace removes whatever fragments the container holds before adding this one.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    /** Adds all fragments to the container; the first is shown, the others start hidden. */
    fun setFragments(containerId: Int, fragments: List<Fragment>) {
        this.fragments = fragments
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            transaction.add(containerId, fragment)
            // All in one transaction: with three fragments, index 0 is shown while 1 and 2 start
            // hidden, and all stay attached.
            if (index != 0) transaction.hide(fragment)
        }
        transaction.commit()
    }

    /** Shows the index-th fragment given to setFragments and hides the others. */
    fun showFragment(index: Int): BaseFragment {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
        // setFragments must run first, or the list is empty and this index throws; the fragment at
        // index must be a BaseFragment, or the cast fails.
        return fragments[index] as BaseFragment
    }

    fun logEvent(resId: Int) {
        Analytics.getInstance().logEvent(getString(resId))
    }
}
