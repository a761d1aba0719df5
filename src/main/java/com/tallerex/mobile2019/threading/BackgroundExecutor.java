package com.tallerex.mobile2019.threading;

import java.util.concurrent.Executor;

/**
 * Adds nothing to Executor. Only the type separates it from SerialExecutor.
 */
public interface BackgroundExecutor extends Executor {
}
