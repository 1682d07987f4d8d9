/* Stand-in for the platform's ToolsMap: a map whose keys match whatever their case. */
package com.norvevo.tools;

import org.springframework.util.LinkedCaseInsensitiveMap;

public class ToolsMap<T> extends LinkedCaseInsensitiveMap<T> {
	private static final long serialVersionUID = 1L;
}
