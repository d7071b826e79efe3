/*
 * Hosts an order screen with six swipeable pages under a tab strip, plus four header labels that
 * each switch which of four panels is visible. onViewCreated copies the starting page index from
 * MyApp.orderState and then calls init. init builds the page fragments and their titles as two
 * parallel lists, hands them to StatuAdapter, and wires up the pager, the tabs and the click
 * handlers. Tabs are restyled by swapping in a freshly built TextView each time the selection
 * changes. While the fragment exists, its instance can be reached through the companion field,
 * which is set in onCreate and cleared in onDestroy.
 */
package com.dream.cy.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.support.v4.view.ViewPager

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.StatuAdapter
import com.dream.cy.fragment.order.DianCanFragment
import com.dream.cy.fragment.order.DingZuoFragment
import com.dream.cy.fragment.order.DiscountFragment
import com.dream.cy.fragment.order.PaiHaoFragment
import com.dream.cy.fragment.order.TuanGouFragment
import com.dream.cy.fragment.order.WaiMaiFragment
import com.dream.cy.utils.MyBarUtils

import java.util.ArrayList

class OrderFragment : Fragment() {
    /**
     * Index of the page and tab shown when the view is built. It is copied from MyApp.orderState
     * in onViewCreated, and only 0 to 5 match one of the six pages.
     */
    private var state = 0
    /**
     * Tab titles. Entry i must describe the page added at position i in init, because both lists
     * are passed to the adapter together.
     */
    private val status = arrayOf(
        "点餐",
        "排号",
        "外卖",
        "团购",
        "订座",
        "活动"
    )
    private var stateAdapter: StatuAdapter? = null
    private val titles =
        ArrayList<String>()
    private val fragments =
        ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Published on the companion so the live fragment can be reached without holding a
        // reference. onDestroy sets it back to null, so any reader has to handle null.
        instence = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_order,
            container, false
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MyBarUtils.setTitle(40f, requireView().findViewById<LinearLayout>(R.id.linOrder))
        // Read before init because init applies it to both the pager and the tab strip. A later
        // change to MyApp.orderState only takes effect when the view is built again.
        state = MyApp.orderState
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }



    private fun init() {
        val dianCanFragment  = DianCanFragment()
        val paiHaoFragment =
            PaiHaoFragment()
        val waiMaiFragment =
            WaiMaiFragment()
        val tuanGouFragment =
            TuanGouFragment()
        val dingZuoFragment =
            DingZuoFragment()
        val discountFragment =
            DiscountFragment()
        // The lists are fields and outlive the view. Clearing them first stops a second init,
        // after the view is recreated, from doubling the six pages and titles.
        fragments.clear()
        titles.clear()
        fragments.add(dianCanFragment)
        fragments.add(paiHaoFragment)
        fragments.add(waiMaiFragment)
        fragments.add(tuanGouFragment)
        fragments.add(dingZuoFragment)
        fragments.add(discountFragment)
        // Copies every title in array order, so titles[i] labels fragments[i].
        for (i in status.indices) {
            titles.add(status[i])
        }

        // Pages are managed by this fragment's child manager, not the activity's fragment manager.
        stateAdapter =
            StatuAdapter(
                fragments,
                titles, childFragmentManager
            )
        // The adapter must be on the pager before setupWithViewPager, which builds the tabs from
        // the adapter's page titles.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            stateAdapter
        requireView().findViewById<TabLayout>(R.id.tab).setupWithViewPager(
            requireView().findViewById<ViewPager>(
                R.id.viewPager
            )
        )
        // Pager and tab strip are both set to the same index so they agree from the start.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = state
        // If the index is out of range, getTabAt returns null and the safe call skips select. This
        // runs before the listener below is registered, so the starting tab does not get the
        // custom TextView. Styling applies only from the first change of tab.
        requireView().findViewById<TabLayout>(R.id.tab).getTabAt(state)?.select()


        // Tabs get a custom TextView: larger text in tab_select colour when selected, smaller in tab_noselect otherwise
        requireView().findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Reselecting a tab does nothing, so it keeps whatever custom view it already has.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Any existing custom view is dropped and a new TextView is built on every call.
            // Nothing is carried over from the previous view.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView != null) {
                    tab.customView = null
                }
                val textView = TextView(this@OrderFragment.context)
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the text
                // ends up at 15sp here and 17sp in onTabSelected.
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        15f,
                        this@OrderFragment.resources.getDisplayMetrics()
                    )
                )
                // The tab's own text is copied into the new view, so the label survives the view
                // being replaced.
                textView.setText(tab!!.text)
                textView.setTextColor(resources.getColor(R.color.tab_noselect))
                tab.customView = textView
            }

            // Mirrors onTabUnselected but uses 17sp and the tab_select colour, so the selected tab
            // reads larger than the others.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.customView != null) {
                    tab.customView = null
                }
                val textView = TextView(this@OrderFragment.context)
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        17f,
                        this@OrderFragment.resources.getDisplayMetrics()
                    )
                )
                textView.setText(tab!!.text)
                textView.setTextColor(resources.getColor(R.color.tab_select))
                tab?.customView = textView
            }
        })


        // Each of the four handlers makes exactly one of llNewSellerOrder, llMainOrder, llQuickPay
        // and llCollageOrder visible and sets the other three to GONE. It also shows its own label
        // at 16sp in the highlight colour and the other three at 14sp grey. Adding a panel means
        // updating all the handlers.
        requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llNewSellerOrder).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llMainOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llQuickPay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCollageOrder).visibility = View.GONE

            // The single-argument setTextSize takes its value in sp.
            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextSize(16f)
            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextColor(Color.parseColor("#0072FF"))
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextColor(Color.parseColor("#919191"))
        }
        requireView().findViewById<TextView>(R.id.tvMainOrder).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llNewSellerOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llMainOrder).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llQuickPay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCollageOrder).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextSize(16f)
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextColor(Color.parseColor("#0072FF"))
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextColor(Color.parseColor("#919191"))
        }
        requireView().findViewById<TextView>(R.id.tvQuickOrder).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llNewSellerOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llMainOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llQuickPay).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llCollageOrder).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextSize(16f)
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextColor(Color.parseColor("#0072FF"))
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextColor(Color.parseColor("#919191"))
        }

        // This handler is attached to the llCollage container, not to the tvCollageOrder label. A
        // tap anywhere inside that layout switches to the collage panel.
        requireView().findViewById<LinearLayout>(R.id.llCollage).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llNewSellerOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llMainOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llQuickPay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCollageOrder).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvNewSellerOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvMainOrder).setTextColor(Color.parseColor("#919191"))
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tvQuickOrder).setTextColor(Color.parseColor("#919191"))

            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextSize(16f)
            requireView().findViewById<TextView>(R.id.tvCollageOrder).setTextColor(Color.parseColor("#0072FF"))
        }
    }

    var collagePosition = 0
    private var orderType = 0
    var collageType = 3
    private var popWindow: PopupWindow? = null


    companion object{
        /**
         * Null before onCreate runs and after onDestroy.
         */
        var instence: OrderFragment? = null
    }
}
