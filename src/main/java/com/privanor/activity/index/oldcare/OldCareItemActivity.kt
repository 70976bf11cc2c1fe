/*
 * Shows a paged, pull-to-refresh list of CompanyBean entries for one type taken from the launching
 * Intent, and opens a web page for a tapped entry. Refresh and load-more gestures wait one second,
 * then ask OldCareItemPresenter for mRows items at page mPage. The presenter answers through
 * showRecyclerView or showRecyclerOnErro. Both callbacks share mPage, mMutableList and the refresh
 * layout. initView must run before the presenter is built and autoRefresh is triggered, because
 * those steps reach the lateinit views.
 */
package com.privanor.activity.index.oldcare

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.privanor.activity.common.CommonWebEntryActivity
import com.privanor.activity.index.oldcare.presenter.OldCareItemPresenter
import com.privanor.activity.index.oldcare.view.IoldCareItemView
import com.privanor.adapter.OldCareRecyclerAdapter
import com.privanor.base.BaseActivity
import com.privanor.entity.CompanyBean
import com.pingantong.main.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class OldCareItemActivity : BaseActivity(), IoldCareItemView {

    private var mType : Int = 0
    /**
     * Page size sent to the presenter, and also the threshold that decides whether a returned page
     * is the last one.
     */
    private var mRows : Int = 20
    private var mPage : Int = 1

    private lateinit var mMutableList : MutableList<CompanyBean>
    private lateinit var mPresenter: OldCareItemPresenter
    private lateinit var mTvTitle : TextView
    private lateinit var mBtnBack : ImageButton
    private lateinit var mRefreshLayout : SmartRefreshLayout
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var mOldCareRecyclerAdapter : OldCareRecyclerAdapter

    override fun showErrorInfo(msg: String?) {
    }

    override fun showProgressView() {
    }

    override fun showProgressView(title: String?) {
    }

    override fun hideProgressView() {
    }

    /**
     * On page 1 the old rows are dropped and no-more-data is cleared. Otherwise the new rows are
     * appended after the existing ones.
     */
    override fun showRecyclerView(list: List<CompanyBean>, refreshLayout: RefreshLayout) {
        if (mPage == 1) {
            if(!mMutableList.isEmpty()){
                mMutableList.clear()
            }
            mRefreshLayout.finishRefresh()
            mRefreshLayout.setNoMoreData(false)
        }
        // a page shorter than mRows is the last one
        if(list.size<mRows){
            // With mRows 20, a page of 12 items disables load-more. A full page of 20 keeps it
            // enabled, so one more request may return nothing.
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        }else {
            mRefreshLayout.finishLoadMore()
        }
        // The list is changed in place rather than replaced, because the adapter holds this same
        // list object.
        mMutableList.addAll(list)
        mOldCareRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * On failure the rows already shown are kept. The refresh or load-more indicator is stopped,
     * and a failed load-more page is requested again by the next load-more.
     */
    override fun showRecyclerOnErro(page: Int, refreshLayout: RefreshLayout) {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh()
            mRefreshLayout.setNoMoreData(false)
        } else {
            mPage--
            mRefreshLayout.finishLoadMore()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_care_item)
        var mTitle : String = intent.getStringExtra(getString(R.string.consult_title_sign))!!
        // Falls back to type 1 when the Intent carries no position extra.
        mType = intent.getIntExtra(getString(R.string.consult_position_sign),1)
        initView()
        initTitle(mTitle)
        mPresenter = OldCareItemPresenter(this)
        // Triggers the refresh listener, which makes the first request for page 1.
        mRefreshLayout.autoRefresh()
    }

    private fun initView(){
        mTvTitle = findViewById<View>(R.id.tv_title) as TextView
        mBtnBack = findViewById<View>(R.id.ibtn_back) as ImageButton
        mRefreshLayout = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        mRecyclerView = findViewById<View>(R.id.recyclerview) as RecyclerView
        mBtnBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?){
                finish()
            }
        })

        // 刷新和加载监听器
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(mRefreshLayout: RefreshLayout) {
                // Posting on the layout's view delays the request by 1000 ms on the main thread.
                mRefreshLayout.layout.postDelayed({
                    // a refresh starts again from the first page
                    mPage = 1
                    mPresenter.LoadRecyclerData(mType, mRows, mPage, mRefreshLayout)
                }, 1000)
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(mRefreshLayout: RefreshLayout) {
                mRefreshLayout.layout.postDelayed({
                    // mPage is advanced before the request, so the presenter receives the number
                    // of the page being fetched.
                    mPage ++
                    val cc = mPage
                    mPresenter.LoadRecyclerData(mType, mRows, mPage, mRefreshLayout)
                }, 1000)
            }
        })

        // 初始化recyclerview并关联数据
        mMutableList = ArrayList()
        // The adapter is given mMutableList itself, so that notifyDataSetChanged reflects later
        // additions and clears.
        mOldCareRecyclerAdapter = OldCareRecyclerAdapter(mMutableList,this)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mOldCareRecyclerAdapter
        mOldCareRecyclerAdapter.setOnItemClickListener(object: OldCareRecyclerAdapter.OnItemClickListener<CompanyBean>{
            override fun onItemClick(position: Int, bean: CompanyBean) {
                val intent1 = Intent(mContext, CommonWebEntryActivity::class.java)
                // The tapped entry's url and name are passed under the keys params_url and
                // params_title.
                intent1.putExtra("params_url", bean.url)
                intent1.putExtra("params_title", bean.name)
                startActivity(intent1)
            }
        })
    }

    private fun initTitle(title : String){
        // Both the title and the back button are made visible here.
        mTvTitle.visibility = View.VISIBLE
        mTvTitle.text = title
        mBtnBack.visibility = View.VISIBLE
    }
}
