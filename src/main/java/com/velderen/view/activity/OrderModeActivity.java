/*
 * Edits the order-taking mode: an on/off switch, a keyword filter, a distance limit and a
 * location. Without a token, only a login prompt is shown. Otherwise initView reads the local
 * switch state and requests the server settings, which getSingleModeResult loads into the screen.
 * The location comes from the stored current location or from MapSelectionActivity. The title's
 * save action writes the choices to SharedPreferences and sends them through setSingleMode.
 * setSingleModeResult then either stores the switch state or offers a dialog to fix the reason for
 * the refusal.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.transition.Explode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.bean.GetOrderModeBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.OrderModeContract;
import com.velderen.mvp.presenter.OrderModePresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.VibratorUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 接单模式Activity
 */
@ContentView(R.layout.activity_ordermode)
public class OrderModeActivity extends BaseMvpActivity<OrderModePresenter, OrderModeContract.IOrderModeView> implements OrderModeContract.IOrderModeView {
    @ViewInject(R.id.ordermode_switch)
    Switch ordermode_switch;
    @ViewInject(R.id.ordermode_open_layout)
    LinearLayout ordermode_open_layout;
    @ViewInject(R.id.ordermode_keyword_spinner)
    Spinner ordermode_keyword_spinner;
    @ViewInject(R.id.ordermode_distance_spinner)
    Spinner ordermode_distance_spinner;
    @ViewInject(R.id.ordermode_auto_location)
    LinearLayout ordermode_auto_location;
    @ViewInject(R.id.ordermode_map_point)
    LinearLayout ordermode_map_point;
    @ViewInject(R.id.ordermode_address)
    TextView ordermode_address;
    @ViewInject(R.id.ordermode_layout)
    LinearLayout ordermode_layout;
    @ViewInject(R.id.ordermode_login_layout)
    LinearLayout ordermode_login_layout;
    @ViewInject(R.id.ordermode__login)
    TextView ordermode__login;
    /**
     * Last list returned by MapSelectionActivity, holding the address, latitude and longitude at
     * positions 0, 1 and 2; it is passed back to the picker each time it opens.
     */
    private ArrayList<String> addressList = new ArrayList<>();
    //纬度
    private String latitude = "";
    //经度
    private String longitude = "";
    /**
     * Address, latitude and longitude start empty and are set by the auto-location button, the map
     * picker or the server data.
     */
    private String address = "";
    private List<String> keywordList = new ArrayList<>();
    /**
     * Filled in initView and used in getSingleModeResult to turn a server distance into a spinner
     * position.
     */
    private List<String> distanceList = new ArrayList<>();

    /**
     * 创建presenter
     *
     * @return
     */
    @Override
    protected OrderModePresenter CreatePresenter() {
        return new OrderModePresenter();
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Without a token, no data is requested and no switch or spinner listeners are set. Click
        // listeners are still attached below, so the login link works.
        if (isTokenEmpty()) {
            ordermode_login_layout.setVisibility(View.VISIBLE);
            ordermode_layout.setVisibility(View.GONE);
        } else {
            ordermode_login_layout.setVisibility(View.GONE);
            ordermode_layout.setVisibility(View.VISIBLE);
            // Enter and exit transitions are both explode animations lasting 2000 ms.
            Explode explode1 = new Explode();
            explode1.setDuration(2000);
            getWindow().setEnterTransition(explode1);
            Explode explode = new Explode();
            explode.setDuration(2000);
            getWindow().setExitTransition(explode);
            //获取接单模式数据
            mPresenter.getSingleMode();
            keywordList.add("不限");
            keywordList.add("听反补关键词");
            distanceList.add("3");
            distanceList.add("10");
            distanceList.add("20");
            distanceList.add("50");
            distanceList.add("100");
            distanceList.add("500");
            distanceList.add("不限");
            // The local isOpenListen value is shown first and is overwritten by the server state
            // once getSingleModeResult runs.
            boolean isOpen = querInfoTable().isOpenListen();
            ordermode_switch.setChecked(isOpen);
            ordermode_open_layout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            ordermode_keyword_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ordermode_keyword_spinner.setSelection(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The listener is attached after the initial setChecked, so that call does not
            // vibrate; a later setChecked that changes the state does.
            ordermode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Toggling only shows or hides the options here; nothing is stored until save.
                    if (b) {
                        ordermode_open_layout.setVisibility(View.VISIBLE);
                    } else {
                        ordermode_open_layout.setVisibility(View.GONE);
                    }
                    VibratorUtils.newInstance().vib();
                }
            });
        }
        setOnClikListener(ordermode_auto_location, ordermode_map_point, ordermode__login);
    }

    /**
     * 控件点击
     *
     * @param id
     */
    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.ordermode__login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
            case R.id.ordermode_auto_location:
                // The stored current location, once located, becomes the one shown and saved.
                if (querInfoTable().getLatitude() != null) {
                    address = querInfoTable().getAddress();
                    latitude = querInfoTable().getLatitude();
                    longitude = querInfoTable().getLongitude();
                }
                ordermode_address.setText(address);
                break;
            case R.id.ordermode_map_point:
                addressSelection();
                break;
        }
    }

    /**
     * 打开地图选点Activity
     */
    private void addressSelection() {
        // Opened with request code 1004; the picked location returns through onActivityResult.
        Intent intent = new Intent(OrderModeActivity.this, MapSelectionActivity.class);
        intent.putStringArrayListExtra("map_selection", addressList);
        startActivityForResult(intent, 1004);
    }

    /**
     * 获取MapSelectionActivity回显数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1004 and result code 1003 is used. A null list leaves
        // the previous location and list untouched.
        if (requestCode == 1004 && resultCode == 1003) {
            addressList = data.getStringArrayListExtra("map_selection");
            if (addressList != null) {
                address = addressList.get(0);
                latitude = addressList.get(1);
                longitude = addressList.get(2);
                ordermode_address.setText(address);
            }
        }
    }

    /**
     * 提交接单模式设置后的返回数据
     *
     * @param result
     */
    @Override
    public void setSingleModeResult(String result) {
        // The server text is matched by substring in this order: 成功, 只有会员, 未设置关键词; anything else
        // is shown as an error.
        if (result.contains("成功")) {
            // The switch state is stored locally once the server has accepted it.
            DbManagement.getInstance().update(CurrentUserDb.class, "isOpenListen", ordermode_switch.isChecked());
            ToastUtils.success(result);
            $startActivity(MenuActivity.class, "id", 2);
        } else if (result.contains("只有会员")) {
            setBaseDiaLog("温馨提示", "亲,只有会员才能开通反哺关键词哦,是否前往开通会员呢?", "取消", "立即前往", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // OpenMemberActivity reads this "id" extra into its own id field.
                    $startActivity(OpenMemberActivity.class, "id", "1");
                }
            });
        } else if (result.contains("未设置关键词")) {
            setBaseDiaLog("温馨提示", "亲,您的个人资料未设置关键词,请先设置后再开启反补关键词哦", "取消", "设置关键词", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    $startActivity(PersonaEditMainPageActivity.class, "id", "1");
                }
            });
        } else {
            ToastUtils.error(result);
        }
    }

    /**
     * 获取接单模式回显数据
     *
     * @param bean
     */
    @Override
    public void getSingleModeResult(GetOrderModeBean bean) {
        // With null datas, the screen keeps what initView set.
        if (bean.getDatas() != null) {
            ordermode_address.setText(bean.getDatas().getAddress());
            // The shown location is the one saved again; its coordinates are those kept at the
            // last save, when that save was of this address.
            address = bean.getDatas().getAddress();
            // Example: if the saved address is "A" and the server returns "A", the saved
            // coordinates are reused. For any other address, latitude and longitude keep their
            // current values, which are empty at first.
            if (address.equals(SharedPreferencesUtil.getInctance("address").get("address", ""))) {
                latitude = (String) SharedPreferencesUtil.getInctance("latitude").get("latitude", "");
                longitude = (String) SharedPreferencesUtil.getInctance("longitude").get("longitude", "");
            }
            setOpenListener(bean.getDatas().getState().equals("on"));
            String key = bean.getDatas().getKey();
            String distance = bean.getDatas().getDistance();
            // The server key is the one save sends: "1" 听反补关键词, otherwise 不限.
            ordermode_keyword_spinner.setSelection("1".equals(key) ? 1 : 0);
            // Example: "10" maps to index 1, while "0" or "" maps to the 不限 entry at index 6. A
            // value not in the list gives -1, which is passed on as is.
            if (distance.equals("0") || distance.equals("")) {
                ordermode_distance_spinner.setSelection(distanceList.indexOf("不限"));
            } else {
                ordermode_distance_spinner.setSelection(distanceList.indexOf(distance));
            }
        }
    }

    /**
     * The switch's checked state and the layout's visibility both follow the given state.
     */
    private void setOpenListener(boolean isOpen) {
        // When this changes the state, it also fires the change listener attached in initView,
        // which vibrates.
        ordermode_switch.setChecked(isOpen);
        if (isOpen) {
            ordermode_open_layout.setVisibility(View.VISIBLE);
        } else {
            ordermode_open_layout.setVisibility(View.GONE);
        }
    }

    /**
     * No loading indicator is shown for this screen's requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 创建顶部标题
     */
    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setMiddleTitleText("接单模式")
                .setRightText("保存")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saving sends the switch's state, off as well as on.
                        String state;
                        boolean isOpen = ordermode_switch.isChecked();
                        if (isOpen) {
                            state = "on";
                        } else {
                            state = "off";
                        }
                        // Example: an item containing 不限 gives "0", one containing 反补 gives "1",
                        // and any other item leaves "". The preferences store "" as "0", but the
                        // request sends it unchanged.
                        String key = "";
                        if (ordermode_keyword_spinner.getSelectedItem().toString().contains("不限")) {
                            key = "0";
                        } else if (ordermode_keyword_spinner.getSelectedItem().toString().contains("反补")) {
                            key = "1";
                        }
                        // Example: "10km" becomes "10" by cutting at "km", and 不限 becomes "0";
                        // both the preferences and the request use this form.
                        String d = ordermode_distance_spinner.getSelectedItem().toString();
                        SharedPreferencesUtil.getInctance("key").put("key", key.equals("") ? "0" : key);
                        SharedPreferencesUtil.getInctance("distance").put("distance", d.equals("不限") ? "0" : d.substring(0, d.indexOf("km")));
                        // Only a null field falls back to the stored current location; an empty
                        // string is saved and sent as it is.
                        SharedPreferencesUtil.getInctance("latitude").put("latitude", latitude == null ? querInfoTable().getLatitude() : latitude);
                        SharedPreferencesUtil.getInctance("longitude").put("longitude", longitude == null ? querInfoTable().getLongitude() : longitude);
                        // The preferences are written before the request, so they hold the
                        // attempted values even if the server refuses; getSingleModeResult
                        // compares the server address with this saved one.
                        SharedPreferencesUtil.getInctance("address").put("address", address == null ? querInfoTable().getAddress() : address);
                        //提交接单模式设置
                        mPresenter.setSingleMode(state,
                                longitude == null ? querInfoTable().getLongitude() : longitude,
                                latitude == null ? querInfoTable().getLatitude() : latitude,
                                key,
                                address == null ? querInfoTable().getAddress() : address, d.contains("不限") ? "0" : d.substring(0, d.indexOf("km")));
                    }
                })
                .build();
    }
}
