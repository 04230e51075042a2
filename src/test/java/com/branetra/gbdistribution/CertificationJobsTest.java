/*
 * Walks a courier who is not yet certified through the certification form, the back office's
 * review and resubmission against the stub server. The stub server's review call stands in for the
 * back office. Before each test, permissions are granted and a last known GPS position is set.
 * After each review or resumed screen, the test checks the main screen's orders-tab notice and
 * button. The helpers answer the camera, album and crop intents by writing PNG files where the
 * intents point, and they work the region picker and other popups by always taking the latest
 * popup window, which must still be showing.
 */
package com.branetra.gbdistribution;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.my.CertificationActivity;
import com.branetra.gbdistribution.view.activity.my.CertificationInfoActivity;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification of a courier who is not certified yet, the back office's review, resubmission. */
public class CertificationJobsTest extends AppTestBase {

    /**
     * A seeded courier with no certification yet.
     */
    private static final String MOBILE = "13800000002";

    /**
     * Grants the camera, storage, location and phone-state permissions before each test and gives
     * the GPS provider a last known position, so location lookups made during the test find one.
     */
    @Before
    public void grantAndLocate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void uncertifiedCourierCertifiesIsFailedResubmitsAndIsPassed() throws Exception {
        ActivityController<MainActivity> main = logIn();
        assertEquals("亲，您还没有开工，无法接单哟！", text(main.get(), R.id.no_data_click_text));
        click(main.get(), R.id.no_data_click_btn);                 // the orders tab
        // The orders tab's button opens a popup whose certification button must be visible.
        assertTrue(popup().getContentView().findViewById(R.id.pop_cer_btn).isShown());
        popup().dismiss();
        click(main.get(), R.id.job_summary);                       // the main screen's drawer
        // The drawer's popup offers the same certification button, and it starts the form.
        clickInPopup(R.id.pop_cer_btn);

        Intent toForm = nextStarted(main.get());
        CertificationActivity form = launch(CertificationActivity.class, toForm);
        fillAndSubmit(form);
        assertEquals("提交成功，请耐心等待审核", lastToast());
        // follow keeps the info screen's controller, so it can be paused and stopped to return to
        // the main screen.
        ActivityController<CertificationInfoActivity> info = follow(form, CertificationInfoActivity.class);
        assertEquals("审核中", text(info.get(), R.id.aci_state));
        assertEquals("姓名：王五", text(info.get(), R.id.aci_name));
        // The ID number is masked in the middle, keeping its first four and last four characters.
        assertEquals("身份证号：3301**********345X", text(info.get(), R.id.aci_id_card));
        assertEquals("所在地区：浙江省 杭州市 西湖区", text(info.get(), R.id.aci_region));
        assertFalse(info.get().findViewById(R.id.aci_resubmit).isShown());
        ImageView front = info.get().findViewById(R.id.aci_front), back = info.get().findViewById(R.id.aci_back);
        // The images load on other threads. waitUntil keeps advancing the clock until both sides
        // have a drawable.
        waitUntil(() -> front.getDrawable() != null && back.getDrawable() != null);
        info.pause().stop();                                       // back on the main screen
        // Bringing the main screen back makes it load the certification state again, which is now
        // under review.
        resume(main);
        assertOrdersTab(main.get(), R.string.no_cer_loading, "刷新");
        click(main.get(), R.id.job_summary);
        assertEquals("亲，信息认证中，请耐心等待！", popupText(R.id.pop_text));
        popup().dismiss();

        // The stub server rejects the submission with a reason. The info screen later shows that
        // reason in a popup.
        assertTrue(server.review(MOBILE, false, "身份证照片不清晰"));
        resume(main);
        assertOrdersTab(main.get(), R.string.no_cer_fail, "重新提交");
        click(main.get(), R.id.no_data_click_btn);
        // In the failed state the orders-tab button leads to the info screen instead of the form.
        info = follow(main.get(), CertificationInfoActivity.class);
        assertEquals("认证失败，点击查看原因", text(info.get(), R.id.aci_state));
        assertEquals("身份证照片不清晰", popupText(R.id.pop_reason));
        popup().dismiss();
        click(info.get(), R.id.aci_resubmit);
        form = next(info.get(), CertificationActivity.class);
        fillAndSubmit(form);
        // Resubmitting from the info screen finishes the form. The info screen, once resumed,
        // shows the review state again.
        assertTrue(form.isFinishing());
        resume(info);
        assertEquals("审核中", text(info.get(), R.id.aci_state));
        resume(main);

        // Passed while the main screen is open: 刷新, then 立即开工, and the drawer's switch works too.
        assertTrue(server.review(MOBILE, true, null));
        // A freshly launched info screen confirms that the server now reports the certification as
        // passed.
        assertEquals("认证通过", text(launch(CertificationInfoActivity.class), R.id.aci_state));
        click(main.get(), R.id.no_data_click_btn);
        click(main.get(), R.id.no_data_click_btn);
        ListView orders = main.get().findViewById(R.id.order_listview);
        assertTrue(orders.isShown());
        // Once work has started, the orders list is shown and holds the two orders the server
        // returns.
        assertEquals(2, orders.getAdapter().getCount());
        click(main.get(), R.id.main_head);
        assertEquals("开工中", text(main.get(), R.id.work_state_text));
        ((SwitchButton) main.get().findViewById(R.id.switch_state)).toggle();
        // Toggling the switch changes the work status, and passTime lets any delayed handling and
        // the request finish before the label is read.
        passTime(1000);
        assertEquals("休息中", text(main.get(), R.id.work_state_text));
        // The session id stored at login lets the test query the server directly. The user info
        // now carries work_status 1, so the server recorded the toggle.
        String session = PreUtils.getStringPreference(main.get(), PreUtils.SESSIONID);
        assertTrue(post("user/getInfo", "sessionid", session).contains("\"work_status\":\"1\""));
    }

    @Test
    public void formRefusesMissingFieldsAndRegionPickerStepsBack() throws Exception {
        logIn();
        CertificationActivity form = launch(CertificationActivity.class);
        // Each commit stops at the first missing or invalid part, in this order: name, ID format,
        // region, photos.
        click(form, R.id.ac_commit);
        assertEquals("请输入真实姓名", lastToast());
        type(form, R.id.ac_name, "王五");
        // A 16-character number is refused, and the 18-digit one passes the format check.
        type(form, R.id.ac_id_card, "3301061992020234");
        click(form, R.id.ac_commit);
        assertEquals("请输入正确的身份证号", lastToast());
        type(form, R.id.ac_id_card, "330106199202023456");
        click(form, R.id.ac_commit);
        assertEquals("请选择所在地区", lastToast());

        // The picker steps from province to city to district. Tapping the city or province label
        // goes back one or two levels so a new choice can be made.
        click(form, R.id.ac_region);
        pick("浙江省");
        pick("宁波市");
        clickInPopup(R.id.city_text);                              // back to the cities of 浙江省
        pick("杭州市");
        clickInPopup(R.id.province_text);                          // back to the provinces
        pick("江苏省");
        pick("南京市");
        pick("鼓楼区");
        assertEquals("江苏省-南京市-鼓楼区", text(form, R.id.ac_region));
        click(form, R.id.ac_commit);
        assertEquals("请上传身份证正反面照片", lastToast());
        photoByCamera(form);
        // The toast count is compared so that the repeated refusal is proved to be a new toast,
        // not the earlier one with the same text.
        int toasts = ShadowToast.shownToastCount();
        click(form, R.id.ac_commit);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请上传身份证正反面照片", lastToast());
        assertFalse(form.isFinishing());
        photoFromAlbum(form);
        click(form, R.id.ac_commit);                                // the server checks the region ids belong together
        assertEquals("提交成功，请耐心等待审核", lastToast());
        assertTrue(form.isFinishing());
    }

    /** The screen comes to the front again, after another one. */
    private static void resume(ActivityController<?> screen) {
        // Runs the full cycle a screen goes through when it is returned to from another screen,
        // including onRestart and onStart, then lets requests settle.
        screen.pause().stop().restart().start().resume();
        settle();
    }

    /** The orders tab's notice and the label of its button. */
    private static void assertOrdersTab(Activity main, int notice, String button) {
        assertEquals(main.getString(notice), text(main, R.id.no_data_click_text));
        assertEquals(button, text(main, R.id.no_data_click_btn));
    }

    private ActivityController<MainActivity> logIn() {
        return logIn(MOBILE);
    }

    private static void fillAndSubmit(CertificationActivity form) throws IOException {
        type(form, R.id.ac_name, "王五");
        // The 18-character ID ends in X, which the form accepts.
        type(form, R.id.ac_id_card, "33010619920202345X");
        click(form, R.id.ac_region);
        pick("浙江省");
        pick("杭州市");
        pick("西湖区");
        assertEquals("浙江省-杭州市-西湖区", text(form, R.id.ac_region));
        photoByCamera(form);
        photoFromAlbum(form);
        click(form, R.id.ac_commit);
    }

    /** The front side: the camera writes its picture where the app asked. */
    private static void photoByCamera(CertificationActivity form) throws IOException {
        // The camera is not run. The test writes an orange PNG at the output Uri the capture
        // intent carries.
        click(form, R.id.ac_front);
        clickInPopup(R.id.go_photo);
        Intent camera = nextStarted(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.ORANGE);
        crop(form, camera, null);
    }

    /** The back side: the album hands back the Uri of a chosen picture. */
    private static void photoFromAlbum(CertificationActivity form) throws IOException {
        click(form, R.id.ac_back);
        clickInPopup(R.id.go_xiangce);
        Intent album = nextStarted(form);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The chosen picture is written to the app's cache, and its Uri is returned as the result
        // data.
        Uri chosen = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png"));
        picture(chosen, Color.BLUE);
        crop(form, album, new Intent().setData(chosen));
    }

    /** The camera or album hands its picture back; the crop screen writes its output and returns. */
    private static void crop(Activity form, Intent source, Intent data) throws IOException {
        // After the source's result the form starts a crop. The test writes a green PNG at the
        // crop's output Uri and returns RESULT_OK, as the crop screen would.
        shadowOf(form).receiveResult(source, Activity.RESULT_OK, data);
        settle();
        Intent crop = nextStarted(form);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.GREEN);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
    }

    private static void picture(Uri to, Color color) throws IOException {
        // Draws a solid 80×50 PNG at the Uri's path and creates the parent directories first. The
        // Uri's path is used directly as a file path.
        File file = new File(to.getPath());
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 80, 50);
        ImageIO.write(image, "png", file);
    }

    /** Taps the row with this name in the region picker. */
    private static void pick(String name) {
        // Rows are built through the adapter. The first row with a matching name is clicked with
        // its item id, and a name that is not listed fails the test.
        ListView list = popup().getContentView().findViewById(R.id.pop_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.pop_name)).getText().toString())) {
                list.performItemClick(row, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the region list");
    }

    private static PopupWindow popup() {
        // Always returns the most recent popup, and it must still be showing, so a popup that was
        // dismissed fails the test instead of being reused.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        assertTrue("popup closed", popup.isShowing());
        return popup;
    }

    private static void clickInPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
        settle();
    }

    private static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }
}
