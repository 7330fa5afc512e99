package com.jaltarex.enver.adapter;

import android.content.Context;

import com.jaltarex.enver.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Role list of the register popup; a click reports the row position.
 */
public class CustomListAdapter2 extends CustomListAdapter {
    public CustomListAdapter2(Context context, List<UserBean> data) {
        super(context, roles(data));
    }

    private static List<String> roles(List<UserBean> data) {
        List<String> roles = new ArrayList<>();
        for (UserBean user : data) {
            // Role names are copied at construction.
            roles.add(user.getUserRole());
        }
        return roles;
    }
}
