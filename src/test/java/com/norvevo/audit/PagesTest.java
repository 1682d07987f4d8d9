/*
 * Drives the audit module's page controllers through MockMvc. Model and column endpoints answer
 * with a flag: T on success, F when refused, H when no id is given. Data endpoints return JSON,
 * and form and view endpoints return a ModelAndView whose item the tests read. The operation-log
 * tests build two logs with savedThenEdited and check filtering by model name, day and
 * organisation.
 */
package com.norvevo.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.uct.common.entity.User;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

/** The pages of models, model details and operation logs. */
public class PagesTest extends AuditTestSupport {

	/**
	 * Returns the view and its model without checking the status, unlike text and map, which
	 * require 200.
	 */
	private ModelAndView page(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getModelAndView();
	}

	@Test
	public void logModels() throws Exception {
		// A unique name keeps rows that other tests saved in the shared database out of the filter
		// below.
		String name = unique("page.Model");
		assertEquals("T", map(post("/audit/model/save.action").param("modelEname", name + "A")).get("flag"));
		assertEquals("T", map(post("/audit/model/save.action").param("modelEname", name + "B")).get("flag"));
		// The modelEname filter matches part of the name, so name finds both nameA and nameB; with
		// rows 1 and page 2, total still reports 2 but rows holds only one.
		Map<String, Object> data = map(get("/audit/model/model!data.action").param("modelEname", name)
				.param("page", "2").param("rows", "1"));
		assertEquals(2, data.get("total"));
		List<Map<String, Object>> rows = (List<Map<String, Object>>) data.get("rows");
		assertEquals(1, rows.size());
		String modelId = (String) rows.get(0).get("modelId");

		// A save that carries a modelId updates that model instead of adding one, which the add
		// form then shows under item.
		assertEquals("T", map(post("/audit/model/save.action").param("modelId", modelId)
				.param("modelCname", "changed")).get("flag"));
		ModelAndView add = page(get("/audit/model/add.action").param("id", modelId));
		assertEquals("audit/log-model-add", add.getViewName());
		assertEquals("changed", ((LogModel) add.getModel().get("item")).getModelCname());

		assertEquals("T", map(get("/audit/model/del.action").param("id", modelId)).get("flag"));
		// After the delete, the same filter counts one model.
		assertEquals(1, map(get("/audit/model/model!data.action").param("modelEname", name)).get("total"));
	}

	@Test
	public void modelWithDetailsIsNotDeleted() throws Exception {
		String name = unique("page.Kept");
		String modelId = model(name, "code");
		// A model that still has a column is refused with F; a delete without an id gives H, and
		// the model remains.
		assertEquals("F", map(get("/audit/model/del.action").param("id", modelId)).get("flag"));
		assertEquals("H", map(get("/audit/model/del.action")).get("flag"));
		assertEquals(1, map(get("/audit/model/model!data.action").param("modelEname", name)).get("total"));
	}

	@Test
	public void modelDetails() throws Exception {
		String modelId = model(unique("page.Detail"));
		ModelAndView list = page(get("/audit/modeldetail/list.action").param("modelId", modelId));
		assertEquals("audit/log-modeldetail-list", list.getViewName());
		// The column list page keeps the modelId so that its data and add calls can pass it on.
		assertEquals(modelId, list.getModel().get("modelId"));
		ModelAndView add = page(get("/audit/modeldetail/add.action").param("modelId", modelId));
		// Without an id, the add form's item is a new column already tied to the model.
		assertEquals(modelId, ((LogModelDetail) add.getModel().get("item")).getModelId());
		for (String column : new String[] { "code", "name" }) {
			assertEquals("T", map(post("/audit/modeldetail/save.action").param("modelId", modelId)
					.param("columnEname", column)).get("flag"));
		}
		// Unlike the model data endpoint, this returns a bare JSON array, not a paged map.
		List<Map<String, Object>> details = json(get("/audit/modeldetail/data.action").param("modelId", modelId));
		assertEquals(2, details.size());
		String detailId = (String) details.get(0).get("detailId");

		// A save with a detailId updates that column.
		map(post("/audit/modeldetail/save.action").param("detailId", detailId).param("columnCname", "changed"));
		add = page(get("/audit/modeldetail/add.action").param("id", detailId));
		assertEquals("changed", ((LogModelDetail) add.getModel().get("item")).getColumnCname());
		assertEquals("T", map(get("/audit/modeldetail/del.action").param("id", detailId)).get("flag"));
		assertEquals(1, ((List<?>) json(get("/audit/modeldetail/data.action").param("modelId", modelId))).size());
	}

	@Test
	public void operationLogs() throws Exception {
		String name = savedThenEdited("page.Op");

		// Both logs match the model's name and today's date; rows come newest first, so row 0 is
		// clerk's edit.
		Map<String, Object> data = map(get("/audit/logger/data.action").param("modelCname", name + "-cn")
				.param("createdTime", LocalDate.now().toString()));
		assertEquals(2, data.get("total"));
		Map<String, Object> newest = ((List<Map<String, Object>>) data.get("rows")).get(0);
		assertEquals("更新", newest.get("logType"));
		// A day on which nothing was logged gives total 0.
		assertEquals(0, map(get("/audit/logger/data.action").param("modelCname", name + "-cn")
				.param("createdTime", "2000-01-01")).get("total"));

		String logId = (String) newest.get("logId");
		ModelAndView view = page(get("/audit/logger/view.action").param("id", logId));
		assertEquals("audit/log-operation-view", view.getViewName());
		// The primaryKey is C1, the value sent for the key column code.
		assertEquals("C1", ((LogOperation) view.getModel().get("item")).getPrimaryKey());
		// Only title is listed, because code is the key column; the row pairs the edit's value
		// with the save's value as oldValue.
		List<Map<String, Object>> details = json(get("/audit/logger/detail!data.action").param("logId", logId));
		assertEquals(1, details.size());
		assertEquals("second", details.get(0).get("propertyValue"));
		assertEquals("first", details.get(0).get("oldValue"));
	}

	@Test
	public void operationLogPageKeepsUsersOrgUnlessSystemUser() throws Exception {
		User user = new User();
		user.setOrgId("1001");
		// For an ordinary user the list page hands the user's org, 1001, to the view; with sysUser
		// in the session, it hands none.
		ModelAndView list = page(get("/audit/logger/list.action").sessionAttr("loginUser", user));
		assertEquals("audit/log-operation-list", list.getViewName());
		assertEquals("1001", list.getModel().get("orgId"));
		assertNull(page(get("/audit/logger/list.action").sessionAttr("loginUser", user).sessionAttr("sysUser", "1"))
				.getModel().get("orgId"));

		String name = savedThenEdited("page.Org");
		// For an ordinary user the orgId parameter 2001 gives way to the user's own 1001, so only
		// admin's log is found; a system user's filter keeps 2001 and finds clerk's.
		Map<String, Object> data = map(get("/audit/logger/data.action").sessionAttr("loginUser", user)
				.param("modelCname", name + "-cn").param("orgId", "2001"));
		assertEquals(1, data.get("total"));
		assertEquals("admin", ((List<Map<String, Object>>) data.get("rows")).get(0).get("createUser"));
		data = map(get("/audit/logger/data.action").sessionAttr("loginUser", user).sessionAttr("sysUser", "1")
				.param("modelCname", name + "-cn").param("orgId", "2001"));
		assertEquals("clerk", ((List<Map<String, Object>>) data.get("rows")).get(0).get("createUser"));
	}
}
