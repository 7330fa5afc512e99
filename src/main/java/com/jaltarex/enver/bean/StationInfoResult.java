package com.jaltarex.enver.bean;

/**
 * 编辑电站时读取的电站信息
 */
public class StationInfoResult {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * All values are strings, numbers included. The keys do not all match CreateStationBean's:
         * it has no Street, InsTel, PWImg or TimeZoneCode, so those values cannot be copied across
         * by name.
         */
        private String StationName;
        private String Capacity;
        private String Price;
        private String Currency;
        private String CurrencyMark;
        private String City;
        private String Street;
        private String Lat;
        private String Lng;
        private String Installer;
        private String InsTel;
        private String PWImg;
        private String TimeZoneCode;
        /**
         * Both the ID and the Val form of country and province are kept.
         */
        private String CountryID;
        private String ProvinceID;
        private String CountryVal;
        private String ProvinceVal;

        public String getStationName() {
            return StationName;
        }

        public String getCapacity() {
            return Capacity;
        }

        public String getPrice() {
            return Price;
        }

        public String getCurrency() {
            return Currency;
        }

        public String getCurrencyMark() {
            return CurrencyMark;
        }

        public String getCity() {
            return City;
        }

        public String getStreet() {
            return Street;
        }

        public String getLat() {
            return Lat;
        }

        public String getLng() {
            return Lng;
        }

        public String getInstaller() {
            return Installer;
        }

        public String getInsTel() {
            return InsTel;
        }

        public String getPWImg() {
            return PWImg;
        }

        public String getTimeZoneCode() {
            return TimeZoneCode;
        }

        public String getCountryID() {
            return CountryID;
        }

        public String getProvinceID() {
            return ProvinceID;
        }

        public String getCountryVal() {
            return CountryVal;
        }

        public String getProvinceVal() {
            return ProvinceVal;
        }
    }
}
