package com.jaltarex.enver.bean;

import java.util.List;

/**
 * 电站告警
 */
public class AlarmsResult {
    /**
     * Null, not an empty list, when never set. StrTime stays the text as sent.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String SN;
        private String Message;
        private String StrTime;

        public String getSN() {
            return SN;
        }

        public String getMessage() {
            return Message;
        }

        public String getStrTime() {
            return StrTime;
        }
    }
}
