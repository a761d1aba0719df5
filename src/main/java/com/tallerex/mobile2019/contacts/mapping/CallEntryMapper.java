/*
 * Binds one recent call onto a contact list item view model by handing the call object unchanged
 * to the target's setCall.
 */
package com.tallerex.mobile2019.contacts.mapping;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.model.ContactItemViewModel;

public class CallEntryMapper implements ViewModelBinder<ContactItemViewModel, RecentCall> {
    @Override
    public void bind(RecentCall source, ContactItemViewModel target) {
        target.setCall(source);
    }
}
