/*
 * Returns an identifier string read from a record looked up by context, with a fixed placeholder
 * as fallback.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.g;

public class UTDevice {
	@Deprecated
	public static String getUtdid(Context context) {
		return loadUtdid(context);
	}
	
	private static String loadUtdid(Context context) {
		a record = b.c(context);
		// A null record, or a value for which g.b returns true, yields the placeholder string
		// below.
		if (record==null || g.b(record.i())) {
			return "ffffffffffffffffffffffff";
		}
		return record.i();
	}

}
