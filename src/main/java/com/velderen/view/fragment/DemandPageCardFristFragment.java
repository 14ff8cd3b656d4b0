package com.velderen.view.fragment;

import com.velderen.base.BaseFragment;
import com.velderen.view.activity.R;

import org.xutils.view.annotation.ContentView;

/**
 * 需求详情首页
 */
@ContentView(R.layout.fragment_deman_frist)
public class DemandPageCardFristFragment extends BaseFragment {
}
