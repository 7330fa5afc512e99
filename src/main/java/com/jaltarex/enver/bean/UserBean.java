package com.jaltarex.enver.bean;

/**
 * 注册时可选的角色
 */
public class UserBean {
    /**
     * Pairs a role label with its numeric type; nothing keeps the two consistent.
     */
    private String userRole;
    private int typeRole;

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public int getTypeRole() {
        return typeRole;
    }

    public void setTypeRole(int typeRole) {
        this.typeRole = typeRole;
    }
}
