/*
 * Connects the map-based address picker to a MapSelectionModel. Map setup, geocode and
 * reverse-geocode searches and camera moves go to the model, which returns candidate addresses
 * through getAddressInfoResult. The lifecycle methods forward create, save-state, pause, resume
 * and destroy to the model unchanged.
 */
package com.velderen.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velderen.bean.MapAddessSelectionInfo;
import com.velderen.mvp.contract.MapSelectionContract;
import com.velderen.mvp.model.MapSelectionModel;

import java.util.List;

public class MapSelectionPresenter extends BasePresenter<MapSelectionContract.IMapSelectionView> implements MapSelectionContract.IMapSelectionPresenter,MapSelectionContract.onGetData {
    private MapSelectionContract.IMapSelectionView view;
    private MapSelectionModel model=new MapSelectionModel();
    @Override
    public void initMap(MapView mapView, Context mContext,LatLng point) {
        // The callback is set before the map starts, so getAddressInfoResult can fire from the
        // first lookup. refreshLocation sets none and uses whatever the model already holds.
        model.setCallBack(this);
        model.initMap(mapView,mContext,point);
    }

    @Override
    public void refreshLocation() {
        model.refreshLocation();
    }

    @Override
    public void doGeocodeSearch(String addressName, String city) {
        model.setCallBack(this);
        model.doGeocodeSearch(addressName, city);
    }

    @Override
    public void doRegeocodeSearched(LatLng point) {
        model.setCallBack(this);
        model.doRegeocodeSearched(point);
    }

    @Override
    public void moveCamera(LatLng latLng, boolean isSearchBuy) {
        model.setCallBack(this);
        model.moveCamera(latLng,isSearchBuy);
    }

    @Override
    public void getAddressInfoResult(List<MapAddessSelectionInfo> addressListInfo) {
        if(view == null)view=getMvpView();
        // The list is handed to the view as is, with no null or empty check.
        view.getAddressInfoResult(addressListInfo);
    }

    @Override
    public void oncreate(Bundle savedInstanceState) {
        model.onCreate(savedInstanceState);
    }

    @Override
    public void onsaveInstanceState(Bundle outState) {
        model.onSaveInstanceState(outState);
    }

    @Override
    public void onpause() {
        model.onPause();
    }

    @Override
    public void onresume() {
        model.onResume();
    }

    @Override
    public void ondestroy() {
        model.onDestroy();
    }

}
