/*
 * Runs background work on one shared pool of ten threads made by lo. A Runnable is wrapped in lm
 * and submitted as a Callable through ln.
 */
package com.google.android.gms.internal;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public final class ll {
	private static final ThreadFactory a = new lo();

	private static final ExecutorService b = Executors
			.newFixedThreadPool(10, a);

	public static Future a(final Runnable runnable) {
		return a(new lm(runnable));
	}

	public static Future a(final Callable callable) {
		try {
			return b.submit(new ln(callable));
		} catch (final RejectedExecutionException e) {
			mk.c("Thread execution is rejected.", e);
			return new lu();
		}
	}
}
