// Stand-in for AMap search's com.amap.api.services.help.InputtipsQuery: a keyword, the city to favour, and whether
// the tips are limited to that city.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
