/*
 * Shows two guide images in a ViewPager with a row of dot indicators, then hands over to
 * LoginActivity. Login opens when the user taps the last image, swipes left on it by at least a
 * quarter of the screen width, or taps skip. It also opens when a handler countdown, started when
 * the last page is selected, runs out. Each exit path removes pending message 0 so the countdown
 * cannot fire again, and onDestroy clears it too. Permission checks run right after the pager is
 * built.
 */
package com.branetra.gbdistribution.view.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.utils.DensityUtil;
import com.branetra.gbdistribution.utils.PermissionUtil;
import com.branetra.gbdistribution.view.adapter.ViewPagerAdpater;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidAty extends BaseActivity {

@BindView(R.id.viewPager)
ViewPager viewPager;
@BindView(R.id.linear_dian)
LinearLayout linear_dian;
@BindView(R.id.ll_skip)
LinearLayout ll_skip;
/**
 * Countdown seconds, decremented once per message 0. It is never reset, so returning to the last
 * page resumes from the current value.
 */
int time = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        ButterKnife.bind(this);
        initViewPager();
        checkPermisson();
    }

    public void initViewPager() {


        // Adding an entry adds a page and a dot; the last entry is the one that exits to login.
        final int[] imgRes = {
                R.mipmap.img_guid_1,
                R.mipmap.img_guid_2,
        };
        linear_dian.removeAllViews();
        List<View> views = new ArrayList<>();
        final List<ImageView> list_dians = new ArrayList<>();
        for (int i = 0; i < imgRes.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imgRes[i]);
            views.add(imageView);
            // Only the final page gets the tap-to-login handler.
            if (i == imgRes.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                        handler.removeMessages(0);
                    }
                });
            }
            ImageView imageVie_dian = new ImageView(this);
            imageVie_dian.setPadding(0, 0, DensityUtil.DipToPixels(this, 5), 0);
            // The first dot starts highlighted because the pager opens on page 0, which matches
            // currentItem's default of 0.
            if (i == 0) {
                imageVie_dian.setImageResource(R.drawable.dian2);
            } else {
                imageVie_dian.setImageResource(R.drawable.dian1);
            }
            linear_dian.addView(imageVie_dian);
            list_dians.add(imageVie_dian);

            // The adapter and page listener are reassigned on each pass; after the last pass the
            // adapter holds every page.
            viewPager.setAdapter(new ViewPagerAdpater(views));
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Saved for the swipe listener and the countdown branch below, which both test
                    // for the last page.
                    currentItem = position;
                    // Highlights only the dot at the selected position and resets every other dot.
                    for (int i = 0; i < list_dians.size(); i++) {
                        if (i == position) {
                            list_dians.get(i).setImageResource(R.drawable.dian2);
                        } else {
                            list_dians.get(i).setImageResource(R.drawable.dian1);
                        }
                    }
                    if (currentItem == imgRes.length - 1) {
                        ll_skip.setVisibility(View.VISIBLE);
                        // Starts the 1 s countdown. Because the handler removes duplicates before
                        // re-posting, re-entering the last page still leaves a single pending
                        // message.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        ll_skip.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        View.OnTouchListener swipeListener = new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        // The screen width is read when the finger lifts; on a 1080 px wide
                        // screen, a leftward swipe of 270 px or more counts.
                        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        wm.getDefaultDisplay().getSize(point);
                        int width = point.x;
                        // 在最后一页向左滑动超过屏幕宽度的四分之一时进入登录页
                        if (currentItem == imgRes.length - 1 && startX - endX > 0 && startX - endX >= width/4) {
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            handler.removeMessages(0);
                            finish();
                            // Returning true consumes the release so the last image does not also
                            // treat it as a click.
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the pager and the last image still handle the event for
                // paging and clicks.
                return false;
            }
        };
        viewPager.setOnTouchListener(swipeListener);
        // 最后一页可点击，按下事件交给了它，滑动的起点要从它这里记下
        views.get(imgRes.length - 1).setOnTouchListener(swipeListener);
    }

    @OnClick(R.id.ll_skip)
    public void onClick() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
        handler.removeMessages(0);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Trace from time 5: the messages at 1, 2, 3 and 4 s leave 4, 3, 2 and 1. The
                    // fifth message brings it to 0 and calls onClick, so login opens about 5 s
                    // after the last page is first shown.
                    if (--time > 0) {
                        // 回到最后一页会再发一条，只留一条倒计时
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        onClick();
                    }
                    break;
            }
        }
    };
    /**
     * Stays 0 until onPageSelected first runs, which matches the pager's starting page.
     */
    int currentItem;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a pending message could call onClick and start LoginActivity after the
        // screen is gone.
        handler.removeMessages(0);
    }

    /**
     * 检查权限
     */
    public void checkPermisson() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        list.add(Manifest.permission.CALL_PHONE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the permissions that PermissionUtil returns are requested, under request code 101;
        // nothing is requested when that list is empty.
        List<String> needer = PermissionUtil.checkPermisson(this, list);
        if (needer.size() > 0) {
            PermissionUtil.requestPerms(this, 101, needer);
        }
    }

}
