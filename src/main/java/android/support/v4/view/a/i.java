/*
 * Adapts the f held in b to interface m by forwarding: a() returns b.c(), b() maps each element of
 * b.d() through a_2.a() into a new ArrayList, and c() calls b.b() and returns null.
 */
package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

final class i
		implements m {
	final h a;
	private final f b;

	i( h host, f ops ) {
		super();
		this.a = host;
		this.b = ops;
	}

	@Override
	public final boolean a() {
		return this.b.c();
	}

	@Override
	public final List b() {
		List list = this.b.d();
		ArrayList arr = new ArrayList();
		int len = list.size();
		for( int i = 0; i < len; ++i ) {
			arr.add( ((a_2) list.get( i )).a() );
		}
		return arr;
	}


	@Override
	public final Object c() {
		this.b.b();
		return null;
	}

}
