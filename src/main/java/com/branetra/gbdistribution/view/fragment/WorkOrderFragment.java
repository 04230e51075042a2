/*
 * Shows a paged, pull-to-refresh list of work orders for one date, posting a session id, page and
 * date to one of two endpoints chosen by the "type" argument ("0" or "1"). initView runs the first
 * load when the fragment becomes visible, from onCreateView or setUserVisibleHint. Later loads
 * come from pull-to-refresh, load-more and the date popup that the host SummaryActivity opens
 * through its right-corner callback. Every response lands in the shared workOrderBeanList: page 1
 * replaces it and later pages append. setData then builds a new adapter or just notifies the
 * existing one, and shows a no-data panel when the list is empty.
 */
package com.branetra.gbdistribution.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.DateBean;
import com.branetra.gbdistribution.bean.WorkOrderBean;
import com.branetra.gbdistribution.dialog.Logger;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.utils.TimeWorkOrderPopUtils;
import com.branetra.gbdistribution.view.activity.work.SummaryActivity;
import com.branetra.gbdistribution.view.activity.work.WorkOrderDetailActivity;
import com.branetra.gbdistribution.view.adapter.WorkOrderAdapter;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WorkOrderFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener
        , SummaryActivity.OnClickRightListener
        , TimeWorkOrderPopUtils.TimeSelectListener, AdapterView.OnItemClickListener  {
    @BindView(R.id.fwo_listview)
    PullableListView fwoListview;
    @BindView(R.id.fwo_pull)
    PullToRefreshLayout fwoPull;
    @BindView(R.id.no_data_image)
    ImageView noDataImage;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.no_data_rl)
    RelativeLayout noDataRl;
    /**
     * Root view kept across onCreateView calls so the layout is inflated once and reused when the
     * fragment's view is recreated.
     */
    private View view;
    private SummaryActivity ctx;
    Unbinder unbinder;
    private WorkOrderAdapter workOrderAdapter;
    private WorkOrderBean workOrderBean;
   /**
    * Backing list shared with the adapter; it is changed in place so an adapter built in setData
    * sees later pages without being rebuilt.
    */
   private List<WorkOrderBean.ListBean> workOrderBeanList = new ArrayList<>();
    /**
     * 1-based page sent to the server; reset to 1 on refresh and on a date pick, incremented on
     * load-more.
     */
    private int page = 1;
    /**
     * Stays null until the first initView, and that null check is what limits the initial fetch to
     * one call.
     */
    private String type;
    private String date;
    private String today;
    /**
     * Index of the last date picked in the popup, -1 until one is picked; handed back to the popup
     * when it reopens.
     */
    private int pos = -1;
    private int num = 10000;

    private List<DateBean> dates = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_work_order, container, false);
            ButterKnife.bind(this,view);
        }

        // A reused view may still be attached to its old container; detaching it avoids the "child
        // already has a parent" error when the caller adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Only the page that is visible loads on creation; hidden pages load later through
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            initView();
        }

        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    private void initView() {
        long tt=System.currentTimeMillis();
        SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date(tt);
        // The first ten characters of this pattern are the yyyy-MM-dd part, which is the form sent
        // as the date parameter.
        today = sd.format(date).substring(0, 10);
        page=1;
       // The fragment must have been created with arguments holding "type", or getArguments throws
       // here. Later visible calls skip the fetch.
       if (type==null){
           this.date = today;
           type = getArguments().getString("type");
           Logger.e("WorkOrderFragment",type);
           getData(page,false,this.date,type);
       }

        // Runs on every initView, so the host gets this fragment as its right-corner listener each
        // time the page becomes visible.
        ctx = (SummaryActivity) getActivity();
        //注册右上角点击监听
        ctx.setOnClickRightListener(this );


    }

    private void getData(final int page, final boolean is_refresh, String date, String status) {

        // status must be non-null since equals is called on it; a value other than "0" or "1"
        // leaves url empty.
        String url="";
        if(status.equals("0")){
            // 完成的工单
            url="https://api.example/deliveryman/app/order/completeList";
        }else if(status.equals("1")){
            // 接受的工单
            url="https://api.example/deliveryman/app/order/apList";
        }


        Map<String,String> param  = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference( getContext(), PreUtils.SESSIONID));
        param.put("page","" + page);
        param.put("date",date);

        HttpHelper.postString(getContext(), url, param, "WorkOrderFragment", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                workOrderBean = JsonUtils.jsonToObject(result, WorkOrderBean.class);
                 // page here is the captured parameter, not the field, so the branch matches the
                 // request that produced this response.
                 if(page == 1){
                    // removeAll of the list itself empties it; e.g. refreshing after three loaded
                    // pages leaves only page 1's rows.
                    workOrderBeanList.removeAll(workOrderBeanList);
                    workOrderBeanList.addAll(workOrderBean.getList());
                }else{
                    // Later pages append, so page 2's rows follow page 1's in the same list.
                    for(int i=0;i<workOrderBean.getList().size();i++){
                        workOrderBeanList.add(workOrderBean.getList().get(i));
                    }
                }
                setData(is_refresh);
            }
        });

    }

    private void setData(boolean is_refresh) {
        if (fwoPull == null) {//页面已销毁，控件已解绑
            return;
        }
        // Only pull-to-refresh and load-more pass true, and they need the adapter built by an
        // earlier non-refresh load; passing 0 to both finish calls stops whichever indicator is
        // running.
        if(is_refresh){
            fwoPull.loadmoreFinish(0);
            fwoPull.refreshFinish(0);
            workOrderAdapter.notifyDataSetChanged();
        }else{
            // A non-refresh load (first visibility or a new date) builds a fresh adapter over the
            // same list and attaches the refresh and item-click listeners.
            workOrderAdapter = new WorkOrderAdapter(getContext(),workOrderBeanList);
            fwoListview.setAdapter(workOrderAdapter);
            fwoPull.setOnRefreshListener(this);
            fwoListview.setOnItemClickListener(this);

        }
        // An empty result hides the whole pull layout, list included, and shows the no-data panel
        // with its image and text instead.
        if (workOrderBeanList.size() == 0) {
            fwoPull.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.mipmap.nothing3);
            noDataText.setText("暂无订单");
        } else {
            noDataRl.setVisibility(View.GONE);
            fwoPull.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which makes any later setData return early.
        unbinder.unbind();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page=1;
        getData(page,true,date,type);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the next page; getData's page > 1 branch appends its rows.
        page++;
        getData(page,true,date,type);
    }

    @Override
    public void setClickRight(final int layout, List<DateBean> dateList) {
        // Replaces any earlier dates with the host's list, then opens the popup with today, the
        // date count and pos, the last selection.
        dates.removeAll(dates);
        dates.addAll(dateList);
        TimeWorkOrderPopUtils.showTimeSelectPop(getActivity(),layout,dates,today,dates.size(),pos);
        TimeWorkOrderPopUtils.setTimeSelectListener(this);
    }

    @Override
    public void clickPostion(int pos, String date, int num) {
        // The picked date also becomes the query date for later refreshes and load-mores; page
        // restarts at 1 and is_refresh false makes setData build a new adapter.
        this.date = date;
        this.num = num;
        page= 1;
        this.pos = pos;
        getData(page,false,date,type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
        // position indexes straight into workOrderBeanList, the adapter's backing list.
        intent.putExtra("id", workOrderBeanList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is false before the view exists, so early calls are skipped and onCreateView
        // handles the first load instead.
        if (isVisibleToUser && isVisible()) {
            initView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
