/*
 * Screen operations the front-page presenter drives: content sections, title text and pictures, a
 * refresh after favoriting, and an error state.
 */
package com.privanor.activity.main.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.FrontBean;
import com.privanor.entity.NewsBean;
import com.privanor.entity.NoticeBean;
import com.privanor.entity.ServiceBean;

import java.util.List;

public interface FrontFragmentView extends BaseMvpView {

    void showMenu(List<ServiceBean.ServiceMenu> menus);
    /**
     * pageNum is -1 for the full front news list, otherwise the page number from a news page
     * response.
     */
    void showNews(List<NewsBean> data , int pageNum);
    void refreshList(String id);
    void newsClear();
    void showNotice(List<NoticeBean> noticeBeen);
    void onEmptyView(String error);
    void showBase(String baseData , int havemsg , int islocal);
    void showBasePic(String pictures1 , String pictures2 , String pictures3 , String pictures4);
    void showBanner(List<FrontBean.CarouselsBean> bean);
    void showContentView();


}
