package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

import java.util.List;

/**
 * 时区、币种、国家、省份列表：Key 为显示名，Val 为代码
 */
public class ZoneListResult {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Extends BaseBean so entries can be passed as Serializable extras. The setters let the client
     * fill Letters after parsing and sort on it.
     */
    public static class DataBean extends BaseBean {
        private String Key;
        private String Val;
        /** 拼音首字母，仅客户端排序用 */
        private String Letters;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            this.Key = key;
        }

        public String getVal() {
            return Val;
        }

        public void setVal(String val) {
            this.Val = val;
        }

        public String getLetters() {
            return Letters;
        }

        public void setLetters(String letters) {
            this.Letters = letters;
        }
    }
}
