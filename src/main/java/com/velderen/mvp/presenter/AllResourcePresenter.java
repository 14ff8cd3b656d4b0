/*
 * Loads the filter menus and the resource list, and follows or unfollows users, by passing each
 * request to AllResourceModel with this presenter as callback. Result handlers treat an Integer as
 * an error code and drop it, and cast anything else to the expected bean. A spinner reply is split
 * into four lists: the first entry of each becomes the menu title and the rest become the options,
 * kept in fields that are cleared and refilled on each reply. List and follow replies go to the
 * view only when their status shows success.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ResourcesListBean;
import com.velderen.bean.ResourcesSpinnerBean;
import com.velderen.mvp.contract.AllResourceContract;
import com.velderen.mvp.model.AllResourceModel;
import com.velderen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AllResourcePresenter extends BasePresenter<AllResourceContract.IAllResourceView> implements AllResourceContract.IAllResourcePresenter,AllResourceContract.onGetData{
    private AllResourceModel model;
    private AllResourceContract.IAllResourceView view;

    public AllResourcePresenter() {
        model=new AllResourceModel();
    }

    /**
     * Option lists shared across spinner replies; they are cleared before each refill, so the view
     * receives only the newest options.
     */
    private List<String>  typeList=new ArrayList<>();
    private List<String>  sortList=new ArrayList<>();
    private List<String>  idguaranteeList=new ArrayList<>();
    private List<String>  statusList=new ArrayList<>();


    @Override
    public void getResourcesSpinner() {
        model.setCallBack(this);
        model.getResourcesSpinner();
    }

    @Override
    public void getResourcesList(String keyword,String type,String intelligencesort,String idguarantee, String status, int page) {
        model.setCallBack(this);
        model.getResourcesList(keyword,type,intelligencesort,idguarantee,status,page);
        // Logging happens after the request is passed to the model and does not affect it.
        LogUtils.loge("keyword:"+keyword);
        LogUtils.loge("下拉列表的服务分类:"+type);
        LogUtils.loge("下拉列表的智能排序:"+intelligencesort);
        LogUtils.loge("下拉列表的保障:"+idguarantee);
        LogUtils.loge("下拉列表的状态:"+status);
        LogUtils.loge("page:"+page);
    }

    @Override
    public void userFollow(String userid, String state) {
        model.setCallBack(this);
        model.userFollow(userid,state);
    }

    @Override
    public void getResourcesSpinnerResult(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        // Error codes are dropped here, so the view gets no call on failure.
        if (obj instanceof Integer){

        }else {
            ResourcesSpinnerBean bean= (ResourcesSpinnerBean) obj;
            if (bean.getStatus()==200){
                getSpinnerDatas(bean);
            }
        }
    }
    private void getSpinnerDatas(ResourcesSpinnerBean bean){
        List<ResourcesSpinnerBean.DatasBean.TypeBean> type=bean.getDatas().getType();
        List<ResourcesSpinnerBean.DatasBean.IntelligencesortBean> intelligencesort=bean.getDatas().getIntelligencesort();
        List<ResourcesSpinnerBean.DatasBean.IdguaranteeBean> idguarantee=bean.getDatas().getIdguarantee();
        List<ResourcesSpinnerBean.DatasBean.StateBean> status=bean.getDatas().getState();

        typeList.clear();
        sortList.clear();
        idguaranteeList.clear();
        statusList.clear();
        // Loops start at 1 because entry 0 is sent separately as the title; e.g. names [All, Food,
        // Travel] give title All and options [Food, Travel].
        for (int i=1;i<type.size();i++){
            typeList.add(type.get(i).getName());
        }
        for (int i=1;i<intelligencesort.size();i++){
            sortList.add(intelligencesort.get(i).getName());
        }
        for (int i=1;i<idguarantee.size();i++){
            idguaranteeList.add(idguarantee.get(i).getName());
        }
        for (int i=1;i<status.size();i++){
            statusList.add(status.get(i).getName());
        }

        // Each of the four lists must hold at least one entry, since entry 0 is read here without
        // a size check.
        view.chooseCategory(type.get(0).getName(),typeList);
        view.intelligentSorting(intelligencesort.get(0).getName(),sortList);
        view.realNameGuarante(idguarantee.get(0).getName(),idguaranteeList);
        view.personalStatus(status.get(0).getName(),statusList);

    }

    @Override
    public void getResourcesListResult(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        if (obj instanceof Integer){

        }else {
            ResourcesListBean bean= (ResourcesListBean) obj;
            // This reply's status is compared as the string "200", unlike the int status of the
            // spinner reply.
            if (bean.getStatus().equals("200")){
                view.getResourcesListSuccess(bean);
            }
        }
    }

    @Override
    public void userFollowResult(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        if (obj instanceof Integer){

        }else {
            BaseJavaBean bean=(BaseJavaBean) obj;
            // A follow reply reaches the view only when isSuccess holds; its msg text is passed on
            // unchanged.
            if (bean.isSuccess()){
                view.userFollowSuccess(bean.msg);
            }
        }
    }
}
