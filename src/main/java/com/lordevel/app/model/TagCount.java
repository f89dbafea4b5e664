/*
 * A tag name with a count.
 */
package com.lordevel.app.model;

import com.lordevel.app.util.ConcatUtils;

public class TagCount {
	public int id;
	public int num;
	public String name;

	public String getResult() {
		// A count of -1 means the bare name is returned; otherwise name, "(", num and ")" are
		// passed to ConcatUtils.concat.
		if (num == -1) {
			return name;
		} else {
			return ConcatUtils.concat(name, "(", num, ")");
		}

	}
}
