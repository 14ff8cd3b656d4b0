/*
 * Maps one item of the myprofile array using Gson @SerializedName keys. Each item fills either img
 * or text.
 */
package com.velderen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人简介 myprofile JSON 数组的一项: {"IMG":{"ImgUrl","Website"}} 或 {"Text"} (InquireOtherPeopleActivity, PersonaEditMainPageActivity)
 */
public class ProFileInfoBean {

    /**
     * The capitalized JSON key differs from the field name, so only the annotation binds it.
     */
    @SerializedName("IMG")
    private IMGBean img;
    @SerializedName("Text")
    private String text;

    /**
     * This returns null for text items, so callers pick the row type by testing this getter.
     */
    public IMGBean getIMG() {
        return img;
    }

    public String getText() {
        return text;
    }

    /** 图片项 */
    public static class IMGBean {
        @SerializedName("ImgUrl")
        private String imgUrl;
        @SerializedName("Website")
        private String website;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getWebsite() {
            return website;
        }
    }
}
