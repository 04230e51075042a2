/*
 * Shows the courier's daily work summary: profile picture, name and star score from saved
 * preferences, today's completed-order count, and a two-page pager of WorkOrderFragment lists.
 * onCreate builds the fragments, starts the getTodayData request, then runs initView with whatever
 * days are loaded, which is none yet. The response refills dates and calls initView again, and
 * only then can today's count appear. Tab label taps and ViewPager swipes both go through
 * clearView, so the highlight follows the shown page. The history button hands the loaded days to
 * the registered OnClickRightListener.
 */
package com.branetra.gbdistribution.view.activity.work;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.DateBean;
import com.branetra.gbdistribution.customview.CircularImage;
import com.branetra.gbdistribution.customview.MyRatingBar;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.adapter.FragmentPagerAdapter1;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.gbdistribution.view.fragment.WorkOrderFragment;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.star_score)
    MyRatingBar starScore;
    @BindView(R.id.today_order_num)
    TextView todayOrderNum;
    @BindView(R.id.as_portait)
    CircularImage asPortait;
    @BindView(R.id.as_user_name)
    TextView asUserName;
    @BindView(R.id.as_score)
    TextView asScore;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.line_goods)
    TextView lineGoods;
    @BindView(R.id.line_des)
    TextView lineDes;
    @BindView(R.id.as_viewpage)
    ViewPager asViewpage;

    private FragmentPagerAdapter1 mAdapter;
    private WorkOrderFragment workOrderFragment;
    private String[] mTextArray = {"已完成", "异常单"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> arrayTypeList = new ArrayList<>();
    /**
     * Per-day order counts from the last getTodayData response. initView renames the entry
     * matching today to the today label.
     */
    private List<DateBean> dates = new ArrayList<>();
    /**
     * Set from outside through setOnClickRightListener. onViewClicked calls it when the history
     * button is pressed with days loaded.
     */
    private OnClickRightListener onClickRightListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        ButterKnife.bind(this);
        initFragments();
        getDates();
        initView();
    }

    @TargetApi(19)
    private void getDates() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.example/deliveryman/app/order/getTodayData", param, "SummaryActivity",
                new HttpHelper.HttpResult() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Empties the list before refilling, so a repeated response replaces
                            // the days rather than appending to them.
                            dates.removeAll(dates);
                            JSONObject jo = new JSONObject(result);
                            JSONArray ja = jo.getJSONArray("date");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject dayJson = ja.getJSONObject(i);
                                // Each day's date field is itself a JSON string with y, m and d
                                // keys, so it is parsed again. The parts are joined as y-m-d to be
                                // compared against today's yyyy-MM-dd prefix in initView.
                                JSONObject dateJson = new JSONObject(dayJson.getString("date"));
                                String date = dateJson.getString("y") + "-" + dateJson.getString("m") + "-" + dateJson.getString("d");
                                DateBean dateBean = new DateBean();
                                dateBean.setDate(date);
                                dateBean.setQuantity(dayJson.getString("quantity"));

                                dates.add(dateBean);
                            }
                            initView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        titleText.setText("工作汇总");
        titleRightText.setText("历史查询");

        Picasso.with(this)
                .load(PreUtils.getStringPreference(this, PreUtils.PORTRAIT))
                .into(asPortait);
        asUserName.setText(PreUtils.getStringPreference(this, PreUtils.NAME));
        String score = PreUtils.getStringPreference(this, PreUtils.SCORE);
        asScore.setText(score);
        // The stored score string is parsed as a float to set the star bar.
        starScore.setStarMark(Float.parseFloat(score));
        starScore.setCanClick(false);
        starScore.setIntegerMark(false);
        long time = System.currentTimeMillis();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String t1 = format1.format(d1);

        for (int i = 0; i < dates.size(); i++) {
            // Only the first 10 characters of the formatted time, the yyyy-MM-dd part, are
            // compared. A day therefore matches only if the server's y-m-d string is written in
            // exactly that form.
            if (t1.substring(0, 10).equals(dates.get(i).getDate())) {
                // The matched day's label is overwritten, so a later initView pass over the same
                // list no longer matches it. The count text set here stays on screen.
                dates.get(i).setDate("今日");
                todayOrderNum.setText("今日完成：" + dates.get(i).getQuantity() + "单");
            }
        }
    }

    private void initFragments() {
        for (int i = 0; i < mTextArray.length; i++) {// 添加fragment
            workOrderFragment = new WorkOrderFragment();
            Bundle bd = new Bundle();
            // The page index becomes the fragment's type argument: page 0 (completed) gets "0" and
            // page 1 (abnormal orders) gets "1".
            bd.putString("type", i + "");
            workOrderFragment.setArguments(bd);

            // fragments and arrayTypeList are filled in step, so the adapter pairs each page with
            // its title by index.
            fragments.add(workOrderFragment);
            arrayTypeList.add(mTextArray[i]);
        }

        mAdapter = new FragmentPagerAdapter1(getSupportFragmentManager(), fragments, arrayTypeList);
        asViewpage.setAdapter(mAdapter);

        asViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab label colours and underlines in step with the visible
                // page.
                clearView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.title_back_ll, R.id.title_right_ll, R.id.tv_goods, R.id.tv_des})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.title_right_ll:
                // With no loaded days, a toast is shown instead of calling the listener.
                if (dates.size() == 0) {
                    WinToast.toast(this, "暂无历史数据");
                } else {
                    // Passes this screen's layout id and the live dates list itself to the
                    // listener.
                    onClickRightListener.setClickRight(R.layout.activity_summary, dates);
                }
                break;
            case R.id.tv_goods:
                asViewpage.setCurrentItem(0);
                clearView(0);
                break;
            case R.id.tv_des:
                asViewpage.setCurrentItem(1);
                clearView(1);
                break;
        }
    }

    /**
     * Resets both tabs to gray with hidden underlines, then highlights only the one at sort. Any
     * value other than 0 or 1 leaves both tabs unhighlighted.
     */
    public void clearView(int sort) {
        tvGoods.setTextColor(getResources().getColor(R.color.text_gray_6));
        tvDes.setTextColor(getResources().getColor(R.color.text_gray_6));
        lineGoods.setVisibility(View.INVISIBLE);
        lineDes.setVisibility(View.INVISIBLE);
        switch (sort) {
            case 0:
                tvGoods.setTextColor(getResources().getColor(R.color.text_red));
                lineGoods.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvDes.setTextColor(getResources().getColor(R.color.text_red));
                lineDes.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setOnClickRightListener(OnClickRightListener onClickRightListener) {
        this.onClickRightListener = onClickRightListener;
    }

    /**
     * Callback for the history button, which receives a layout id and the loaded day list.
     */
    public interface OnClickRightListener {
        public void setClickRight(int layoutId, List<DateBean> dateList);
    }
}
