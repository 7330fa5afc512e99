package com.jaltarex.enver.bean;

import java.util.List;

/**
 * 逆变器当天的功率和逆变器列表
 */
public class PowerListResult {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Inverters and Powers are separate lists with no shared index. Powers pairs each
         * StrSiteTime text with a power value.
         */
        private List<InvertersBean> Inverters;
        private List<PowersBean> Powers;

        public List<InvertersBean> getInverters() {
            return Inverters;
        }

        public List<PowersBean> getPowers() {
            return Powers;
        }

        public static class InvertersBean {
            /**
             * Unlike the other result beans this one has setters, so callers can change entries
             * after parsing.
             */
            private String InvAlias;
            private String SN;
            private double Power;

            public String getInvAlias() {
                return InvAlias;
            }

            public void setInvAlias(String invAlias) {
                this.InvAlias = invAlias;
            }

            public String getSN() {
                return SN;
            }

            public void setSN(String sN) {
                this.SN = sN;
            }

            public double getPower() {
                return Power;
            }

            public void setPower(double power) {
                this.Power = power;
            }
        }

        public static class PowersBean {
            private String StrSiteTime;
            private double Power;

            public String getStrSiteTime() {
                return StrSiteTime;
            }

            public double getPower() {
                return Power;
            }
        }
    }
}
