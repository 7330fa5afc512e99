package com.jaltarex.enver.bean;

/**
 * 编辑电站请求：新建的字段加电站 Id
 */
public class EditStationBean extends CreateStationBean {
    /**
     * The parent's toString serialises this along with every inherited field.
     */
    private String Id;

    public void setId(String id) {
        this.Id = id;
    }
}
