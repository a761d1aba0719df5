/*
 * Adds nothing to SchedulerProvider; only the type marks the observe-side provider.
 */
package com.tallerex.mobile2019.threading;

public interface ObserveSchedulerProvider extends SchedulerProvider {
}
