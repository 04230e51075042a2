/*
 * Drops down a four-item sort menu under an anchor view and reports the chosen item as an index to
 * one statically held MainMenuListener. Each item tap calls the listener with its index, then
 * dismisses the popup: 0 for menu_default, 1 for menu_distance, 2 for menu_apart and 3 for
 * menu_fee. Tapping pop_view or outside the popup also dismisses it. Every dismissal resets the
 * activity's background alpha to 1 through PopUtils. The listener must be registered with
 * setMainMenuListener before the user taps an item, because the handlers call it without a null
 * check.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.gbdistribution.R;

public class MainMenuPop {
    /**
     * Static, so one listener serves every popup and stays referenced until it is replaced.
     */
    public static MainMenuListener mainMenuListener;

    public interface MainMenuListener{
        void clickPostion(int postion);
    }

    public static void showMenuPop(final Activity activity,View anchor,View mainMenuLl){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.main_menu_pop, null);
        // Full width, height fitted to its content, and focusable (last argument true), so the
        // popup takes focus and a back press closes it.
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // 设置PopupWindow的View
        mPopWindow.setContentView(contentView);
        // 设置PopupWindow弹出和关闭时的动画
        mPopWindow.setAnimationStyle(R.style.menu_anim_pop_style);
        // 获取PopupWindow布局中的控件
        TextView menuDefault = contentView.findViewById(R.id.menu_default);
        TextView menuDistance = contentView.findViewById(R.id.menu_distance);
        TextView menuApart = contentView.findViewById(R.id.menu_apart);
        TextView menuFee = contentView.findViewById(R.id.menu_fee);
        View popView = contentView.findViewById(R.id.pop_view);

        menuDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainMenuListener.clickPostion(0);
                mPopWindow.dismiss();
            }
        });


        menuDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainMenuListener.clickPostion(1);
                mPopWindow.dismiss();
            }
        });

        menuApart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainMenuListener.clickPostion(2);
                mPopWindow.dismiss();
            }
        });

        menuFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainMenuListener.clickPostion(3);
                mPopWindow.dismiss();
            }
        });

        // Runs for every way the popup closes: item taps, pop_view, outside touches and back.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopUtils.setBackgroundAlpha(1f, activity);
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(anchor);
        Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });

        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Replaces any earlier listener; the latest registration receives all later item taps.
     */
    public static void setMainMenuListener(MainMenuListener listener){
        mainMenuListener = listener;
    }
}
