/*
 * Lets the user create a delivery address or edit an existing one, depending on whether an "id"
 * extra was passed in. init reads the extras, wires the radio groups and parses the region list on
 * a background thread. onClick either opens a province/city/county picker or validates the form
 * and builds a parameter map. That map goes to addressAdd or addressUpdate, and both close the
 * screen when the server reports success. In edit mode, addressDetail fetches the stored address
 * and posts to handler, which fills the form fields.
 */
package com.dream.cy.view

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.CityUtils
import com.google.gson.Gson

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_address_add.*

class AddressAddActivity : BaseActivity(), View.OnClickListener {
    // Server id of the address being edited. An empty value means add mode, so save calls
    // addressAdd instead of addressUpdate.
    var addressID = ""
    // Sent as "sex": 1 when rbMan is checked and 0 otherwise.
    var sex = 1
    // Sent as "isdefault". The code maps rbYes to 0 and any other choice to 1, so 0 stands for the
    // rbYes option throughout.
    var def = 0
    // Region tree parsed from the CityUtils JSON. The background thread in init fills it, and the
    // picker reads it.
    @Volatile
    var provinces = ArrayList<Province>()
    // Province, city and county names joined by the picker, e.g. "A" + "B" + "C" gives "ABC". It
    // stays empty until a pick is made or until save copies tvCity's text.
    private var addressCity = ""
    // Address returned by addressDetail, kept so handler can read it when filling the form.
    private var addressBean: AddressBean? = null
    override fun layoutID(): Int {
        return R.layout.activity_address_add
    }

    override fun init() {
        addressID = intent.getStringExtra("id")
        try {
            // A missing extra yields 0, which checks rbYes.
            def = intent.getIntExtra("isdefault", 0)
            if (def == 0) {
                rbYes.isChecked = true
            } else
                rbNo.isChecked = true
        } catch (e: Exception) {
        }
        if (!TextUtils.isEmpty(addressID)) {
            // Edit mode fetches the stored values, and the save label and toolbar title switch to
            // the edit wording.
            addressDetail(addressID)
            tvSave.text = "确认修改"
            setToolbar("修改地址")
        } else {
            tvSave.text = "保存"
            setToolbar("新增地址")
        }
        radioGroup.setOnCheckedChangeListener { _, id ->
            if (id == R.id.rbMan)
                sex = 1
            else
                sex = 0
        }
        // Keeps def in step with the default radio group, using the same 0-for-rbYes mapping as
        // the extra read above.
        radioDef.setOnCheckedChangeListener { _, id ->
            if (id == R.id.rbYes)
                def = 0
            else
                def = 1
        }
        // Load the province/city/county data off the main thread
        Thread(Runnable {
            val gson = Gson()
            // Replaces provinces with the parsed list when parsing finishes; until then the list
            // is empty.
            provinces = gson.fromJson<ArrayList<Province>>(CityUtils().getJson(this), CityUtils().getType())
        }).start()
        tvSave.setOnClickListener(this)
        tvCity.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSave -> {
                val address = editAddress.text.toString().trim()
                val doorplate = editDoor.text.toString().trim()
                val linkman = editContacts.text.toString().trim()
                val phone = editPhone.text.toString().trim()
                val map = HashMap<String, String>()
                // In edit mode, tvCity shows the loaded city, so when nothing was picked in this
                // session the displayed text is reused.
                if (addressCity == "")
                    addressCity = tvCity?.text as String
                map["city"] = addressCity
                map["details"] = address
                // "address" is the region string followed directly by the street text, with no
                // separator.
                map["address"] = addressCity + address

                map["doorplate"] = doorplate
                map["linkman"] = linkman
                map["sex"] = sex.toString()
                map["phone"] = phone
                map["isdefault"] = def.toString()
                // Validation runs after the map is filled. Each empty field shows its own toast
                // and returns before any request is sent.
                if (addressCity == "") {
                    if (tvCity.text == "") {
                        ToastUtils.showShort("请选择省市区")
                        return
                    }
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort("请填写收货地址")
                    return
                }
                if (TextUtils.isEmpty(doorplate)) {
                    ToastUtils.showShort("请填写门牌号")
                    return
                }
                if (TextUtils.isEmpty(linkman)) {
                    ToastUtils.showShort("请填写联系人")
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号")
                    return
                }
                // Coordinates are added only when MyApp.latLng holds a location; otherwise the
                // request carries none.
                if (MyApp.latLng != null) {
                    map["longitude"] = MyApp.latLng?.longitude.toString()
                    map["latitude"] = MyApp.latLng?.latitude.toString()
                }
                // A non-empty addressID turns the save into an update and sends the id as
                // "addressId".
                if (!TextUtils.isEmpty(addressID)) {
                    map["addressId"] = addressID
                    addressUpdate(map)
                } else
                    addressAdd(map)
            }
            R.id.tvCity -> {
                if (provinces.isEmpty())
                    return
                val picker = AddressPicker(this, provinces)
                picker.setHideProvince(false)
                picker.setHideCounty(false)
                // Weights 1/4, 3/8 and 3/8 sum to 1, which gives the province column less width
                // than city and county.
                picker.setColumnWeight(1 / 4.0f, 3 / 8.0f, 3 / 8.0f)
                // Preselects the first province, its first city and that city's first county.
                picker.setSelectedItem(provinces[0].areaName, provinces[0].cities[0].areaName, provinces[0].cities[0].counties[0].areaName)
                picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
                    override fun onAddressPicked(province: Province, city: City, county: County) {
                        // Stores the picked names so the next save sends them as "city".
                        addressCity = province.areaName + city.areaName + county.areaName
                        tvCity.text = addressCity
                    }

                })
                picker.show()
            }
        }
    }

    private fun addressAdd(map: MutableMap<String, String>) {
        // When the server's success flag is false, its message is shown and the screen stays open.
        // A request failure shows the text passed to onFaild.
        HttpManager.retrofit.addressAdd(map).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this) {
            override fun onSuccess(t: ResultBean<String>) {
                if (t.isSuccess) {
                    ToastUtils.showShort("添加成功")
                    finish()
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })
    }

    private fun addressUpdate(map: MutableMap<String, String>) {
        // Same flow as addressAdd, but against the update endpoint, with a different success
        // toast.
        HttpManager.retrofit.addressUpdate(map).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this) {
            override fun onSuccess(t: ResultBean<String>) {
                if (t.isSuccess) {
                    ToastUtils.showShort("更新成功")
                    finish()
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })
    }

    private fun addressDetail(addressID: String?) {
        HttpManager.retrofit.addressDetail(addressID).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<AddressBean>>(this) {
            override fun onSuccess(t: ResultBean<AddressBean>) {
                if (t.isSuccess) {
                    // A successful reply without data leaves the form unfilled and sends no
                    // message.
                    if (t.data != null) {
                        addressBean = t.data
                        handler.sendEmptyMessage(0)
                    }
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })
    }
    // Message 0 copies city, details, doorplate, linkman, phone and sex from addressBean into the
    // form. The default radio choice comes from the "isdefault" extra instead.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    if (addressBean != null) {
                        tvCity.text = addressBean?.city
                        editAddress.setText(addressBean?.details)
                        editDoor.setText(addressBean?.doorplate)
                        editContacts.setText(addressBean?.linkman)
                        editPhone.setText(addressBean?.phone)
                        if (addressBean?.sex == 0) rbWoman.isChecked = true
                    }
                }
            }
        }
    }
}
