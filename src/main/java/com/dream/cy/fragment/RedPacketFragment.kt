/*
 * Shows a red-packet screen with two swipeable pages, a packet list and a daily ranking, under a
 * tab strip. onViewCreated calls init, which fills parallel fragment and title lists, passes them
 * to StatuAdapter with the child fragment manager and binds the pager to the tabs. onResume asks
 * the list page to refresh through its static instance when MyApp.userBean is set. onDestroyView
 * clears that static reference.
 */
package com.dream.cy.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.content.Context

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.StatuAdapter
import com.dream.cy.fragment.redpacket.RedPacketListFragment
import com.dream.cy.fragment.redpacket.RedPacketRankFragment
import com.dream.cy.utils.MyBarUtils

import java.util.ArrayList

class RedPacketFragment : Fragment() {
    /**
     * Never reassigned, so the first page, the list, is always shown first.
     */
    private var state = 0
    private val status = arrayOf(
        "红包",
        "今日排行榜"
    )
    private var stateAdapter: StatuAdapter? = null
    private val titles =
        ArrayList<String>()
    private val fragments =
        ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_red_packet, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MyBarUtils.setTitle(40f, requireView().findViewById<LinearLayout>(R.id.linRedPacket))
        init()
    }

    override fun onResume() {
        super.onResume()
        // A refresh happens only when a user is present. The safe call also does nothing while
        // RedPacketListFragment.instance is null.
        if (MyApp.userBean != null) {
            RedPacketListFragment.instance?.refreshRedPacket()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared whenever this fragment's view is destroyed. Until something sets it again, the
        // refresh in onResume is skipped.
        RedPacketListFragment.instance = null
    }

    private fun init() {
        // The lists are fields that outlive the view, so clearing them keeps a rebuilt view from
        // doubling the two pages.
        fragments.clear()
        titles.clear()
        val redPacketListFragment = RedPacketListFragment()
        val redPacketRankFragment = RedPacketRankFragment()
        fragments.add(redPacketListFragment)
        fragments.add(redPacketRankFragment)
        for (i in status.indices) {
            titles.add(status[i])
        }

        stateAdapter = StatuAdapter(
            fragments,
            titles, this.childFragmentManager
        )
        requireView().findViewById<ViewPager>(R.id.viewPagerRedPacket).adapter =
            stateAdapter
        requireView().findViewById<TabLayout>(R.id.tabRedPacket).setupWithViewPager(
            requireView().findViewById<ViewPager>(
                R.id.viewPagerRedPacket
            )
        )
        // With state at 0, both the pager and the tab strip open on the list page.
        requireView().findViewById<ViewPager>(R.id.viewPagerRedPacket).currentItem = state
        requireView().findViewById<TabLayout>(R.id.tabRedPacket).getTabAt(state)?.select()


        // All three callbacks are empty, so the tabs keep their default look and selection has no
        // extra effect here.
        requireView().findViewById<TabLayout>(R.id.tabRedPacket).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            }
        })


    }
}
