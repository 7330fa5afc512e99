package com.jaltarex.enver.bean;

import java.util.List;

/**
 * 电站的网关、逆变器和发电数据
 */
public class DevicesResult {
    /**
     * Power, EToday and SiteTime sit beside the Bridges list, one value each for the whole
     * response.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<BridgesBean> Bridges;
        private double Power;
        private double EToday;
        private String SiteTime;

        public List<BridgesBean> getBridges() {
            return Bridges;
        }

        public double getPower() {
            return Power;
        }

        public double getEToday() {
            return EToday;
        }

        public String getSiteTime() {
            return SiteTime;
        }

        public static class BridgesBean {
            private String GatewaySN;
            private List<InvertersBean> Inverters;

            public String getGatewaySN() {
                return GatewaySN;
            }

            public List<InvertersBean> getInverters() {
                return Inverters;
            }

            public static class InvertersBean {
                /**
                 * Status is kept as text. Power reads 0 when never set, the same as a real zero.
                 */
                private String SN;
                private String Status;
                private double Power;

                public String getSN() {
                    return SN;
                }

                public String getStatus() {
                    return Status;
                }

                public double getPower() {
                    return Power;
                }
            }
        }
    }
}
