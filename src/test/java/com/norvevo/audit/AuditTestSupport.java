package com.norvevo.audit;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.audit.manager.LogOperationDetailManager;
import com.norvevo.audit.manager.LogOperationManager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;

/**
 * The application's own root and servlet contexts, as web.xml joins them, on an in-memory database
 * (the pom's surefire settings), with helpers that create data through the module's own service.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:audit-context.xml"),
		@ContextConfiguration("classpath:audit-servlet.xml") })
public abstract class AuditTestSupport {
	@Autowired
	private WebApplicationContext context;
	@Autowired
	protected LogOperationManager logOperationManager;
	@Autowired
	protected LogOperationDetailManager logOperationDetailManager;
	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(context).addFilter(new CharacterEncodingFilter("UTF-8", true)).build();
	}

	protected static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	protected String text(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	@SuppressWarnings("unchecked")
	protected <T> T json(MockHttpServletRequestBuilder request) throws Exception {
		return (T) new ObjectMapper().readValue(text(request), Object.class);
	}

	protected Map<String, Object> map(MockHttpServletRequestBuilder request) throws Exception {
		return json(request);
	}

	/** Calls the service with MethodCode and plain parameters, name then value, for a JSON reply. */
	protected Map<String, Object> service(String methodCode, String... params) throws Exception {
		MockHttpServletRequestBuilder request = get("/audit/service/doService/").param("MethodCode", methodCode)
				.param("ParamType", "json");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return json(request);
	}

	/** Saves a model through modelExecute, a column for each "name" or "name:primaryKey"; returns its id. */
	protected String model(String modelEname, String... columns) throws Exception {
		String modelId = (String) service("modelExecute", "exeType", "saveModel", "modelEname", modelEname,
				"modelCname", modelEname + "-cn").get("entity");
		for (String column : columns) {
			String[] parts = column.split(":");
			service("modelExecute", "exeType", "saveModelDetail", "modelId", modelId, "columnEname", parts[0],
					"columnCname", parts[0] + "-cn", "primaryKey", parts.length > 1 ? parts[1] : "");
		}
		return modelId;
	}

	/** Saves a model with the columns code (the primary key) and title, and through operationSave a save of it
	 * by admin and then, in a later millisecond, an edit by clerk; returns the model's name. */
	protected String savedThenEdited(String prefix) throws Exception {
		String name = unique(prefix);
		model(name, "code:1", "title");
		service("operationSave", "logClassName", name, "logType", "save", "log_userEname", "admin", "code", "C1",
				"title", "first");
		Thread.sleep(5);
		service("operationSave", "logClassName", name, "logType", "edit", "log_userEname", "clerk", "code", "C1",
				"title", "second");
		return name;
	}

	/** The model's operation logs, newest first, once there are at least count of them (ten seconds at most). */
	protected List<LogOperation> logs(String modelId, int count) throws InterruptedException {
		ParamsVo<LogOperation> vo = new ParamsVo<LogOperation>();
		vo.setObj(new LogOperation());
		vo.getObj().setModelId(modelId);
		List<LogOperation> list = logOperationManager.getList(vo);
		for (int i = 0; i < 200 && list.size() < count; i++) {
			Thread.sleep(50);
			list = logOperationManager.getList(vo);
		}
		return list;
	}

	/** The model's newest log is a save by admin, of admin's org, keyed by primaryKey, with one listed detail. */
	protected void assertSaved(String modelId, String primaryKey, String value) throws InterruptedException {
		LogOperation log = logs(modelId, 1).get(0);
		assertEquals("添加", log.getLogType());
		assertEquals(primaryKey, log.getPrimaryKey());
		assertEquals("1001", log.getOrgId());
		assertEquals("总部", log.getOrgEname());
		List<LogOperationDetail> details = details(log.getLogId());
		assertEquals(1, details.size());
		assertEquals(value, details.get(0).getPropertyValue());
	}

	/** The details listed for a log. */
	protected List<LogOperationDetail> details(String logId) {
		ParamsVo<LogOperationDetail> vo = new ParamsVo<LogOperationDetail>();
		vo.setObj(new LogOperationDetail());
		vo.getObj().setLogId(logId);
		return logOperationDetailManager.getList(vo);
	}
}
