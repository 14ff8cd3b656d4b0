package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.io.File;

/**
 * Feedback with an image upload, plus reporting a user.
 */
public interface FeedbackContract {

    interface IFeedbackView extends MvpView {

        void updateFileSuccess(String imgUrl);

        void feedbackSuccess(String stateMessage);

        /**
         * done marks the final progress report.
         */
        void onProgress(double progress, double total, int writeLength, boolean done);

    }

    interface IFeedbackPresenter extends MvpPresenter<IFeedbackView> {

        /**
         * 意见反馈
         *
         * @param content
         * @param mobile
         */
        void feedback(String content, String mobile);

        /**
         * 更新图片
         *
         * @param file 图片文件
         */
        void updateFile(File file);


        /**
         * 举报
         *
         * @param userId 用户id
         * @param targetId 被举报用户id
         * @param target 分享该文档的用户id
         * @param type  <=0: 其他; >0:不良信息、资源涉嫌欺诈或虚假、重复发布需求信息、需求染上欠债报酬或收取保证金、涉嫌发布广告
         * @param content 具体内容
         */
        void report(String userId,String targetId,String target,String type,String content);
    }

    /**
     * Raw responses for updateFile, feedback and report.
     */
    interface onGetData {

        void updateFileResult(Object response);

        void feedbackResult(Object response);

        void reportResult(Object response);
    }
}
