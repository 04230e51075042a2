/*
 * Runs a three-step province, city and district picker in a bottom PopupWindow half the window
 * height tall. getAddress stores the Activity, the starting list, the level and the callback in
 * static fields. initView then finds the header and list views, and setData wires the clicks. Each
 * list tap records the name and id for the current level, moves to the next level, and calls
 * getData to fetch the children of the tapped id from the server. The third tap dismisses the
 * window and passes the joined address and the three ids to the SelectOnItemListener. Tapping the
 * province or city header steps back to that level and reloads its list.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.ProviceBean;
import com.branetra.gbdistribution.listener.SelectOnItemListener;
import com.branetra.gbdistribution.view.adapter.PopAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressUtils {

    /**
     * All picker state is static, so a second getAddress call rebinds these views and fields to
     * the new window. Listeners from an earlier window then act on the new state.
     */
    private static TextView provinceText, cityText, zoneText;
    private static View provinceView, cityView, zoneView;
    private static LinearLayout cityLl, zoneLl;
    private static ImageView popCancel;
    private static Activity context;
    private static ListView popList;
    private static int type;
    /**
     * After getAddress this is the caller's own list object, so getData clears and refills the
     * caller's list as well.
     */
    private static List<ProviceBean> list = new ArrayList<>();
    /**
     * Names joined with "-": "A" after the first tap, "A-B" after the second, "A-B-C" at the end.
     */
    private static String address;

    /**
     * Ids chosen at each level. The province id is the pid used to reload cities when the city
     * header is tapped.
     */
    private static String province, city, district;

    private static SelectOnItemListener selectOnItemListener;

    /**
     * type is the starting level: 1 is province, 2 is city, 3 is district. Each tap in the list
     * moves it one level down. layoutId is a layout resource id, inflated only to give
     * showAtLocation a parent view.
     */
    public static void getAddress(Activity activity, int layoutId, List<ProviceBean> dateList, int type, SelectOnItemListener selectOnItemListener) {

        context = activity;
        list = dateList;
        SelectAddressUtils.type = type;
        SelectAddressUtils.selectOnItemListener = selectOnItemListener;
        // Only the joined name is reset here. The province, city and district ids keep values from
        // an earlier picker until a tap overwrites them.
        address = "";

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_select, null);
        // The height is half of DisplayUtil.getWindowHeight, and the final true makes the window
        // focusable.
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getWindowHeight(activity) / 2, true);
        mPopWindow.setContentView(contentView);

        PopUtils.setBackgroundAlpha(0.5f, activity);

        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Must run before the window is shown. It finds the views and attaches the adapter and
        // listeners, which read the static fields set above.
        initView(contentView, mPopWindow);


        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopUtils.setBackgroundAlpha(1f, activity);
            }
        });

        mPopWindow.setOutsideTouchable(true);

        View rootview = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

    }

    public static void initView(View contentView, PopupWindow mPopWindow) {
        provinceText = contentView.findViewById(R.id.province_text);
        provinceView = contentView.findViewById(R.id.province_view);

        cityLl = contentView.findViewById(R.id.city_ll);
        cityText = contentView.findViewById(R.id.city_text);
        cityView = contentView.findViewById(R.id.city_view);

        zoneLl = contentView.findViewById(R.id.zone_ll);
        zoneText = contentView.findViewById(R.id.zone_text);
        zoneView = contentView.findViewById(R.id.zone_view);

        popCancel = contentView.findViewById(R.id.pop_cancel);
        popList = contentView.findViewById(R.id.pop_list);

        setData(mPopWindow);


    }


    public static void setData(final PopupWindow mPopWindow) {

        // One adapter serves every level of this window. getData refreshes it in place rather than
        // replacing it.
        final PopAdapter popAdapter = new PopAdapter(context, list);
        popList.setAdapter(popAdapter);


        /**
         * item点击事件
         */
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // type decides what a tap means. Starting at 1, tapping "A" sets address to "A",
                // stores its id as province, shows the city header with the prompt, and sets type
                // 2. Tapping "B" then gives "A-B", stores city, and sets type 3.
                if (type == 1) {
                    provinceText.setText(list.get(position).getRegion_name());
                    provinceText.setTextColor(context.getResources().getColor(R.color.black_text));
                    provinceView.setVisibility(View.GONE);

                    cityLl.setVisibility(View.VISIBLE);
                    cityText.setText("请选择");
                    cityText.setTextColor(context.getResources().getColor(R.color.red));
                    cityView.setVisibility(View.VISIBLE);

                    type = 2;
                    address = list.get(position).getRegion_name();
                    province = list.get(position).getId();

                } else if (type == 2) {
                    cityText.setText(list.get(position).getRegion_name());
                    cityText.setTextColor(context.getResources().getColor(R.color.black_text));
                    cityView.setVisibility(View.GONE);

                    zoneText.setText("请选择");
                    zoneText.setTextColor(context.getResources().getColor(R.color.red));
                    zoneLl.setVisibility(View.VISIBLE);

                    type = 3;
                    address = address + "-" + list.get(position).getRegion_name();
                    city = list.get(position).getId();
                } else if (type == 3) {
                    // Level 3 ends the choice. It dismisses first, which clears the dim, then
                    // reports the full address and the three ids.
                    mPopWindow.dismiss();

                    address = address + "-" + list.get(position).getRegion_name();
                    district = list.get(position).getId();

                    selectOnItemListener.onItem(address, province, city, district);
                }

                // Runs at every level, including 3 after the dismiss, and loads the children of
                // the tapped id into the same adapter.
                getData(list.get(position).getId(), popAdapter);

            }
        });

        /**
         * 点击事件
         */
        provinceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to level 1. The joined name and the province id are cleared, and the root
                // list is fetched with pid "1".
                address = "";
                province = "";
                provinceText.setText("请选择");
                provinceText.setTextColor(context.getResources().getColor(R.color.red));
                provinceView.setVisibility(View.VISIBLE);

                cityText.setText("");
                cityView.setVisibility(View.GONE);

                type = 1;
                getData("1", popAdapter);

            }
        });
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps only the province part, so "A-B" becomes "A". With no "-", the whole
                // string is kept.
                address = address.split("-")[0];
                cityText.setText("请选择");
                cityText.setTextColor(context.getResources().getColor(R.color.red));
                cityView.setVisibility(View.VISIBLE);

                zoneText.setText("");
                zoneView.setVisibility(View.GONE);

                city ="";

                type = 2;
                // Reloads the cities under the stored province id.
                getData(province, popAdapter);

            }
        });


        /**
         * 弹出框取消
         */
        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }


    public static void getData(final String id, final PopAdapter popAdapter) {

        // The list is emptied and the adapter refreshed before the request, so the list shows no
        // items while loading.
        list.clear();
        popAdapter.notifyDataSetChanged();

        Map<String, String> param = new ArrayMap<>();
        // The session id saved through PreUtils is sent with the parent id. With no saved session
        // the value is "".
        param.put("sessionid", PreUtils.getStringPreference(context, PreUtils.SESSIONID));
        param.put("pid", id);

        HttpHelper.postString(context, "https://app.example/deliveryman/app/common/getArea", param, "selectaddress", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {

                    // Empties the list again, then fills it from a JSON array whose objects carry
                    // "id" and "name".
                    list.removeAll(list);
                    JSONArray ja = new JSONArray(result);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        ProviceBean proviceBean = new ProviceBean();
                        proviceBean.setId(jo.getString("id"));
                        proviceBean.setRegion_name(jo.getString("name"));
                        list.add(proviceBean);
                    }

                    popAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On malformed JSON the exception is only printed. Items added before the
                    // failing element stay in the list, and the adapter is not refreshed.
                    e.printStackTrace();
                }
            }
        });


    }

}
