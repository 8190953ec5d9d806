/*
 * Holds one home-screen entry: a title, either a local image resource id or an image URL, an id in
 * mImgid, a type id, and two flags, isMore and isChecked. Each of the three filled constructors
 * sets a different subset of these fields. Every field not set stays at its default (0, null or
 * false) until a setter runs.
 */
package com.example.maintainsteward.bean;

/**
 * Bean for type
 * <p/>
 * 首页的内容,和一一对应的typeID,判断是否是"更多"
 * <p/>
 * 利用isChecked来判断是否是我们点击的 图标
 */
public class HomeItem {

    /**
     * Both constructors that take an id store it here, even though the name suggests an image.
     */
    private int mImgid;//服务类型或标签的ID
    private String title;//每个分类的内容
    private int localImageResourceId;

    /**
     * Both flags start false, and only the local-image constructor sets isMore.
     */
    private boolean isMore, isChecked;//是否是更多(更多为空),是否被选择(不显示,提供属性)

    private String imageUrl;//网络地址

    private int typeId;

    public boolean isMore() {
        return isMore;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This constructor is for local-image entries, so mImgid, imageUrl and typeId keep their
     * defaults.
     */
    public HomeItem(int localImageResourceId, String title,
                    boolean isMore) {
        this.localImageResourceId = localImageResourceId;

        this.title = title;
        this.isMore = isMore;
    }

    public HomeItem(String title, int id) {
        this.mImgid = id;
        this.title = title;
    }

    public HomeItem() {
    }

    /**
     * The arguments come in the order URL, title, id, and localImageResourceId stays 0.
     */
    public HomeItem(String iamge, String title, int id) {
        this.imageUrl = iamge;
        this.mImgid = id;//服务类型
        this.title = title;
    }

    public int getmImgid() {
        return mImgid;
    }

    public void setmImgid(int mImgid) {
        this.mImgid = mImgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLocalImageResourceId() {
        return localImageResourceId;
    }

    public void setLocalImageResourceId(int localImageResourceId) {
        this.localImageResourceId = localImageResourceId;
    }
}
