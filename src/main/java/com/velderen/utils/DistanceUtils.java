/*
 * Computes the great-circle distance between the current user's stored position and a target
 * position with the haversine formula. The result is formatted in metres below 1 km and in
 * kilometres otherwise.
 */
package com.velderen.utils;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import java.text.NumberFormat;

public class DistanceUtils {
    // 地球半径（米）
    private static final double EARTH_RADIUS = 6378137;

    /**
     * 根据经纬度算与目的地距离
     *
     * @param longitude 目的地经度
     * @param latitude  目的地纬度
     * @return 距离，小于1km时以m为单位
     */
    public static String getDistance(String longitude, String latitude) {

        // The user's own coordinates come from the stored CurrentUserDb record; a coordinate that
        // is null or not a number makes Double.valueOf throw.
        double hssj_Longi = Double.valueOf(DbManagement.getInstance().query(CurrentUserDb.class).getLongitude());
        double hssj_Lati = Double.valueOf(DbManagement.getInstance().query(CurrentUserDb.class).getLatitude());
        double mubd_Lati = Double.valueOf(latitude);
        double mubd_longi = Double.valueOf(longitude);
        double radLati1 = rad(hssj_Lati);
        double radLati2 = rad(mubd_Lati);
        double a = radLati1 - radLati2;
        double b = rad(hssj_Longi) - rad(mubd_longi);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLati1) * Math.cos(radLati2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the metres to four decimals and converts to km. For example, 12345.6789 m gives
        // 12.3456789, printed as 12.35km, while 850 m gives 0.85, printed as 850m.
        s = Math.round(s * 10000) / 10000.0 / 1000;
        NumberFormat nf = NumberFormat.getNumberInstance();
        // 保留两位小数
        nf.setMaximumFractionDigits(2);
        if (s < 1) {
            return nf.format(s * 1000) + "m";
        } else {
            return nf.format(s) + "km";
        }
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
