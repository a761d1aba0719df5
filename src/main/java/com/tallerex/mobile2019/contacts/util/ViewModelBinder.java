/*
 * Generic contract that copies a domain value into a view model object, taking the domain value
 * first and the view model second.
 */
package com.tallerex.mobile2019.contacts.util;

public interface ViewModelBinder<VIEWMODEL, DOMAINMODEL> {

    public void bind(DOMAINMODEL value, VIEWMODEL viewModel);

}
