/*
 * Robolectric tests that drive the account profile screen against the server object held by the
 * test application. Each test signs in, opens the screen through openProfile, drives a dialog or a
 * child screen, and then waits for a label or the stored account to change. Started activities are
 * only recorded by Robolectric, not run, so the tests read the recorded intent and hand a result
 * back with receiveResult. The avatar test writes a real JPEG and checks what the server received.
 * The picker test changes four fields in turn and checks that earlier changes survive later saves.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.core.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.com.syrazo.widget.DataPickerDialog;

import static com.sydato.zhcc.TestZhccApplication.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Signs in before the screen is built so that the screen loads the signed-in profile. Gender
     * showing "男" is the sign that the initial load has filled the labels, so later assertions do
     * not race that load.
     */
    private static Activity openProfile() {
        Sessions.login();
        Activity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Waits.until(() -> shown(activity, R.id.gender).equals("男"));
        return activity;
    }

    /**
     * Reads a label's current text; the cast means the id must name a TextView.
     */
    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * NATIVE graphics mode makes Bitmap drawing and JPEG compression produce real image bytes,
     * which ImageIO later decodes from the upload.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoIsShrunkUploadedAndBecomesTheAvatar() throws Exception {
        Activity activity = openProfile();
        File photo = new File(activity.getCacheDir(), "gallery.jpg");
        // The solid 800x600 image should arrive as 400x300, each side halved with the aspect ratio
        // kept.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The avatar tap opens a chooser dialog, and its gallery entry starts an activity for
        // result. The test answers that request itself, passing the file's URI in a list under
        // "extra_uris".
        activity.findViewById(R.id.avatar_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.views_photo_from_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_uris", picked));

        // The success toast marks the end of the upload. The server keeps each upload keyed by its
        // URL, so exactly one entry means one upload.
        Waits.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, byte[]> uploads = server.users.uploads;
        assertEquals(1, uploads.size());
        String url = uploads.keySet().iterator().next();
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(uploads.get(url)));
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        // The account's avatar must become the upload's URL, and the screen reports RESULT_OK to
        // whatever opened it.
        Waits.until(() -> url.equals(Accounts.getAccount().getAvatar()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Picks the row in the latest data picker and confirms it. */
    private static void pick(int row) {
        // The cast assumes that the click just before this call opened a DataPickerDialog.
        // updateDataSelection takes one index per column, and these pickers have a single column.
        DataPickerDialog<?> picker = (DataPickerDialog<?>) ShadowDialog.getLatestDialog();
        picker.updateDataSelection(new int[]{row});
        picker.findViewById(R.id.finish).performClick();
    }

    @Test
    public void genderBirthdayMarriageAndIndustryAreEachSentAlone() {
        Activity activity = openProfile();
        activity.findViewById(R.id.gender_container).performClick();
        // Row 1 of the gender picker is shown as "女".
        pick(1);
        Waits.until(() -> shown(activity, R.id.gender).equals("女"));

        activity.findViewById(R.id.birthday_container).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January and the label reads
        // "1990-01-05".
        date.updateDate(1990, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> shown(activity, R.id.birthday).equals("1990-01-05"));

        activity.findViewById(R.id.marry_status_container).performClick();
        // Row 1 shows "已婚" while the account stores code 2 (asserted at the end), so the row index
        // and the stored value are different numbers.
        pick(1);
        Waits.until(() -> shown(activity, R.id.marry_status).equals("已婚"));

        activity.findViewById(R.id.work_industry_container).performClick();
        pick(2);
        Waits.until(() -> shown(activity, R.id.work_industry).equals("互联网"));
        // Gender is checked again after three more saves, so a later save that resent an old
        // gender would fail here.
        assertEquals("女", shown(activity, R.id.gender));
        assertEquals(Integer.valueOf(2), Accounts.getAccount().getMarryStatus());
    }

    @Test
    public void theNameIsEditedOnItsOwnScreenAndAnEmptyOneRefused() {
        Activity activity = openProfile();
        activity.findViewById(R.id.username_container).performClick();
        // The editor is built from the recorded intent so it receives the same extras, including
        // the current name "chayou".
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditUserNameActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.username);
        assertEquals("chayou", name.getText().toString());
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // A name of spaces only is refused with a toast, so the empty check ignores surrounding
        // whitespace.
        name.setText("  ");
        // Save is an action view inside the toolbar menu, so the click goes to getActionView
        // rather than to the menu item.
        toolbar.getMenu().findItem(R.id.menu_item_save).getActionView().performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        name.setText("茶客");
        toolbar.getMenu().findItem(R.id.menu_item_save).getActionView().performClick();
        Waits.until(editor::isFinishing);

        // The editor's result code is passed back with no data Intent, so the profile must take
        // the new name from the account rather than from result extras.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        Waits.until(() -> shown(activity, R.id.username).equals("茶客"));
        assertEquals("茶客", Accounts.getAccount().getUsername());
    }
}
