/* Stand-in for the user centre's User: the org a user belongs to. */
package com.norvevo.uct.common.entity;

public class User {
	private String orgId;
	private String orgEname;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgEname() {
		return orgEname;
	}

	public void setOrgEname(String orgEname) {
		this.orgEname = orgEname;
	}
}
