/*
 * Plain stand-in for the user centre's client. The user centre is not rebuilt here: users are read
 * from uct-users.properties, one line a user name, "name=orgId,orgEname".
 */
package com.norvevo.client;

import com.norvevo.api.vo.ResultEntity;
import com.norvevo.uct.common.entity.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UctCoreClient {

	public static ResultEntity getUserByProperty(String property, String value) throws IOException {
		Properties users = new Properties();
		try (Reader reader = new InputStreamReader(UctCoreClient.class.getResourceAsStream("/uct-users.properties"),
				StandardCharsets.UTF_8)) {
			users.load(reader);
		}
		ResultEntity result = new ResultEntity();
		String org = users.getProperty(value);
		if (org == null) {
			result.setResult("false");
			result.setMessage("用户不存在: " + property + "=" + value);
			return result;
		}
		User user = new User();
		user.setOrgId(org.split(",")[0]);
		user.setOrgEname(org.substring(org.indexOf(',') + 1));
		result.setResult("true");
		result.setEntity(user);
		return result;
	}
}
