/*
 * Shows the user's past feedback entries as a paged pull-to-refresh list loaded from the server.
 * onResume starts again at page 1, pull-down refresh also resets to page 1, and pull-up load-more
 * moves to the next page. All three go through getData, which posts the session id and page
 * number, merges the returned entries into the shared list and then calls setData. setData either
 * refreshes the existing adapter or builds a new one, and switches between the list and the empty
 * placeholder. The adapter holds the same list instance, so the list is changed in place and never
 * replaced.
 */
package com.branetra.gbdistribution.view.activity.set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.HistorySuggestionBean;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.adapter.HistorySuggestionAdpter;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 历史反馈
 */
public class HistorySuggestionActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.title_text)
    TextView titleText;//标题
    @BindView(R.id.history_suggestion_List)
    PullableListView historySuggestionList;//历史反馈列表
    @BindView(R.id.ahs_pull)
    PullToRefreshLayout ahsPull;
    @BindView(R.id.no_data_rl)
    RelativeLayout noDataRl;
    @BindView(R.id.no_data_image)
    ImageView noDataImage;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    /**
     * Built in initList over the same list object; the refresh path of setData calls
     * notifyDataSetChanged on it, so initList must have run at least once first, which the
     * onResume load ensures.
     */
    private HistorySuggestionAdpter suggestionAdapter;
    private List<HistorySuggestionBean.ListBean> list = new ArrayList<>();
    private HistorySuggestionBean historySuggestionBean;

    /**
     * Current page; page 1 replaces the list contents, any higher page appends to them.
     */
    private int page = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_suggestion);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paging resets on every resume, so coming back from another screen shows the first page
        // again.
        page=1;
        getData(page,false);
    }

    private void initView() {
        titleText.setText("历史意见");
    }

    /**
     * setData runs once before the request is sent and again when it succeeds; the page parameter
     * shadows the field, so the callback uses the page value captured when the request was made.
     */
    private void getData(final int page, final boolean is_refresh) {
        setData(is_refresh);
        Map<String,String> param=new ArrayMap<>();
        param.put("sessionid",PreUtils.getStringPreference(this,PreUtils.SESSIONID));
        param.put("page",page+"");
        HttpHelper.postString(this, "https://api.courier.example/deliveryman/app/user/getFeedbackList", param, "HistorySuggestionActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                historySuggestionBean= JsonUtils.jsonToObject(result,HistorySuggestionBean.class);
                // Example: after refreshing with 30 entries loaded, the list is emptied and then
                // holds only the entries of the new first page.
                if(page==1){
                    // Passing the list to its own removeAll empties it.
                    list.removeAll(list);
                    list.addAll(historySuggestionBean.getList());
                } else{
                    // Later pages are appended in server order, so 10 entries followed by a page
                    // of 10 gives 20.
                    for(int i=0;i<historySuggestionBean.getList().size();i++){
                        list.add(historySuggestionBean.getList().get(i));
                    }
                }
                setData(is_refresh);
            }
        });
    }

    private void setData(boolean is_refresh) {
        // The refresh path closes both the refresh and the load-more indicators, because onRefresh
        // and onLoadMore both arrive here with is_refresh true; the other path creates a new
        // adapter through initList.
        if(is_refresh){
            ahsPull.refreshFinish(0);
            ahsPull.loadmoreFinish(0);
            suggestionAdapter.notifyDataSetChanged();
        }else{
            initList();
        }
        // With no entries the whole pull layout is hidden and the placeholder image and text are
        // shown instead; this can also happen on the first call, before the response arrives.
        if(list.size()==0){
            ahsPull.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.mipmap.no_history);
            noDataText.setText("您还没有反馈记录～");
        }else{
            noDataRl.setVisibility(View.GONE);
            ahsPull.setVisibility(View.VISIBLE);
        }

    }

    private void initList() {
        // Registers this activity for refresh and load-more and binds a fresh adapter to the
        // shared list.
        ahsPull.setOnRefreshListener(this);
        suggestionAdapter=new HistorySuggestionAdpter(this,list);
        historySuggestionList.setAdapter(suggestionAdapter);
    }

    @OnClick(R.id.title_back_ll)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        getData(page,true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is increased before the request and stays increased whatever the response.
        page = page + 1;
        getData(page,true);
    }
}
