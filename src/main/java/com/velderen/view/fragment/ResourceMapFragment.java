/*
 * Shows a map of nearby resources and a one-card horizontal strip describing one user. A presenter
 * loads the map data and user details and reports back through the view callbacks here. initView
 * wires the map, the loading dialog and the click handlers, then requests resources around the
 * stored latitude and longitude. getResourcesMapSuccess keeps the result list and
 * getUserInfoSuccess builds or refreshes the card. The card's left and right arrows step through
 * that list with wraparound, fetching the next user and moving the camera, while lifecycle
 * callbacks and saved state are passed on to the presenter.
 */
package com.velderen.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velderen.adapter.ResourceMapRecycleViewAdapter;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ResourcesMap;
import com.velderen.mvp.contract.GaudMapContract;
import com.velderen.mvp.presenter.GaudMapPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AgreeProtocolActvity;
import com.velderen.view.activity.InquireOtherPeopleActivity;
import com.velderen.view.activity.QueryAllResourceActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.ReleaseAnnouncementActivity;
import com.velderen.view.custom.MapScaleView;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.SearchPoupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName ResourceMapFragment
 * @Desc 资源地图
 */
@ContentView(R.layout.fragment_resource_map)
public class ResourceMapFragment extends BaseMvpFragment<GaudMapPresenter, GaudMapContract.IMapView>
        implements GaudMapContract.IMapView {
    @ViewInject(R.id.resource_map)
    MapView mMapView;
    @ViewInject(R.id.resource_pin)
    ImageView resource_pin;
    @ViewInject(R.id.resource_map_location)
    ImageView resource_map_location;
    @ViewInject(R.id.resource_map_refresh)
    ImageView resource_map_refresh;
    @ViewInject(R.id.fragment_resource_change)
    TextView fragment_resource_change;
    @ViewInject(R.id.resource_map_previous)
    MapScaleView resource_map_previous;
    @ViewInject(R.id.fragment_resource_listmode)
    TextView fragment_resource_listmode;
    @ViewInject(R.id.fragment_resource_search)
    RelativeLayout fragment_resource_search;
    @ViewInject(R.id.fragment_resource_title)
    LinearLayout fragment_resource_title;
    @ViewInject(R.id.fragment_resource_faterview)
    RelativeLayout fragment_resource_faterview;
    @ViewInject(R.id.resource_map_counts)
    TextView resource_map_counts;
    @ViewInject(R.id.resource_map_rv)
    RecyclerView resource_map_rv;
    /**
     * Holds the last search text; the search reload and the reload after an address change both
     * pass it, so the filter carries over.
     */
    private String keyword = "";
    private ResourceMapRecycleViewAdapter adapter;
    /**
     * Holds the latest non-empty result from getResourcesMapSuccess and stays null until one
     * arrives; shownIndex and the arrow handlers index into it.
     */
    private List<ResourcesMap.DatasBean.UserInfoBean> list;
    /**
     * Holds at most one entry, the user shown on the card; later results replace entry 0 instead
     * of appending.
     */
    private List<InquireOtherInfoBean> userInfoList = new ArrayList<>();
    private Animation rotateAnimation;
    LoadingDialog loadingDialog;

    @Override
    protected GaudMapPresenter CreatePresenter() {
        return new GaudMapPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super so the presenter receives the same saved state the fragment was
        // given.
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The presenter gets the map and scale views before any load or camera move, so this runs
        // first in initView.
        mPresenter.setMapView(mActivity, mMapView, resource_map_previous);
        loadingDialog = new LoadingDialog(getActivity()).buildLoadingDialog();
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        setOnClikListener(fragment_resource_change, fragment_resource_listmode, resource_map_refresh,
                resource_map_location, fragment_resource_search);
        // Resources are requested only when a token is present; otherwise the map stays empty
        // until a search or an address update triggers a load.
        if (!isT_TokenEmpty()) {
            mPresenter.getResourcesMap(keyword, getInfoTable().getLatitude(), getInfoTable().getLongitude());
        }
        // If the protocol has not been read yet, the agreement page is opened on top, with its
        // title and page address passed in the bundle.
        if (!getInfoTable().isReadProtocol()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户注册协议");
            bundle.putString("url", "http://app.example/index/index/agree.html");
            $startActivity(AgreeProtocolActvity.class, bundle);
        }
    }

    @Override
    protected void widgetClick(int id) {
        // Clicks from the five views registered in initView arrive here by id.
        switch (id) {
            case R.id.fragment_resource_change:
                // The toggle does nothing until the card adapter exists. The button's own label is
                // the state: it flips between two strings, and the adapter type is set to 1 or 0
                // to match.
                if (adapter != null) {
                    if (fragment_resource_change.getText().toString().equals("资源地图")) {
                        fragment_resource_change.setText("需求地图");
                        adapter.setType(1);
                    } else {
                        fragment_resource_change.setText("资源地图");
                        adapter.setType(0);
                    }
                }
                break;
            case R.id.fragment_resource_listmode:
                //显示列表形式信息
                $startActivity(QueryAllResourceActivity.class);
                break;
            case R.id.fragment_resource_search:
                // An anonymous subclass receives the entered text, stores it in keyword and
                // reloads around the stored position.
                SearchPoupWindow searchPoupWindow = new SearchPoupWindow(getActivity(),
                        fragment_resource_title, fragment_resource_faterview) {
                    @Override
                    public void getSearContentText(String content) {
                        keyword = content;
                        mPresenter.getResourcesMap(keyword, getInfoTable().getLatitude(),
                                getInfoTable().getLongitude());
                    }
                };
                searchPoupWindow.showSearchBar();
                break;
            case R.id.resource_map_location:
                //重新定位
                mPresenter.againLocation();
                break;
            case R.id.resource_map_refresh:
                //刷新
                resource_map_refresh.startAnimation(rotateAnimation);
                mPresenter.refreshMap();
                break;
        }
    }

    @Override
    public void getResourcesMapSuccess(List<ResourcesMap.DatasBean.UserInfoBean> list) {
        // On an empty result, a dialog offers to open the release page. The list field is not
        // overwritten, so the arrows keep stepping through the previous results.
        if (list.size() <= 0) {
            setBaseDiaLog("温馨提示", "未搜索到任何资源,是否立即去发布需求?",
                    "取消", "立即发布", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            $startActivity(ReleaseAnnouncementActivity.class);
                        }
                    });
        } else {
            // A non-empty result replaces the list and makes the card strip visible.
            this.list = list;
            resource_map_rv.setVisibility(View.VISIBLE);
            resource_map_counts.setText("附近资源" + list.size() + "+");
            resource_map_counts.setVisibility(View.GONE);
        }
    }

    @Override
    public void getUserInfoSuccess(InquireOtherInfoBean userInfo) {
        if (userInfo != null) {
            // The first user info builds the adapter and the horizontal layout once; every later
            // one reuses them.
            if (adapter == null) {
                userInfoList.add(userInfo);
                adapter = new ResourceMapRecycleViewAdapter(getContext(), userInfoList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                resource_map_rv.setLayoutManager(linearLayoutManager);
                resource_map_rv.setAdapter(adapter);
                adapter.setOnItemClickListener(new ResourceMapRecycleViewAdapter.OnItemClickListener() {
                    @Override
                    public void left(int position) {
                        // The passed position is ignored because the card always sits at adapter
                        // position 0, so the shown user's index comes from shownIndex. Index 0 is
                        // turned into list.size(), so with 3 entries a left step goes from index 0
                        // to index 2.
                        position = shownIndex();
                        if (position == 0) position = list.size();
                        mPresenter.getUserInfo(list.get(position - 1).getUser_id());
                        mPresenter.moveCamera(new LatLng(Double.valueOf(list.get(position - 1).getLatitude()),
                                Double.valueOf(list.get(position - 1).getLongitude())));
                    }

                    @Override
                    public void right(int position) {
                        // Uses the same lookup. The last index is turned into -1 so that adding 1
                        // wraps to 0; with 3 entries, a right step goes from index 2 to index 0.
                        position = shownIndex();
                        if (position == list.size() - 1) position = -1;
                        mPresenter.getUserInfo(list.get(position + 1).getUser_id());
                        mPresenter.moveCamera(new LatLng(Double.valueOf(list.get(position + 1).getLatitude()),
                                Double.valueOf(list.get(position + 1).getLongitude())));

                    }

                    @Override
                    public void isAttention(String otherUserId, boolean is_attention, int position) {
                        // Without a token, the login flow runs instead of the follow request.
                        if (isTokenEmpty()) {
                            login();
                        } else {
                            // The card's follow flag is flipped locally ("0" when unfollowing, "1"
                            // when following) alongside the request, without waiting for
                            // userFollowSuccess.
                            if (is_attention) {
                                adapter.cancelOrAttention("0", position);
                                mPresenter.userFollow(otherUserId, "off");
                            } else {
                                mPresenter.userFollow(otherUserId, "on");
                                adapter.cancelOrAttention("1", position);
                            }
                        }

                    }

                    @Override
                    public void queryOtherPeople(String id, String name) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", id);
                        bundle.putString("name", name);
                        $startActivity(InquireOtherPeopleActivity.class, bundle);
                    }
                });
            } else {
                // Replacing slot 0 keeps the strip at one card; updateList redraws it.
                userInfoList.set(0, userInfo);
                adapter.updateList(userInfoList);
            }
        }
    }

    /**
     * 卡片上的资源在资源列表中的位置: the strip holds one card, so its adapter position is always 0.
     */
    private int shownIndex() {
        // Concatenating with "" turns the id into a String so it can be compared with each
        // getUser_id. If nothing matches, the result is 0, the same as the first entry.
        String id = userInfoList.get(0).getDatas().getId() + "";
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getUser_id())) return i;
        }
        return 0;
    }

    @Override
    public void setUserAddressResult(String msg) {
        // Success is judged by a substring of the server message; on success the map reloads with
        // the current keyword.
        if (msg.contains("成功")) {
            ToastUtils.success(msg);
            mPresenter.getResourcesMap(keyword, getInfoTable().getLatitude(), getInfoTable().getLongitude());
        } else {
            ToastUtils.error(msg);
        }
    }

    @Override
    public void userFollowSuccess(String msg) {
        ToastUtils.success(msg);
    }

    @Override
    public void showLoading() {
        // The dialog is created in initView, so initView must run before any show or hide.
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released before the presenter is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
            loadingDialog = null;
        }
        mPresenter.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }
}
