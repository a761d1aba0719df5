/*
 * Fills an Android context menu with colored, HTML-styled item titles taken from an
 * ActionRegistry. Callers get a builder from of, may set the header with setTitle, and then call
 * one of the two addRegistryActions methods. Those methods add every registered title in order and
 * then drop the builder's reference to the menu. Because of that, setTitle must be called before
 * the actions are added; a later call would find no menu. Titles equal to the delete or leave
 * strings get a warning color, and other titles get the default action color.
 */
package com.tallerex.mobile2019.views.contextmenu;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxApplication;

import java.util.List;

public final class ContextMenuBuilder {

    /**
     * Set to null by release once the actions have been added.
     */
    private ContextMenu menu;

    private ContextMenuBuilder(@NonNull ContextMenu menu) {
        this.menu = menu;
    }

    /**
     * Each title is compared with the localized delete and leave strings, so the warning color
     * depends on the current text, not on an id. Items are added without ids of their own;
     * ActionRegistry.execute looks actions up by the same title text.
     */
    private void addActions(@NonNull final List<String> actions) {
        for (String action : actions) {
            Spanned spannedItem;
            if (action.equals(SwyxApplication.getAppResources().getString(R.string.delete)) || action.equals(SwyxApplication.getAppResources().getString(R.string.leave))) {
                spannedItem = HtmlCompat.fromHtml(String.format("<font color=\"#F32630\">%s</font>", action), HtmlCompat.FROM_HTML_MODE_LEGACY);
            } else {
                spannedItem = HtmlCompat.fromHtml(String.format("<font color=\"#5B96AD\">%s</font>", action), HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
            menu.add(spannedItem);
        }
    }

    /**
     * Works like addActions, except that delete, leave, edit and send-meeting-invite titles go
     * through formatItem and take the disabled look when enabled is false. Any other title keeps
     * the default color whatever the state.
     */
    private void addActionsWithState(@NonNull final List<String> actions, final boolean enabled) {
        for (String action : actions) {
            Spanned spannedItem;
            if (action.equals(SwyxApplication.getAppResources().getString(R.string.delete)) || action.equals(SwyxApplication.getAppResources().getString(R.string.leave))) {
                spannedItem = formatItem(enabled, "<font color=\"#F32630\">%s</font>", action);
            } else if (action.equals(SwyxApplication.getAppResources().getString(R.string.edit)) || action.equals(SwyxApplication.getAppResources().getString(R.string.send_meeting_invite_action))) {
                spannedItem = formatItem(enabled, "<font color=\"#5B96AD\">%s</font>", action);
            } else {
                spannedItem = HtmlCompat.fromHtml(String.format("<font color=\"#5B96AD\">%s</font>", action), HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
            menu.add(spannedItem);
        }
    }

    /**
     * After this the builder no longer holds the menu, so only the first add call on a builder has
     * any effect.
     */
    private void release() {
        menu = null;
    }

    // Disabled items are shown in grey instead of the given format.
    private Spanned formatItem(boolean enabled, String format, String action){
        return enabled
                ? HtmlCompat.fromHtml(String.format(format, action), HtmlCompat.FROM_HTML_MODE_LEGACY)
                : HtmlCompat.fromHtml(String.format("<font color=\"#808080\">%s</font>", action), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static ContextMenuBuilder of(@NonNull ContextMenu menu) {
        return new ContextMenuBuilder(menu);
    }

    public void addRegistryActions(@NonNull ActionRegistry registry) {
        addActions(registry.getActionNames());
        release();
    }
    /**
     * isPresent is passed on as the enabled flag for the titles that have a state.
     */
    public void addRegistryActionsWithState(@NonNull ActionRegistry registry, boolean isPresent) {
        addActionsWithState(registry.getActionNames(), isPresent);
        release();
    }

    @NonNull
    public ContextMenuBuilder setTitle(@Nullable final String title) {
        // The title is escaped before it goes into the markup. A null title renders as the text "null".
        Spanned spannedTitle = HtmlCompat.fromHtml(String.format("<font color=\"#000000\">%s</font>", TextUtils.htmlEncode(String.valueOf(title))), HtmlCompat.FROM_HTML_MODE_LEGACY);
        menu.setHeaderTitle(spannedTitle);

        return this;
    }
}
