package com.jaltarex.enver.bean;

/**
 * 登录：令牌、电站数、角色
 */
public class GetTokenResult {
    /**
     * Token and Role stay null when never sent; StationCount then reads 0.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String Token;
        private int StationCount;
        private String Role;

        public String getToken() {
            return Token;
        }

        public int getStationCount() {
            return StationCount;
        }

        public String getRole() {
            return Role;
        }
    }
}
