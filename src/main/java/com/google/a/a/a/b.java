/*
 * Relays each a_2 ad callback to one method of the d listener given at construction, passing the
 * error code through unchanged. c() makes two calls, e() and then b(), in that order.
 */
package com.google.a.a.a;

import com.google.android.gms.ads.b.d;

final class b extends com.google.android.gms.ads.a_2 {
	private final a_2 a;
	private final d b;

	public b(final a_2 owner, final d listener) {
		this.a = owner;
		this.b = listener;
	}

	@Override
	public final void a() {
		b.c();
	}

	@Override
	public final void a(final int errorCode) {
		b.a(errorCode);
	}

	@Override
	public final void b() {
		b.a();
	}

	@Override
	public final void c() {
		b.e();
		b.b();
	}

	@Override
	public final void d() {
		b.d();
	}
}
