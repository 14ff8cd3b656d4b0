/*
 * Drives a listing screen. Through AnnouncementModel, with this presenter as listener, it fetches
 * the filter menus, the listing for a city with keyword, filters and page, and the device's
 * current location. Replies come back through the result methods, which drop Integer error codes
 * and forward successful beans to the view. The spinner reply is split so that each filter's first
 * entry becomes its title and the rest become its options. pause and destroy are passed straight
 * to the model.
 */
package com.velderen.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.velderen.bean.SpinnerInfo;
import com.velderen.bean.SupdemBeanInfo;
import com.velderen.mvp.contract.AnnouncementContract;
import com.velderen.mvp.model.AnnouncementModel;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementPresenter extends BasePresenter<AnnouncementContract.IAnnouncementView> implements AnnouncementContract.IAnnouncementPresenter,AnnouncementContract.onGetData{

    private AnnouncementModel model;
    /**
     * Cached view, resolved from getMvpView on first use.
     */
    private AnnouncementContract.IAnnouncementView view;

    public AnnouncementPresenter() {
        model=new AnnouncementModel();

    }
    @Override
    public void getSupdemSpinner() {
        if (view==null){
            view=getMvpView();
        }
        model.setListener(this);
        model.getSupdemSpinner();
    }

    @Override
    public void getSupdemSpinnerResult(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        if (obj instanceof Integer){

        }else {
            SpinnerInfo info= (SpinnerInfo) obj;
            // A null reply is skipped, and only status 200 builds the menus.
            if (info!=null){
                if (info.getStatus()==200)
                    getSpinnerDatas(info);
            }
        }
    }

    private void getSpinnerDatas(SpinnerInfo spinnerInfo){
        List<SpinnerInfo.DatasBean.ModeBean> mode=spinnerInfo.getDatas().getMode();
        List<SpinnerInfo.DatasBean.TypesBean> types=spinnerInfo.getDatas().getTypes();
        List<SpinnerInfo.DatasBean.ArrangementBean> arrangement=spinnerInfo.getDatas().getArrangement();
        List<SpinnerInfo.DatasBean.StatusBean> status=spinnerInfo.getDatas().getStatus();
        // New lists are built on each call and handed to the view, so earlier menus are not
        // changed.
        List<String> modeList= new ArrayList<>();
        List<String> typesList= new ArrayList<>();
        List<String> arrangementList= new ArrayList<>();
        List<String> statusList= new ArrayList<>();
        // Starting at 1 leaves entry 0 for the title; e.g. modes [All, Online, Offline] give title
        // All and options [Online, Offline]. Each list needs at least one entry for the get(0)
        // calls below.
        for (int i=1;i<mode.size();i++){
            modeList.add(mode.get(i).getName());
        }
        for (int i=1;i<types.size();i++){
            typesList.add(types.get(i).getName());
        }
        for (int i=1;i<arrangement.size();i++){
            arrangementList.add(arrangement.get(i).getName());
        }
        for (int i=1;i<status.size();i++){
            statusList.add(status.get(i).getName());
        }
        view.getModeResult(mode.get(0).getName(),modeList);
        view.getTypesResult(types.get(0).getName(),typesList);
        view.getArrAngement(arrangement.get(0).getName(),arrangementList);
        view.getStatus(status.get(0).getName(),statusList);

    }

    @Override
    public void getSupdemResult(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        if (obj instanceof Integer){

        }else {
            SupdemBeanInfo info= (SupdemBeanInfo) obj;
            if (info.getStatus()==200){
                view.getSupdemResult(info);
            }
        }
    }

    @Override
    public void getLocationLatLngResult(AMapLocation aMapLocation) {
        if (view==null){
            view=getMvpView();
        }
        // Only province, city and city code are passed on from the location fix.
        view.getLocationLatLngResult(aMapLocation.getProvince(),aMapLocation.getCity(),aMapLocation.getCityCode());
    }

    @Override
    public void getSupdem(String city, String keyword, String mode, String types, String arrangement, String status, int page) {
        if (view==null){
            view=getMvpView();
        }
        model.setListener(this);
        model.getSupdem(city,keyword,mode,types,arrangement,status,page);
    }


    /**
     * The view is not resolved here; the result handler fetches it when the location arrives.
     */
    @Override
    public void getCurrentLocationLatLng(Context context) {
            model.setListener(this);
            model.getCurrentLocationLatLng(context);
    }

    @Override
    public void pause() {
        model.pause();
    }

    @Override
    public void destroy() {
        model.destroy();
    }
}
