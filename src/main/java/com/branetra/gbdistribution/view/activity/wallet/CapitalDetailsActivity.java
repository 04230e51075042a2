/*
 * Shows a paged list of wallet fund entries for one day, fetched from the server and reloaded by
 * pull gestures or by picking another day. onCreate binds the views, then ininDate builds today's
 * date and asks for page 1. Every request goes through getData, whose success callback replaces or
 * extends the list and then hands off to setData to redraw. The fields date and page hold the
 * current day and the last page received, and a picked day resets both before a fresh load.
 */
package com.branetra.gbdistribution.view.activity.wallet;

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
import com.branetra.gbdistribution.bean.CapitalBean;
import com.branetra.gbdistribution.utils.GetDateListUtils;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.utils.TimePopUtils;
import com.branetra.gbdistribution.view.adapter.CapitalAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

//资金明细
public class CapitalDetailsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, TimePopUtils.TimeSelectListener {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.acd_listview)
    PullableListView acdListview;
    @BindView(R.id.acd_pull)
    PullToRefreshLayout acdPull;
    @BindView(R.id.no_data_image)
    ImageView noDataImage;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.no_data_rl)
    RelativeLayout noDataRl;
    /**
     * Rows shown by the adapter; getData changes this list in place and setData then redraws it.
     */
    private List<CapitalBean> list = new ArrayList<>();
    private CapitalAdapter capitalAdapter;
    /**
     * Day sent to the server as yyyy-MM-dd; it changes only at start and when a day is picked.
     */
    private String date;
    private List<String> dates = new ArrayList<>();
    /**
     * Position passed to the picker as its selection; it starts at the last entry of dates.
     */
    private int num = 1;
    /**
     * Holds the full timestamp at start and the picked day later; the picker gets its first ten
     * characters.
     */
    private String t1;
    private String year, month, day;
    private int page = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_details);
        ButterKnife.bind(this);
        initView();
        ininDate();
    }

    //拿数据
    private void getData(final int page, final boolean is_refresh, String date) {
        final Map<String, String> param = new ArrayMap();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("page", page + "");
        param.put("date", date);
        HttpHelper.postString(this, "https://app.example/deliveryman/app/user/getAmountDetails", param, "CapitalDetailsActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                List<CapitalBean> beanList = JsonUtils.jsonToArrayList(result, CapitalBean.class);
                CapitalDetailsActivity.this.page = page;
                // Page 1 replaces every row, as on a refresh or a new day; later pages append
                // after the rows already shown.
                if (page == 1) {
                    list.removeAll(list);
                    list.addAll(beanList);
                } else {
                    for (int i = 0; i < beanList.size(); i++) {
                        list.add(beanList.get(i));
                    }
                }
                setData(is_refresh);
            }
        },acdPull);

    }

    //加载数据
    private void setData(boolean is_refresh) {
        // Refresh and load-more reuse the adapter. Both indicators are ended because the caller
        // doesn't say which one is running, and any exception there is swallowed so the notify
        // still runs.
        if (is_refresh) {
            try {
                acdPull.loadmoreFinish(0);
                acdPull.refreshFinish(0);
            } catch (Exception e) {

            }
            capitalAdapter.notifyDataSetChanged();
        } else {
            // The first load and each picked day attach a new adapter over the same list.
            capitalAdapter = new CapitalAdapter(this, list);
            acdListview.setAdapter(capitalAdapter);
        }
        // With no rows the pull layout is hidden and the empty panel is shown with its image and
        // blank text.
        if (list.size() == 0) {
            acdPull.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.mipmap.nothing4);
            noDataText.setText("");
        } else {
            noDataRl.setVisibility(View.GONE);
            acdPull.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        titleText.setText("资金明细");
        titleRightText.setText("历史查询");
        acdPull.setOnRefreshListener(this);
    }

    //初始化日期
    private void ininDate() {
        dates.addAll(GetDateListUtils.getDateList());
        num = dates.size() - 1;
        long time = System.currentTimeMillis();
        // In this pattern characters 0–3 are the year, 5–6 the month and 8–9 the day, so date is
        // the first ten characters in yyyy-MM-dd form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        t1 = format.format(d1);
        year = t1.substring(0, 4);
        month = t1.substring(5, 7);
        day = t1.substring(8, 10);
        date = year + "-" + month + "-" + day;
        getData(page, false, date);
    }

    @OnClick({R.id.title_back_ll, R.id.title_right_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.title_right_ll:
                // The listener is set after the picker is shown; clickPostion then receives the
                // chosen position and day.
                TimePopUtils.showTimeSelectPop(this, R.layout.activity_capital_details, dates, t1.substring(0, 10), num);
                TimePopUtils.setTimeSelectListener(this);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reset before asking, so a refresh reloads page 1 of the current day.
        page = 1;
        getData(page, true, date);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the next page of the current date; page advances only when it arrives.
        getData(page + 1, true, date);
    }

    @Override
    public void clickPostion(int pos, String date, int clickNum) {
        // A pick replaces the day and the page; false makes setData attach a fresh adapter instead
        // of notifying the old one.
        t1 = date;
        this.date = date;
        num = pos;
        page = 1;
        getData(page, false, date);
    }
}
