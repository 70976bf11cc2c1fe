/*
 * Aggregates front-page data: a title with a fixed Chinese default, three sub-titles, a title
 * picture, two int flags, and lists of menus, news, notices and banners. The menu list holds
 * ServiceBean.ServiceMenu, while the banner list holds the nested CarouselsBean. List getters
 * return the stored reference and setters keep the one they are given, so nothing is copied and
 * unset lists are null. The nested classes are plain holders with one getter and setter per field.
 */
package com.privanor.entity;

import java.util.List;

public class FrontBean {
    /**
     * Default used until setIndexTitle replaces it, so getIndexTitle returns this text rather than
     * null when nothing was set. Passing null to the setter drops the default.
     */
    private String indexTitle = "关爱生命，呵护健康";
    private String indexTitleOne;
    private String indexTitleTwo;
    private String indexTitleThree;
    private String titlePic;

    /**
     * The explicit 0 matches Java's int default. haveMsg and isLocal stay 0 unless their setters
     * are called.
     */
    private int haveMsg = 0;
    private int isLocal = 0;
    /**
     * Typed as ServiceBean.ServiceMenu, so the nested MenusBean is not what this list holds.
     */
    private List<ServiceBean.ServiceMenu> menuList;
    private List<NewsBean> newsList;
    private List<NoticeBean> notifyList;
    private List<CarouselsBean> bannerList;

    /**
     * Menu entry with title, image, intent, menuType, icon, isLocal and sort. intent is a plain
     * string, not an Android Intent, and its format is not checked.
     */
    public static class MenusBean {
        private String title;
        private String image;
        private String intent;
        private int menuType;
        private String icon;
        private int isLocal;
        private int sort;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIsLocal() {
            return isLocal;
        }

        public void setIsLocal(int isLocal) {
            this.isLocal = isLocal;
        }

        public int getMenuType() {
            return menuType;
        }

        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Element type of bannerList. Unset ints read as 0 and unset strings as null.
     */
    public static class CarouselsBean {
        private int id;
        private String menuTitle;
        private String menuIcon;
         private int menuSort;
        private int isLocal;
        private int menuType;
        /**
         * menuIntent and params are raw strings, and their contents are not parsed or checked in
         * this class.
         */
        private String menuIntent;
        private String params;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setMenuTitle(String menuTitle) {
            this.menuTitle = menuTitle;
        }

        public String getMenuTitle() {
            return menuTitle;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuSort(int menuSort) {
            this.menuSort = menuSort;
        }

        public int getMenuSort() {
            return menuSort;
        }

        public void setIsLocal(int isLocal) {
            this.isLocal = isLocal;
        }

        public int getIsLocal() {
            return isLocal;
        }

        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        public int getMenuType() {
            return menuType;
        }

        public void setMenuIntent(String menuIntent) {
            this.menuIntent = menuIntent;
        }

        public String getMenuIntent() {
            return menuIntent;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getParams() {
            return params;
        }
    }

    public List<CarouselsBean> getBannerList() {
        return bannerList;
    }

    /**
     * The parameter name differs from the field, but the value is stored in bannerList.
     */
    public void setBannerList(List<CarouselsBean> carousels) {
        this.bannerList = carousels;
    }

    public List<ServiceBean.ServiceMenu> getMenuList() {
        return menuList;
    }

    /**
     * The parameter name differs from the field, but the value is stored in menuList.
     */
    public void setMenuList(List<ServiceBean.ServiceMenu> menus) {
        this.menuList = menus;
    }

    public List<NewsBean> getNewsList() {
        return newsList;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public void setIndexTitleOne(String indexTitleOne) {
        this.indexTitleOne = indexTitleOne;
    }

    public String getIndexTitleOne() {
        return indexTitleOne;
    }

    public void setIndexTitleTwo(String indexTitleTwo) {
        this.indexTitleTwo = indexTitleTwo;
    }

    public String getIndexTitleTwo() {
        return indexTitleTwo;
    }

    public void setIndexTitleThree(String indexTitleThree) {
        this.indexTitleThree = indexTitleThree;
    }

    public String getIndexTitleThree() {
        return indexTitleThree;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public String getTitlePic() {
        return titlePic;
    }

    /**
     * Stores the given list as newsList, the same field getNewsList returns.
     */
    public void setNewsList(List<NewsBean> news) {
        this.newsList = news;
    }

    public List<NoticeBean> getNotifyList() {
        return notifyList;
    }

    public void setNotifyList(List<NoticeBean> notifyList) {
        this.notifyList = notifyList;
    }

    public void setHaveMsg(int haveMsg) {
        this.haveMsg = haveMsg;
    }

    public int getHaveMsg() {
        return haveMsg;
    }

    /**
     * This isLocal belongs to the page holder. It is separate from the isLocal fields of MenusBean
     * and CarouselsBean.
     */
    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getIsLocal() {
        return isLocal;
    }
}
