package com.jaltarex.enver.inter;

import android.view.View;

import com.jaltarex.enver.base.BaseBean;

public interface ListOnClickListener {
    /**
     * This overload also passes the row's bean; the other passes only the position.
     */
    void onClick(View v, int position, BaseBean baseBean);

    void onClick(View v, int position);
}
