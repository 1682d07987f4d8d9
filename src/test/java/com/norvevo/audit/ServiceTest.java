/*
 * Calls the module's service by method code, over HTTP and directly through the ApiService bean.
 * Each reply carries result, message and entity. Without rows, entity is a plain list; with rows,
 * it becomes a map with count and pageObjects. Further tests cover the modelExecute sub-operations
 * and how operationSave turns request parameters into a log and its details.
 */
package com.norvevo.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norvevo.api.api.ApiService;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.exception.ServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The HTTP service and its method codes. */
@SuppressWarnings("unchecked")
public class ServiceTest extends AuditTestSupport {
	@Autowired
	private ApiService auditService;

	/**
	 * entity is a map for paged or single-object replies and a list for plain lists; these helpers
	 * only cast it.
	 */
	private static Map<String, Object> entity(Map<String, Object> reply) {
		return (Map<String, Object>) reply.get("entity");
	}

	private static List<Map<String, Object>> list(Map<String, Object> reply) {
		return (List<Map<String, Object>>) reply.get("entity");
	}

	@Test
	public void callingTheService() throws Exception {
		String name = unique("svc.Call");
		String modelId = model(name);
		// The XML form puts MethodCode in head and the filters in body; sent as params to the
		// .action URL, it gets an XML reply whose result is the string true.
		String xml = "<req><head><MethodCode>modelList</MethodCode></head><body><modelEname>" + name
				+ "</modelEname></body></req>";
		String reply = text(get("/audit/service/doService.action").param("params", xml));
		assertTrue(reply, reply.startsWith("<?xml") && reply.contains(modelId)
				&& reply.contains("<result type=\"string\">true</result>"));
		// The same XML, posted as the body with ParamType json, gets a JSON reply.
		assertEquals(modelId, list(map(post("/audit/service/doService/").param("ParamType", "json").content(xml)))
				.get(0).get("modelId"));
		// Without ParamType the reply is wrapped in the named callback, here cb(...).
		reply = text(get("/audit/service/doService/").param("MethodCode", "modelList").param("modelEname", name)
				.param("callback", "cb"));
		assertTrue(reply, reply.startsWith("cb({") && reply.contains(modelId));
		// A callback that is not a plain name, such as alert(1);cb, is dropped, and the reply is
		// bare JSON.
		reply = text(get("/audit/service/doService/").param("MethodCode", "modelList").param("modelEname", name)
				.param("ParamType", "json").param("callback", "alert(1);cb"));
		assertTrue(reply, reply.startsWith("{") && reply.contains(modelId));

		// An unknown method code does not throw; it replies with result false and a message.
		Map<String, Object> unknown = service("noSuchMethod");
		assertEquals("false", unknown.get("result"));
		assertEquals("没有确要执行的方法", unknown.get("message"));
	}

	@Test(expected = ServiceException.class)
	public void failingPluginIsThrownAsServiceException() {
		// Called directly, the service lets a plugin failure out as a ServiceException; here
		// operationList fails on a createdTime that is not a date.
		ParamsVo vo = new ParamsVo();
		vo.setMethodKey("operationList");
		vo.setParams("createdTime", "no-such-day");
		auditService.doService(vo);
	}

	@Test
	public void modelList() throws Exception {
		String name = unique("svc.List");
		model(name + "A");
		model(name + "B");
		// Without rows, entity lists both models; with rows 1 and page 2, it is a page with count
		// 2 holding one item.
		assertEquals(2, list(service("modelList", "modelEname", name)).size());
		Map<String, Object> page = entity(service("modelList", "modelEname", name, "rows", "1", "page", "2"));
		assertEquals(2, page.get("count"));
		assertEquals(1, ((List<?>) page.get("pageObjects")).size());
	}

	@Test
	public void modelDetailList() throws Exception {
		String modelId = model(unique("svc.Details"), "code", "title");
		assertEquals(2, list(service("modelDetailList", "modelId", modelId)).size());
		// rows alone is enough to switch to the paged form.
		Map<String, Object> page = entity(service("modelDetailList", "modelId", modelId, "rows", "1"));
		assertEquals(2, page.get("count"));
		assertEquals(1, ((List<?>) page.get("pageObjects")).size());
		// Without modelId the reply carries the missing-parameter message and no entity.
		Map<String, Object> missing = service("modelDetailList");
		assertEquals("缺少方法参数", missing.get("message"));
		assertNull(missing.get("entity"));
	}

	@Test
	public void modelExecuteDoesEachType() throws Exception {
		String name = unique("svc.Exec");
		// Without modelId, saveModel creates a model and returns its id; with one, it updates that
		// model and returns the string true.
		String modelId = (String) service("modelExecute", "exeType", "saveModel", "modelEname", name).get("entity");
		assertEquals("true", service("modelExecute", "exeType", "saveModel", "modelId", modelId, "modelCname", "cn")
				.get("entity"));
		assertEquals("cn", entity(service("modelExecute", "exeType", "modelEntity", "modelId", modelId))
				.get("modelCname"));
		// saveModelDetail follows the same rule, returning the new detailId and, with a detailId,
		// updating that column.
		String detailId = (String) service("modelExecute", "exeType", "saveModelDetail", "modelId", modelId,
				"columnEname", "code").get("entity");
		service("modelExecute", "exeType", "saveModelDetail", "detailId", detailId, "columnCname", "codeCn");
		assertEquals("codeCn", entity(service("modelExecute", "exeType", "modelDetailEntity", "detailId", detailId))
				.get("columnCname"));

		// An unknown exeType still reports result true, with no entity, and changes nothing, as
		// the unchanged column count shows.
		Map<String, Object> unknown = service("modelExecute", "exeType", "dropAll", "modelId", modelId);
		assertEquals("true", unknown.get("result"));
		assertNull(unknown.get("entity"));
		assertEquals(1, list(service("modelDetailList", "modelId", modelId)).size());

		// The delete types return a boolean, so entity is JSON true, not the string.
		assertEquals(true, service("modelExecute", "exeType", "delModelDetail", "detailId", detailId).get("entity"));
		assertEquals(0, list(service("modelDetailList", "modelId", modelId)).size());
		assertEquals(true, service("modelExecute", "exeType", "delModel", "modelId", modelId).get("entity"));
		assertEquals(0, list(service("modelList", "modelEname", name)).size());
	}

	@Test
	public void operationListAndDetailEntity() throws Exception {
		String name = savedThenEdited("svc.Ops");
		// Logs come newest first, so clerk's edit leads; filtering on createUser admin with rows 5
		// gives a page whose count is 1.
		List<Map<String, Object>> logs = list(service("operationList", "modelCname", name + "-cn"));
		assertEquals(2, logs.size());
		assertEquals("clerk", logs.get(0).get("createUser"));
		Map<String, Object> page = entity(service("operationList", "modelCname", name + "-cn", "createUser", "admin",
				"rows", "5"));
		assertEquals(1, page.get("count"));

		// operationDetailEntity returns the log under item and its details, each with oldValue,
		// under rows.
		Map<String, Object> detail = entity(service("operationDetailEntity", "logId", (String) logs.get(0).get("logId")));
		assertEquals("更新", ((Map<String, Object>) detail.get("item")).get("logType"));
		Map<String, Object> row = ((List<Map<String, Object>>) detail.get("rows")).get(0);
		assertEquals("title", row.get("propertyEname"));
		assertEquals("first", row.get("oldValue"));
	}

	@Test
	public void operationSaveRecordsSaveEditAndDelete() throws Exception {
		String name = unique("svc.Save");
		// The parameters CODE and Amount still fill the columns code and amount, so the log has
		// primaryKey C1 and the single detail 5.
		String modelId = model(name, "code:1", "amount");
		service("operationSave", "logClassName", name, "logType", "save", "log_userEname", "admin", "CODE", "C1",
				"Amount", "5");
		assertSaved(modelId, "C1", "5");

		// A del records only the infoId; logs waits until both logs are stored and returns the
		// newest first.
		service("operationSave", "logClassName", name, "logType", "del", "log_userEname", "admin", "infoId", "I1");
		LogOperation deleted = logs(modelId, 2).get(0);
		assertEquals("删除", deleted.getLogType());
		assertEquals("I1", details(deleted.getLogId()).get(0).getPropertyValue());
	}

	@Test
	public void operationSaveRecordsLoginLogoutAndOther() throws Exception {
		String name = unique("svc.Login");
		String modelId = model(name, "title");
		// The kind comes from logOperationType here, and LOGOUT in capitals still counts as a
		// logout.
		for (String type : new String[] { "login", "LOGOUT", "export" }) {
			service("operationSave", "logClassName", name, "logOperationType", type, "log_userEname", "admin",
					"title", "t");
		}
		Map<String, List<LogOperationDetail>> byType = new HashMap<String, List<LogOperationDetail>>();
		for (LogOperation log : logs(modelId, 3)) {
			byType.put(log.getLogType(), details(log.getLogId()));
		}
		// Login and logout record the user name under userEname, while export falls to 其他 and
		// records the model's title column.
		assertEquals("admin", byType.get("登录").get(0).getPropertyValue());
		assertEquals("userEname", byType.get("退出").get(0).getPropertyEname());
		assertEquals("title", byType.get("其他").get(0).getPropertyEname());
	}

	@Test
	public void operationSaveWithoutModelStoresNothing() throws Exception {
		// A unique user name lets the count find only logs from this call.
		String user = unique("nobody");
		Map<String, Object> reply = service("operationSave", "logClassName", unique("svc.None"), "logType", "save",
				"log_userEname", user);
		// No model carries this logClassName, so the reply is false and no log is stored.
		assertEquals("false", reply.get("result"));
		ParamsVo<LogOperation> vo = new ParamsVo<LogOperation>();
		vo.setObj(new LogOperation());
		vo.getObj().setCreateUser(user);
		assertEquals(0, logOperationManager.countInfo(vo));
	}

	@Test
	public void dymicSqlIsForwardedToTheIusService() throws Exception {
		// dymicSql is passed on to iusService: the reply names iusService.dymicSql as its message
		// and carries the sql parameter in its entity.
		Map<String, Object> reply = service("dymicSql", "sql", "select 1");
		assertEquals("true", reply.get("result"));
		assertEquals("iusService.dymicSql", reply.get("message"));
		assertEquals("select 1", entity(reply).get("sql"));
	}
}
