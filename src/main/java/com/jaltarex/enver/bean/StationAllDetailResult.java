package com.jaltarex.enver.bean;

/**
 * 全部电站概览
 */
public class StationAllDetailResult {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Counts are ints and read 0 when never set, so a missing key looks like a real zero.
         * Nothing here checks that online plus offline equals the total.
         */
        private int TotalStations;
        private int OnlineStations;
        private int OfflineStations;
        private int Alarms;
        /**
         * Energy, tree and CO2 figures are doubles kept as sent; nothing here converts units.
         */
        private double EToday;
        private double EMonth;
        private double EYear;
        private double ETotal;
        private double TreesToday;
        private double TreesTotal;
        private double CO2Today;
        private double CO2Total;

        public int getTotalStations() {
            return TotalStations;
        }

        public int getOnlineStations() {
            return OnlineStations;
        }

        public int getOfflineStations() {
            return OfflineStations;
        }

        public int getAlarms() {
            return Alarms;
        }

        public double getEToday() {
            return EToday;
        }

        public double getEMonth() {
            return EMonth;
        }

        public double getEYear() {
            return EYear;
        }

        public double getETotal() {
            return ETotal;
        }

        public double getTreesToday() {
            return TreesToday;
        }

        public double getTreesTotal() {
            return TreesTotal;
        }

        public double getCO2Today() {
            return CO2Today;
        }

        public double getCO2Total() {
            return CO2Total;
        }
    }
}
