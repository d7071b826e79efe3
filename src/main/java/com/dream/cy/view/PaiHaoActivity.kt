/*
 * Collects a diner's details for one store and submits them through one of two requests, chosen by
 * the launching intent's type extra. init sets up the screen for that type, fills a horizontal
 * list with party sizes 1 to 50, and wires listeners that write the shared fields peoples, gender
 * and eatTime. onClick checks the text inputs, builds a parameter map whose keys depend on type,
 * and passes it to paihao or dingzuo. When a request succeeds, it sets MyApp.orderState, finishes
 * MainActivity's instance, calls goHome and clears activities; any failure only shows a toast and
 * leaves this screen open.
 */
package com.dream.cy.view

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.PeopleListAdapter
import com.dream.cy.bean.PeopleBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StringUtils

import kotlinx.android.synthetic.main.activity_pai_hao.*

import java.util.ArrayList
import java.util.HashMap

/**
 * <pre>
 *     desc   : 排号/订座
 * </pre>
 */
class PaiHaoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in init; the item click listener moves its selected index.
     */
    private var peopleListAdapter: PeopleListAdapter? = null
    var type = 0 // 类型  0：排号  1：订座
    /**
     * Filled once in init with 50 entries, so position i holds number i + 1; the adapter is built
     * on this same list.
     */
    private var list = ArrayList<PeopleBean>()
    /**
     * Epoch milliseconds as a decimal string. It starts as the moment init runs and is replaced
     * only by a picked time that is not in the past. It is sent, as bookingDate, only when type is
     * 1.
     */
    var eatTime = ""
    /**
     * Becomes 1 after rbMan is checked and 0 after any other choice in rgSex; it starts at 1
     * before any check event.
     */
    var gender = 1 // 性别
    /**
     * Party size sent with either request; stays 1 until a list item is clicked.
     */
    var peoples = 1  // 就餐人数
    /**
     * Read from the id extra and sent as storeId in both maps.
     */
    var sellerID = ""
    override fun layoutID(): Int {
        return R.layout.activity_pai_hao
    }

    override fun init() {
        // Any value other than 0 takes the else branch below and later the dingzuo request.
        type = intent.getIntExtra("type", 0)
        sellerID = intent.getStringExtra("id")
        if (type == 0) {
            setToolbar("排号")
            tvComplete.text = "取号"
            linEatTime.visibility = View.GONE
        } else {
            setToolbar("订座")
            tvComplete.text = "确认订座"
            linEatTime.visibility = View.VISIBLE
        }
        tvMallName.text = intent.getStringExtra("mallName")
        eatTime = System.currentTimeMillis().toString()
        tvEatTime.text = DateUtils.toDate(eatTime.toLong())
        rvPeoples.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        editPhone.setText(MyApp.getUserBean()?.phone?.toString() ?: "")
        for (index in 1..50) {
            val peopleBean = PeopleBean()
            peopleBean.number = index
            peopleBean.peoples = "$index 人"
            list.add(peopleBean)
        }
        peopleListAdapter = PeopleListAdapter(this, list, "")
        rvPeoples.adapter = peopleListAdapter
        peopleListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                try {
                    // Clicking position 3 sets peoples to 4 and shows "4 人". An out-of-range
                    // position throws before anything is assigned, and the catch only logs it.
                    peoples = list[position].number!!
                    peopleListAdapter?.setIndex(position)
                    tvNumber.text = list[position].peoples
                    peopleListAdapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    LOG.E("数组越界")
                }
            }

        })

        /**
         * 就餐人数
         */
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb1) {
                // Only swaps backgrounds between rb1 and rb2; no field records this choice, so it
                // never reaches either request.
                rb1.setBackgroundResource(R.drawable.bg_peoples)
                rb2.setBackgroundResource(R.color.transparent)
            } else {
                rb2.setBackgroundResource(R.drawable.bg_peoples)
                rb1.setBackgroundResource(R.color.transparent)
            }
        }
        /**
         * 性别
         */
        rgSex.setOnCheckedChangeListener { group, checkedId ->
            gender = if (checkedId == R.id.rbMan) {
                rbMan.setBackgroundResource(R.drawable.bg_peoples)
                rbWomen.setBackgroundResource(R.drawable.bg_people2)
                1
            } else {
                rbWomen.setBackgroundResource(R.drawable.bg_peoples)
                rbMan.setBackgroundResource(R.drawable.bg_people2)
                0
            }


        }

        tvComplete.setOnClickListener(this)
        linEatTime.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvComplete -> {
                val name = editName.text.toString().trim()
                val phone = editPhone.text.toString().trim()
                val remark = editRemark.text.toString().trim()
                /**
                 * 判断姓名是否过长
                 */
                if (name.length >= 20) {
                    // The length check runs before the emptiness check, so a name of 20 or more
                    // characters is rejected here and 19 passes.
                    ToastUtils.showShort("输入名字过长")
                    return
                }
                /**
                 * 判空
                 */
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请填写姓名")
                    return
                }
                // A name with emoji blocks the submit.
                if (StringUtils.containsEmoji(name)) {
                    ToastUtils.showShort("姓名不能输入表情")
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号")
                    return
                }

                // Checks the untrimmed remark text, while the trimmed remark is what gets sent.
                if (StringUtils.containsEmoji(editRemark.text.toString())) {
                    ToastUtils.showShort("不能在备注输入表情")
                    return
                }
                // The two requests expect different keys for the same values. For example, peoples
                // 4 and gender 0 become repastNumber "4" and gender "0" for paihao, but number "4"
                // and sex "0" for dingzuo; only remark and storeId share names.
                val map = HashMap<String, String>()
                if (type == 0) {
                    map["repastNumber"] = peoples.toString() + ""//就餐人数
                    map["repastName"] = name // 姓名
                    map["contactPhone"] = phone  // 手机号
                    map["remark"] = remark  // 备注
                    map["gender"] = gender.toString() + ""//姓别
                    map["storeId"] = sellerID
                    paihao(map)
                } else {
                    map["remark"] = remark  // 备注
                    map["bookingDate"] = eatTime  // 时间
                    map["phone"] = phone  // 手机号
                    map["sex"] = gender.toString() + ""//姓别
                    map["name"] = name // 姓名
                    map["number"] = peoples.toString() + ""//就餐人数
                    map["storeId"] = sellerID
                    dingzuo(map)
                }


            }
            R.id.linEatTime -> {
                /**
                 * 选择时间
                 */
                val pvTime = TimePickerBuilder(this) { date, v ->
                    if (date.time < System.currentTimeMillis()) {
                        // A past pick leaves eatTime and the label unchanged, keeping the earlier
                        // valid time.
                        ToastUtils.showShort("不能小于当前时间")
                    } else {
                        eatTime = date.time.toString()
                        tvEatTime.text = DateUtils.toDate(date.time)
                    }
                }
                    .setType(booleanArrayOf(false, true, true, true, true, false)).build()
                // Shown anchored to linView; the row that opens it is visible only when type is 1.
                pvTime.show(linView)
            }
        }
    }

    /**
     * 排号（取号）
     */
    private fun paihao(map: Map<String, String>) {
        HttpManager.getRetrofit().paihao(map)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {
                    // A false isSuccess shows the server's message and keeps the activity and its
                    // inputs, so the user can submit again.
                    if (t.isSuccess) {
                        ToastUtils.showShort("排号成功")
                        MainActivity.instance?.finish()
                        // Set to 1 here but 4 in dingzuo; apart from the toast text, this is the
                        // only difference between the two success paths.
                        MyApp.orderState = 1
                        MyApp.getInstance().goHome(this@PaiHaoActivity, 1)
                        MyApp.getInstance().clearActivity()

                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * 订座
     */
    private fun dingzuo(map: Map<String, String>) {
        HttpManager.getRetrofit().dingzuo(map)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("订座成功")
                        MainActivity.instance?.finish()
                        // Set to 4 here and 1 in paihao, so MyApp.orderState reflects which of the
                        // two requests last succeeded.
                        MyApp.orderState = 4
                        MyApp.getInstance().goHome(this@PaiHaoActivity, 1)
                        MyApp.getInstance()?.clearActivity()

                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }


}
