/*
 * Shows a list of ABCBean items that it takes from the host activity, and shows a detail dialog
 * when one is tapped. initView builds the adapter over an empty list. initData then reads the
 * intent extras, takes the UidBean list from the activity, and swaps in the activity's ABCBean
 * list when the "ABC" extra is non-empty. A tap on an item passes its id to showDialogItem, which
 * finds the UidBean with the same uid in the list that initData stored. Pull-to-refresh does not
 * reload anything; it only stops the spinner and restamps the time label.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.adapter.ABCExpandableAdapter;
import com.jaltarex.enver.p2p.bean.ABCBean;
import com.jaltarex.enver.p2p.bean.UidBean;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ABCFragment extends BaseFragment{
    String abc ;
    List<byte[]>abcData ;
    private ABCExpandableAdapter abcExpandableAdapter ;
     List<ABCBean> beans ;
    private ExpandableListView view;
    private TextView time ;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Day comes before month, with a 24-hour clock; the same format is used for the initial stamp
     * and for every refresh.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    ABCBean firstBean = new ABCBean()  ;
    ABCBean  secondBean = new ABCBean() ;
    ABCBean  thirdBean = new ABCBean() ;
    List<String>alist = new ArrayList<>();
    List<String>blist = new ArrayList<>();
    List<String>clist = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout ;

    @Override
    public int getContentLayout() {
        return R.layout.point_fragment_abc;
    }
    @Override
    protected void initView() {
        view = mRootView.findViewById(R.id.abcList);
        time = mRootView.findViewById(R.id.dataTime);
        // Starts as an empty list so the adapter already has data when setAdapter runs, before
        // initData may replace it.
        beans = new ArrayList<>() ;
        abcExpandableAdapter = new ABCExpandableAdapter(mContext);
        dialogManager = new ProgressDialogManager(mContext);
        swipeRefreshLayout = mRootView.findViewById(R.id.shuxin);

        Date date = new Date(System.currentTimeMillis());
        time.setText(simpleDateFormat.format(date));
        abcExpandableAdapter.setDatas(beans);
        view.setAdapter(abcExpandableAdapter);
    }

    String ip ;
    int currentID ;



    List<UidBean> uidBeanList ;


    @Override
    protected void initData() {

        // Only whether this extra is null or empty matters below; its contents are not read.
        abc = getActivity().getIntent().getStringExtra("ABC");
       String abcs =  getActivity().getIntent().getStringExtra("ABCData");
        Gson gson = new Gson() ;
        // Decodes the "ABCData" extra as a JSON array of byte arrays; if the extra is absent, Gson
        // returns null for a null string.
        abcData = gson.fromJson(abcs,new TypeToken<List<byte[]>>(){}.getType());




        // The host activity must implement UidData, or this cast throws; showDialogItem later
        // searches this list.
        uidBeanList = ((UidData)getActivity()).getUidBeanList();


        // If the extra is null or empty, beans stays the empty list set in initView.
        if (abc!=null){
            if (abc.length()>0){
                setABC(abc);
            }
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // The wait runs on a worker thread, so the UI thread is not blocked for the 100 ms.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       try {
                           Thread.sleep(100);
                           // The spinner and the TextView may only be touched on the UI thread, so
                           // both updates are posted there.
                           Utils.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   swipeRefreshLayout.setRefreshing(false);

                                   Date date = new Date(System.currentTimeMillis());
                                   time.setText(simpleDateFormat.format(date));
                               }
                           });
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                   }
               }).start();
            }
        });

    }

    /**
     * The argument is not used; the list comes from the activity, and the adapter gets that same
     * list reference, followed by a redraw.
     */
    private void setABC(String abc) {
        try {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            List<ABCBean> abcBeanList = ((UidData) activity).getAbcBeanList();
            ABCFragment.this.beans =abcBeanList ;
            abcExpandableAdapter.setDatas(beans);
            abcExpandableAdapter.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        // The adapter passes the tapped item's id string, which is matched against UidBean uids.
        abcExpandableAdapter.setClick(new ABCExpandableAdapter.OnClick() {
            @Override
            public void click(String id) {

                try {
                    abcShowDialogData(id);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    private void abcShowDialogData(String s) {
        showDialogItem(s);

    }
    private void showDialogItem(String ids){
        Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.p2p_uiddata_dialog,null);
        TextView uid = view.findViewById(R.id.uid);
        TextView zhiV = view.findViewById(R.id.zhiV);
        TextView jiaoV = view.findViewById(R.id.jiaoV);
        TextView jiaoW = view.findViewById(R.id.jiaoW);
        TextView jiaoHz = view.findViewById(R.id.jiaoHz);
        TextView total = view.findViewById(R.id.total);
        TextView wendu = view.findViewById(R.id.wendu);

        // Linear scan: each UidBean whose uid equals ids fills the views and calls show. With no
        // match, the dialog is built but never shown.
        for (int i =0 ;i<uidBeanList.size();i++){
            if (ids.equals(uidBeanList.get(i).getUid())){
                uid.setText(uidBeanList.get(i).getUid());
                zhiV.setText(uidBeanList.get(i).getZhiV());
                jiaoW.setText(uidBeanList.get(i).getJiaoW());
                total.setText(uidBeanList.get(i).getTotal());
                jiaoV.setText(uidBeanList.get(i).getJiaoV());
                wendu.setText(uidBeanList.get(i).getWen());
                jiaoHz.setText(uidBeanList.get(i).getJiaHz());
                dialog.show();
            }
        }

        // These run whether or not a match was found, and they come after show, so on a match the
        // content is set on a dialog that is already showing.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
    }
    ProgressDialogManager dialogManager ;

    private DataRequest setABCData(){
        DataRequest dataRequest = new DataRequest();
        dataRequest.writeByte(104);
        dataRequest.writeByte(0);
        dataRequest.writeByte(16);
        dataRequest.writeByte(104);
        dataRequest.writeByte(16);
        dataRequest.writeByte(119);
        try {
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i =0 ;i<20;i++){
            dataRequest.writeByte(0);
        }
        dataRequest.writeByte(PointRes.check_CS(dataRequest.instructions()));
        dataRequest.writeByte(22);
        return dataRequest ;
    }



}
