/*
 * Stand-in for the umeng online config listener (com.umeng.a.a, obfuscated name a_2).
 */
package com.umeng.a.a;

import org.json.JSONObject;

public interface a_2 {
	/** Receives the fetched params, or null when the fetch failed. */
	void a(JSONObject params);
}
