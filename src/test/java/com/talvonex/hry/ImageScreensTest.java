/*
 * Robolectric tests of the image viewer and the refund form. Three solid-colored 40 by 30 PNGs in
 * the cache folder serve as the viewer's list, opened at entry 1, for tests of its wrap-around
 * pager, its permission-gated save to external storage and its three ways to close. The refund
 * test drives the goods-state popup, a storage permission grant, a picker result with three files,
 * the encoded list read by reflection and deletion; a last test calls the pager adapter's
 * page-to-index mapping directly.
 */
package com.talvonex.hry;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.adapter.ImageInspectViewPagerAdapter;
import com.talvonex.hry.ui.ImageInspectActivity;
import com.talvonex.hry.ui.community.aftersale.ApplicationRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {
    /**
     * Both storage permissions, granted, denied and compared against the request as one group.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<String> list = new ArrayList<>();

    /**
     * Writes a PNG filled with COLORS[i], so i must be 0 to 2, as i.png in the cache folder; a
     * second call overwrites the same file.
     */
    private String png(int i) throws IOException {
        File f = new File(app.getCacheDir(), i + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(COLORS[i]);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private ImageInspectActivity inspect() throws IOException {
        // list is a field so a test can later read the path behind a page; it is cleared so each
        // call holds exactly the three new paths.
        list.clear();
        for (int i = 0; i < 3; i++) {
            list.add(png(i));
        }
        // Starts at list entry 1, which the screen labels "2" of "3".
        Intent i = new Intent(app, ImageInspectActivity.class).putExtra("imageList", list).putExtra("position", 1);
        return Robolectric.buildActivity(ImageInspectActivity.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Label and total, wrap-around paging, three ways to close. */
    @Test
    public void inspectPagesAndCloses() throws IOException {
        // Runs the test three times, closing by an image tap (id 0 stands for the pager's first
        // child), by the back view and by the outer layout.
        for (int id : new int[]{0, R.id.activity_img_inspect_back, R.id.activity_img_inspect_ll}) {
            ImageInspectActivity a = inspect();
            idle();
            assertEquals(Arrays.asList("2", "3"), Arrays.asList(text(a, R.id.activity_img_inspect_position), text(a, R.id.activity_img_inspect_total)));
            ViewPager vp = a.findViewById(R.id.activity_img_inspect_image_vp);
            // Item 4 lies past the last image and jumps to item 1, the first; item 0 lies before
            // the first and jumps to 3, the last, with the label following.
            vp.setCurrentItem(4);
            assertEquals(1, vp.getCurrentItem());
            assertEquals("1", text(a, R.id.activity_img_inspect_position));
            vp.setCurrentItem(0);
            assertEquals(3, vp.getCurrentItem());
            assertEquals("3", text(a, R.id.activity_img_inspect_position));
            (id == 0 ? vp.getChildAt(0) : a.findViewById(id)).performClick();
            assertTrue(a.isFinishing());
        }
    }

    /** Save through CheckPermission: granted saves the page shown after a swipe, under its entry's name; refused toasts and writes nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveGrantedAndRefused() throws Exception {
        // Granted up front so the save writes at once without asking.
        shadowOf(app).grantPermissions(STORAGE);
        ImageInspectActivity a = inspect();
        ViewPager vp = a.findViewById(R.id.activity_img_inspect_image_vp);
        // Loaded means every pager child has a drawable and the pager has a width, which the saved
        // bitmap is compared to.
        java.util.function.BooleanSupplier loaded = () -> {
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (((ImageView) vp.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return vp.getWidth() > 0;
        };
        TestSupport.idleUntil(loaded);
        // Page 3 shows the last entry, list index 2, the blue image.
        vp.setCurrentItem(3, false);
        TestSupport.idleUntil(loaded);
        a.findViewById(R.id.activity_img_inspect_save).performClick();
        // Nothing is requested, since the permission was already granted.
        assertNull(shadowOf(a).getLastRequestedPermission());
        // The file name is the lowercase hex MD5 of the entry's path in UTF-8, padded to 32
        // digits, with a .JPEG suffix under hry/camera in external storage.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(list.get(2).getBytes("UTF-8"))));
        File f = new File(Environment.getExternalStorageDirectory(), "hry/camera/" + md5 + ".JPEG");
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(f)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved bitmap matches the pager's width and its center is mostly blue, so it is the
        // page on screen.
        assertEquals(vp.getWidth(), saved.getWidth());
        int px = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.blue(px) > 200 && Color.red(px) < 50 && Color.green(px) < 50);
        assertEquals(app.getString(R.string.already_save_to_photo_album), ShadowToast.getTextOfLatestToast());

        // The file is deleted first so the refused case can show that nothing is written.
        assertTrue(f.delete());
        shadowOf(app).denyPermissions(STORAGE);
        a.findViewById(R.id.activity_img_inspect_save).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, r.requestedPermissions);
        // -1 is PERMISSION_DENIED for both permissions.
        a.onRequestPermissionsResult(r.requestCode, STORAGE, new int[]{-1, -1});
        assertEquals("权限申请失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(f.exists());
    }

    /** Refund form: title, goods-state popup, picker asked after permission, GIF filtered, delete, back. */
    @Test
    @SuppressWarnings("unchecked")
    public void refundPopupPickerDelete() throws Exception {
        ApplicationRefundActivity a = Robolectric.buildActivity(ApplicationRefundActivity.class, new Intent(app, ApplicationRefundActivity.class)).setup().get();
        idle();
        assertEquals("申请退款", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv_refund_img);
        List<String> grid = ((BaseQuickAdapter<String, ?>) rv.getAdapter()).getData();
        // The grid starts with one empty string, the add-image cell.
        assertEquals(Arrays.asList(""), grid);

        // Opens the goods-state popup; its checked text toggles on each tap, and tapping the view
        // two levels up closes it, removing it from the activity.
        a.findViewById(R.id.rl_goods_state).performClick();
        CheckedTextView c = a.findViewById(R.id.ctv_not_goods);
        c.performClick();
        assertTrue(c.isChecked());
        c.performClick();
        assertFalse(c.isChecked());
        ((View) c.getParent().getParent()).performClick();
        assertNull(a.findViewById(R.id.ctv_not_goods));

        // The add cell's image asks for permissions; granting both (0 is PERMISSION_GRANTED) must
        // start an ACTION_GET_CONTENT picker.
        rv.getChildAt(0).findViewById(R.id.iv_type1).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0, 0});
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File gif = new File(app.getCacheDir(), "g.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write(Base64.decode("R0lGODlhCgAKAIAAAAAAAP///ywAAAAACgAKAAACAkQBADs=", 0));
        }
        String p0 = png(0), p1 = png(1);
        // A picker result with three file Uris in ClipData: a PNG, the GIF written above and
        // another PNG.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(p0)));
        clip.addItem(new ClipData.Item(Uri.fromFile(gif)));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(p1))));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        idle();
        grid = ((BaseQuickAdapter<String, ?>) rv.getAdapter()).getData();
        // The GIF is dropped and the two PNGs come before the add cell, in pick order.
        assertEquals(Arrays.asList(p0, p1, ""), grid);
        // mImageList is read by reflection: it holds one Base64 string per kept image, each
        // decoding to bytes that start with 0xFFD8, the JPEG start-of-image marker.
        java.lang.reflect.Field f = ApplicationRefundActivity.class.getDeclaredField("mImageList");
        f.setAccessible(true);
        List<String> encoded = (List<String>) f.get(a);
        assertEquals(2, encoded.size());
        for (String s : encoded) {
            byte[] jpg = Base64.decode(s, 0);
            assertEquals(0xFFD8, (jpg[0] & 0xFF) << 8 | jpg[1] & 0xFF);
        }

        // Deleting the first image removes its path from the same list instance, leaving the
        // second path and the add cell.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList(p1, ""), grid);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Pager page to list index at both ends and in the middle. */
    @Test
    public void listPositionWraps() {
        // Built with three entries and a null second argument; no views are created here.
        ImageInspectViewPagerAdapter ad = new ImageInspectViewPagerAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")), null);
        // Page 0 maps to the last entry, 2; pages 1 and 2 to entries 0 and 1; page 4 back to entry
        // 0.
        assertEquals(Arrays.asList(2, 0, 1, 0), Arrays.asList(ad.getListPosition(0), ad.getListPosition(1), ad.getListPosition(2), ad.getListPosition(4)));
    }
}
