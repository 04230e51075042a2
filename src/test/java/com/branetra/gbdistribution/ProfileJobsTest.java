/*
 * Robolectric tests cover the profile screens: reading the profile, replacing the avatar from the
 * camera or album followed by crop and upload, choosing order types, and sharing an invite.
 * Camera, album and crop are played by the test. writePicture fills the output Uri the app put in
 * its request, and receiveResult hands back the result. Outcomes are checked through the PORTRAIT
 * and ORDER_TYPE preferences, toasts, popups and the next started intent.
 */
package com.branetra.gbdistribution;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.my.PersonActivity;
import com.branetra.gbdistribution.view.activity.my.SetReceiveActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and avatar, order types, invite a friend. */
public class ProfileJobsTest extends AppTestBase {

    /**
     * Camera plus both storage permissions. Without them the avatar tap only requests permissions,
     * as the album test shows.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static PopupWindow popup() {
        // The latest popup window, or null when none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What the camera or crop screen does: writes a picture where the request asks for it. */
    private static void writePicture(Uri where) throws Exception {
        // A 40x40 solid-colour bitmap compressed to JPEG at quality 90. The Uri's path is opened
        // as a plain file, so the Uri must be a file Uri.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(where.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void profileShowsInfoAndTheAvatarIsChangedByCameraCropAndUpload() throws Exception {
        grantCamera();
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.edit_info);
        PersonActivity person = next(main, PersonActivity.class);
        assertEquals("李明", text(person, R.id.ap_user_name));
        assertEquals("4.8", text(person, R.id.ap_score));
        String before = PreUtils.getStringPreference(person, PreUtils.PORTRAIT);

        // The camera choice starts ACTION_IMAGE_CAPTURE. Its result leads to a crop request, and
        // the crop's result leads to the upload.
        click(person, R.id.ap_portait);
        popup().getContentView().findViewById(R.id.go_photo).performClick();
        Intent camera = nextStarted(person);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(person);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePicture((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        settle();

        // The stored portrait changes to a path containing /files/.
        String after = PreUtils.getStringPreference(person, PreUtils.PORTRAIT);
        assertNotEquals(before, after);
        assertTrue(after, after.contains("/files/"));
        // getInfo now answers the new portrait: a fresh profile screen stores it again
        PreUtils.saveStringPreference(person, PreUtils.PORTRAIT, "");
        click(main, R.id.edit_info);
        next(main, PersonActivity.class);
        assertEquals(after, PreUtils.getStringPreference(person, PreUtils.PORTRAIT));
    }

    @Test
    public void avatarFromTheAlbumOnlyWithPermissionsAndOnlyWhenCertified() throws Exception {
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.edit_info);
        PersonActivity person = next(main, PersonActivity.class);
        // without camera and storage permissions the screen asks for them and offers nothing
        click(person, R.id.ap_portait);
        assertNull(popup());
        assertEquals(Manifest.permission.CAMERA, shadowOf(person).getLastRequestedPermission().requestedPermissions[0]);

        grantCamera();
        click(person, R.id.ap_portait);
        popup().getContentView().findViewById(R.id.go_xiangce).performClick();
        Intent album = nextStarted(person);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // backing out of the album crops and uploads nothing
        shadowOf(person).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(person));

        // A file on external storage stands in for the album pick. The crop must be started on
        // that same Uri.
        Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "picked.jpg"));
        writePicture(picked);
        shadowOf(person).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted(person);
        assertEquals(picked, crop.getData());
        writePicture((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        assertTrue(PreUtils.getStringPreference(person, PreUtils.PORTRAIT).contains("/files/"));

        // a courier not yet certified is sent to certification instead of the profile
        MainActivity uncertified = logIn("13800000002").get();
        click(uncertified, R.id.edit_info);
        assertTrue(popup().getContentView().findViewById(R.id.pop_cer_btn).isShown());
        assertNull(nextStarted(uncertified));
    }

    private static CheckBox box(GridView grid, int i) {
        // Only attached child views can be reached this way, so i must be a visible row.
        return grid.getChildAt(i).findViewById(R.id.type_take_out);
    }

    /** Opens 订单类型配置 from the profile. */
    private static SetReceiveActivity orderTypes(MainActivity main) {
        click(main, R.id.edit_info);
        PersonActivity person = next(main, PersonActivity.class);
        click(person, R.id.receive_set);
        return next(person, SetReceiveActivity.class);
    }

    @Test
    public void orderTypesShowTheSavedChoiceRefuseNoneAndSaveTheChoice() {
        MainActivity main = logIn("13800000001").get();
        SetReceiveActivity types = orderTypes(main);
        GridView grid = types.findViewById(R.id.asr_gridview);
        // The three seeded types start all checked. Unchecking every box makes the save refuse
        // with a toast and keep the screen open.
        assertEquals(3, grid.getChildCount());
        assertEquals("外卖订单", box(grid, 0).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertTrue(box(grid, i).isChecked());
            box(grid, i).performClick();
        }
        settle();
        click(types, R.id.asr_save);
        assertEquals("您还没有选择类型", lastToast());
        assertFalse(types.isFinishing());

        // Re-checking only the second box saves type 2, which comes back through getInfo as "[2]"
        // and checks only that box.
        box(grid, 1).performClick();
        click(types, R.id.asr_save);
        assertEquals("保存成功", lastToast());
        assertTrue(types.isFinishing());

        // the profile reads the choice back through getInfo, and the grid shows it
        click(main, R.id.edit_info);
        PersonActivity again = next(main, PersonActivity.class);
        assertEquals("[2]", PreUtils.getStringPreference(again, PreUtils.ORDER_TYPE));
        click(again, R.id.receive_set);
        grid = next(again, SetReceiveActivity.class).findViewById(R.id.asr_gridview);
        assertFalse(box(grid, 0).isChecked());
        assertTrue(box(grid, 1).isChecked());
        assertFalse(box(grid, 2).isChecked());
    }

    @Test
    public void aLongTypeGridShowsEachRowsOwnChoiceAfterScrolling() throws Exception {
        JsonObject seed = seed();
        // Types 4 to 60 join the seeded three. The grid then holds far more rows than fit on
        // screen, so row views are reused while scrolling.
        for (int t = 4; t <= 60; t++) {
            JsonObject type = new JsonObject();
            type.addProperty("type", t);
            type.addProperty("name", "类型" + t);
            seed.getAsJsonArray("order_types").add(type);
        }
        restartServer(seed);
        MainActivity main = logIn("13800000001").get();
        SetReceiveActivity types = orderTypes(main);
        GridView grid = types.findViewById(R.id.asr_gridview);
        // the rows of the chosen types 1-3 are reused for types further down, which are not chosen
        for (int i = 0; i < 30; i++) {
            // Thirty scrolls of 100 px carry the first visible position beyond the three chosen
            // types.
            grid.scrollListBy(100);
        }
        assertTrue(grid.getFirstVisiblePosition() > 3);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertFalse(box(grid, i).getText().toString(), box(grid, i).isChecked());
        }
        for (int i = 0; i < 30; i++) {
            grid.scrollListBy(-100);
        }
        // After scrolling back, saving must still send exactly types 1, 2 and 3, as read from
        // user/getInfo.
        click(types, R.id.asr_save);
        assertEquals("保存成功", lastToast());
        String info = post("user/getInfo", "sessionid", PreUtils.getStringPreference(types, PreUtils.SESSIONID));
        assertTrue(info, info.contains("\"order_type\":[1,2,3]"));
    }

    @Test
    public void inviteSharesTheLinkAndTitleFromGetSharp() {
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.invite_friend);
        Intent chooser = nextStarted(main);
        // The chooser wraps the share intent. Its text joins the title, the slogan and the link
        // from getSharp with newlines.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请你一起做配送员\n时间自由，收入日结，快来加入吧！\nhttps://www.example.com/courier/invite",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteWithoutShareContentSaysSo() {
        logIn("13800000001");
        // the main screen opens while getSharp gets no answer
        System.setProperty("courier.server", "http://127.0.0.1:1/");
        // The fresh main screen reads the unreachable server, so invite shows the failure toast
        // and starts nothing.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.invite_friend);
        assertEquals("获取分享内容失败", lastToast());
        assertNull(nextStarted(main));
    }
}
