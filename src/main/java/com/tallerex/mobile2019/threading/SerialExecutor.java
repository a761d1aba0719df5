/*
 * Adds nothing to Executor; only the type separates it from BackgroundExecutor.
 */
package com.tallerex.mobile2019.threading;

import java.util.concurrent.Executor;

public interface SerialExecutor extends Executor {
}
