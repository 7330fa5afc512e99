package com.jaltarex.enver.bean;

/**
 * 曲线页顶部的电站信息
 */
public class ChartTopResult {
    /**
     * Field names are the response keys. When a key is missing, Capacity reads 0 and the strings
     * stay null. StrCreateTime is never parsed here.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String StationName;
        private String City;
        private String Province;
        private String Country;
        private double Capacity;
        private String StrCreateTime;

        public String getStationName() {
            return StationName;
        }

        public String getCity() {
            return City;
        }

        public String getProvince() {
            return Province;
        }

        public String getCountry() {
            return Country;
        }

        public double getCapacity() {
            return Capacity;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }
    }
}
