package com.jaltarex.enver.bean;

import java.util.List;

/**
 * 电站列表
 */
public class StationListResult {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Numbers read 0 when never set. StationStatus, StrCreateTime and StationImg stay the text
         * as sent, and are null when missing.
         */
        private String StationID;
        private String StationName;
        private double Capacity;
        private double Power;
        private double EToday;
        private double ETotal;
        private double KWEnergy;
        private String StrCreateTime;
        private String StationImg;
        private String StationStatus;

        /**
         * Capacity is a double here, while StationInfoResult and CreateStationBean carry it as a
         * string.
         */
        public String getStationID() {
            return StationID;
        }

        public String getStationName() {
            return StationName;
        }

        public double getCapacity() {
            return Capacity;
        }

        public double getPower() {
            return Power;
        }

        public double getEToday() {
            return EToday;
        }

        public double getETotal() {
            return ETotal;
        }

        public double getKWEnergy() {
            return KWEnergy;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public String getStationImg() {
            return StationImg;
        }

        public String getStationStatus() {
            return StationStatus;
        }
    }
}
