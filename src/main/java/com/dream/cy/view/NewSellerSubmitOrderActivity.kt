/*
 * Shows an order confirmation screen for a cart passed in by Intent, lets the user choose
 * self-pickup, delivery or gift voucher plus a payment icon, and submits the order. init reads the
 * cart map, fills the goods list and starts three requests in parallel: addresses, voucher count
 * and seller details. When the seller details arrive, the goods total is computed in cents and
 * doType(0) makes self-pickup the starting mode. doType, choosePay and the address picker result
 * keep getType, payType, addressBean and isChooseAddress in step with the screen, and createOrder
 * reads them to build the JSON order before opening the pay screen.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerSubmitOrderGoodsAdapter
import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.CreateOrderEntity
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.bean.NewSellerDetailsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import com.dream.cy.utils.PersonUtils
import com.google.gson.Gson
import java.math.BigDecimal
import okhttp3.MediaType
import okhttp3.RequestBody

class NewSellerSubmitOrderActivity : BaseActivity(), View.OnClickListener
{
	// Adapter for the non-scrolling goods list; it is given mDatas once in init.
	var mAdapter: NewSellerSubmitOrderGoodsAdapter? = null
	// Values of chooseMap copied into a list in key iteration order, for the adapter.
	var mDatas: ArrayList<NewSellerCartsEntity.ShoppingCartSpuVOSBean>? = null
	/*
		getType
		1-到店自提
		2-配送
		3-礼品券
	 */
	var getType: Int = 1
	// Seller id taken from the cart items; since each loop pass overwrites it, it ends up as the
	// last item's sellerId.
	var sellerId: String? = null
	// Seller details from getSellerArea; null until that request succeeds, and price and date text
	// that depends on postFee or store times is only filled once it is set.
	var sellerBean: NewSellerDetailsEntity? = null
	// Set by addressList when an address with isdefault 0 is found; otherwise the first address is
	// used as the default.
	var ishaveDefault = false
	private val RESULT_ADDRESS_CODE = 100
	// Contact line and address of the default address, shown by doType(1) when no address has been
	// picked.
	var defaultName: String = ""
	var defaultAdd: String = ""
	// Payment icon choice 1 to 3, set by choosePay as its argument plus one.
	var payType: Int = 1
	// Each value must carry skuPrice, number and skuId, which are read with !! when totals and the
	// order body are built.
	private var chooseMap = HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>() //确定订单页面的价格数量map
	var choosePrice: BigDecimal = BigDecimal(0) //当前订单总价-不算邮费的（以分为单位）
	var chooseNum: BigDecimal = BigDecimal(0) //当前订单总数量
	// Address id of the default (or first) address, used by createOrder for delivery when nothing
	// was picked.
	var addressId: String = ""
	private var list = java.util.ArrayList<AddressBean>()
	// Address returned by AddressActivity; createOrder prefers it over addressId in delivery mode.
	var addressBean: AddressBean? = null
	// True after an address is picked; while true, doType(1) keeps the picked address on screen
	// instead of redrawing the default.
	var isChooseAddress: Boolean = false

	override fun init()
	{
		setToolbar("确认订单")
		findViewById<RelativeLayout>(R.id.cv_submit).setOnClickListener(this)
		//创建adapter-前面传递过来的参数
		val data = intent.getSerializableExtra("cart_goods")
		// The "cart_goods" extra must be a HashMap with Int keys; if it is missing, this cast to a
		// non-null type throws.
		chooseMap = data as HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>
		mDatas = ArrayList()
		for (i in chooseMap.keys)
		{
			mDatas!!.add(chooseMap[i]!!)
			sellerId = chooseMap[i]!!.sellerId.toString()
			// Items whose newRetail is null or not positive are skipped; an item with
			// newRetail 2 hides llMall.
			if (chooseMap[i]!!.newRetail == null || chooseMap[i]!!.newRetail!! <= 0) continue
			else if (chooseMap[i]!!.newRetail != null && chooseMap[i]!!.newRetail == 2)
			{
				val llMall = findViewById<LinearLayout>(R.id.llMall)
				llMall.visibility = View.GONE
				continue
			}
		}
		// Tapping the ticket tips row only opens an explanatory dialog.
		findViewById<RelativeLayout>(R.id.rlTicketTips).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				UserDialog().showUseTicketTips(this@NewSellerSubmitOrderActivity)
			}
		})
		// The address row opens AddressActivity only in delivery mode (getType 2); the picked
		// address comes back through onActivityResult under RESULT_ADDRESS_CODE.
		findViewById<LinearLayout>(R.id.llChooseMall).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				when (getType)
				{
					2 ->
					{
						startActivityForResult(Intent(this@NewSellerSubmitOrderActivity, AddressActivity::class.java).putExtra("resultFlag", 1), RESULT_ADDRESS_CODE)
					}
					else ->
					{

					}
				}
			}
		})
		val linearLayoutManager = object : LinearLayoutManager(this)
		{
			override fun canScrollVertically(): Boolean
			{
				//不可滚动
				return false
			}
		}
		// Because the layout manager refuses vertical scrolling, the list's rows move only with
		// whatever contains the RecyclerView.
		val goodsRecycle = findViewById<RecyclerView>(R.id.goodsRecycle)
		goodsRecycle.layoutManager = linearLayoutManager
		mAdapter = NewSellerSubmitOrderGoodsAdapter(this)
		mAdapter!!.setOnItemClickListener(object : OnItemClickListener
		{
			override fun onClick(position: Int)
			{
			}
		})
		goodsRecycle.adapter = mAdapter
		mAdapter!!.setmList(mDatas!!)

		//配送和支付方式
		findViewById<ImageView>(R.id.ivSelfGet).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				doType(0)
			}
		})
		findViewById<ImageView>(R.id.ivMallSend).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				doType(1)
			}
		})
		findViewById<ImageView>(R.id.ivDont).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				doType(2)
			}
		})
		findViewById<ImageView>(R.id.ivWallet).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				choosePay(0)
			}
		})
		findViewById<ImageView>(R.id.ivWePay).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				choosePay(1)
			}
		})
		findViewById<ImageView>(R.id.ivAlipay).setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				choosePay(2)
			}
		})
		// The three requests run without waiting for each other, so their results can arrive in
		// any order; defaultName and defaultAdd stay empty until addressList succeeds.
		addressList()
		myOrdinaryVoucher()
		getSellerArea(sellerId.toString())
		Log.e("ramon", "NSSO 初始化完成")
	}

	// Redraws the delivery section for mode x (0 self-pickup, 1 delivery, 2 gift voucher), then
	// sets getType to x + 1 and fills the date text from sellerBean when it is loaded.
	fun doType(x: Int)
	{
		when (x)
		{
			0 ->
			{
				findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
				findViewById<TextView>(R.id.tvAddress).visibility = View.VISIBLE
				findViewById<TextView>(R.id.tvType).text = "自提门店"
				findViewById<TextView>(R.id.tvMallName).text = "请选择自提门店地址"
				findViewById<TextView>(R.id.tvAddress).text = "暂未获取地址"
				findViewById<TextView>(R.id.tvTypeTxt).text = "提货时间：即日起"
				findViewById<TextView>(R.id.tvTypeEnd).text = "天内可取"
				findViewById<ImageView>(R.id.ivSelfGet).setImageResource(R.mipmap.comm_selecter_circle_on)
				findViewById<ImageView>(R.id.ivMallSend).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivDont).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<LinearLayout>(R.id.llChooseMall).visibility = View.VISIBLE
				findViewById<RelativeLayout>(R.id.rlPostPrice).visibility = View.GONE
				findViewById<ImageView>(R.id.iv_NewsellerSubmit_Right).visibility = View.GONE
				// Self-pickup shows the goods total without postage: choosePrice 2500 cents
				// becomes "¥25.00".
				findViewById<TextView>(R.id.tvOrderPrice).text = "¥" + choosePrice.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
				findViewById<TextView>(R.id.tvPrice).text = "¥" + choosePrice.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
				if (sellerBean != null)
				{
					findViewById<TextView>(R.id.tvMallName).text = sellerBean!!.name.toString()
					findViewById<TextView>(R.id.tvAddress).text = sellerBean!!.storeAddress.toString()
				}
				// Leaving delivery drops the picked address, so returning to delivery shows the
				// default address again.
				addressBean = null
				isChooseAddress = false
			}
			1 ->
			{
				// With an address already picked, this whole redraw is skipped so the picked
				// address stays visible; getType still becomes 2 below.
				if (!isChooseAddress)
				{
					findViewById<TextView>(R.id.tvType).visibility = View.GONE
					findViewById<TextView>(R.id.tvMallName).text = "请选择收货地址"
					findViewById<TextView>(R.id.tvAddress).visibility = View.VISIBLE
					findViewById<TextView>(R.id.tvTypeTxt).text = "送货时间：即日起"
					findViewById<TextView>(R.id.tvDates).text = ""
					findViewById<TextView>(R.id.tvTypeEnd).text = "天内送达"
					findViewById<ImageView>(R.id.ivSelfGet).setImageResource(R.mipmap.comm_selecter_circle_off)
					findViewById<ImageView>(R.id.ivMallSend).setImageResource(R.mipmap.comm_selecter_circle_on)
					findViewById<ImageView>(R.id.ivDont).setImageResource(R.mipmap.comm_selecter_circle_off)
					findViewById<LinearLayout>(R.id.llChooseMall).visibility = View.VISIBLE
					findViewById<RelativeLayout>(R.id.rlPostPrice).visibility = View.VISIBLE
					findViewById<ImageView>(R.id.iv_NewsellerSubmit_Right).visibility = View.VISIBLE
					// Delivery adds postFee to the goods total before converting cents to yuan;
					// this is done only once the seller details have loaded.
					if (sellerBean != null)
					{
						// For example, choosePrice 2500 plus postFee 600 gives 3100 cents, shown
						// as "¥31.00".
						findViewById<TextView>(R.id.tvOrderPrice).text = "¥" + choosePrice.add(BigDecimal(sellerBean!!.postFee)).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
						findViewById<TextView>(R.id.tvPrice).text = "¥" + choosePrice.add(BigDecimal(sellerBean!!.postFee)).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
						findViewById<TextView>(R.id.tvMallName).text = defaultName
						findViewById<TextView>(R.id.tvAddress).text = defaultAdd
					}
					addressBean = null
				}
			}
			// Gift voucher mode hides the address row and postage and shows the total without
			// postage.
			2 ->
			{
				findViewById<TextView>(R.id.tvType).visibility = View.GONE
				findViewById<TextView>(R.id.tvMallName).text = "请选择收货地址"
				findViewById<TextView>(R.id.tvAddress).visibility = View.GONE
				findViewById<TextView>(R.id.tvTypeTxt).text = "可生成礼品券转送好友"
				findViewById<TextView>(R.id.tvDates).text = ""
				findViewById<TextView>(R.id.tvTypeEnd).text = ""
				findViewById<ImageView>(R.id.ivSelfGet).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivMallSend).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivDont).setImageResource(R.mipmap.comm_selecter_circle_on)
				findViewById<RelativeLayout>(R.id.rlPostPrice).visibility = View.GONE
				findViewById<TextView>(R.id.tvOrderPrice).text = "¥" + choosePrice.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
				findViewById<TextView>(R.id.tvPrice).text = "¥" + choosePrice.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
				findViewById<TextView>(R.id.tvType).text = ""
				findViewById<LinearLayout>(R.id.llChooseMall).visibility = View.GONE
				addressBean = null
				isChooseAddress = false
			}
		}
		// Mode codes stored in getType are the argument plus one, matching the 1/2/3 meanings
		// listed above and the orderType sent by createOrder.
		getType = x + 1
		if (sellerBean != null)
		{
			when (getType)
			{
				1 ->
				{
					findViewById<TextView>(R.id.tvDates).text = sellerBean?.storeTakeDeliveryTime
				}
				2 ->
				{
					// An empty shipment period is shown as "0".
					findViewById<TextView>(R.id.tvDates).text = if (TextUtils.isEmpty(sellerBean?.storeShipmentPeriod)) "0" else sellerBean?.storeShipmentPeriod
				}
				3 ->
				{
					findViewById<TextView>(R.id.tvDates).text = ""

				}
			}
		}
	}

	// Marks exactly one of the three payment icons as selected and records the choice in payType.
	fun choosePay(x: Int)
	{
		when (x)
		{
			0 ->
			{
				findViewById<ImageView>(R.id.ivWallet).setImageResource(R.mipmap.comm_selecter_circle_on)
				findViewById<ImageView>(R.id.ivWePay).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.comm_selecter_circle_off)
			}
			1 ->
			{
				findViewById<ImageView>(R.id.ivWallet).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivWePay).setImageResource(R.mipmap.comm_selecter_circle_on)
				findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.comm_selecter_circle_off)
			}
			2 ->
			{
				findViewById<ImageView>(R.id.ivWallet).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivWePay).setImageResource(R.mipmap.comm_selecter_circle_off)
				findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.comm_selecter_circle_on)
			}
		}
		payType = x + 1
	}

	// Loads the user's addresses into list and derives defaultName, defaultAdd and addressId; a
	// later address with isdefault 0 overwrites an earlier one.
	private fun addressList()
	{
		HttpManager.getRetrofit().addressList()
				.compose(MyObservableTransformer())
				.subscribe(object : MyObserver<ResultBean<List<AddressBean>>>(this)
				{
					override fun onFaild(msg: String)
					{
						ToastUtils.showShort(msg)
					}

					override fun onSuccess(t: ResultBean<List<AddressBean>>)
					{
						val bean = t.data
						if (t.isSuccess && bean != null)
						{
							list.clear()
							for (addressBean in bean!!)
							{
								list.add(addressBean)
								if (addressBean.isdefault != null && addressBean.isdefault == 0)
								{
									//拿到默认地址
									ishaveDefault = true
									// linkman, sex, phone, address, doorplate and addressId are
									// read with !!, so every address in the response must have
									// them.
									defaultName = "" + addressBean.linkman!! + PersonUtils.sex(addressBean.sex!!) + " " + addressBean.phone!!
									defaultAdd = "" + addressBean.address!! + addressBean.doorplate!!
									addressId = addressBean.addressId!!
								}
							}
							// Without a default, the first address in the list is used; with an
							// empty list the fields keep their previous values.
							if (!ishaveDefault && list.size != 0)
							{
								defaultName = "" + list[0].linkman!! + PersonUtils.sex(list[0].sex!!) + " " + list[0].phone!!
								defaultAdd = "" + list[0].address!! + list[0].doorplate!!
								addressId = list[0].addressId!!
							}
						} else
						{
							ToastUtils.showShort(t.message.toString())
						}
					}
				})
	}


	// Fetches the voucher count text into tvTicketNum; onFaild is empty, so a network failure
	// leaves the text unchanged.
	private fun myOrdinaryVoucher()
	{
		HttpManager.getRetrofit().myOrdinaryVoucher()
				.compose(MyObservableTransformer())
				.subscribe(object : MyObserver<ResultBean<String>>(null)
				{
					override fun onFaild(msg: String)
					{

					}

					override fun onSuccess(t: ResultBean<String>)
					{
						val bean = t.data
						if (t.isSuccess)
						{
							if (bean != null)
							{
								findViewById<TextView>(R.id.tvTicketNum).text = bean
							}
						} else
						{
							ToastUtils.showShort(t.message.toString())
						}
					}
				})
	}

	// Builds a CreateOrderEntity from the current mode, remark and cart, posts it as JSON and, on
	// success, opens NewSellerPayActivityNew with the cart, the returned order number and the
	// store id.
	private fun createOrder()
	{
		//先构建提交后台的数据
		val orderEntity = CreateOrderEntity()
		// Only delivery orders carry an address id; self-pickup and gift voucher orders send none.
		if (getType == 2)
		{
			if (addressBean != null)
			{
				orderEntity.addressId = addressBean!!.addressId
			} else
			{
				orderEntity.addressId = addressId
			}
		}
		orderEntity.orderType = getType
		orderEntity.buyerMessage = findViewById<EditText>(R.id.edRemark).text.toString()
		val skuListBean: MutableList<CreateOrderEntity.SkuListBean> = ArrayList()
		// One SkuListBean per cart entry, e.g. number 2 and skuId 15 become quantity 2 and skuId
		// 15.
		for (i in chooseMap.keys)
		{
			val bean = CreateOrderEntity.SkuListBean()
			bean.quantity = chooseMap[i]!!.number!!.toInt()
			bean.skuId = chooseMap[i]!!.skuId!!.toInt()
			skuListBean.add(bean)
		}
		orderEntity.skuList = skuListBean
		val json = Gson().toJson(orderEntity)
		LOG.E("创建订单数据", orderEntity)
		// The Gson string is sent as a raw JSON request body rather than as form fields.
		val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
		HttpManager.getRetrofit().createOrder(body)
				.compose(MyObservableTransformer())
				.subscribe(object : MyObserver<ResultBean<String>>(this)
				{
					override fun onFaild(msg: String)
					{
						ToastUtils.showShort(msg)
					}

					override fun onSuccess(t: ResultBean<String>)
					{
						LOG.E("提交订单", t)
						val bean = t.data
						// The pay screen opens only when the response is successful and carries
						// data, which is passed on as orderNo.
						if (t.isSuccess && bean != null)
						{
							ToastUtils.showShort(t.message.toString())
							startActivity(Intent(this@NewSellerSubmitOrderActivity, NewSellerPayActivityNew::class.java)
									.putExtra("cart_goods", chooseMap)
									.putExtra("orderNo", bean)
									.putExtra("storeId", sellerBean?.storeId.toString()))
						} else
						{
							ToastUtils.showShort(t.message.toString())
						}
					}
				})
	}

	// Only cv_submit is registered with this listener in init, so each click here submits a new
	// order.
	override fun onClick(v: View?)
	{
		if (v!!.id == R.id.cv_submit)
		{
			Log.e("ramon", "submit click")
			createOrder()
		}
	}

	// Loads seller details, stores them in sellerBean, shows the postage and computes the goods
	// totals, then switches the screen to self-pickup.
	private fun getSellerArea(sellerId: String)
	{
		HttpManager.getRetrofit().getNewSellerDetails(sellerId)
				.compose(MyObservableTransformer())
				.subscribe(object : MyObserver<ResultBean<NewSellerDetailsEntity>>(this)
				{
					override fun onFaild(msg: String)
					{
						ToastUtils.showShort(msg)
					}

					override fun onSuccess(t: ResultBean<NewSellerDetailsEntity>)
					{
						val sellerBean = t.data
						if (t.isSuccess && sellerBean != null)
						{
							this@NewSellerSubmitOrderActivity.sellerBean = sellerBean
							//用于判断时间显示
							when (getType)
							{
								1 ->
								{
									findViewById<TextView>(R.id.tvDates).text = sellerBean.storeShipmentPeriod
								}
								2 ->
								{
									findViewById<TextView>(R.id.tvDates).text = if (!TextUtils.isEmpty(sellerBean.storeTakeDeliveryTime)) "0" else sellerBean.storeTakeDeliveryTime
								}
								3 ->
								{
									findViewById<TextView>(R.id.tvDates).text = ""
								}
							}
							// postFee is in cents: 600 is shown as "¥6.00".
							findViewById<TextView>(R.id.tvPostPrice).text = "¥" + BigDecimal(sellerBean.postFee).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)

							choosePrice = BigDecimal("0") //当前订单总价-不算邮费的（以分为单位）
							chooseNum = BigDecimal("0") //当前订单总数量
							for (i in chooseMap.keys)
							{
								// Line total is skuPrice × number in cents; e.g. items 1250×2 and
								// 300×1 give choosePrice 2800 and chooseNum 3.
								choosePrice = choosePrice.add(BigDecimal(chooseMap[i]!!.skuPrice).multiply(BigDecimal(chooseMap[i]!!.number)))
								chooseNum = chooseNum.add(BigDecimal(chooseMap[i]!!.number))
							}

							findViewById<TextView>(R.id.tvOrderNum).text = "共" + chooseNum + "件"
							findViewById<TextView>(R.id.tvOrderPrice).text = "¥" + choosePrice.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
							findViewById<TextView>(R.id.tvPrice).text = "¥" + choosePrice.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
							// Runs after sellerBean is set, so self-pickup is redrawn with the
							// store name, store address and pickup time, replacing the date text
							// set above.
							doType(0)
						} else
						{
							ToastUtils.showShort(t.message.toString())
						}
					}
				})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled picker or one that returns no Intent leaves the current address untouched.
		if (data == null || resultCode != Activity.RESULT_OK) return
		when (requestCode)
		{
		//选中地址
			RESULT_ADDRESS_CODE ->
			{
				// The "address" extra is cast to AddressBean; the picked contact line and address
				// then replace the default text.
				addressBean = data!!.getSerializableExtra("address") as AddressBean
				LOG.D("选中地址", addressBean)
				if (addressBean != null)
				{
					isChooseAddress = true
					findViewById<TextView>(R.id.tvAddress).visibility = View.VISIBLE
					findViewById<TextView>(R.id.tvMallName).text = "" + addressBean!!.linkman + PersonUtils.sex(addressBean!!.sex!!) + " " + addressBean!!.phone
					findViewById<TextView>(R.id.tvAddress).text = "" + addressBean!!.address + addressBean!!.doorplate
				}
			}
		}
	}

	override fun layoutID(): Int
	{
		return R.layout.activity_new_seller_submit_order
	}

	override fun onDestroy()
	{
		super.onDestroy()
		// Clears the shared companion reference so it does not keep a destroyed activity
		// reachable.
		instence = null
	}

	companion object
	{
		var instence: NewSellerSubmitOrderActivity? = null
	}

	// Caps the system font scale at 1.0 each time resources are fetched, so larger system font
	// settings do not enlarge this screen's text beyond its layout.
	override fun getResources(): Resources
	{
		val resources = super.getResources()
		val configuration = resources.configuration
		if (configuration.fontScale > 1.0f)
			configuration.fontScale = 1.0f
		resources.updateConfiguration(configuration, resources.displayMetrics)
		return resources
	}
}
