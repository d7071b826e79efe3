// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress: the full address and its parts.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    /**
     * Only four address parts are kept here, while AMap's class also gives the township, roads and
     * nearby POIs.
     */
    private final String formatAddress, province, city, district;

    RegeocodeAddress(String formatAddress, String province, String city, String district) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
