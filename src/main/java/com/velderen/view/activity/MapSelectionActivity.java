/*
 * Lets the user pick a location on a map and hands it back to the caller as a string list of
 * address, latitude and longitude. initView reads that list from the launching intent to center
 * the map. The click handlers ask the presenter to refresh the location or to reverse-geocode a
 * point chosen in a search dialog. getAddressInfoResult fills a checkable list, and tapping a row
 * rewrites addressList. Lifecycle callbacks are forwarded to the presenter, and the confirm button
 * returns addressList under the same extra key it was read from.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velderen.adapter.MapSelectionListViewAdapter;
import com.velderen.bean.MapAddessSelectionInfo;
import com.velderen.mvp.contract.MapSelectionContract;
import com.velderen.mvp.presenter.MapSelectionPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.dialog.PoiSearchDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_map_selection)
public class MapSelectionActivity extends BaseMvpActivity<MapSelectionPresenter, MapSelectionContract.IMapSelectionView> implements MapSelectionContract.IMapSelectionView {
    @ViewInject(R.id.map_selection_view)
    private MapView mapView;
    @ViewInject(R.id.map_selection_search)
    private RelativeLayout search;
    @ViewInject(R.id.map_selection_location)
    private ImageView locationImg;
    @ViewInject(R.id.map_selection_lv)
    private ListView map_selection_lv;
    @ViewInject(R.id.map_selection_pin)
    private ImageView map_selection_pin;
    private MapSelectionListViewAdapter adapter;

    /**
     * Shared by the intent, the row click handler and the result. Index 0 is the address, 1 the
     * latitude and 2 the longitude, all as strings. It is cleared and refilled in place, so
     * selectionFinished returns whatever selection was made last.
     */
    private ArrayList<String> addressList;
    /**
     * Holds one flag per row of the address list, and exactly one flag is true after a result or a
     * row click. It is handed to the adapter when the adapter is created, and row clicks overwrite
     * its entries.
     */
    private List<Boolean> isCheckedList = new ArrayList<>();

    /**
     * Zero doubles as "no coordinate": if either value is 0, the pair is not passed to the map.
     */
    private double latitude = 0, longitude = 0;

    @Override
    protected MapSelectionPresenter CreatePresenter() {
        return new MapSelectionPresenter();
    }

    @Override
    protected void initView() {
        addressList = getIntent().getStringArrayListExtra("map_selection");

        // A non-empty list must hold at least three strings, with indexes 1 and 2 parseable as
        // doubles. For example, ["Some St", "31.23", "121.47"] gives latitude 31.23 and longitude
        // 121.47.
        if (addressList.size() > 0) {
            latitude = Double.valueOf(addressList.get(1));
            longitude = Double.valueOf(addressList.get(2));
        }
        // If either coordinate is still 0, the presenter gets null instead of a LatLng.
        mPresenter.initMap(mapView, this, (latitude != 0 && longitude != 0) ? new LatLng(latitude, longitude) : null);
        setOnClikListener(locationImg, search);

        SharedPreferencesUtil sp = SharedPreferencesUtil.getInctance("location");
        sp.put("location",true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_selection_location:

                mPresenter.refreshLocation();
                break;
            case R.id.map_selection_search:
                // The dialog's getSerchAddress callback passes the chosen point to the presenter
                // for a reverse-geocode search.
                new PoiSearchDialog(this) {
                    @Override
                    public void getSerchAddress(LatLng latLng) {
                        mPresenter.doRegeocodeSearched(latLng);
                    }
                }.builder().show();
                break;
        }
    }

    @Override
    public void getAddressInfoResult(List<MapAddessSelectionInfo> addressListInfo) {
        // Both lists are cleared first. A null or empty result therefore leaves addressList empty
        // and the adapter untouched, and confirming then returns an empty list.
        isCheckedList.clear();
        addressList.clear();
        if (addressListInfo != null && addressListInfo.size() > 0) {
            for (int i = 0; i < addressListInfo.size(); i++) {
                // Only the first result is preselected and copied into addressList. For example,
                // three results give isCheckedList [true, false, false].
                if (i == 0) {
                    addressList.add(addressListInfo.get(i).getAddress());
                    addressList.add(addressListInfo.get(i).getLatitude() + "");
                    addressList.add(addressListInfo.get(i).getLongitude() + "");
                    isCheckedList.add(true);
                } else {
                    isCheckedList.add(false);
                }
            }
            // The adapter and its click listener are built only on the first non-empty result.
            // Later results go through update and keep the same listener.
            if (adapter == null) {
                adapter = new MapSelectionListViewAdapter(this, addressListInfo, isCheckedList);
                map_selection_lv.setAdapter(adapter);
                adapter.setOnItemClickListener(new MapSelectionListViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String address, double latitude, double longitude) {
                        addressList.clear();
                        addressList.add(address);
                        addressList.add(latitude+"");
                        addressList.add(longitude+"");
                        // Marks only the tapped row. For example, tapping position 2 of three rows
                        // gives [false, false, true], which updateChecked pushes to the adapter
                        // before the camera moves to that point.
                        for (int i = 0; i < isCheckedList.size(); i++) {
                            if (i == position) {
                                isCheckedList.set(i, true);
                            } else {
                                isCheckedList.set(i, false);
                            }
                        }
                        adapter.updateChecked(isCheckedList);
                        mPresenter.moveCamera(new LatLng(latitude,longitude),false);
                    }
                });
            } else {
                adapter.update(addressListInfo);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter received mapView in initMap, so each lifecycle event here is forwarded to
        // it.
        mPresenter.oncreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onsaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState);
        mPresenter.onsaveInstanceState(outState);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onpause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onresume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.ondestroy();

    }

    @Override
    protected void setTitle() {
        // Cancel closes the screen without setting a result. Confirm returns the current
        // addressList.
        new TitleBuilder(this).setLeftText("取消").setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightText("确定").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionFinished();
            }
        }).setMiddleTitleText("位置").build();
    }


    private void selectionFinished() {
        Intent intent = getIntent();
        // Reuses the launching intent and the same "map_selection" key read in initView, with
        // result code 1003 for the caller to match.
        intent.putStringArrayListExtra("map_selection",addressList);
        setResult(1003,intent);
        finish();
    }


}
