/*
 * Sets an image view's icon for a call log entry; CallLogIconMapper picks the drawable for each
 * direction and result pair.
 */
package com.tallerex.mobile2019.view.binding;

import android.widget.ImageView;

import com.tallerex.mobile2019.model.CallDirection;
import com.tallerex.mobile2019.model.CallResult;
import com.tallerex.mobile2019.device.CallLogIconMapper;

public class CallIconBindings {

    public static void setCallIcon(ImageView view,
                                       CallDirection callDirection,
                                       CallResult callResult) {
        view.setImageResource(CallLogIconMapper.getCallIconFor(callDirection, callResult));
    }
}
