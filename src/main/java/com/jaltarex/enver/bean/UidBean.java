package com.jaltarex.enver.bean;

/**
 * 绑定到监控器的组件 UID
 */
public class UidBean implements Comparable<UidBean> {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(UidBean other) {
        // Orders by the id text; both ids must be non-null or this throws.
        return id.compareTo(other.id);
    }
}
