/*
 * Holds one editable row of a personal home page introduction. The type field picks which of the
 * other fields matters: text for text rows, imgUrl and website for image rows.
 */
package com.velderen.bean;

/**
 * 个人主页简介的一行 (PersonaEditMainPageActivity, UserIntroductionListViewAdapter): type 0 添加行, 1 文字, 2 图片
 */
public class MainPageDetais {

    /**
     * The value drives the row layout. 0 means the add row, 1 text and 2 image, so any new value
     * needs a matching layout.
     */
    private int type;
    private String name;
    private String text;
    private String imgUrl;
    private String website;
    /**
     * This is a local selection state for editing. It is set only through setSeleced and starts
     * false.
     */
    private boolean seleced;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isSeleced() {
        return seleced;
    }

    public void setSeleced(boolean seleced) {
        this.seleced = seleced;
    }
}
