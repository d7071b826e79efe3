// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.AddressPicker: a dialog with linked province, city and
// county wheels (NumberPickers); the confirm button hands the chosen three to the OnAddressPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private float[] weights = {1f, 1f, 1f};
    private String[] selected = new String[3];
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setColumnWeight(float province, float city, float county) {
        weights = new float[]{province, city, county};
    }

    public void setSelectedItem(String province, String city, String county) {
        selected = new String[]{province, city, county};
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        final NumberPicker[] wheels = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(activity);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weights[i]));
        }
        wheels[0].setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        fill(wheels[0], provinces, selected[0]);
        fill(wheels[1], cities(wheels[0]), selected[1]);
        fill(wheels[2], counties(wheels[0], wheels[1]), selected[2]);
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(wheels[1], cities(wheels[0]), null);
            fill(wheels[2], counties(wheels[0], wheels[1]), null);
        });
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheels[2], counties(wheels[0], wheels[1]), null));
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("\u53d6\u6d88", null)
                .setPositiveButton("\u786e\u5b9a", (dialog, which) -> {
                    if (listener == null || provinces.isEmpty()) return;
                    Province province = provinces.get(wheels[0].getValue());
                    List<City> cities = province.getCities();
                    City city = cities.isEmpty() ? null : cities.get(wheels[1].getValue());
                    List<County> counties = counties(wheels[0], wheels[1]);
                    County county = hideCounty || counties.isEmpty() ? null : counties.get(wheels[2].getValue());
                    listener.onAddressPicked(province, city, county);
                })
                .show();
    }

    private List<City> cities(NumberPicker provinceWheel) {
        return provinces.isEmpty() ? new ArrayList<>() : provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties(NumberPicker provinceWheel, NumberPicker cityWheel) {
        List<City> cities = cities(provinceWheel);
        return cities.isEmpty() ? new ArrayList<>() : cities.get(cityWheel.getValue()).getCounties();
    }

    /** Shows the names of items on the wheel and selects the one called name (or the first). */
    private static void fill(NumberPicker wheel, List<? extends Area> items, String name) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getAreaName();
            if (names[i] != null && names[i].equals(name)) index = i;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
    }
}
