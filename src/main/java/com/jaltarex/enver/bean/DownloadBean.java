package com.jaltarex.enver.bean;

/**
 * 升级文件：文件名和下载地址
 */
public class DownloadBean {
    /**
     * A single file. DownloadBeanV2 reuses this DataBean for a list of files.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String File;
        private String Url;

        public String getFile() {
            return File;
        }

        public String getUrl() {
            return Url;
        }
    }
}
