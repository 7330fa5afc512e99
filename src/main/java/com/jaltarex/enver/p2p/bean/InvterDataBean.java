package com.jaltarex.enver.p2p.bean;

/**
 * 微逆实时数据列表的一行
 */
public class InvterDataBean {
    private String name;

    /**
     * A null or empty name makes the list show "MI" and the row number.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
