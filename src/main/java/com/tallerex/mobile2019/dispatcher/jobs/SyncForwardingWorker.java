/*
 * Runs the forwarding sync with empty parameters and reports its end to WorkManager through a
 * future. The listener resolves the future to success on any result and posts a forward-modified
 * event only when the result flag is true. It resolves the future to failure on error. No
 * in-progress flag is touched, unlike in the contacts and favorites workers.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.data.entity.eventbus.ForwardModifiedEvent;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.f.g.forwarding.SyncForwardingUseCase;
import com.tallerex.mobile2019.injection.component.WorkerComponentImpl;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sync.subscribers.ForwardingListener;
import com.tallerex.mobile2019.sync.subscribers.ForwardingSubscriber;

public class SyncForwardingWorker extends androidx.work.ListenableWorker {
	public static final String IMMEDIATE_WORK_NAME = SyncForwardingWorker.class.getSimpleName() + "_IMMEDIATE";
	public static final String RECURRENT_WORK_NAME = SyncForwardingWorker.class.getSimpleName() + "_RECURRENT";

	private static final AppLog LOG = AppLog.forClass(SyncForwardingWorker.class);

	EventBus eventBus;
	SyncForwardingUseCase forwardingSyncer;

	/**
	 * Kept only for the start log line.
	 */
	private final WorkerParameters parameters;

	public SyncForwardingWorker(Context context, WorkerParameters params) {
		super(context, params);
		WorkerComponentImpl.WorkerComponentBuilder builder = WorkerComponentImpl.builder();
		builder.setComponent(((SwyxApplication) context.getApplicationContext()).getAppComponent());
		builder.build().injectSyncForwardingWorker(this);
		this.parameters = params;
	}

	@Override
	public ListenableFuture<Result> startWork() {
		LOG.debug("onStartJob(): " + parameters.toString());
		final ResolvableFuture<Result> future = ResolvableFuture.create();

		forwardingSyncer.executeWithParams(new ForwardingSubscriber(new ForwardingListener() {
			@Override
			public void onForwardingResult(boolean total) {
				// A false result still counts as success, and it only skips the event.
				if (total) {
					eventBus.sendEvent(new ForwardModifiedEvent("Server2Client"));
				}
				future.set(Result.success());
			}

			@Override
			public void onForwardingError(String message) {
				// The error text is dropped, so WorkManager sees only the failed result and
				// nothing is logged.
				future.set(Result.failure());
			}
		}), BaseUseCase.emptyParams);

		return future;
	}
}
