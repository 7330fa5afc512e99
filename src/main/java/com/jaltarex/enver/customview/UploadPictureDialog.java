/*
 * Shows a bottom-sheet dialog that lists caller-supplied option strings above a cancel button.
 * builder must run before show or dismiss, because it inflates the sheet, fills the list through
 * the inner adapter and creates the Dialog. Row taps go to the OnItemClick callback with the row
 * position, while the cancel text only dismisses.
 */
package com.jaltarex.enver.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.utils.Utils;

import java.util.Objects;

/**
 * 图片上传选择dialog
 */
public class UploadPictureDialog {

    private Context mContext;
    private Dialog dialog;
    private Display display;
    private TextView tvCancel;

    private ListView mListView;

    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public UploadPictureDialog(Context context) {
        // Fails fast with a NullPointerException here rather than later, when inflating or
        // creating the dialog.
        Objects.requireNonNull(context, "context为空,当前activity已销毁或context没赋值");
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UploadPictureDialog builder(String... itemName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
        // Uses the default display's width as the minimum width so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());
        mListView = view.findViewById(R.id.lv_upload_dialog);
        tvCancel = view.findViewById(R.id.tv_cancel);

        UpLoadListAdapter adapter = new UpLoadListAdapter(itemName);
        mListView.setAdapter(adapter);

        initListener();
        initDialog(view);

        return this;
    }

    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initDialog(View view) {
        // A new dialog is created on every builder call and replaces the one this object
        // referenced before.
        dialog = new Dialog(mContext, R.style.mydialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Pinned to the bottom-left with zero offsets so the sheet sits on the bottom edge of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Caches the row's text view in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tvSelectItem;

        ViewHolder(View view) {
            tvSelectItem = view.findViewById(R.id.tv_upload_select);
        }
    }

    public class UpLoadListAdapter extends BaseAdapter {

        private String[] itemName;

        /**
         * Keeps the varargs array as passed, and its length gives the row count.
         */
        public UpLoadListAdapter(String... strings) {
            this.itemName = strings;
        }

        @Override
        public int getCount() {
            return itemName.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_select, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first option is coloured blue and all others black. The colour is set on every
            // call because rows are recycled.
            if (position == 0) {
                holder.tvSelectItem.setTextColor(Utils.getColor(R.color.text_blue));
            } else {
                holder.tvSelectItem.setTextColor(Utils.getColor(R.color.text_black));
            }

            // The listener is replaced on each bind so that a recycled row reports its current
            // position. mOnItemClick is read at click time, so it may be set after builder. The
            // row tap does not dismiss the dialog itself, though the callback may call dismiss.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(v, position);
                    }
                }
            });

            holder.tvSelectItem.setText(itemName[position]);

            return convertView;
        }
    }

    /**
     * Receives the tapped row view and its index into the strings passed to builder.
     */
    public interface OnItemClick {
        void onClick(View view, int position);
    }
}
