package com.jaltarex.enver.p2p.bean;

import java.util.List;

/**
 * assets/countries.json：安规列表，value 为写入帧的十六进制代码
 */
public class Countries {
    public List<CountBean> count;

    public static class CountBean {
        /**
         * Shown as the row text in CountAdapter.
         */
        public String name;
        public String value;
    }
}
