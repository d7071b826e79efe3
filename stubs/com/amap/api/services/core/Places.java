// Not an AMap class: the small place list that the AMap search stand-ins (GeocodeSearch, Inputtips) answer from,
// in place of AMap's web service, which can't be reached here. It holds the centre of a main district of each hot
// city the city picker offers, Chengdu's central districts and a few of its landmarks, with their area codes.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String province, city, district, name, adcode;
        public final LatLonPoint point;

        Place(String province, String city, String district, String name, String adcode, double lat, double lon) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.name = name;
            this.adcode = adcode;
            point = new LatLonPoint(lat, lon);
        }

        /** The district's full name, e.g. 四川省成都市锦江区; a municipality names its city once (北京市东城区). */
        public String area() {
            return province + (city.equals(province) ? "" : city) + district;
        }
    }

    private static final List<Place> ALL = new ArrayList<>();

    private static void add(String province, String city, String district, String name, String adcode, double lat, double lon) {
        ALL.add(new Place(province, city, district, name, adcode, lat, lon));
    }

    static {
        add("四川省", "成都市", "锦江区", "锦江区", "510104", 30.657689, 104.080989);
        add("四川省", "成都市", "青羊区", "青羊区", "510105", 30.667648, 104.055731);
        add("四川省", "成都市", "金牛区", "金牛区", "510106", 30.692058, 104.043487);
        add("四川省", "成都市", "武侯区", "武侯区", "510107", 30.630862, 104.051670);
        add("四川省", "成都市", "成华区", "成华区", "510108", 30.660275, 104.103077);
        add("四川省", "成都市", "锦江区", "春熙路", "510104", 30.657500, 104.081300);
        add("四川省", "成都市", "青羊区", "天府广场", "510105", 30.657400, 104.065900);
        add("四川省", "成都市", "青羊区", "宽窄巷子", "510105", 30.663700, 104.053500);
        add("北京市", "北京市", "东城区", "东城区", "110101", 39.917544, 116.418757);
        add("上海市", "上海市", "黄浦区", "黄浦区", "310101", 31.222771, 121.490317);
        add("广东省", "广州市", "越秀区", "越秀区", "440104", 23.125624, 113.266531);
        add("广东省", "深圳市", "福田区", "福田区", "440304", 22.541009, 114.050960);
        add("浙江省", "杭州市", "上城区", "上城区", "330102", 30.242489, 120.169484);
        add("湖北省", "武汉市", "江汉区", "江汉区", "420103", 30.578771, 114.283109);
        add("重庆市", "重庆市", "渝中区", "渝中区", "500103", 29.556742, 106.562883);
        add("陕西省", "西安市", "碑林区", "碑林区", "610103", 34.251061, 108.946994);
    }

    /** Places whose names (province, city, district, place) hold keyword; those in city first, or only those when onlyCity. */
    public static List<Place> find(String keyword, String city, boolean onlyCity) {
        List<Place> inCity = new ArrayList<>(), other = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) return inCity;
        for (Place p : ALL) {
            if (!(p.province + p.city + p.district + p.name).contains(keyword) && !(p.area() + p.name).contains(keyword)) continue;
            if (city != null && !city.isEmpty() && p.city.contains(city)) inCity.add(p);
            else if (!onlyCity) other.add(p);
        }
        inCity.addAll(other);
        return inCity;
    }

    /** The listed place nearest point. */
    public static Place nearest(LatLonPoint point) {
        Place best = null;
        for (Place p : ALL) if (best == null || metres(point, p.point) < metres(point, best.point)) best = p;
        return best;
    }

    /** Ground distance in metres (equirectangular, close enough within a city). */
    public static double metres(LatLonPoint a, LatLonPoint b) {
        double x = Math.toRadians(b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
        double y = Math.toRadians(b.getLatitude() - a.getLatitude());
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
