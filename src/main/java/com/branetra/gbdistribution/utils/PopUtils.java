/*
 * Shows popup windows over an Activity: a bottom photo-source sheet, a centered certification
 * notice, a centered failure-reason notice, and a not-certified notice whose button opens
 * CertificationActivity. Each show method inflates its own layout into a focusable, full-width
 * PopupWindow and dims the Activity window to half alpha through setBackgroundAlpha. It then wires
 * the buttons and restores full alpha in the dismiss listener. The photo sheet reports taps
 * through the static PopTwoListener that callers register with setOnPopListener beforehand. The
 * static fields are shared by all calls, so the latest registration and the latest Activity
 * replace earlier ones.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.view.activity.my.CertificationActivity;

public class PopUtils {

    /**
     * The one shared callback for the photo sheet. It is read when a button is tapped, not when
     * the sheet is shown, so a later setOnPopListener call changes the target even for a sheet
     * already on screen.
     */
    public static PopTwoListener twoListener;
    /**
     * Every show method overwrites this. The listeners inside each method use their own activity
     * parameter, which shadows this field.
     */
    public static Activity activity;

    /**
     * Opens the photo-source sheet at the bottom of the screen. A PopTwoListener must already be
     * registered, because both choice buttons call it directly.
     */
    public static void showPopupWindow(Activity activity, int layoutId) {

        PopUtils.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.popuplayout, null);
        // The final true makes the window focusable, so it takes key and touch focus and Back
        // closes it. The height follows the content.
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);

        // Dims the whole Activity window while the popup is open. The dismiss listener below sets
        // the alpha back to 1.
        setBackgroundAlpha(0.5f, activity);

        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        TextView goPhoto = contentView.findViewById(R.id.go_photo);
        TextView goXiangce = contentView.findViewById(R.id.go_xiangce);
        TextView goCancel = contentView.findViewById(R.id.go_cancel);

        View view = contentView.findViewById(R.id.view_pp);
        view.setVisibility(View.GONE);

        goPhoto.setText("拍照");
        goXiangce.setText("从相册中选择");

        goPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback runs first and the dismiss second. Dismissing fires the
                // OnDismissListener, which restores the window alpha.
                twoListener.goCamera();

                mPopWindow.dismiss();
            }
        });

        goXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                twoListener.goPhoto();

                mPopWindow.dismiss();

            }
        });

        goCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();

            }
        });

        // Runs on every close: the buttons above, Back, and, with setOutsideTouchable(true), a
        // touch outside the popup. This puts the alpha restore in one place.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, activity);
            }
        });

        mPopWindow.setOutsideTouchable(true);

        // layoutId is a layout resource id. A fresh view is inflated from it only to serve as the
        // parent view passed to showAtLocation.
        View rootview = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Changes the alpha of the Activity's own window, which dims everything behind the popup: 0.5f
     * while it is shown, 1f after. The attributes are fetched, changed and written back with
     * setAttributes, because editing lp alone does not update the window.
     */
    public static void setBackgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Replaces the single static listener, which every photo sheet shares.
     */
    public static void setOnPopListener(PopTwoListener listener) {
        twoListener = listener;
    }

    /**
     * Centered notice that shows the given text in pop_text. Its close icon dismisses the window.
     */
    public static void showCertification(Activity activity, int layoutId, String text) {

        PopUtils.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_certification, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);

        setBackgroundAlpha(0.5f, activity);

        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        ImageView popColse = contentView.findViewById(R.id.pop_colse);
        TextView popText = contentView.findViewById(R.id.pop_text);

        popText.setText(text);

        popColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                // Alpha is also reset by the dismiss listener, so it is set to 1f twice, with the
                // same result.
                setBackgroundAlpha(1f, activity);

            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, activity);
            }
        });

        mPopWindow.setOutsideTouchable(true);

        View rootview = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }

    /**
     * Same flow as showCertification, using the pop_fail_reason layout and putting the text in
     * pop_reason.
     */
    public static void showFailReason(Activity activity, int layoutId, String text) {

        PopUtils.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_fail_reason, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);

        setBackgroundAlpha(0.5f, activity);

        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        ImageView popColse = contentView.findViewById(R.id.pop_colse);
        TextView popReason = contentView.findViewById(R.id.pop_reason);

        popReason.setText(text);

        popColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                setBackgroundAlpha(1f, activity);

            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, activity);
            }
        });

        mPopWindow.setOutsideTouchable(true);

        View rootview = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }


    public static void showNoCertification(Activity activity, int layoutId, int type) {

        PopUtils.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_no_certification, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);

        setBackgroundAlpha(0.5f, activity);

        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        ImageView popColse = contentView.findViewById(R.id.pop_colse);
        TextView popCerBtn = contentView.findViewById(R.id.pop_cer_btn);

        // type 1 hides the certification button so only the close icon remains. Any other value
        // shows it.
        if (type == 1) {
            popCerBtn.setVisibility(View.GONE);
        } else {
            popCerBtn.setVisibility(View.VISIBLE);
        }
        popColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                setBackgroundAlpha(1f, activity);

            }
        });

        popCerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed and the dim cleared before the new Activity starts.
                mPopWindow.dismiss();
                setBackgroundAlpha(1f, activity);

                Intent intent = new Intent(activity, CertificationActivity.class);
                // The extra is the String "2", not an int, so the receiver has to read it as a
                // String.
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, activity);
            }
        });

        mPopWindow.setOutsideTouchable(true);

        View rootview = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }


    /**
     * Callbacks for the photo sheet: goCamera for the first entry, goPhoto for the album entry.
     */
    public interface PopTwoListener {
        void goCamera();

        void goPhoto();
    }


}
