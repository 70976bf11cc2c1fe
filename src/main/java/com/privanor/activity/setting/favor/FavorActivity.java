/*
 * Lists the user's favorited news items in a paged RecyclerView, filters them by title as the user
 * types, and asks for confirmation before removing a favorite. Requests go through
 * FavorActivityPresenter using the shared favorRequest. Loaded pages come back through showNews,
 * and unfavor results come back through refreshList. newsList holds every item loaded so far,
 * while nowList is the filtered copy given to FavorAdapter. searchNews rebuilds nowList from
 * newsList on every text change.
 */
package com.privanor.activity.setting.favor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.setting.favor.mvp.FavorActivityPresenter;
import com.privanor.activity.setting.favor.mvp.FavorActivityView;
import com.privanor.adapter.FavorAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.FavorBean;
import com.privanor.entity.request.FavorRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.IShowTips;
import com.privanor.net.RequestBase;
import com.privanor.util.CacheUtil;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FavorActivity extends BaseMvpActivity<FavorActivityView, FavorActivityPresenter> implements FavorActivityView, View.OnClickListener, IShowTips {

	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.favor_search)
	EditText favorSearch;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.srl)
	SmartRefreshLayout srl;
	@BindView(R.id.nodata_view)
	RelativeLayout nodataView;
	@BindView(R.id.nonedata)
	ImageView nonedata;
	@BindView(R.id.nonedatahint)
	TextView nonedatahint;
	private Unbinder bind;
	private FavorAdapter favorAdapter;
	/**
	 * Every request sends pageNum and then increments it, so afterwards pageNum is one past the
	 * page requested. pageSize is also the length below which a page counts as the last one.
	 */
	private int pageNum = 1, pageSize = 10;
	private AlertDialog delDialog;
	private boolean isViewPrepared;
	/**
	 * Set when a page comes back short, empty or beyond totalPages. While it is true, load-more
	 * sends no request; refreshList and onRefresh reset it.
	 */
	private boolean isLast = false;
	List<FavorBean> newsList = new ArrayList<>();
	List<FavorBean> nowList = new ArrayList<>();
	private boolean hasFetchData = false;

	/**
	 * One request object is reused for every page load; only its page number and size change
	 * between calls.
	 */
	private RequestBase<FavorRequestBean> favorRequest = new RequestBase<>(FavorRequestBean.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bind = ButterKnife.bind(this);
		initView();
		initTitle();
	}

	@Override
	protected FavorActivityPresenter createPresenter() {
		return new FavorActivityPresenter();
	}

	@Override
	protected FavorActivityView createView() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_favor;
	}

	private void initView() {
		GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
		recyclerview.setLayoutManager(gridLayoutManager);
		favorAdapter = new FavorAdapter(this, mContext);
		recyclerview.setAdapter(favorAdapter);
		nodataView.setVisibility(View.GONE);
		// The list stays invisible until showContentView makes it visible.
		recyclerview.setVisibility(View.INVISIBLE);
		srl.setEnableLoadMore(true);
		// Pull-to-refresh is turned off here, so the user's gesture does not trigger onRefresh;
		// only load-more is active.
		srl.setEnableRefresh(false);
		Activity activity = this;
		srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// When the last page is already known, the gesture just finishes without a
				// request. finishLoadMore runs right away instead of waiting for the response.
				if (!isLast) {
					favorRequest.getBean().setPageNum(pageNum++);
					favorRequest.getBean().setPageSize(pageSize);
					getPresenter().getNewsData(activity, favorRequest);
				}
				refreshlayout.finishLoadMore();
			}

			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshlayout.finishRefresh();

						// After a one-second delay, paging, both lists and isLast are reset before
						// page 1 is requested again.
						pageNum = 1;
						favorRequest.getBean().setPageNum(pageNum++);
						favorRequest.getBean().setPageSize(pageSize);
						newsList.clear();
						nowList.clear();
						isLast = false;
						getPresenter().getNewsData(activity, favorRequest);
					}
				}, 1000);
			}
		});

		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filters again after every edit of the search box.
				searchNews();
			}
		};
		favorSearch.addTextChangedListener(textWatcher);
	}

	private void initTitle() {
		ibtnBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.setting_entry_favor);
		tvTitle.setTextSize(18);
		nonedata.setImageResource(R.drawable.collect_default);
		nonedatahint.setText("您还没有收藏记录");
	}

	@Override
	public void showNews(List<FavorBean> newsList,int totalPages) {
		if (!isLast) {
			if (newsList.size() > 0) {
				// pageNum-1 is the page that was just requested. For example, after requesting
				// page 3, pageNum is 4; if totalPages is 2, then 3 > 2 ends paging and pageNum
				// goes back to 3. A totalPages of -1 skips this check.
				if (totalPages!=-1&&(pageNum-1)>totalPages){
					isLast = true;
					pageNum = pageNum - 1;
				}else {
					this.newsList.addAll(newsList);
					// Separate copy so that filtering nowList does not clear newsList
					nowList = new ArrayList<>(this.newsList);
					searchNews();
					applyFavorChange();
					// A page shorter than pageSize, such as 7 items out of 10, is treated as the
					// final page.
					if (newsList.size() < pageSize) {
						isLast = true;
					}
				}
			} else {
				// An empty page ends paging and undoes the increment made when it was requested.
				isLast = true;
				pageNum -= 1;
			}
		}
		// This runs even when isLast was already set, so an empty newsList always ends in the empty
		// view.
		if (this.newsList.size() <= 0)
			onEmptyView();
	}

	@Override
	public void showContentView() {
		srl.setVisibility(View.VISIBLE);
		recyclerview.setVisibility(View.VISIBLE);
		nodataView.setVisibility(View.GONE);
	}

	@Override
	public void onEmptyView() {
		nonedata.setImageResource(R.drawable.collect_default);
		nonedatahint.setText("您还没有收藏记录");
		nodataView.setVisibility(View.VISIBLE);
		srl.setVisibility(View.GONE);
	}

	@Override
	public void showError(String error) {
		nonedata.setImageResource(R.drawable.defaultpage_recommend_pic);
		nonedatahint.setText(error);
		nodataView.setVisibility(View.VISIBLE);
		srl.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bind.unbind();
		if (favorAdapter != null)
			favorAdapter.onStop();
	}

	private void searchNews() {
		String keyword = favorSearch.getText().toString();
		// nowList is cleared in place. showNews gave nowList its own copy, so newsList keeps every
		// loaded item.
		nowList.clear();
		if (newsList.size() > 0) {
			if (!StringUtils.isEmpty(keyword)) {
				for (FavorBean newsBean : newsList) {
					// The match is a case-sensitive substring test on the news title; an empty
					// keyword restores the full list.
					if (newsBean.getNewsTitle().indexOf(keyword) > -1)
						nowList.add(newsBean);
				}
			} else {
				nowList.addAll(newsList);
			}
			favorAdapter.setNewsList(nowList);
		} else {
			// When nothing has been loaded, the empty view is shown whatever the keyword.
			onEmptyView();
		}
	}

	private void lazyLoad() {
		isViewPrepared = true;
		if (!hasFetchData) {
			hasFetchData = true;
			favorRequest.getBean().setPageNum(pageNum++);
			favorRequest.getBean().setPageSize(pageSize);
			getPresenter().getNewsData(this, favorRequest);
		}
	}

	@OnClick({R.id.ibtn_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ibtn_back:
				finish();
				break;
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void toShowTips(final int newsId) {
		// Any earlier confirmation dialog is dismissed and dropped, so only one exists at a time.
		if (delDialog != null) {
			if (delDialog.isShowing()) {
				delDialog.dismiss();
			}
			delDialog = null;
		}
		Activity activity = this;
		delDialog = new AlertDialog.Builder(mContext).setMessage("是否取消收藏选择消息?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						RequestBase<ToFavorRequestBean> requestBase = new RequestBase<>(ToFavorRequestBean.class);
						// isFavorite 0 asks the server to remove this newsId from favorites. The
						// loading indicator shown next is hidden again in refreshList.
						requestBase.getBean().setIsFavorite(0);
						requestBase.getBean().setNewsId(newsId);
						getPresenter().unFavor(activity,requestBase);
						showLoading();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).create();
		if (delDialog != null && !delDialog.isShowing()) {
			delDialog.show();
		}
	}

	@Override
	public void refreshList(String error) {
		// An empty string means success: paging restarts at page 1, the adapter gets the cleared
		// list, and page 1 is requested again. Any other text is shown as a toast. error must not
		// be null, because equals is called on it.
		if (error.equals("")) {
			pageNum = 1;
			newsList.clear();
			nowList.clear();
			isLast = false;
			favorRequest.getBean().setPageNum(pageNum++);
			favorRequest.getBean().setPageSize(pageSize);
			favorAdapter.setNewsList(nowList);
			getPresenter().getNewsData(this,favorRequest);
		} else {
			showToast(error);
		}
		hideLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstances().setCurrentActivity(this);
		// Every resume reloads from page 1, so the list reflects changes made on other screens.
		refreshList("");
	}

	// Called once a page has filled the list
	private void applyFavorChange() {
		// Only the first entry of CacheUtil.favorMapD is applied. Its key is compared with each
		// item's id as a string, its value is parsed as the new favorite state, and the map is
		// cleared only when an item matches.
		if (CacheUtil.favorMapD.size()>0) {
			Map.Entry entry = (Map.Entry) CacheUtil.favorMapD.entrySet().iterator().next();
			for (FavorBean newsBean:newsList) {
				if (String.valueOf(newsBean.getId()).equals(entry.getKey())){
					newsBean.setIsFavorite(Integer.parseInt(entry.getValue().toString()));
					CacheUtil.favorMapD.clear();
					break;
				}
			}

			favorAdapter.setNewsList(nowList);
		}
	}

}
