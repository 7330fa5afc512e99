package com.jaltarex.enver.bean;

import java.util.List;

/**
 * 升级文件列表
 */
public class DownloadBeanV2 {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Adds nothing: the same File and Url keys, held in a list.
     */
    public static class DataBean extends DownloadBean.DataBean {
    }
}
