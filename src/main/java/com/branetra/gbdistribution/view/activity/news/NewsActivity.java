package com.branetra.gbdistribution.view.activity.news;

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
import com.branetra.gbdistribution.bean.NewsBean;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.DeleteListener;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.adapter.NewsAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,DeleteListener{
    @BindView(R.id.no_data_image)
    ImageView noDataImage;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.no_data_rl)
    RelativeLayout noDataRl;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.news_list)
    PullableListView newsList;
    @BindView(R.id.news_pull)
    PullToRefreshLayout newsPull;
    private NewsAdapter newsAdapter;
    private int page = 1;
    private List<NewsBean> newsBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        initView();
        getData(page, false);
    }

    private void initView() {
        titleText.setText("消息中心");
    }

    private void getData(final int page, final boolean is_refresh) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("page", page + "");
        HttpHelper.postString(this, "https://api.example/deliveryman/app/user/getMessageList", param, "NewsActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                List<NewsBean> beanList = JsonUtils.jsonToArrayList(result, NewsBean.class);
                if (page == 1) {
                    newsBeanList.removeAll(newsBeanList);
                    newsBeanList.addAll(beanList);
                } else {
                    for (int i = 0; i < beanList.size(); i++) {
                        newsBeanList.add(beanList.get(i));
                    }
                }
                setData(is_refresh);
            }
        });
    }

    @OnClick(R.id.title_back_ll)
    public void onViewClicked() {
        finish();
    }

    private void setData(boolean is_refresh) {
        if (is_refresh) {
            newsPull.loadmoreFinish(0);
            newsPull.refreshFinish(0);
            newsAdapter.notifyDataSetChanged();
        } else {
            newsAdapter = new NewsAdapter(this, newsBeanList,this);
            newsList.setAdapter(newsAdapter);
            newsPull.setOnRefreshListener(this);
        }

        if (newsBeanList.size() == 0) {
            newsPull.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.mipmap.nothing7);
            noDataText.setText("亲，还没收到消息呢！");
        } else {
            noDataRl.setVisibility(View.GONE);
            newsPull.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        getData(NewsActivity.this.page, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        getData(NewsActivity.this.page, true);
    }

    @Override
    public void delete(int position) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid",PreUtils.getStringPreference(this,PreUtils.SESSIONID));
        param.put("id", newsBeanList.get(position).getId());
        HttpHelper.postString(this, "https://api.example/deliveryman/app/user/deleteMessage", param, "NewsActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getApplication(),"删除成功");
                page = 1;
                getData(page, false);
            }
        });
    }
}
