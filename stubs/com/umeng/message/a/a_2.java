/*
 * Stand-in for the umeng push message (com.umeng.message.a, obfuscated name a_2): s holds the
 * body's "extra" object, null when it has none.
 */
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class a_2 {
	public Map<String, String> s;

	public a_2(JSONObject body) {
		JSONObject extra = body.optJSONObject("extra");
		if (extra != null) {
			s = new HashMap<String, String>();
			for (Iterator<String> keys = extra.keys(); keys.hasNext();) {
				String key = keys.next();
				s.put(key, extra.optString(key));
			}
		}
	}
}
