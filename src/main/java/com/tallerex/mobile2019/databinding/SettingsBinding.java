package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.LoginViewModel;

/**
 * Base for the settings layout bound to a LoginViewModel. Subclasses supply the views and
 * implement setItem.
 */
public abstract class SettingsBinding extends ViewDataBinding {

    public final TextView text1;
    public final Switch switch1;
    public final Switch switch2;
    public final Switch switch3;
    public final Switch switch4;
    public final TextView text2;
    public final Switch switch5;
    public final TextView text3;
    public final TextView text4;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final TextView text5;
    public final TextView text6;
    public final TextView text7;
    public final LinearLayout layout3;
    public final LinearLayout layout4;
    public final LinearLayout layout5;
    public final TextView text8;
    public final LinearLayout layout6;
    public final LinearLayout layout7;
    public final TextView text9;
    public final LinearLayout layout8;
    public final LinearLayout layout9;
    public final LinearLayout layout10;
    public final TextView text10;
    public final TextView text11;
    protected LoginViewModel item;

    /**
     * Views are passed positionally, and many share a type (LinearLayout, TextView, Switch), so a
     * subclass passing two in the wrong order still compiles. The otherLayout1 to otherLayout12
     * parameters and otherText are accepted but not stored, so those views are reachable only
     * through the root view.
     */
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
        // localFieldCount is forwarded unchanged; the subclass decides how many observed fields it
        // registers.
        super(bindingComponent, root, localFieldCount);
        this.text1 = text1;
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.switch4 = switch4;
        this.text2 = text2;
        this.switch5 = switch5;
        this.text3 = text3;
        this.text4 = text4;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.text8 = text8;
        this.layout6 = layout6;
        this.layout7 = layout7;
        this.text9 = text9;
        this.layout8 = layout8;
        this.layout9 = layout9;
        this.layout10 = layout10;
        this.text10 = text10;
        this.text11 = text11;
    }

    /**
     * Subclasses store the model in item and schedule a rebind.
     */
    public abstract void setItem(LoginViewModel item);

}
