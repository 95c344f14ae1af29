/*
 * Formats the great-circle distance between two longitude/latitude points with the haversine
 * formula on a sphere of radius 6378137 m, through a lazily created singleton.
 */
package com.brivovel.util;

/**
 * 两个经纬度之间的距离
 */
public class MapDistanceUtil {
    private static final double EARTH_RADIUS = 6378137;
    private static MapDistanceUtil instance;

    public static MapDistanceUtil getInstance() {
        if (instance == null) {
            instance = new MapDistanceUtil();
        }
        return instance;
    }

    /**
     * 距离文字，不足一公里以米为单位，否则以公里为单位
     */
    public String getLongDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // a and b are the latitude and longitude differences in radians; the arcsine gives the
        // central angle, and multiplying by the radius gives metres.
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))) * EARTH_RADIUS;
        // Under 1000 m it rounds to whole metres, e.g. 640.4 gives "640m"; otherwise it shows km
        // to one decimal, e.g. 2345 gives "2.3km".
        if (distance < 1000) {
            return Math.round(distance) + "m";
        }
        return String.format("%.1fkm", distance / 1000);
    }
}
