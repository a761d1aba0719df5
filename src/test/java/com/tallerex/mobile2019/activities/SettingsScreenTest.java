package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.device.RingtoneRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the More menu, and its ringtone dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ringtoneRowOffersEveryRingtone() {
        SwyxActivity main = MainScreenTest.open(TabType.MORE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                MainScreenTest.clickMore(main, R.string.configuration)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView label = findText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_ringtones));
        ((View) label.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.ringtone_chooser_list);
        assertEquals(new RingtoneRepository().getAllRingtones().size(), list.getAdapter().getItemCount());
    }
}
