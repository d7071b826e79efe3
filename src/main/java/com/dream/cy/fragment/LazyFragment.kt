/*
 * Base fragment that inflates a subclass layout but defers initView and getDate until the view
 * exists and the user-visible hint is true. The first visible load runs initView once and
 * registers the instance in a static map keyed by its content view tag. It then loads data once,
 * until a refresh resets the flag. Companion functions walk that shared map to reload all
 * registered fragments, chosen tags, or all but one, or to reset and forget them all.
 * onDestroyView clears the flags, so a recreated view goes through the same path again.
 */
package com.dream.cy.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.utils.LOG

abstract class LazyFragment : Fragment() {


    protected val TAG = "BaseFragment"
    /**
     * Set after each visible load; a later hide then calls stopLoad.
     */
    protected var isLoad = false
    protected var isInit = false
    protected var isInitView = false
    private var contentView: View? = null
    /**
     * When true, the next lazyLoad calls getDate. Reset to true on onDestroyView.
     */
    protected var isNeedRefresh = true

    protected fun getContentView(): View? {
        return contentView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setContentView returns the layout resource id to inflate.
        contentView = inflater.inflate(setContentView(), container, false)

        isInit = true
        /**
         * 初始化的时候去加载数据
         */
        isCanLoadData()
        return contentView
    }

    /**
     * A pager can call this before onCreateView. isCanLoadData then returns early, and
     * onCreateView repeats the check once the view exists.
     */
    override fun setUserVisibleHint( isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCanLoadData()
    }

    /**
     * Example: the hint turns true before the view is built, and nothing happens. onCreateView
     * then sets isInit, finds the hint true, and runs lazyLoad.
     */
    private fun isCanLoadData() {
        if (!isInit) {
            return
        }
        if (userVisibleHint) {
            lazyLoad()
            isLoad = true
        } else {
            if (isLoad) {
                stopLoad()
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInit = false
        isLoad = false
        isNeedRefresh = true
        isInitView = false
    }



    protected fun showToast(message: String) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the result is used. It needs
     * contentView to exist.
     */
    protected fun <T : View> findViewById(id: Int): T {
        return contentView!!.findViewById(id) as T
    }


    protected fun lazyLoad() {
        if (!isInitView) {
            initView()
            isInitView = true
            // A tag set in the layout must be numeric text, because toInt throws otherwise; it
            // becomes the key. An untagged view first reuses this instance's existing key. Failing
            // that, it takes FLAG and increments it, so the first untagged fragment gets 0 and the
            // next gets 1.
            if (contentView!!.tag != null) {
                LazyFragment.Companion.fragments.put(contentView!!.tag.toString().toInt(), this)
            } else {
                val key = LazyFragment.Companion.fragments.entries.firstOrNull { it.value === this }?.key ?: FLAG++
                contentView!!.tag = key
                LazyFragment.Companion.fragments.put(key, this)
            }
        }
        // After the first getDate, becoming visible again does not reload until isNeedRefresh is
        // set back to true.
        if (!isNeedRefresh) {
            return
        }
        getDate()
        isNeedRefresh = false
    }

    protected fun stopLoad() {

    }

    /**
     * 初始化布局
     */
    protected abstract fun setContentView(): Int

    protected abstract fun initView()

    protected abstract fun getDate()

    companion object {
        private var FLAG = 0
        // Shared by all subclasses. Entries stay until destroyedFragment clears them.
        private var fragments = HashMap<Int, LazyFragment>()

        // Calls onDestroyView directly on each registered fragment, resetting its flags, then
        // empties the map.
        fun destroyedFragment() {
            for (key in fragments.keys) {
                val `object` = fragments[key]
                `object`!!.onDestroyView()
            }
            fragments.clear()
        }

        // Each tag passed must be registered, or the !! throws.
        fun refreshFragment(vararg tags: Int) {
            LOG.E("tags------", tags.size)
            if (tags.size > 0) {
                for (tag in tags) {
                    val `object` = fragments[tag]
                    `object`!!.isRefresh()
                }
            }
        }

        fun refreshFragment() {
            for (integer in fragments.keys) {
                val `object` = fragments[integer]
                `object`!!.isRefresh()
            }
        }

        // Reads the given fragment's view tag as an Int on each pass, so that view must exist and
        // carry a numeric tag.
        fun refreshWithOutCurrent(fragment: LazyFragment) {
            for (integer in fragments.keys) {
                if (fragment.getContentView()!!.tag.toString().toInt() != integer) {
                    val `object` = fragments[integer]
                    `object`!!.isRefresh()
                }
            }
        }

        fun refreshWithCurrent(fragment: LazyFragment) {
            fragment.isRefresh()
        }
    }


    /**
     * Reloads immediately whatever the visibility, then leaves isNeedRefresh false, so the next
     * lazyLoad skips getDate.
     */
    protected fun isRefresh() {


        isNeedRefresh = true
        getDate()
        isNeedRefresh = false
    }


    /**
     * Subclasses supply the pages and the count. destroyItem is overridden empty, so the
     * superclass removal step never runs for pages leaving the pager.
     */
    abstract class FragmentAdpater( fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }

        protected abstract fun getFragment(position: Int): Fragment
        override fun getCount(): Int {
            return getSize()
        }

        protected abstract fun getSize(): Int

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
    }


}
