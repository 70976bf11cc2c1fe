/*
 * Data holder for one layout entry: id, deletion flag, module, icon, sort order, title, menu
 * layout, type, level, platform, ratio and remark. Each accessor reads or writes its field
 * directly, and none checks ranges. Unset ints read as 0 and unset strings as null.
 */
package com.privanor.entity;

public class FrontBackgroundBean {
    private int id;
    /**
     * isDel is an int flag. Entries are not filtered here, so callers decide how to treat deleted
     * ones.
     */
    private int isDel;
    private int layoutModule;
    private String layoutIcon;
    /**
     * layoutSort is only stored. Ordering must be applied by whoever holds a collection of these
     * entries.
     */
    private int layoutSort;
    private String layoutTitle;
    private int menuLayout;
    private int layoutType;
    private int layoutLevel;
    private int platform;
    /**
     * ratio is an int, so fractional ratios cannot be held. A value such as 1.5 would have to be
     * scaled before it is stored.
     */
    private int ratio;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getLayoutModule() {
        return layoutModule;
    }

    public void setLayoutModule(int layoutModule) {
        this.layoutModule = layoutModule;
    }

    public String getLayoutIcon() {
        return layoutIcon;
    }

    public void setLayoutIcon(String layoutIcon) {
        this.layoutIcon = layoutIcon;
    }

    public int getLayoutSort() {
        return layoutSort;
    }

    public void setLayoutSort(int layoutSort) {
        this.layoutSort = layoutSort;
    }

    public String getLayoutTitle() {
        return layoutTitle;
    }

    public void setLayoutTitle(String layoutTitle) {
        this.layoutTitle = layoutTitle;
    }

    public int getMenuLayout() {
        return menuLayout;
    }

    public void setMenuLayout(int menuLayout) {
        this.menuLayout = menuLayout;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLayoutLevel() {
        return layoutLevel;
    }

    public void setLayoutLevel(int layoutLevel) {
        this.layoutLevel = layoutLevel;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
