/*
 * Shows an editable list of inverter rows backed by mList, which starts with size empty
 * InvterDataBean rows. The title's right button opens a dialog that appends a named row, and each
 * row's delete button opens a dialog that removes that row. Each add or remove changes mList and
 * size together and then calls notifyDataSetChanged on the adapter. Both dialogs are opened only
 * when the guard comparing mList with size holds.
 */
package com.jaltarex.enver.p2p.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.p2p.bean.InvterDataBean;
import com.jaltarex.enver.p2p.tools.PointSimpleAdapterV2;
import com.jaltarex.enver.utils.L;

import java.util.ArrayList;
import java.util.List;

public class PointWeiniDataActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private PointSimpleAdapterV2 invListAdapter;
    private List<InvterDataBean> mList;
    private View title;
    private TextView titleTextView;
    private ImageView titleAddBtn;
    /**
     * Counts the rows: it starts at 10, rises on each add and falls on each delete, so it stays
     * equal to mList.size() as long as only these dialogs change the list.
     */
    private int size=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.point_weini_list);
        init();
        // listData needs the adapter made in init, and initListener needs it too, so this order
        // must hold.
        listData();
        initListener();
    }

    private void init() {
        listView= (ListView) findViewById(R.id.weiniListView);
        invListAdapter=new PointSimpleAdapterV2(mContext);
        listView.setAdapter(invListAdapter);

        title=findViewById(R.id.weiniTatle);
        titleTextView= (TextView) title.findViewById(R.id.tatileName);
        titleTextView.setText("MI realTime Data");
        titleAddBtn= (ImageView)title.findViewById(R.id.titleRightBut);
        titleAddBtn.setImageResource(R.drawable.weini_add);
        titleAddBtn.setOnClickListener(this);
    }

    //需要删除内容的listView；
    private void listData() {
        try {
            mList = new ArrayList<>();
            // One empty row for each of size.
            for (int i = 0; i < size; i++) {
                InvterDataBean invterDataBean = new InvterDataBean();
                mList.add(invterDataBean);
            }
            // The adapter gets mList itself, and later adds and removes on mList are followed by
            // notifyDataSetChanged.
            invListAdapter.setData(mList);
            invListAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initListener() {
        invListAdapter.setItemBtnClick(new PointSimpleAdapterV2.ItemBtnClick() {
            @Override
            public void delBtnClick(int position,String weiniName) {
                try{
                    L.e(""+position);
                    // A delete dialog only opens while the list holds at least size rows; size
                    // drops when the row is removed.
                    if(mList.size()>=size&&mList.size()!=0){
                        // The position comes from the adapter at click time and is fixed for this
                        // dialog.
                        showDelLayout(mContext,R.layout.point_show_dialog,weiniName,position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleRightBut:
                // Same guard as delete; size rises when a row is added.
                if(mList.size()>=size&&mList.size()!=0){
                    try {
                        showAddLayout(PointWeiniDataActivity.this, R.layout.point_show_add_dialog);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    //MARK:自定义弹窗，删除窗口；
    public void showDelLayout(Context context, int id,String weiniName, final int position) {
        final View layout = LayoutInflater.from(context).inflate(id, null, false);

        //创建一个AlertDialog；
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(layout).create();
        // The transparent window background lets the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Button delCancel = (Button) layout.findViewById(R.id.delCancelBut);
        final Button delOk = (Button) layout.findViewById(R.id.delOkBut);
        TextView delTis= (TextView) layout.findViewById(R.id.delTishi);
            delTis.setText("Delete"+weiniName+"MI?");
        alertDialog.show();

        //取消操作；
        delCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后直接关闭dialog，并不进行操作；
                alertDialog.hide();
            }
        });
        //删除操作；
        delOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index; a position no longer inside mList would throw
                // IndexOutOfBoundsException before size drops.
                mList.remove(position);
                size--;
                //点击后直接关闭dialog，并且要删除对应的数据，并将adapter进行notifyDataSetChanged();
                alertDialog.hide();
                invListAdapter.notifyDataSetChanged();
            }
        });
    }


    //MARK:添加窗口；
    public void showAddLayout(Context context, int id){
        // One bean per dialog, filled only when OK is pressed.
        final InvterDataBean mData=new InvterDataBean();
        final View layout = LayoutInflater.from(context).inflate(id, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(layout).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Button addCancel = (Button) layout.findViewById(R.id.okCancelBut);
        final Button addOk = (Button) layout.findViewById(R.id.okaddBut);
        final EditText weiniNameAdd= (EditText) layout.findViewById(R.id.addWeiniName);
        alertDialog.show();

        //取消操作；
        addCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后直接关闭dialog，并不进行操作；
                alertDialog.hide();
            }
        });
        //添加操作；
        addOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored trimmed, so a name of only blanks becomes an empty string.
                mData.setName(weiniNameAdd.getText().toString().trim());
                mList.add(mData);
                // Keeps size equal to mList.size(), which keeps the add and delete guards passing.
                size++;
                //点击后直接关闭dialog，并且要添加对应的数据，并将adapter进行notifyDataSetChanged();
                alertDialog.hide();
                invListAdapter.notifyDataSetChanged();
            }
        });

    }

}
