/*
 * Builds a five-tab bottom navigation bar by inflating a tab layout into this LinearLayout and
 * highlighting one tab at a time. Construction binds the tab views, selects the first tab, then
 * attaches click handling, and that order matters because the highlighting code reads the bound
 * views. A click or a direct call to setResidAndColor rewrites every tab's icon and text colour
 * from one index. A click also forwards the tapped view id to an optional listener.
 */
package com.jaltarex.enver.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.utils.Utils;

public class MyBottomLayout extends LinearLayout implements View.OnClickListener {
	private Context context;
	private LinearLayout home;
	private LinearLayout curve;
	private LinearLayout device;
	private LinearLayout alert;
	private LinearLayout about;
	/**
	 * Optional and null until setOnCallbackListener is called, so until then clicks only change
	 * the highlight.
	 */
	private ICallbackListener iCallbackListener = null;

	public MyBottomLayout(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public MyBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public MyBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initView();
	}

	/**
	 * Passing this as root attaches the inflated bar directly to this layout, so the tab ids can
	 * be found in it.
	 */
	private void initView() {
		LayoutInflater myInflater = LayoutInflater.from(context);
		View view = myInflater.inflate(R.layout.bottom_bar, this);
		// 绑定控件
		findView(view);
		// 初始化数据
		initData();
		// 设置点击事件
		initListener();
	}

	private void initData() {
		setResidAndColor(0);
	}

	/**
	 * Both arrays are read by position 0 to 4 in tab order home, curve, device, alert, setting. A
	 * colour entry of 1 means the highlighted orange text and anything else means white.
	 */
	private void changeDataItem(int[] resid,int[] color){
		initDataItem(home,resid[0],getContext().getResources().getString(R.string.homepage),color[0]);
		initDataItem(curve,resid[1],getContext().getResources().getString(R.string.cur),color[1]);
		initDataItem(device,resid[2],getContext().getResources().getString(R.string.dev),color[2]);
		initDataItem(alert,resid[3],getContext().getResources().getString(R.string.warning),color[3]);
		initDataItem(about,resid[4],getContext().getResources().getString(R.string.setting),color[4]);
	}

	private void initDataItem(View viewItem, int resid, String text, int color){
		viewItem.findViewById(R.id.tabImg).setBackgroundResource(resid);
		TextView tv = viewItem.findViewById(R.id.tabText);
		tv.setText(text);
		tv.setTextColor(color==1?ContextCompat.getColor(getContext(),R.color.orange_color): ContextCompat.getColor(getContext(),R.color.white));
		tv.setTypeface(Utils.getCurrentTypeface(context));
	}

	private void findView(View view) {
		// 绑定
		home = view.findViewById(R.id.id_tab_bottom_home);
		curve = view.findViewById(R.id.id_tab_bottom_curve);
		device = view.findViewById(R.id.id_tab_bottom_device);
		alert = view.findViewById(R.id.id_tab_bottom_alert);
		about = view.findViewById(R.id.id_tab_bottom_setting);
		// The alert tab is still bound and given a click listener, only hidden, so
		// setResidAndColor(3) still works on it.
		if(MyApplication.isEndUser()){
			alert.setVisibility(GONE);
		}
	}

	private void initListener() {
		// 设置监听器
		home.setOnClickListener(this);
		curve.setOnClickListener(this);
		device.setOnClickListener(this);
		alert.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 根据点击切换Tab
		switch (v.getId()) {
		case R.id.id_tab_bottom_home:
			setResidAndColor(0);
			break;
		case R.id.id_tab_bottom_curve:
			setResidAndColor(1);
			break;
		case R.id.id_tab_bottom_device:
			setResidAndColor(2);
			break;
		case R.id.id_tab_bottom_alert:
			setResidAndColor(3);
			break;
		case R.id.id_tab_bottom_setting:
			setResidAndColor(4);
			break;
		}
		// Runs after the highlight change, so the listener sees the new tab already selected. The
		// initial selection made in the constructor never reaches it.
		if (iCallbackListener != null) {
			iCallbackListener.click(v.getId());
		}
	}

	/**
	 * Indexes outside 0 to 4 match no case and leave all tabs unchanged. For example, 2 yields
	 * flags {0,0,1,0,0}, so only the device tab gets its highlighted icon and orange text.
	 */
	public void setResidAndColor(int num){
		switch (num) {
			case 0:// 首页
				changeDataItem(setResid(new int[]{1,0,0,0,0}),new int[]{1,0,0,0,0});
				break;
			case 1:// 曲线
				changeDataItem(setResid(new int[]{0,1,0,0,0}),new int[]{0,1,0,0,0});
				break;
			case 2:// 设备
				changeDataItem(setResid(new int[]{0,0,1,0,0}),new int[]{0,0,1,0,0});
				break;
			case 3:// 告警
				changeDataItem(setResid(new int[]{0,0,0,1,0}),new int[]{0,0,0,1,0});
				break;
			case 4:// 设置
				changeDataItem(setResid(new int[]{0,0,0,0,1}),new int[]{0,0,0,0,1});
				break;
		}
	}

	/**
	 * Each flag equal to 1 picks the highlighted variant of that tab's icon, otherwise the plain
	 * one. The array must hold at least five entries.
	 */
	public int[] setResid(int[] conditon){
		return new int[]{conditon[0] ==1?R.drawable.home2:R.drawable.home,
				conditon[1] ==1?R.drawable.curve2:R.drawable.curve,
				conditon[2] ==1?R.drawable.equipment2:R.drawable.equipment,
				conditon[3] ==1?R.drawable.caveat2:R.drawable.caveat,
				conditon[4] ==1?R.drawable.setting2:R.drawable.setting};
	}

	/**
	 * 自定义接口回调点击事件
	 */
	public void setOnCallbackListener(ICallbackListener iCallbackListener) {
		this.iCallbackListener = iCallbackListener;
	}

	/**
	 * Receives the view id of the tapped tab, which is one of the id_tab_bottom ids.
	 */
	public interface ICallbackListener {
		void click(int id);
	}
}
