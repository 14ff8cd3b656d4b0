/*
 * Declares the map address picker contract: the presenter sets up a map on a given MapView, moves
 * the camera, and runs reverse and forward geocoding. Results come back as a list of address
 * entries through onGetData and then reach the view.
 */
package com.velderen.mvp.contract;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velderen.bean.MapAddessSelectionInfo;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.List;

public interface MapSelectionContract {

    interface IMapSelectionView extends MvpView{
        void getAddressInfoResult(final List<MapAddessSelectionInfo> list);
    }

    interface IMapSelectionPresenter extends MvpPresenter<IMapSelectionView>{
        void refreshLocation();
        void moveCamera(LatLng latLng,boolean isSetMaker);
        void doRegeocodeSearched(LatLng latLng);
        void doGeocodeSearch(String s,String cityCode);
        void initMap(MapView mapView, Context context, LatLng latLng);

        /**
         * These methods mirror the host screen's lifecycle callbacks and saved-state bundle, so
         * the map given to initMap can follow the screen's lifecycle.
         */
        void oncreate(Bundle bundle);
        void onresume();
        void onpause();
        void onsaveInstanceState(Bundle bundle);
        void ondestroy();
    }

    interface onGetData {
        void getAddressInfoResult(List<MapAddessSelectionInfo> mapAddessSelectionInfo);
    }

}
