/*
 * Single-method interface whose run yields a Retrofit Call typed by T.
 */
package com.tallerex.mobile2019.core.network;

import retrofit2.Call;

public interface CallSupplier<T> {
    Call<T> run();
}
