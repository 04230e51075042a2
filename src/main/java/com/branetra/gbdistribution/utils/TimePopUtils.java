/*
 * Shows a bottom popup for picking a time string from a list. One TimeListViewAdapter backs both a
 * HorizontalListView and a single-row GridView inside a HorizontalScrollView. showTimeSelectPop
 * stores the activity in mActivity, dims the window and scrolls to the starting index. Tapping an
 * item in either view dismisses the popup, reports the position, text and getScrollNum offset to
 * the static timeSelectListener, and marks that item selected in the adapter. Dismissal restores
 * full window alpha. Because the listener is static and shared by every caller,
 * setTimeSelectListener must run before any item is tapped.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.customview.HorizontalListView;
import com.branetra.gbdistribution.view.adapter.TimeListViewAdapter;

import java.util.List;

public class TimePopUtils {

    /**
     * Overwritten on every show call and read by changeGridView for its dp-to-pixel conversion, so
     * it holds only the most recent activity.
     */
    static Activity mActivity;

    /**
     * One listener for the whole class; each popup reports to whichever listener was set last.
     */
    public static TimeSelectListener  timeSelectListener;

    /**
     *
     * @param activity
     * @param layoutId 用于显示弹窗的布局id
     * @param list 数据源
     * @param date
     * @param scrollIndex 初始滚动位置
     */
    public static void showTimeSelectPop(final Activity activity, int layoutId, final List<String> list, String date,int scrollIndex) {
        // Must be assigned before changeGridView runs below, because that method reads mActivity
        // rather than the parameter.
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_time_select, null);
        // The trailing true makes the popup focusable, so it takes touches and key events while
        // shown.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        //设置背景变暗
        PopUtils.setBackgroundAlpha(0.5f, activity);
        //设置动画
        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        HorizontalListView timeListview = contentView.findViewById(R.id.time_listview);
        // The same adapter is given to the list and the grid, so setClick and notifyDataSetChanged
        // refresh the selection in both.
        final TimeListViewAdapter timeListViewAdapter = new TimeListViewAdapter(activity, list, date);
        timeListview.setAdapter(timeListViewAdapter);
        timeListview.scrollTo(scrollIndex);
        timeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopWindow.dismiss();
                // The offset comes from the tapped position; for example, position 5 falls in the
                // second block of four and gives 700.
                timeSelectListener.clickPostion(position, list.get(position), getScrollNum(position));
                timeListViewAdapter.setClick(position);
                timeListViewAdapter.notifyDataSetChanged();
            }
        });
        final HorizontalScrollView scrollView = contentView.findViewById(R.id.hor_scroll);
        GridView gridView = contentView.findViewById(R.id.gridView);
        // The width is fixed before the adapter is attached so that every item gets its own column
        // in one row.
        changeGridView(gridView, list.size());
        gridView.setAdapter(timeListViewAdapter);
        int x = 0;
        // Indices above 3 scroll three item widths less. With 86 dp items, index 5 scrolls 2
        // widths, index 3 scrolls 3 widths, and index 0 stays at 0.
        if(scrollIndex > 3){
             x = (scrollIndex - 3) * ScreenUtils.dp2px(86, activity) ;
        } else {
             x = scrollIndex * ScreenUtils.dp2px(86, activity) ;
        }
        final int finalX = x;
        // The scroll is deferred 100 ms because the scroll view has no measured content to scroll
        // through until layout has run.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                scrollView.scrollTo(finalX, 0);
            }

        }, 100);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopWindow.dismiss();
                timeSelectListener.clickPostion(position, list.get(position), getScrollNum(position));
                timeListViewAdapter.setClick(position);
                timeListViewAdapter.notifyDataSetChanged();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopUtils.setBackgroundAlpha(1.0f,activity);
            }
        });
        // 设置好参数之后再show
        mPopWindow.setOutsideTouchable(true);
        // layoutId is inflated only to supply the view passed to showAtLocation; the popup is
        // placed at the bottom with no offset.
        View rootview = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }
    public interface TimeSelectListener{
        public void clickPostion(int postion, String time, int scrollNum);
    }

    public static void setTimeSelectListener(TimeSelectListener listener) {
        timeSelectListener = listener;
    }


    /**
     * 设置GirdView参数，绑定数据
     * @param gridView
     * @param size
     */
    private static void changeGridView(GridView gridView, int size) {
        // item宽度
        int itemWidth = ScreenUtils.dp2px(86, mActivity);
        // item间距
        int itemPaddingH = ScreenUtils.dp2px(0, mActivity);
        // 获取gridview的实际宽度
        final int gridviewWidth = size * (itemWidth + itemPaddingH);
        Log.e("mohao","width = " +gridviewWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置gridview宽度
        gridView.setLayoutParams(params);
        // 水平间距设为0
        gridView.setHorizontalSpacing(itemPaddingH);
        gridView.setColumnWidth(itemWidth);
        // 设置列数，即item个数
        gridView.setStretchMode(GridView.NO_STRETCH);
        // NO_STRETCH plus one column per item keeps every item in a single row exactly 86 dp wide.
        // For example, 10 items give a grid 860 dp wide for the scroll view to scroll across.
        gridView.setNumColumns(size);
    }


    /**
     * 根据位置计算滚动偏移量
     */
    public static int getScrollNum(int pos) {
        // Yields 700 for each block of four positions: 0–3 give 0, 4–7 give 700 and 24–27 give
        // 4200. Positions 28–31 are then overridden to 10000, and negative positions or positions
        // from 40 up stay 0.
        int num = 0;
        for (int i=0;i<10;i++){
            if(pos >= (i * 4) && pos<(i+1)*4){
                num = i*700 ;
            }
        }
        if(pos >= 28 && pos <32){
            num = 10000;
        }
        return num;
    }
}
