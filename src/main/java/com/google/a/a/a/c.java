/*
 * Relays each a_2 ad callback to one method of the f listener given at construction, passing the
 * error code through unchanged. Every callback makes exactly one call, with no added logic.
 */
package com.google.a.a.a;

import com.google.android.gms.ads.b.f;

final class c extends com.google.android.gms.ads.a_2 {
	private final a_2 a;
	private final f b;

	public c(final a_2 owner, final f listener) {
		this.a = owner;
		this.b = listener;
	}

	@Override
	public final void a() {
		b.h();
	}

	@Override
	public final void a(final int errorCode) {
		b.b(errorCode);
	}

	@Override
	public final void b() {
		b.f();
	}

	@Override
	public final void c() {
		b.g();
	}

	@Override
	public final void d() {
		b.i();
	}
}
