package com.jaltarex.enver.fragment;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.TerminalOverviewResult;
import com.jaltarex.enver.databinding.FragmentHomepageBinding;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.ElectricPowerFormat;

/**
 * 电站概览：今日和累计发电量、收益、减排、当前功率
 */
public class HomePageFragment extends BaseFragment {
    private FragmentHomepageBinding binding;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView() {
        // Bound in initView, so onLoad must not run before onCreateView.
        binding = FragmentHomepageBinding.bind(mRootView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    /**
     * 电站 ID：终端用户取自参数，其他角色取自页面的 Intent
     */
    static String stationId(BaseFragment fragment) {
        // getActivity() is null once detached, and this call would then throw.
        String role = fragment.getActivity().getIntent().getStringExtra("role");
        if ("4".equals(role) || "5".equals(role)) {
            // Roles "4" and "5" need a StationID argument. Without arguments, getArguments() is
            // null and this throws.
            return fragment.getArguments().getString("StationID");
        }
        return fragment.getActivity().getIntent().getStringExtra("StationID");
    }

    public void onLoad() {
        HTTPAPI.getInstance().GetTerminalOverview(stationId(this), new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (!result.isSuccess()) {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                    return;
                }
                // Reached only on success. The response must contain Data or the reads below
                // throw.
                TerminalOverviewResult.DataBean data = result.toBean(TerminalOverviewResult.class).getData();
                binding.eday.setText(ElectricPowerFormat.toFormat2D0(data.getEToday(), mContext));
                binding.etotal.setText(ElectricPowerFormat.toFormat2D0(data.getETotal(), mContext));
                // The amount, a space, then the Currency text as sent.
                binding.income.setText(ElectricPowerFormat.toFormat2D0(data.getIncome(), mContext) + " " + data.getCurrency());
                binding.co2Total.setText(ElectricPowerFormat.toFormat2D0(data.getCO2Total(), mContext));
                binding.loadpower.setText(ElectricPowerFormat.toFormat2D0(data.getPower(), mContext));
                binding.grid.setText(ElectricPowerFormat.toFormat2D0(data.getCapacity(), mContext));
                // Capacity is multiplied by 1000 before being paired with Power: 5 becomes 5000
                // against a power of 2500.
                binding.mProgressView.setProgressValue((float) data.getCapacity() * 1000, (float) data.getPower());
                // Each successful load starts a new thread that runs the progress view.
                new Thread(binding.mProgressView).start();
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
            }
        });
    }
}
