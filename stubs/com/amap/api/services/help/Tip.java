// Stand-in for AMap search's com.amap.api.services.help.Tip: one input tip, a listed place (core.Places).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class Tip {
    private final Places.Place place;

    Tip(Places.Place place) {
        this.place = place;
    }

    public LatLonPoint getPoint() {
        return place.point;
    }

    public String getName() {
        return place.name;
    }

    /** The tip's district, in full: 四川省成都市锦江区. */
    public String getDistrict() {
        return place.area();
    }

    /** The listed places carry no street address. */
    public String getAddress() {
        return "";
    }

    public String getAdcode() {
        return place.adcode;
    }
}
