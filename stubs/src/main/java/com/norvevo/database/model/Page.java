/* Stand-in for the platform's Page: one page of rows and the total count of the query. */
package com.norvevo.database.model;

import java.util.List;

public class Page {
	private long count;
	private List pageObjects;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public List getPageObjects() {
		return pageObjects;
	}

	public void setPageObjects(List pageObjects) {
		this.pageObjects = pageObjects;
	}
}
