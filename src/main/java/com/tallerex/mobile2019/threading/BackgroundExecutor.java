package com.tallerex.mobile2019.threading;

import java.util.concurrent.Executor;

/**
 * Adds nothing to Executor. Only the type separates it from TaskExecutor2.
 */
public interface BackgroundExecutor extends Executor {
}
