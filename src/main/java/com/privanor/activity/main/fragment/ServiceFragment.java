/*
 * Shows a titled service screen whose body is built at runtime from a list of ServiceBean
 * sections, each made of a heading row followed by a three-column grid of menu entries. The
 * fragment acts as its own ServiceFragmentView and asks ServiceFragmentPresenter for data whenever
 * it resumes or becomes visible again. setServiceMenu then rebuilds the body, and onEmptyView
 * shows the placeholder. View fields are bound in onCreateView and released in onDestroyView, so
 * they can be used only between those two calls.
 */
package com.privanor.activity.main.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.main.fragment.mvp.ServiceFragmentPresenter;
import com.privanor.activity.main.fragment.mvp.ServiceFragmentView;
import com.privanor.adapter.ServiceAdapter;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.entity.ServiceBean;
import com.privanor.util.StatusBarUtil;
import com.privanor.view.ServiceGridView;
import com.pingantong.main.R;

import java.util.List;

public class ServiceFragment extends BaseMvpFragment<ServiceFragmentView, ServiceFragmentPresenter> implements ServiceFragmentView{
    private String url = "https://bank-static.example/ca/index.html?channel=WX&onlineSQFlag=N&sign=YOUR_SIGN&ccp=3a1a4a9a30&cardCatenaNo=06a01a02a03a04a05&versionNo=R10310&scc=YOUR_SCC&isDisplayRecommend=N&isDisplaySales=N&bt9=ZY&outerid=ZY&mt=YOUR_MT&resultOfAB=A";
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.service_content)
    LinearLayout serviceContent;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    @BindView(com.jph.takephoto.R.id.toolbar)
    RelativeLayout toolbar;
    Unbinder unbinder;

    /**
     * Arguments are set to an empty Bundle, so the fragment carries no parameters.
     */
    public static ServiceFragment newInstance() {
        Bundle args = new Bundle();
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ibtnBack.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.text_title_service));
        tvTitle.setTextSize(18);
        ibtnMenu.setVisibility(View.GONE);
        menuText.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getPresenter().getServiceData(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatusBarUtil.setSrcBarIncludeSysBar(getActivity(), false, false, toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getServiceData(getActivity());
    }

    @Override
    protected ServiceFragmentPresenter createPresenter() {
        return new ServiceFragmentPresenter();
    }

    @Override
    protected ServiceFragmentView createView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds against the view that the base class returns, and keeps the Unbinder for
        // onDestroyView.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);//绑定
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the @BindView fields, so they stay null until the next onCreateView
        // binds them again.
        unbinder.unbind();//解除绑定
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setServiceMenu(List<ServiceBean> result) {
        if (result != null && result.size() > 0){
            serviceContent.removeAllViews();
            nodataView.setVisibility(View.GONE);
            //里面的布局各种东西
            RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These layout params, drawables and colors are created once, and the same objects are
            // given to every section built in the loop.
            Drawable drawable = getContext().getResources().getDrawable(R.color.service_module_bg);

            AbsListView.LayoutParams gvlp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable gvdraw = getContext().getResources().getDrawable(R.drawable.bg_solid_r4_ffffff);

            RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The size_11 dimension is used as equal top and bottom margins on each heading.
            int dimen = getContext().getResources().getDimensionPixelSize(R.dimen.size_11);
            tvlp.setMargins(0, dimen, 0, dimen);
            int tvColor = getContext().getResources().getColor(R.color.font_666666);

            for (int i = 0; i < result.size(); i++){
                ServiceBean bean = result.get(i);
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                relativeLayout.setLayoutParams(relLp);
                relativeLayout.setBackground(drawable);

                TextView textView = new TextView(getContext());
                textView.setText(bean.getLayoutTitle());
                textView.setLayoutParams(tvlp);
                textView.setTextSize(18);
                textView.setTextColor(tvColor);
                relativeLayout.addView(textView);

                serviceContent.addView(relativeLayout);

                // ServiceGridView is used in place of a plain GridView and is given three columns
                // and no vertical scrollbar.
                GridView gridView = new ServiceGridView(getContext());
                gridView.setLayoutParams(gvlp);
                gridView.setNumColumns(3);
                gridView.setBackground(gvdraw);
                gridView.setVerticalScrollBarEnabled(false);

                // A section whose menu list is null or empty still gets its heading and an empty
                // grid, with no adapter set.
                if (bean.getListMenu() != null && bean.getListMenu().size() > 0){
                    List<ServiceBean.ServiceMenu> listMenu = bean.getListMenu();
                    // The adapter receives the fragment itself as its third argument.
                    ServiceAdapter serviceAdapter = new ServiceAdapter(getContext(), listMenu, this);
                    gridView.setAdapter(serviceAdapter);
                }

                serviceContent.addView(gridView);
            }

            // Trailing spacer row: its text is drawn in main_bg_color on a main_bg_color
            // background, so it adds the height of one 12sp line without any visible text.
            Drawable drawable1 = getContext().getResources().getDrawable(R.color.main_bg_color);
            int c = getContext().getResources().getColor(R.color.main_bg_color);
            RelativeLayout.LayoutParams relLp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams zelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setLayoutParams(relLp1);
            relativeLayout.setBackground(drawable1);

            TextView textView = new TextView(getContext());
            textView.setText("间隔");
            textView.setLayoutParams(zelLp);
            textView.setTextSize(12);
            textView.setTextColor(c);
            relativeLayout.addView(textView);
            serviceContent.addView(relativeLayout);
        }else {
            // Clears any sections left from an earlier non-empty result before the placeholder is
            // shown.
            serviceContent.removeAllViews();
            onEmptyView();
        }
    }

    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
    }

}
