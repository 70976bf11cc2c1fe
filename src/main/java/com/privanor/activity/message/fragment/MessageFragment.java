/*
 * Shows a paged list of messages for one push type inside a pull-to-refresh layout, and lets the
 * user delete a row after a confirm dialog. Requests go through the presenter, and results come
 * back through the view callbacks, which append to messageList and hand the whole list to the
 * adapter. Paging state lives in pageNum: initList resets it to 1, onLoadMore advances it, and
 * showMessage steps it back when a page comes up short. The push type is read from the arguments
 * bundle set by newInStance, so initList and onLoadMore need onInitView to have stored that bundle
 * first.
 */
package com.privanor.activity.message.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.message.fragment.mvp.MessageFragmentPresenter;
import com.privanor.activity.message.fragment.mvp.MessageFragmentView;
import com.privanor.adapter.MessageAdapter;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.entity.MessageBean;
import com.privanor.entity.request.MessageRequestBean;
import com.privanor.net.RequestBase;
import com.privanor.util.DateUtils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseMvpFragment<MessageFragmentView, MessageFragmentPresenter> implements MessageFragmentView {

	/**
	 * Key of the int push type in the arguments; its value is sent as a string in every request.
	 */
	public static final String ARGUMENT = "argument";
	private Bundle bundle;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.nonedata)
	ImageView nonedata;
	@BindView(R.id.nonedatahint)
	TextView nonedatahint;
	@BindView(R.id.nodata_view)
	RelativeLayout nodataView;
	@BindView(R.id.srl)
	SmartRefreshLayout srl;
	private MessageAdapter messageAdapter;
	List<MessageBean> messageList = new ArrayList<>();
	Unbinder unbinder;
	private AlertDialog delDialog;
	/**
	 * Number of the next page to request. Example: initList sends page 1 and leaves 2. A full page
	 * of 10 keeps load-more on, and the next load-more sends 2 and leaves 3. If that page holds 4
	 * items, showMessage drops pageNum back to 2 and turns load-more off.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding comes after the super call, which returns the inflated layout view that the
		// fields are bound against.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (messageAdapter != null) {
			messageAdapter.onStop();
		}
		// Views are unbound last, after the adapter has been stopped.
		unbinder.unbind();
	}

	@Override
	protected void lazyLoadData() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_channel;
	}

	@Override
	protected MessageFragmentPresenter createPresenter() {
		return new MessageFragmentPresenter();
	}

	public static MessageFragment newInStance(int type) {
		MessageFragment messageFragment = new MessageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARGUMENT, type);
		messageFragment.setArguments(bundle);
		return messageFragment;
	}

	@Override
	public void showContentView() {
		srl.setVisibility(View.VISIBLE);
		recyclerview.setVisibility(View.VISIBLE);
		nodataView.setVisibility(View.GONE);
	}

	@Override
	public void onEmptyView() {
		nonedata.setImageResource(R.drawable.message_default);
		nonedatahint.setText("暂无消息记录");
		nodataView.setVisibility(View.VISIBLE);
		srl.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(List<MessageBean> messageList) {
		// The empty view appears only when the incoming page and all rows already shown are both
		// empty; an empty later page leaves existing rows in place.
		if (messageList.size() <= 0 && this.messageList.isEmpty()) {
			onEmptyView();
		}
		// A short page means there is nothing more to load; step back to the last fetched page
		if (messageList.size() < pageSize) {
			pageNum--;
			srl.setEnableLoadMore(false);
		} else {
			srl.setEnableLoadMore(true);
		}
		// Rows are appended, so a fresh load must clear messageList first, as initList does.
		this.messageList.addAll(messageList);
		messageAdapter.setMessageList(this.messageList);
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		// Setup runs only while bundle is still unset; once the arguments are stored, later calls
		// skip it.
		if (bundle == null) {
			bundle = getArguments();
			GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
			recyclerview.setLayoutManager(gridLayoutManager);
			messageAdapter = new MessageAdapter(this);
			recyclerview.setAdapter(messageAdapter);
			nodataView.setVisibility(View.GONE);
			nonedata.setImageResource(R.drawable.message_default);
			nonedatahint.setText("暂无消息记录");
			// The list starts hidden and becomes visible only through showContentView.
			recyclerview.setVisibility(View.INVISIBLE);

			srl.setEnableLoadMore(true);
			srl.setEnableRefresh(true);

			srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshLayout) {
					RequestBase<MessageRequestBean> request = new RequestBase<>(MessageRequestBean.class);
					request.getBean().setPushType(String.valueOf(bundle.getInt(ARGUMENT)));
					request.getBean().setSearchDatetime(DateUtils.getNowTimeSec());
					// Sends the current page, then advances the counter; the loader is closed at
					// once rather than when the data arrives.
					request.getBean().setPageNum(pageNum++);
					request.getBean().setPageSize(pageSize);
					getPresenter().getMessageData(getActivity(), request);
					refreshLayout.finishLoadMore();
				}

				@Override
				public void onRefresh(final RefreshLayout refreshLayout) {
					// After a one-second delay the spinner is closed and the list is reloaded from
					// page 1.
					refreshLayout.getLayout().postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshLayout.finishRefresh();
							initList();
						}
					}, 1000);
				}
			});

		}
	}

	@Override
	public void showError(String error) {
		nonedata.setImageResource(R.drawable.defaultpage_recommend_pic);
		nonedatahint.setText(error);
		nodataView.setVisibility(View.VISIBLE);
		srl.setVisibility(View.GONE);
	}

	public void showTipsDialog(final int position) {
		// Any earlier dialog is dismissed and dropped, so only one confirm dialog is up at a time.
		if (delDialog != null) {
			if (delDialog.isShowing()) {
				delDialog.dismiss();
			}
			delDialog = null;
		}
		// Not cancelable, so only the two buttons close the dialog.
		delDialog = new AlertDialog.Builder(mContext).setMessage("是否删除选中消息?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position indexes messageList directly, so it must match the adapter's row order;
				// the row is removed from the local list and the adapter redraws everything.
				messageList.remove(position);
				messageAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).create();

		if (delDialog != null && !delDialog.isShowing()) {
			delDialog.show();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible again, the list is reloaded from page 1.
		if (!hidden) {
			initList();
		}
	}

	public void initList() {
		RequestBase<MessageRequestBean> request = new RequestBase<>(MessageRequestBean.class);
		request.getBean().setPushType(String.valueOf(bundle.getInt(ARGUMENT)));
		request.getBean().setSearchDatetime(DateUtils.getNowTimeSec());
		// Reset before the request so page 1 is sent and pageNum ends at 2 for the next load-more.
		pageNum = 1;
		messageList.clear();
		request.getBean().setPageNum(pageNum++);
		request.getBean().setPageSize(pageSize);
		getPresenter().getMessageData(getActivity(), request);
	}

	@Override
	protected MessageFragmentView createView() {
		return this;
	}
}
