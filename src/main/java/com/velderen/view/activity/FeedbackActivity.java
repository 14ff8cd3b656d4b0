/*
 * Lets the user send either general feedback or a report about a user or a demand, with optional
 * pictures attached. The mode is chosen once in initView from the launch Bundle and is then read
 * back from the submit button's text in widgetClick. Pictures flow from the picker result through
 * refreshAdapter to the presenter's upload, and each URL it returns is appended to imgList, which
 * backs the grid adapter. On submit, imgList is joined into one comma-separated string and sent to
 * either feedback or report.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.adapter.ReleaseDemandRecViewAdapter;
import com.velderen.config.PictureSelectorConfig;
import com.velderen.handler.FeedbackInputHandler;
import com.velderen.listener.FeedbackCharsListener;
import com.velderen.listener.PermissionListener;
import com.velderen.mvp.contract.FeedbackContract;
import com.velderen.mvp.presenter.FeedbackPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.decoration.GridSpacingItemDecoration;
import com.velderen.view.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter, FeedbackContract.IFeedbackView> implements FeedbackContract.IFeedbackView {

    @ViewInject(R.id.feedback_character)
    TextView feedback_character;

    @ViewInject(R.id.feedback_content)
    EditText feedback_content;

    @ViewInject(R.id.feedback_rv)
    RecyclerView feedback_rv;

    @ViewInject(R.id.feedback_submit)
    Button feedback_submit;

    @ViewInject(R.id.report_reason_layout)
    LinearLayout report_reason_layout;

    @ViewInject(R.id.feedback_name)
    TextView feedback_name;

    @ViewInject(R.id.feedback_type)
    TextView feedback_type;

    private LoadingDialog loadingDialog;

    /**
     * Filled from the launch Bundle only in report mode and sent unchanged to report; in feedback
     * mode they stay empty.
     */
    private String type = "", name = "", reason = "", user_supdem_id = "";

    private ReleaseDemandRecViewAdapter adapter;

    //上传成功接口返回的照片url的链接
    private ArrayList<String> imgList;

    @Override
    protected FeedbackPresenter CreatePresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected void initView() {
        // No Bundle means feedback mode; any Bundle means report mode, which also reads the
        // "type", "name", "user_supdem_id" and "reason" keys.
        Bundle bundle = getBundle();
        if (bundle == null) {
            initTitle(false, "");
            // Submit later picks its mode by whether this text contains "反馈", so the two labels
            // must keep differing on that word.
            feedback_submit.setText("提交反馈");
            report_reason_layout.setVisibility(View.GONE);
        } else {
            type = bundle.getString("type");
            name = bundle.getString("name");
            user_supdem_id = bundle.getString("user_supdem_id");
            reason = bundle.getString("reason");
            feedback_name.setText(name);
            feedback_submit.setText("提交举报");

            report_reason_layout.setVisibility(View.VISIBLE);

            // Only the exact value "user" gives the user report title; any other type falls
            // through to the demand title.
            if (type.equals("user")) {
                feedback_type.setText("用户");
                initTitle(true, "user");
            } else {
                initTitle(true, "supdem");
                feedback_type.setText("需求");
            }
        }


        // Built here rather than where the field is declared; widgetClick reuses it for every
        // join.
        imgsStringBuffer = new StringBuffer();

        // Built once and reused by showLoading and hideLoading.
        loadingDialog = new LoadingDialog(this).buildLoadingDialog();

        setOnClikListener(feedback_submit);

        // The listener is handed the character-count TextView so it can refresh as the content
        // changes.
        feedback_content.addTextChangedListener(new FeedbackCharsListener(new FeedbackInputHandler(feedback_character)));

        // Applies the base class's filter to the content field with a limit of 200.
        setFilters(feedback_content, 200);

        imgList = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(this, 3);

        // The 3 matches the GridLayoutManager's column count above.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 20, true);

        adapter = new ReleaseDemandRecViewAdapter(this, imgList);

        feedback_rv.setLayoutManager(manager);

        feedback_rv.addItemDecoration(decoration);

        feedback_rv.setAdapter(adapter);

        // Permissions are requested on each item tap, and the picker opens only once they are
        // granted; a refusal does nothing.
        adapter.setOnItemClickListener(new ReleaseDemandRecViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                requestPermission(new String[]{
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        new PermissionListener() {
                            @Override
                            public void permissionFailing(String[] permissionFailingList) {

                            }

                            @Override
                            public void permissinSucceed() {
                                // The 188 passed here is the request code that onActivityResult
                                // checks for picker results.
                                PictureSelectorConfig.getInstance().initMultiConfig(FeedbackActivity.this, 1, 188);
                            }
                        });
            }
        });


        adapter.setOnItemClickViewPluImgListener(new ReleaseDemandRecViewAdapter.OnItemClickViewPluImgListener() {
            @Override
            public void cickViewPluImg(View v, int position) {
                // Opens the preview screen on the tapped picture with the current URL list.
                viewPlusImg(PlusImageActivity.class, imgList, position, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(mList);
        } else if (requestCode == 10 && resultCode == 11) {
            imgList = data.getStringArrayListExtra("img_list");
            adapter.updatePic(imgList);
        }
    }

    private void refreshAdapter(List<LocalMedia> mList) {
        for (LocalMedia media : mList) {
            // Media without a compressed copy are skipped and never uploaded.
            if (media.isCompressed()) {
                String picPath = media.getCompressPath();

                // Each compressed picture becomes a separate upload, so several successes can
                // arrive for one pick.
                mPresenter.updateFile(new File(picPath));
            }
        }
    }


    @Override
    public void updateFileSuccess(String url) {
        // Called once per finished upload; the adapter is refreshed after each append.
        imgList.add(url);
        adapter.updatePic(imgList);
    }


    @Override
    protected void widgetClick(int v) {
        switch (v) {
            case R.id.feedback_submit:
                // Without a token, the user is sent to log in and nothing is submitted.
                if (isTokenEmpty()) {
                    login();
                } else {
                    String content = getEdtText(feedback_content);
                    if (feedback_submit.getText().toString().contains("反馈")) {
                        if (isEmpty(content)) {
                            ToastUtils.error("反馈内容不能为空");
                        } else {
                            String imgs = "";

                            // The guard keeps an empty list from producing an empty buffer;
                            // substring(0, -1) on it would throw. For ["a","b"] the buffer holds
                            // "a,b," and the trailing comma is cut, giving "a,b".
                            if (imgList.size() > 0) {
                                imgsStringBuffer.setLength(0);
                                for (String img : imgList) {
                                    imgsStringBuffer.append(img + ",");
                                }
                                imgs = imgsStringBuffer.toString().substring(0, imgsStringBuffer.toString().length() - 1);
                            }

                            // With no pictures, imgs stays the empty string.
                            mPresenter.feedback(content, imgs);
                        }
                    } else {
                        if (isEmpty(content)) {
                            ToastUtils.error("举报内容不能为空");
                        } else {
                            String imgs = "";

                            if (imgList.size() > 0) {
                                imgsStringBuffer.setLength(0);
                                for (String img : imgList) {
                                    imgsStringBuffer.append(img + ",");
                                }
                                imgs = imgsStringBuffer.toString().substring(0, imgsStringBuffer.toString().length() - 1);
                            }
                            // The report sends the Bundle values read in initView together with
                            // the typed content and the joined URLs.
                            mPresenter.report(type, user_supdem_id, reason, content, imgs);
                        }

                    }

                }
                break;
        }
    }

    @Override
    public void feedbackSuccess(String msg) {
        ToastUtils.success(msg);
        // The screen closes right after the success message.
        finish();
    }

    @Override
    public void onProgress(double total, double current, int percent, boolean isDownloading) {

    }

    private StringBuffer imgsStringBuffer;

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    /**
     * When flag is true, the report title is chosen by type, "user" or anything else; when flag is
     * false, the feedback title is used. Every variant finishes on back and opens the record
     * screen from its right text.
     */
    private void initTitle(boolean flag, String type) {
        if (flag) {
            if (type.equals("user")) {
                new TitleBuilder(this)
                        .setLeftImageRes(R.mipmap.jiantou)
                        .setLeftTextOrImageListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .setMiddleTitleText("举报用户")
                        .setRightText("举报记录")
                        .setRightTextOrImageListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoReportFeedbackRecording();
                            }
                        })
                        .build();
            } else {
                new TitleBuilder(this)
                        .setLeftImageRes(R.mipmap.jiantou)
                        .setLeftTextOrImageListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .setMiddleTitleText("举报需求")
                        .setRightText("举报记录")
                        .setRightTextOrImageListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoReportFeedbackRecording();
                            }
                        })
                        .build();
            }
        } else {
            new TitleBuilder(this)
                    .setLeftImageRes(R.mipmap.jiantou)
                    .setLeftTextOrImageListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setMiddleTitleText("意见反馈")
                    .setRightText("反馈记录")
                    .setRightTextOrImageListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoReportFeedbackRecording();
                        }
                    })
                    .build();
        }
    }

    private void gotoReportFeedbackRecording() {
        $startActivity(ReportFeedbackRecordingActivity.class);
    }
}
