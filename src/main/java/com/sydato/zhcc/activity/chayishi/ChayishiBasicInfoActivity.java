/*
 * Shows a read-only profile page for one Chayishi record that arrives in the launching Intent.
 * buildIntent stores the Parcelable record under EXTRA_DATA, and onCreate reads it back after
 * setting the layout. loadData then copies the record's fields into the layout's text views,
 * hiding all but the last four characters of the identity number and turning the two status
 * numbers into labels.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.model.Chayishi;

import java.util.Locale;

public class ChayishiBasicInfoActivity extends ToolbarActivity {
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Start this screen through this method so the record is stored under the same key that
     * onCreate reads.
     */
    public static Intent buildIntent(Context context, Chayishi chayishi) {
        Intent intent = new Intent(context, ChayishiBasicInfoActivity.class);
        intent.putExtra(EXTRA_DATA, chayishi);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadData runs, because loadData looks up its views with
        // findViewById.
        setContentView(R.layout.activity_chayishi_basic_info);
        Chayishi chayishi = getIntent().getParcelableExtra(EXTRA_DATA);
        loadData(chayishi);
    }

    private void loadData(Chayishi chayishi) {
        setTitle(String.format(Locale.US, "%s的基本资料", chayishi.getUsername()));
        TextView name = findViewById(R.id.name);
        TextView identityNumber = findViewById(R.id.identity_number);
        TextView serviceCount = findViewById(R.id.service_count);
        TextView serviceArea = findViewById(R.id.service_area);
        TextView identityStatus = findViewById(R.id.identity_status);
        TextView certStatus = findViewById(R.id.cert_status);
        name.setText(chayishi.getUsername());
        String idNumber = chayishi.getIdentityno();
        // Mask the identity number but its last four characters
        if (idNumber.length() >= 4) {
            // For example, "ABCDEFGH" becomes "****EFGH". An ID of four characters or fewer is
            // shown as it is.
            idNumber = idNumber.substring(0, idNumber.length() - 4).replaceAll(".", "*") + idNumber.substring(idNumber.length() - 4);
        }
        identityNumber.setText(idNumber);
        // String.valueOf makes sure the count is set as text and not taken as a resource id by the
        // int overload of setText.
        serviceCount.setText(String.valueOf(chayishi.getServicecount()));
        serviceArea.setText(chayishi.getCoverage());
        // Any positive status value gets the verified label, and zero or a negative value gets the
        // unverified one; the certificate status on the next line follows the same rule.
        identityStatus.setText(chayishi.getShenfenstatus() > 0 ? "已认证" : "未认证");
        certStatus.setText(chayishi.getZigestatus() > 0 ? "已认证" : "未认证");
    }
}
