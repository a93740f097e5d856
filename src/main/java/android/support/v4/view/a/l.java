/*
 * Accessibility node provider that passes every callback to the m it holds. Node creation calls
 * m.c() yet always returns null, text search returns m.b() whatever the text or id, and
 * performAction returns m.a() whatever its arguments.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class l extends AccessibilityNodeProvider {
	private final m a;

	l( m callbacks ) {
		super();
		this.a = callbacks;
	}

	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo( int virtualViewId ) {
		this.a.c();
		return null;
	}

	@Override
	public final List findAccessibilityNodeInfosByText( String text, int virtualViewId ) {
		return this.a.b();
	}

	@Override
	public final boolean performAction( int virtualViewId, int action, Bundle arguments ) {
		return this.a.a();
	}
}
