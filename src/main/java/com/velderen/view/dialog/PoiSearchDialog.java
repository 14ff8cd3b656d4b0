/*
 * Lets the user type a place name, geocodes it asynchronously with AMap's GeocodeSearch and lists
 * the formatted addresses of the matches. Tapping a match passes its latitude and longitude to the
 * subclass's getSerchAddress and closes the dialog. builder() creates the views, the list adapter,
 * the search client and the dialog, so it has to run before show or any click. Answers arrive
 * later in onGeocodeSearched, which replaces the whole list each time.
 */
package com.velderen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search for the map picker: the typed place name is geocoded (AMap GeocodeSearch) and
 * the matching addresses are listed; tapping one hands its position to getSerchAddress and closes
 * the dialog. builder() must run before show.
 */
public abstract class PoiSearchDialog implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private Context mContext;
    private Dialog mDialog;

    private EditText dialog_poi_search_edt;
    private ListView dialog_poi_search_lv;

    private GeocodeSearch geocodeSearch;
    private List<GeocodeAddress> addressList = new ArrayList<>();
    private List<String> addressNames = new ArrayList<>();
    /**
     * The adapter is backed by addressNames itself, so rows update by changing that list and
     * calling notifyDataSetChanged; addressList holds the matching GeocodeAddress at the same
     * position.
     */
    private ArrayAdapter<String> adapter;

    public PoiSearchDialog(Context context) {
        this.mContext = context;
    }

    /**
     * @param latLng 选中地址的经纬度
     */
    public abstract void getSerchAddress(LatLng latLng);

    public PoiSearchDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_poi_search, null);
        dialog_poi_search_edt = view.findViewById(R.id.dialog_poi_search_edt);
        dialog_poi_search_lv = view.findViewById(R.id.dialog_poi_search_lv);
        Button dialog_poi_search_btn = view.findViewById(R.id.dialog_poi_search_btn);
        Button dialog_poi_search_cancel = view.findViewById(R.id.dialog_poi_search_cancel);
        dialog_poi_search_btn.setOnClickListener(this);
        dialog_poi_search_cancel.setOnClickListener(this);

        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, addressNames);
        dialog_poi_search_lv.setAdapter(adapter);
        dialog_poi_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position can index addressList because both lists are filled in one loop
                // and in the same order; tapping the third row, for example, reads
                // addressList.get(2).
                LatLonPoint point = addressList.get(position).getLatLonPoint();
                getSerchAddress(new LatLng(point.getLatitude(), point.getLongitude()));
                dismiss();
            }
        });

        // There is one search client per dialog, and its callbacks come back to this object
        // because it is registered as the listener.
        geocodeSearch = new GeocodeSearch(mContext);
        geocodeSearch.setOnGeocodeSearchListener(this);

        mDialog = new Dialog(mContext, R.style.custom_dialog);
        // Only outside touches are blocked. setCancelable is left at the Dialog default, so the
        // back key can still close this dialog, unlike the loading dialog.
        mDialog.setCanceledOnTouchOutside(false);
        // The dialog takes the full width, and its height fits the search bar and list.
        mDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * It checks isShowing first, so calling it on a dialog that is already closed does nothing.
     */
    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_poi_search_btn:
                // The text is trimmed, so input of only spaces becomes "" and gets the warning
                // instead of a query.
                String keyword = dialog_poi_search_edt.getText().toString().trim();
                if (keyword.length() == 0) {
                    ToastUtils.warning("请输入要搜索的地址");
                } else {
                    // 地理编码: the answer comes back in onGeocodeSearched
                    geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(keyword, ""));
                }
                break;
            case R.id.dialog_poi_search_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Both lists are cleared before rCode is checked, so a failed search also removes the
        // previous results.
        addressList.clear();
        addressNames.clear();
        // 1000 is the search SDK's success code
        if (rCode == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null) {
            for (GeocodeAddress address : geocodeResult.getGeocodeAddressList()) {
                addressList.add(address);
                addressNames.add(address.getFormatAddress());
            }
        }
        // The adapter is notified even when nothing matched, so the old rows disappear; the toast
        // then covers a failure and zero matches alike.
        adapter.notifyDataSetChanged();
        if (addressList.isEmpty()) {
            ToastUtils.warning("未搜索到相关地址");
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 只用地理编码, 不做逆地理编码
    }
}
