package com.jaltarex.enver.p2p.bean;

import java.util.List;

/**
 * 一相的组件 UID
 */
public class ABCBean {
    public String title;
    /**
     * Null means the phase shows no children in the adapter.
     */
    public List<String> data;
}
