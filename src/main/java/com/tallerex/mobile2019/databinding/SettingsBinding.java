/*
 * Abstract settings binding that exposes 26 views of the settings screen as public fields and
 * keeps the LoginViewModel in mItem for subclasses. The constructor receives 39 views by position
 * and copies the numbered text, switch and layout arguments into the named fields; otherText and
 * the twelve otherLayout arguments are accepted but not stored. Subclasses supply the views and
 * implement setItem.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.LoginViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    public final TextView sipSecureText;
    public final Switch showAllContactsSwitch;
    public final Switch loggingSwitch;
    public final Switch serverMenuSwitch;
    public final Switch hideCallerIdSwitch;
    public final TextView loginTrafficText;
    public final Switch audioSwitch;
    public final TextView secureLoginTrafficText;
    public final TextView loggingHint;
    public final LinearLayout serverRow;
    public final LinearLayout fallbackServerRow;
    public final TextView inputDeviceSummary;
    public final TextView outputDeviceSummary;
    public final TextView loginPasswordSummary;
    public final LinearLayout connectorModeRow;
    public final LinearLayout usernameRow;
    public final LinearLayout loginPasswordRow;
    public final TextView usernameSummary;
    public final LinearLayout callerNumberRow;
    public final LinearLayout dialModeRow;
    public final TextView fallbackPrefixSummary;
    public final LinearLayout inputDeviceRow;
    public final LinearLayout outputDeviceRow;
    public final LinearLayout ringToneRow;
    public final TextView modeSummary;
    public final TextView connectorModeSummary;
    /**
     * Protected so subclasses can store the model passed to setItem and read it during binding.
     */
    protected LoginViewModel mItem;

    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout otherLayout1
        , TextView text1
        , Switch switch1
        , Switch switch2
        , Switch switch3
        , Switch switch4
        , LinearLayout otherLayout2
        , TextView text2
        , LinearLayout otherLayout3
        , LinearLayout otherLayout4
        , LinearLayout otherLayout5
        , Switch switch5
        , LinearLayout otherLayout6
        , TextView text3
        , TextView text4
        , LinearLayout layout1
        , LinearLayout layout2
        , TextView text5
        , TextView text6
        , TextView text7
        , LinearLayout layout3
        , LinearLayout layout4
        , LinearLayout layout5
        , TextView text8
        , LinearLayout layout6
        , LinearLayout layout7
        , TextView text9
        , LinearLayout layout8
        , LinearLayout layout9
        , LinearLayout layout10
        , TextView text10
        , TextView text11
        , TextView otherText
        , LinearLayout otherLayout7
        , LinearLayout otherLayout8
        , LinearLayout otherLayout9
        , LinearLayout otherLayout10
        , LinearLayout otherLayout11
        , LinearLayout otherLayout12
    ) {
        // Within each type the numbered parameters fill that type's fields in declaration order:
        // text1 to text11 go to sipSecureText through connectorModeSummary, switch1 to switch5 to
        // showAllContactsSwitch through audioSwitch, and layout1 to layout10 to serverRow through
        // ringToneRow. Parameters of one type are interchangeable to the compiler, so a subclass
        // that passes two switches or two rows in the wrong order binds each field to the other's
        // view without any error.
        super(bindingComponent, root, localFieldCount);
        this.sipSecureText = text1;
        this.showAllContactsSwitch = switch1;
        this.loggingSwitch = switch2;
        this.serverMenuSwitch = switch3;
        this.hideCallerIdSwitch = switch4;
        this.loginTrafficText = text2;
        this.audioSwitch = switch5;
        this.secureLoginTrafficText = text3;
        this.loggingHint = text4;
        this.serverRow = layout1;
        this.fallbackServerRow = layout2;
        this.inputDeviceSummary = text5;
        this.outputDeviceSummary = text6;
        this.loginPasswordSummary = text7;
        this.connectorModeRow = layout3;
        this.usernameRow = layout4;
        this.loginPasswordRow = layout5;
        this.usernameSummary = text8;
        this.callerNumberRow = layout6;
        this.dialModeRow = layout7;
        this.fallbackPrefixSummary = text9;
        this.inputDeviceRow = layout8;
        this.outputDeviceRow = layout9;
        this.ringToneRow = layout10;
        this.modeSummary = text10;
        this.connectorModeSummary = text11;
    }

    /**
     * Subclasses store the model in mItem and schedule a rebind.
     */
    public abstract void setItem(LoginViewModel item);

}
