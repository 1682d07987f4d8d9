/* Stand-in for the platform's DataMap: one row of a ByService query, column label to value. */
package com.norvevo.tools;

import java.util.HashMap;

public class DataMap extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
