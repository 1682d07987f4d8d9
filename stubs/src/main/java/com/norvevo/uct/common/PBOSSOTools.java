/* Plain stand-in for the platform's sign-in: the User kept in the session attribute "loginUser". */
package com.norvevo.uct.common;

import com.norvevo.uct.common.entity.User;

import javax.servlet.http.HttpServletRequest;

public class PBOSSOTools {

	public static User getLoginUser(HttpServletRequest request) {
		return (User) request.getSession().getAttribute("loginUser");
	}
}
