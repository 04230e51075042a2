/*
 * Hosts the main delivery screen: a ViewPager of three OrderFragment tabs with count badges, a
 * side drawer with profile, balance and a work on/off switch, and a drop-down menu whose choices
 * go to the visible fragment. On create it asks for location and phone-state permissions, builds
 * the tabs, wires the drawer switch, registers a push alias, loads share content and starts an
 * update check. Each resume fetches user info again, which redraws the drawer, replaces the cached
 * status in state and starts LocationService. Most drawer and menu actions pass through goJump,
 * which runs them only when state is "2", fetching the status again first when it is not.
 * Fragments report badge counts back through setNumber and are reset through refreshAll or after a
 * work-status change.
 */
package com.branetra.gbdistribution.view.activity.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.ShareBean;
import com.branetra.gbdistribution.bean.UserInfoBean;
import com.branetra.gbdistribution.customview.BadgeView;
import com.branetra.gbdistribution.customview.CircularImage;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.ScreenListener;
import com.branetra.gbdistribution.service.LocationService;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.MainMenuPop;
import com.branetra.gbdistribution.utils.PopUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.utils.ShareUtils;
import com.branetra.gbdistribution.utils.UpdateManager;
import com.branetra.gbdistribution.view.activity.my.PersonActivity;
import com.branetra.gbdistribution.view.activity.news.MsgAty;
import com.branetra.gbdistribution.view.activity.set.SetActivity;
import com.branetra.gbdistribution.view.activity.wallet.MyWalletActivity;
import com.branetra.gbdistribution.view.activity.work.SummaryActivity;
import com.branetra.gbdistribution.view.adapter.FragmentPagerAdapter1;
import com.branetra.gbdistribution.view.fragment.OrderFragment;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the pager's page-change listener, as the receiver of menu choices through clickPostion,
 * and as the EasyPermissions callback target.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, MainMenuPop.MainMenuListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ll_menu_content)
    LinearLayout ll_menu_content;
    @BindView(R.id.pop_view)
    View pop_view;
    @BindView(R.id.top_tabs)
    TabLayout topTabs;
    @BindView(R.id.main_content_ll)
    LinearLayout mainContentLl;
    @BindView(R.id.main_menu_ll)
    LinearLayout mainMenuLl;
    @BindView(R.id.am_drawerlayout)
    DrawerLayout amDrawerlayout;
    @BindView(R.id.portait)
    CircularImage portait;
    @BindView(R.id.my_news)
    TextView myNews;
    @BindView(R.id.switch_state)
    SwitchButton switchState;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    @BindView(R.id.work_state_text)
    TextView workStateText;
    @BindView(R.id.person_rl)
    RelativeLayout personRl;
    @BindView(R.id.main_title_rl)
    RelativeLayout mainTitleRl;
    @BindView(R.id.main_head)
    CircularImage mainHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.balance)
    TextView balance;
    /**
     * Tab titles; index i becomes tab i and also the fragment whose type argument is i + 1, so
     * setNumber's "1", "2" and "3" map to tabs 0, 1 and 2.
     */
    private String[] mTextArray = {"新任务", "待取货", "待完成"};
    /**
     * Filled by getFragments with OrderFragment instances only, which refreshAll, setWorkState and
     * clickPostion depend on when they cast.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles handed to the pager adapter, kept in the same order as fragments.
     */
    private ArrayList<String> arrayTypeList = new ArrayList<>();
    /**
     * Initial badge counts, all zero; later counts arrive through setNumber instead of these
     * fields.
     */
    private int news = 0;
    private int pend = 0;
    private int pick = 0;
    private FragmentPagerAdapter1 mAdapter;
    /**
     * Created once per tab by the isFirst-true calls in initView; the later calls with false only
     * change their counts.
     */
    private BadgeView badgeView1;
    private BadgeView badgeView2;
    private BadgeView badgeView3;
    private TextView newTaskView;
    private TextView pendingView;
    private TextView pickupView;
    private ScreenListener screenListener;
    /**
     * Index of the visible page, set in onPageSelected; picks the fragment that menu choices and
     * work-status changes act on.
     */
    int curPosition=0;
    /**
     * Account status string, first read from preferences in onCreate and replaced by each
     * user-info response; "2" is the value that unlocks drawer actions and the work switch.
     */
    private String state;
    private UserInfoBean userInfoBean;
    /**
     * True for three seconds after the first back press; a second press inside that window sends
     * the app home.
     */
    private boolean isPressed=false;
    /**
     * Null until getShare succeeds; jump checks it before sharing.
     */
    ShareBean.ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView set the
        // content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView so the annotated views exist before initView and
        // isShow use them.
        ButterKnife.bind(this);
        getLocationPer();
        // Cached status, used until the getUserInfo call in onResume replaces it with the server
        // value.
        state = PreUtils.getStringPreference(this, PreUtils.STATUS);
        initView();
        isShow();
        setJpush();
        getShare();
        UpdateManager.getInstance().startCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so status, balance and the message dot are
        // refreshed after other screens close.
        getUserInfo();
    }
    /**
     * Loads the invite-friend share data; errors are ignored, so shareInfo keeps its previous
     * value (null at first) and the invite action then shows a failure toast.
     */
    void getShare(){
        Map<String,String> param=new ArrayMap<>();
        HttpHelper.postString("https://app.example/deliveryman/app/common/getSharp", param, "MainActivity", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String result) {
                shareInfo = JsonUtils.jsonToObject(result,ShareBean.class).data;
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 刷新所有信息
     */
    public void refreshAll() {
        // Reloads the drawer data, then calls reSet on every tab, not only the visible one.
        getUserInfo();
        for (int i = 0; i < fragments.size(); i++) {
            ((OrderFragment) fragments.get(i)).reSet();
        }
    }

    /**
     * Posts the session id, parses the reply as UserInfoBean, saves it to preferences, redraws the
     * drawer and replaces state with the server status.
     */
    private void getUserInfo() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://app.example/deliveryman/app/user/getInfo", param, "MainActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                userInfoBean = JsonUtils.jsonToObject(result, UserInfoBean.class);
                PreUtils.saveUserInfo(getApplicationContext(), userInfoBean);
                setUser(userInfoBean);
                state = userInfoBean.getStatus();
                // Starting the service while it already runs creates no second instance; Android
                // delivers another start command to the running one.
                Intent intent = new Intent(MainActivity.this, LocationService.class);
                startService(intent);
            }
        });
    }

    /**
     * Empty name or amount falls back to "--"; the portrait URL is loaded into both the drawer
     * image and the title-bar head only when present, otherwise their current images stay.
     */
    private void setUser(UserInfoBean userInfoBean) {
        if (TextUtils.isEmpty(userInfoBean.getName())) {
            userName.setText("--");
        } else {
            userName.setText(userInfoBean.getName());
        }
        if (!TextUtils.isEmpty(userInfoBean.getPortrait())) {
            Picasso.with(this).load(userInfoBean.getPortrait()).placeholder(R.mipmap.header).into(portait);
            Picasso.with(this).load(userInfoBean.getPortrait()).placeholder(R.mipmap.header).into(mainHead);
        }
        initSwitchButton(userInfoBean);
        if (TextUtils.isEmpty(userInfoBean.getAmount())) {
            balance.setText("--");
        } else {
            balance.setText(userInfoBean.getAmount() + "元");
        }

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or the dot would have no size.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.red_dot);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        // Only a has_new_message value of 2 shows the red dot beside the messages entry; any other
        // value clears it.
        if (userInfoBean.getHas_new_message() == 2) {
            myNews.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            myNews.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Decides from the WORK_STATUS preference: "1" turns the switch off with the rest background
     * and label, any other value turns it on with the working ones.
     */
    private void initSwitchButton(UserInfoBean userInfoBean) {
        if (PreUtils.getStringPreference(this, PreUtils.WORK_STATUS).equals("1")) {
            workStateText.setText("休息中");
            switchState.setChecked(false);
            personRl.setBackgroundResource(R.mipmap.rest);
        } else {
            workStateText.setText("开工中");
            switchState.setChecked(true);
            personRl.setBackgroundResource(R.mipmap.woking);
        }
    }

    /**
     * 侧滑栏
     */
    private void isShow() {
        // Dims the content behind the open drawer with a translucent grey scrim.
        amDrawerlayout.setScrimColor(Color.parseColor("#30323232"));
        switchState.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Reads the stored status on every toggle instead of using the field.
                state = PreUtils.getStringPreference(MainActivity.this, PreUtils.STATUS);
                // With status "2", switching on sends work status 2 and switching off sends 1;
                // label and background change at once, before the server replies.
                if (state.equals("2")) {
                    if (isChecked) {
                        workStateText.setText("开工中");
                        personRl.setBackgroundResource(R.mipmap.woking);
                        setWorkState(2);
                    } else {
                        setWorkState(1);
                        personRl.setBackgroundResource(R.mipmap.rest);
                        workStateText.setText("休息中");
                    }
                } else {
                    // For any other status, switching on shows the status prompt and closes the
                    // drawer; switching off does nothing.
                    if (isChecked) {
                        showNoCer();
                        amDrawerlayout.closeDrawer(GravityCompat.START);
                    }
                }
            }
        });
    }

    /**
     * Chooses a popup by status: "1" opens the certification popup, "5", "3" and "4" show message
     * popups, and any other value, "2" included, shows nothing.
     */
    private void showNoCer() {
        if (state.equals("1")) {
            PopUtils.showNoCertification(this, R.layout.activity_main, 2);
        } else if (state.equals("5")) {
            PopUtils.showCertification(this, R.layout.activity_main, "亲，信息认证中，请耐心等待！");
        } else if (state.equals("3")) {
            PopUtils.showCertification(this, R.layout.activity_main, "亲，信息认证失败，请重新认证！");
        } else if (state.equals("4")) {
            PopUtils.showCertification(this, R.layout.activity_main, "亲，账号已停用！");
        }
    }

    /**
     * 设置工作状态
     *
     * @param state
     */
    private void setWorkState(final int state) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        // The int goes as a decimal string, e.g. 2 becomes "2".
        param.put("status", state + "");
        HttpHelper.postString(this, "https://app.example/deliveryman/app/user/workStatus", param, "MainActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // The preference is written only after the server accepts, so initSwitchButton
                // shows the confirmed value; the visible tab is then reset.
                PreUtils.saveStringPreference(getApplicationContext(), PreUtils.WORK_STATUS, state + "");
                ((OrderFragment) fragments.get(curPosition)).reSet();
            }
        });

    }

    /**
     * 初始化主页面UI
     */
    private void initView() {

        // Fragments and titles must be filled before the adapter is built from them.
        getFragments();//添加Fragment
        mAdapter = new FragmentPagerAdapter1(getSupportFragmentManager(), fragments, arrayTypeList);
        viewpage.setAdapter(mAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles; the badge setup below
        // needs those tabs to exist.
        topTabs.setupWithViewPager(viewpage);

        topTabs.setTabMode(TabLayout.MODE_FIXED);
        viewpage.setOnPageChangeListener(this);
        // With isFirst true each tab gets a custom title view and its badge; counts start at zero.
        setNewTask(news, true);
        setPending(pend, true);
        setPickup(pick, true);

    }

    /**
     * 获取添加Fragment
     */
    private void getFragments() {
        // Empties the list, then adds three fresh OrderFragments with type arguments "1", "2" and
        // "3".
        fragments.removeAll(fragments);
        for (int i = 0; i < mTextArray.length; i++) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bd = new Bundle();
            bd.putString("type", (i + 1) + "");
            orderFragment.setArguments(bd);
            fragments.add(orderFragment);
            arrayTypeList.add(mTextArray[i]);
        }
    }

    @OnClick({R.id.main_head, R.id.main_menu, R.id.menu_default, R.id.menu_distance, R.id.menu_apart, R.id.menu_fee,
            R.id.pop_view, R.id.portait, R.id.job_summary, R.id.balance_rl,R.id.invite_friend,
            R.id.my_news_ll, R.id.edit_info, R.id.set})
    public void onViewClicked(View view) {
        // Portrait and edit-info both lead to the profile; menu entries pass 0 to 3 to the visible
        // fragment and close the menu; settings opens directly without a status check.
        switch (view.getId()) {
            case R.id.main_head:
                // Opening the drawer reapplies the switch from the stored work status so it
                // matches the last confirmed value.
                amDrawerlayout.openDrawer(GravityCompat.START);
                initSwitchButton(userInfoBean);
                break;
            case R.id.main_menu:
                goJump(R.id.main_menu);
                break;
            case R.id.menu_default:
                clickPostion(0);
                hideMenu();
                break;
            case R.id.menu_distance:
                clickPostion(1);
                hideMenu();
                break;
            case R.id.menu_apart:
                clickPostion(2);
                hideMenu();
                break;
            case R.id.menu_fee:
                clickPostion(3);
                hideMenu();
                break;
            case R.id.pop_view:
                // Tapping the backdrop only closes the menu.
                hideMenu();
                break;
            case R.id.portait:
            case R.id.edit_info:
                goJump(R.id.edit_info);
                amDrawerlayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.job_summary:
                amDrawerlayout.closeDrawer(GravityCompat.START);

                goJump(R.id.job_summary);
                break;
            case R.id.balance_rl:
                goJump(R.id.balance_rl);
                amDrawerlayout.closeDrawer(GravityCompat.START);

                break;


            case R.id.my_news_ll:
                goJump(R.id.my_news_ll);
                amDrawerlayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.invite_friend:
                goJump(R.id.invite_friend);
                amDrawerlayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.set:
                startActivity(new Intent(this, SetActivity.class));
                amDrawerlayout.closeDrawer(GravityCompat.START);
                break;

        }
    }

    /**
     * 隐藏菜单
     */
    void hideMenu() {
        // The backdrop hides and menuShow turns false at once, while the menu content becomes GONE
        // only when the slide-out animation ends; fill-after false drops the final transform so a
        // later show starts from the normal position.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_top_out);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("devtag", "onAnimationEnd ");
                ll_menu_content.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pop_view.setVisibility(View.GONE);
        menuShow = false;
        ll_menu_content.startAnimation(animation);
    }

    /**
     * With state "2" the action runs at once; otherwise user info is fetched again and the action
     * runs only if the fresh status is "2", else the status prompt appears.
     */
    private void goJump(final int id) {
        if (state.equals("2")) {
            jump(id);
        } else {
            Map<String, String> param = new ArrayMap<>();
            param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
            HttpHelper.postString(this, "https://app.example/deliveryman/app/user/getInfo", param, "MainActivity", new HttpHelper.HttpResult() {
                @Override
                public void onSuccess(String result) {
                    userInfoBean = JsonUtils.jsonToObject(result, UserInfoBean.class);
                    PreUtils.saveUserInfo(getApplicationContext(), userInfoBean);
                    setUser(userInfoBean);
                    state = userInfoBean.getStatus();
                    Intent intent = new Intent(MainActivity.this, LocationService.class);
                    startService(intent);

                    if (state.equals("2")) {
                        jump(id);
                    } else {
                        showNoCer();
                    }
                }
            });
        }
    }

    /**
     * Toggles the drop-down menu or opens the screen for the given id; goJump calls it only after
     * the status check.
     */
    public void jump(int id) {
        switch (id) {
            case R.id.main_menu:
                if (menuShow) {
                    hideMenu();
                } else {
                    // The content becomes visible at once so the slide-in is seen, and the
                    // backdrop appears only after the animation ends.
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_top_in);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            pop_view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ll_menu_content.startAnimation(animation);
                    ll_menu_content.setVisibility(View.VISIBLE);
                    menuShow = true;
                }
                break;
            case R.id.portait:
            case R.id.edit_info:
                startActivity(new Intent(this, PersonActivity.class));
                break;
            case R.id.job_summary:

                startActivity(new Intent(this, SummaryActivity.class));
                break;
            case R.id.balance_rl:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.my_news_ll:
                startActivity(new Intent(this, MsgAty.class));
                break;
            case R.id.invite_friend:
                Log.e("devtag", "sharp_url = " + (shareInfo == null ? null : shareInfo.sharp_url) + "  ");
                // Without share data or a URL a failure toast is shown and nothing is shared.
                if(shareInfo==null||TextUtils.isEmpty(shareInfo.sharp_url)){
                    WinToast.toast(getApplicationContext(),"获取分享内容失败");
                    return;
                }
                // Only share errors are reported to the user; start, result and cancel are
                // ignored.
                ShareUtils.share2wx(this,shareInfo.sharp_icon,shareInfo.sharp_url,shareInfo.sharp_title,
                        shareInfo.sharp_desc, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        WinToast.toast(getApplicationContext(),"分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                break;
        }
    }

    /**
     * Whether the drop-down menu is open; set true in jump and false in hideMenu, so the main_menu
     * button toggles it.
     */
    boolean menuShow = false;

    /**
     * 设置新任务标签的角标数
     *
     * @param count
     */
    private void setNewTask(int count, boolean isNewFirst) {
        // With isNewFirst true, inflates a title view for tab 0, colours it as selected and
        // attaches a badge; with false only the badge count changes, so the true call must have
        // run first.
        TabLayout.Tab tab = topTabs.getTabAt(0);
        Log.e("devtag", "count = " + count);
        if (isNewFirst) {
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                newTaskView = view.findViewById(R.id.tv_title);
                newTaskView.setText(mTextArray[0]);
                newTaskView.setTextColor(getResources().getColor(R.color.black_button));
                tab.setCustomView(view);
                badgeView1 = new BadgeView(this);
                // setCustomView must come first: the view inflated with a null root has no parent
                // until the tab adds it, and the badge attaches to that parent.
                badgeView1.setTargetView((View) view.getParent());
                badgeView1.setBadgeMargin(10);
                badgeView1.setBadgeCount(count);
            }

        } else {
            badgeView1.setBadgeCount(count);
        }
    }

    /**
     * Same as setNewTask for tab 1, without setting an initial text colour.
     */
    private void setPickup(int count, boolean isFirst) {
        TabLayout.Tab tab = topTabs.getTabAt(1);
        if (isFirst) {
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                pickupView = view.findViewById(R.id.tv_title);
                pickupView.setText(mTextArray[1]);
                tab.setCustomView(view);
                badgeView2 = new BadgeView(this);
                badgeView2.setTargetView((View) view.getParent());
                badgeView2.setBadgeMargin(10);
                badgeView2.setBadgeCount(count);
            }
        } else {
            badgeView2.setBadgeCount(count);
        }
    }

    /**
     * Same as setPickup, for tab 2.
     */
    private void setPending(int count, boolean isFirst) {
        TabLayout.Tab tab = topTabs.getTabAt(2);
        if (isFirst) {
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                pendingView = view.findViewById(R.id.tv_title);
                pendingView.setText(mTextArray[2]);
                tab.setCustomView(view);
                badgeView3 = new BadgeView(this);
                badgeView3.setTargetView((View) view.getParent());
                badgeView3.setBadgeMargin(10);
                badgeView3.setBadgeCount(count);
            }
        } else {
            badgeView3.setBadgeCount(count);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recorded first so menu choices and work-status changes target the page now shown.
        curPosition=position;
        // The selected tab gets its title and badge in the black-text colour; the other two titles
        // turn grey and their badges #333333.
        if (position == 0) {

            newTaskView.setTextColor(getResources().getColor(R.color.black_text));
            pendingView.setTextColor(getResources().getColor(R.color.grey_text));
            pickupView.setTextColor(getResources().getColor(R.color.grey_text));

            badgeView1.setbackgroundColor(getResources().getColor(R.color.black_text));
            badgeView2.setbackgroundColor(Color.parseColor("#333333"));
            badgeView3.setbackgroundColor(Color.parseColor("#333333"));

        } else if (position == 1) {

            newTaskView.setTextColor(getResources().getColor(R.color.grey_text));
            pickupView.setTextColor(getResources().getColor(R.color.black_text));
            pendingView.setTextColor(getResources().getColor(R.color.grey_text));

            badgeView2.setbackgroundColor(getResources().getColor(R.color.black_text));
            badgeView1.setbackgroundColor(Color.parseColor("#333333"));
            badgeView3.setbackgroundColor(Color.parseColor("#333333"));

        } else if (position == 2) {
            newTaskView.setTextColor(getResources().getColor(R.color.grey_text));
            pickupView.setTextColor(getResources().getColor(R.color.grey_text));
            pendingView.setTextColor(getResources().getColor(R.color.black_text));

            badgeView3.setbackgroundColor(getResources().getColor(R.color.black_text));
            badgeView1.setbackgroundColor(Color.parseColor("#333333"));
            badgeView2.setbackgroundColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Forwards a menu choice from 0 to 3 to the fragment at curPosition through MianClick.
     */
    @Override
    public void clickPostion(int pos) {
        ((OrderFragment) fragments.get(curPosition)).MianClick(pos);
    }

    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }
    /**
     * Puts the red dot at the right end of a TextView, with bounds set as in setUser.
     */
    private void setDrawable(TextView tv) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.red_dot);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Routes a count by fragment type: "1" to tab 0, "2" to tab 1, "3" to tab 2, anything else
     * ignored; e.g. setNumber(4, "2") shows 4 on the second tab's badge.
     */
    public void setNumber(int news, String state) {
        if (state.equals("1")) {
            setNewTask(news, false);
        } else if (state.equals("2")) {
            setPickup(news, false);
        } else if (state.equals("3")) {
            setPending(news, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Only the first event of a press counts (repeat count 0), so holding the key cannot
        // trigger both steps.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isPressed) {
                // First press warns and opens a three-second window.
                WinToast.toast(this, "再按一次退出程序");
                isPressed = true;
                postDelayed();
            } else {
                //退出到后台
                Intent intenn = new Intent();
                // Second press inside the window launches the home screen instead of finishing, so
                // this activity stays alive in the background.
                intenn.setAction("android.intent.action.MAIN");
                intenn.addCategory("android.intent.category.HOME");
                startActivity(intenn);
            }

        } else {
            // Other keys keep the default handling and its return value.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Clears isPressed after 3000 ms; a press after that starts over with the warning.
     */
    private void postDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPressed = false;
            }
        }, 3000);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only when some permission was permanently denied does it offer a dialog leading to the app
     * settings; an ordinary denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String alert = "获取订单需要定位权限";
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("温馨提示")
                    .setNegativeButton("取消").setPositiveButton("去设置")
                    .setRationale(alert).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Requests coarse and fine location plus phone state together, with request code 0, whenever
     * any of them is missing.
     */
    private void getLocationPer() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "获取订单需要定位权限", 0, perms);
        }
    }

    /**
     * Resumes push delivery and sets the alias from the PUSH_CODE preference; response code 6002
     * schedules another setJpush after 60000 ms unless the activity is finishing, so retries
     * repeat each minute while that code keeps coming back.
     */
    public void setJpush() {
        JPushInterface.resumePush(this);
        JPushInterface.setAlias(this, PreUtils.getStringPreference(this, PreUtils.PUSH_CODE), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                switch (responseCode) {
                    case 6002:
                        // 设置别名失败时一分钟后重试
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (!isFinishing()) {
                                    setJpush();
                                }
                            }
                        }.sendEmptyMessageDelayed(0, 60000);
                        break;

                }
            }
        });
    }


}
