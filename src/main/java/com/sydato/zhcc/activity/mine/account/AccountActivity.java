/*
 * Shows the logged-in user's profile and lets each field be edited in place. onCreate binds the
 * rows and draws the cached account from Accounts. onResume then fetches fresh data from the
 * server, and loadAccount stores and renders it. Each picker builds a partial Account with one
 * field and sends it through changeUserInfo, which refetches on success. The shared
 * changeUserInfoController field is what the cancelable loading dialog cancels. RESULT_OK tells
 * this screen's caller that the avatar or username changed.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.syrazo.widget.DataPickerDialog;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.ArrayDataPickerAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.ChayishiWeb;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.Gender;
import com.sydato.zhcc.model.MarryStatus;
import com.sydato.zhcc.model.Mocks;
import com.sydato.zhcc.model.WorkIndustry;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UploadImageApi;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.PhotoPickerHelper;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AccountActivity extends ToolbarActivity {

    /**
     * Request code passed to EditUserNameActivity; onActivityResult reacts only to this code when
     * paired with RESULT_OK.
     */
    private static final int REQUEST_INVALIDATE = 0x01;

    private SimpleDraweeView avatarImageView;
    private TextView usernameTextView;
    private TextView genderTextView;
    private TextView birthdayTextView;
    private TextView marryStatusTextView;
    private TextView workIndustryTextView;
    /**
     * Holds the most recently started profile request so that a loading dialog's cancel callback
     * can cancel it; each new request overwrites it.
     */
    private Controller changeUserInfoController;
    /**
     * Server copy set by loadAccount; it stays null until the first fetch succeeds, which is why
     * editUser falls back to an empty name.
     */
    private Account account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setTitle(R.string.account);

        avatarImageView = (SimpleDraweeView) findViewById(R.id.avatar);
        usernameTextView = (TextView) findViewById(R.id.username);
        genderTextView = (TextView) findViewById(R.id.gender);
        birthdayTextView = (TextView) findViewById(R.id.birthday);
        marryStatusTextView = (TextView) findViewById(R.id.marry_status);
        workIndustryTextView = (TextView) findViewById(R.id.work_industry);

        // Each row container opens its own editor; the address, security and approval rows leave
        // this screen instead of editing in place.
        findViewById(R.id.avatar_container).setOnClickListener((v) -> pickAvatar());
        findViewById(R.id.username_container).setOnClickListener((v) -> editUser());
        findViewById(R.id.gender_container).setOnClickListener((v) -> pickGender());
        findViewById(R.id.birthday_container).setOnClickListener((v) -> pickBirthDay());
        findViewById(R.id.marry_status_container).setOnClickListener((v) -> pickMarryStatus());
        findViewById(R.id.work_industry_container).setOnClickListener((v) -> pickWorkIndustry());
        findViewById(R.id.address_management_container).setOnClickListener((v) -> startActivity(new Intent(this, AddressesActivity.class)));
        findViewById(R.id.account_security_container).setOnClickListener((v) -> SecurityActivity.start(this));
        findViewById(R.id.chayishi_approval_container).setOnClickListener((v) -> H5.show(this, ChayishiWeb.class).create());

        // Draws the cached account at once so the name and avatar appear before the fetch started
        // in onResume returns.
        updateUserViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means coming back from any child screen, or first opening
        // this one, reloads all fields from the server.
        getUserInfo();
    }

    /**
     * Draws only the name and avatar, since the other rows are filled by loadAccount; when logged
     * out or with no cached account, nothing is drawn.
     */
    private void updateUserViews() {
        final Account account = Accounts.getAccount();
        if (Accounts.isLoggedIn() && account != null) {
            usernameTextView.setText(account.getUsername());
            // A missing avatar is passed as Uri.EMPTY rather than parsed, and the image is sized
            // to 32 dp converted to pixels.
            Uri avatarUri = TextUtils.isEmpty(account.getAvatar()) ? Uri.EMPTY : Uri.parse(account.getAvatar());
            ImageUtils.setImageUri(avatarImageView, avatarUri, ViewUtils.pixelOfDp(this, 32));
        }
    }


    /**
     * The loading dialog is hidden in both the success and failure callbacks, so it never stays up
     * after the request ends.
     */
    private void getUserInfo() {
        showLoadingDialog();
        Api.get(UserApi.class).getUserInfo(o -> {
            hideLoadingDialog();
            loadAccount(o);
        }, e -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, e);
        });
    }

    private void loadAccount(Account account) {
        this.account = account;

        // Writing back into the Accounts cache keeps updateUserViews and other readers of Accounts
        // in step with the server copy.
        Accounts.setAccount(account);
        if( !TextUtils.isEmpty(account.getAvatar()) ) {
            ImageUtils.setImageUri(avatarImageView, Uri.parse(account.getAvatar()), ViewUtils.pixelOfDp(this, 32));
        } else {
            ImageUtils.setImageUri(avatarImageView, Uri.EMPTY, ViewUtils.pixelOfDp(this, 32));
        }
        usernameTextView.setText(account.getUsername());
        // Gender and marital status arrive as ids and are turned into display text; birthday and
        // industry are shown as stored.
        genderTextView.setText(Gender.getTextById(this, account.getGender()));
        birthdayTextView.setText(account.getBirthday());
        marryStatusTextView.setText(MarryStatus.getTextByStatus(this, account.getMarryStatus()));
        workIndustryTextView.setText(account.getWorkIndustry());
    }

    /**
     * Works in two stages: the picked photo is compressed to 400 by 400, uploaded, and then the
     * returned path is sent as the new avatar. The controller field holds the upload request.
     */
    private void pickAvatar() {
        new PhotoPickerHelper(this)
                .compress(new PhotoPickerHelper.Compress(400, 400))
                .show().subscribe((uri) -> {
                    // A null uri means no usable image came back from the picker, so a failure
                    // toast is shown and nothing is uploaded.
                    if (uri == null) {
                        Toasts.show(getContext(), "获取图片失败");
                        return;
                    }
                    showCancelableLoadingDialog((dialog) -> changeUserInfoController.cancel());
                    // Upload the image first, then set the returned path as the avatar
                    changeUserInfoController = UploadImageApi.uploadImage(new File(uri.getPath()), (paths) -> {
                        // Only the first returned path is used, wrapped in a partial Account that
                        // carries just the avatar.
                        Api.get(UserApi.class).changeUserInfo(new Account.Builder().avatar(paths.get(0)).build(), (isOk) -> {
                            if (!(boolean) isOk) {
                                Toasts.show(getContext(), "上传失败");
                                hideCancelableLoadingDialog(false);
                                return;
                            }
                            Toasts.show(getContext(), "上传成功");
                            hideCancelableLoadingDialog(false);
                            // RESULT_OK marks the profile as changed for the caller, and
                            // getUserInfo reloads the screen so the new avatar is shown.
                            setResult(RESULT_OK);
                            getUserInfo();
                        }, (e) -> {
                            Toasts.show(getContext(), "上传失败");
                            hideCancelableLoadingDialog(false);
                        });
                    }, (e) -> {
                        Toasts.show(getContext(), "上传失败");
                        hideCancelableLoadingDialog(false);
                    });
                });
    }

    private void editUser() {
        // The current name is given as the editor's starting value; the result comes back through
        // onActivityResult.
        EditUserNameActivity.startForResult(this, (account != null) ? account.getUsername() : "", REQUEST_INVALIDATE);
    }

    private void pickGender() {
        final DataPickerDialog<Gender> dialog = new DataPickerDialog<>(this);
        dialog.setTitle(R.string.select_gender);
        final ArrayDataPickerAdapter<Gender> adapter = new ArrayDataPickerAdapter<>(this, Gender.twoGenders(this));
        dialog.setAdapter(adapter);
        dialog.setOnDataSelectedListener((indexes) -> {
            showCancelableLoadingDialog((a) -> changeUserInfoController.cancel());
            // indexes[0] is the chosen row of the single picker column; the gender id, not its
            // text, is sent.
            Account account = new Account.Builder().gender(adapter.getItem(indexes[0]).getId()).build();
            changeUserInfo(account);
        });
        dialog.show();
    }

    private void pickBirthDay() {
        // The date dialog opens on today's date.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        final DatePickerDialog dialog = new DatePickerDialog(this, 0,
                (datePicker, year, month, dayOfMonth) -> {
                    // DatePicker months are zero-based, hence the plus one; for example year 1990,
                    // month 2, day 5 gives 1990-03-05.
                    String selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                    showCancelableLoadingDialog((a) -> changeUserInfoController.cancel());
                    Account account = new Account.Builder().birthday(selectedDate).build();
                    changeUserInfo(account);
                },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void pickMarryStatus() {
        final DataPickerDialog<MarryStatus> dialog = new DataPickerDialog<>(this);
        dialog.setTitle(R.string.marry_status);
        final ArrayDataPickerAdapter<MarryStatus> adapter = new ArrayDataPickerAdapter<>(this, MarryStatus.twoStatuses());
        dialog.setAdapter(adapter);
        dialog.setOnDataSelectedListener((indexes) -> {
            showCancelableLoadingDialog((a) -> changeUserInfoController.cancel());
            MarryStatus bean = adapter.getItem(indexes[0]);
            // The marital status id is sent through the married field of the builder.
            Account account = new Account.Builder().married(bean.getId()).build();
            changeUserInfo(account);
        });
        dialog.show();
    }

    private void pickWorkIndustry() {
        final DataPickerDialog<WorkIndustry> dialog = new DataPickerDialog<>(this);
        dialog.setTitle(R.string.work_industry);
        // The industry list comes from Mocks, and the chosen item's text rather than an id is what
        // gets stored.
        final ArrayDataPickerAdapter<WorkIndustry> adapter = new ArrayDataPickerAdapter<>(this, Mocks.workIndustries());
        dialog.setAdapter(adapter);
        dialog.setOnDataSelectedListener((indexes) -> {
            showCancelableLoadingDialog((a) -> changeUserInfoController.cancel());
            WorkIndustry bean = adapter.getItem(indexes[0]);
            Account account = new Account.Builder().workIndustry(bean.getText()).build();
            changeUserInfo(account);
        });
        dialog.show();
    }

    /**
     * Shared path for single-field edits; callers have already shown the cancelable dialog. A true
     * result triggers a refetch, while false shows a change-failed toast. A network error shows
     * the error toast, and each path first hides the dialog.
     */
    private void changeUserInfo(Account account) {
        changeUserInfoController = Api.get(UserApi.class).changeUserInfo(account, (a) -> {
            hideCancelableLoadingDialog(false);
            if ((boolean) a) {
                getUserInfo();
            } else {
                Toasts.show(this, R.string.change_failed);
            }
        }, (e) -> {
            hideCancelableLoadingDialog(false);
            Toasts.showNetworkError(this, e);
        });
        // Hands the request controller to the base activity's task method after it has been stored
        // in the field.
        task(changeUserInfoController);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the username editor's successful result is handled. It passes RESULT_OK up to this
        // screen's caller and reloads the profile.
        if( resultCode == RESULT_OK && requestCode == REQUEST_INVALIDATE){
            setResult(RESULT_OK);
            getUserInfo();
        }
    }

}
