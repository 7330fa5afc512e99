/*
 * Holds a response's status, message, total count and an empty data object.
 */
package com.jaltarex.enver.p2p.bean;

public class CustomBean {

    public String Status;
    public DataBean Data;
    public String Message;
    public int TotalCount;

    public static class DataBean {
    }

}
