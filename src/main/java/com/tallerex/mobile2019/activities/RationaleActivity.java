/*
 * Static permission-rationale screen. It fills a version line and three permission texts by
 * formatting string resources with the app name. It holds no state.
 */
package com.tallerex.mobile2019.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallerex.mobile2019.R;

import java.util.Arrays;

public final class RationaleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rationale);

        final TextView versionTextView = findViewById(R.id.app_version);
        final String format =
                getString(R.string.version);
        // Copying an array to its own length only makes an equal copy, so format receives the app
        // name and the version literal as its two arguments.
        String str = String.format(format, Arrays.copyOf(new Object[]{getString(R.string.app_name), "3.1.7"}, 2));
        versionTextView.setText(str);

        final TextView rebootTextView = findViewById(R.id.boot_permissions_tv);
        str = getString(R.string.modal_boot_permissions_text);
        // The boot text gets the app name for both of its arguments.
        str = String.format(str, Arrays.copyOf(new Object[]{getString(R.string.app_name), getString(R.string.app_name)}, 2));
        rebootTextView.setText(str);

        final TextView contactsTextView = findViewById(R.id.contacts_permissions_tv);
        str = getString(R.string.modal_contacts_permissions_text);
        // The contacts and media texts each take only the app name.
        str = String.format(str, Arrays.copyOf(new Object[]{getString(R.string.app_name)}, 1));
        contactsTextView.setText(str);

        final TextView mediaTextView = findViewById(R.id.media_permissions_tv);
        str = getString(R.string.modal_media_permissions_text);
        str = String.format(str, Arrays.copyOf(new Object[]{getString(R.string.app_name)}, 1));
        mediaTextView.setText(str);
    }
}
