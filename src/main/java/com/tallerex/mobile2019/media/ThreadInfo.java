/*
 * Builds text descriptions of the current thread for logging: a short one with id and name, and a
 * detailed one with priority, group, state and whether the thread is the main looper thread.
 */
package com.tallerex.mobile2019.media;

import android.os.Looper;

public class ThreadInfo {

	public static String describeCurrentThread() {
		Thread currentThread = Thread.currentThread();
		return "Thread: " + currentThread.getId()+ "," + currentThread.getName() +".";
	}

	public static String describeThreadDetails() {

		Thread test = Thread.currentThread();

		long threadId =  test.getId();
		String threadName = test.getName();
		long priority = test.getPriority();
		String threadGroup = test.getThreadGroup().getName();
		String threadState = test.getState().name();

        // In local unit tests the Looper calls throw a RuntimeException, so a fixed message is
        // returned instead of the description.
        try {
			return threadName + ":(id)" + threadId + ":(priority)" + priority + ":(group)" + threadGroup +
                    " isMain - " + (Looper.myLooper() == Looper.getMainLooper()) + " | state: " + threadState ;
        } catch (RuntimeException ex)
        {
            return "runtime exception handling for unit tests - Method myLooper in android.os.Looper not mocked";
        }
    }
}
