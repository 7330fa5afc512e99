package com.jaltarex.enver.bean;

/**
 * 电站概览：发电量、收益、功率
 */
public class TerminalOverviewResult {
    /**
     * HomePageFragment shows every value. Capacity times 1000 and Power feed its progress view,
     * and Currency is shown after Income.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private double EToday;
        private double ETotal;
        private double Income;
        private double CO2Total;
        private double Power;
        private double Capacity;
        private String Currency;

        public double getEToday() {
            return EToday;
        }

        public double getETotal() {
            return ETotal;
        }

        public double getIncome() {
            return Income;
        }

        public double getCO2Total() {
            return CO2Total;
        }

        public double getPower() {
            return Power;
        }

        public double getCapacity() {
            return Capacity;
        }

        public String getCurrency() {
            return Currency;
        }
    }
}
