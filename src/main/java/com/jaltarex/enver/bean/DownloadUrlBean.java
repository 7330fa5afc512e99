package com.jaltarex.enver.bean;

/**
 * 获取升级文件地址的请求
 */
public class DownloadUrlBean {
    /**
     * Request body with setters only. HexV1 and HexV2 are ints, so they go out as JSON numbers,
     * not strings.
     */
    private String Flag;
    private String DType;
    private String OType;
    private int HexV1;
    private int HexV2;

    public void setFlag(String flag) {
        this.Flag = flag;
    }

    public void setDType(String dType) {
        this.DType = dType;
    }

    public void setOType(String oType) {
        this.OType = oType;
    }

    public void setHexV1(int hexV1) {
        this.HexV1 = hexV1;
    }

    public void setHexV2(int hexV2) {
        this.HexV2 = hexV2;
    }
}
