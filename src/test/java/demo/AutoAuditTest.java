/*
 * Attaches LogMethodAfterAdvice through a Spring ProxyFactory to a manager in a package outside
 * com.norvevo.audit. It checks that a successful save is logged against the model named by
 * logClassName, and that other calls are skipped. OrderManager's saveInfo returns id "1" and
 * editInfo returns false, so saves succeed and edits fail. The remaining tests run the plugin
 * chains of the audit ProxyManager, through the bean and through a bare instance.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.manager.ProxyManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.AuditTestSupport;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.audit.server.LogMethodAfterAdvice;
import com.norvevo.audit.service.impl.AuditProxyManagerImpl;
import com.norvevo.exception.BusinessException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;

/** The automatic audit of another module's manager, and the plugin chains, as the host platform calls them. */
public class AutoAuditTest extends AuditTestSupport {
	@Autowired
	private LogMethodAfterAdvice logMethodAfterAdvice;
	@Autowired
	private LogModelManager logModelManager;
	@Autowired
	private ProxyManager auditProxyManager;

	/** Another module's manager: this package lies outside com.norvevo.audit. */
	public static class OrderManager {
		/**
		 * The non-null id counts as a successful save, so the call is logged.
		 */
		public String saveInfo(ParamsVo<Order> vo) {
			return "1";
		}

		/**
		 * false marks the edit as failed, so the advice records nothing for it.
		 */
		public boolean editInfo(ParamsVo<Order> vo) {
			return false;
		}
	}

	/**
	 * Read through its getters; orderNo and amount are matched with the model's columns of the
	 * same names.
	 */
	public static class Order {
		private String orderNo;
		private String amount;

		public Order(String orderNo, String amount) {
			this.orderNo = orderNo;
			this.amount = amount;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public String getAmount() {
			return amount;
		}
	}

	private OrderManager auditedManager() {
		ProxyFactory factory = new ProxyFactory(new OrderManager());
		// Class-based proxying makes a subclass proxy, which OrderManager needs because it
		// implements no interface.
		factory.setProxyTargetClass(true);
		factory.addAdvice(logMethodAfterAdvice);
		return (OrderManager) factory.getProxy();
	}

	/**
	 * logClassName picks the model to log against, and userEname names the user; a null user makes
	 * the advice skip the call.
	 */
	private static <T> ParamsVo<T> vo(T obj, String user, String logClassName) {
		ParamsVo<T> vo = new ParamsVo<T>();
		vo.setObj(obj);
		vo.setUserEname(user);
		vo.setLogClassName(logClassName);
		return vo;
	}

	@Test
	public void savingOnAnotherModulesManagerIsAudited() throws Exception {
		String name = unique("demo.Order");
		// orderNo is the key column, so N1 becomes the primaryKey and amount's 9.5 the one detail.
		String modelId = model(name, "orderNo:1", "amount");
		auditedManager().saveInfo(vo(new Order("N1", "9.5"), "admin", name));
		assertSaved(modelId, "N1", "9.5");
	}

	@Test
	public void adviceSkipsFailedEditsCallsWithoutUserAndTheAuditModule() throws Exception {
		String name = unique("demo.Skipped");
		// The modelId column means a logged LogModel save would show up as a detail, so skipping
		// the audit module's own manager can be observed.
		String modelId = model(name, "orderNo", "modelId");
		OrderManager manager = auditedManager();
		manager.editInfo(vo(new Order("edit", null), "admin", name));
		manager.saveInfo(vo(new Order("nouser", null), null, name));
		logModelManager.saveInfo(vo(new LogModel(), "admin", name));
		manager.saveInfo(vo(new Order("last", null), "admin", name));
		// The background executor runs in order: once the last call is logged, the others were handled.
		List<LogOperation> logs = logs(modelId, 1);
		// Only the last call was logged.
		assertEquals(1, logs.size());
		assertEquals("last", details(logs.get(0).getLogId()).get(0).getPropertyValue());
	}

	@Test
	public void pluginChainsRunUnderTheirKey() throws Exception {
		String name = unique("demo.Chain");
		model(name);
		ParamsVo vo = new ParamsVo();
		// setKey picks the chain; doInvoke and saveInvoke both run the modelList chain, returning
		// its list and result true.
		vo.setKey("modelList");
		vo.setParams("modelEname", name);
		assertEquals(1, ((List<?>) ((ResultEntity) auditProxyManager.doInvoke(vo)).getEntity()).size());
		assertEquals("true", ((ResultEntity) auditProxyManager.saveInvoke(vo)).getResult());
	}

	@Test
	public void proxyReturnsLastResultNullWithoutPluginsAndWrapsFailures() throws Exception {
		// A bare instance with plugins set by hand: a chain returns its last plugin's result
		// ("last"), a key with no chain gives null, and a plugin's exception comes back as a
		// BusinessException with that exception as its cause.
		AuditProxyManagerImpl proxy = new AuditProxyManagerImpl();
		PluginConnector failing = v -> {
			throw new IllegalStateException("failed");
		};
		proxy.setPlugins(Collections.singletonMap("chain", Arrays.<PluginConnector>asList(v -> "first", v -> "last")));
		ParamsVo vo = new ParamsVo();
		vo.setKey("chain");
		assertEquals("last", proxy.doInvoke(vo));
		vo.setKey("none");
		assertNull(proxy.saveInvoke(vo));
		proxy.setPlugins(Collections.singletonMap("none", Arrays.asList(failing)));
		try {
			proxy.doInvoke(vo);
			throw new AssertionError("no BusinessException");
		} catch (BusinessException e) {
			assertEquals("failed", e.getCause().getMessage());
		}
	}
}
