package com.jaltarex.enver.bean;

import java.util.List;

/**
 * 电站的网关及其逆变器
 */
public class DeviceOverviewResult {
    /**
     * One entry per gateway, each with its own inverter list; lists are null when never set.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * GateWaySn, GatewayID and GatwayAlias are spelt as their keys are. Changing a letter or
         * its case stops that field from filling.
         */
        private String GateWaySn;
        private String GatewayID;
        private String GatwayAlias;
        private int InvertorCount;
        private List<InvertersBean> Inverters;

        public String getGateWaySn() {
            return GateWaySn;
        }

        public String getGatewayID() {
            return GatewayID;
        }

        public String getGatwayAlias() {
            return GatwayAlias;
        }

        public int getInvertorCount() {
            return InvertorCount;
        }

        public List<InvertersBean> getInverters() {
            return Inverters;
        }

        public static class InvertersBean {
            private String InverterSN;
            private String InverterID;
            private String InvAlias;
            private double Power;

            public String getInverterSN() {
                return InverterSN;
            }

            public String getInverterID() {
                return InverterID;
            }

            public String getInvAlias() {
                return InvAlias;
            }

            public double getPower() {
                return Power;
            }
        }
    }
}
