/*
 * Builds two ModelRepository objects as dynamic proxies. Each returns its own name and one
 * MiningResults proxy that has a name and a Name property. Both are handed, with a query on Name,
 * to MiningResultsTableModel, and the test expects one row per repository, two in all.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The results table lists the results of every repository queried.
 */
class MiningResultsTableModelTest {

	@Test
	void everyRepositoryAddsItsResultsToTheTable() {
		// The query value is lower-case tree while the results are named Tree A and Tree B; the
		// expected count of 2 needs both of them listed.
		Map<String, String> query = new HashMap<String, String>();
		query.put("Name", "tree");
		MiningResultsTableModel model = new MiningResultsTableModel(
				new ModelRepository[] { repository("R1", "Tree A"), repository("R2", "Tree B") }, query);
		assertEquals(2, model.getRowCount());
	}

	private static ModelRepository repository(final String name, final String result) {
		return (ModelRepository) Proxy.newProxyInstance(MiningResultsTableModelTest.class.getClassLoader(),
				new Class<?>[] { ModelRepository.class }, (p, m, a) -> {
					if ("getName".equals(m.getName()))
						return name;
					if ("getMiningResults".equals(m.getName()))
						return new MiningResults[] { results(result) };
					return null;
				});
	}

	private static MiningResults results(final String name) {
		return (MiningResults) Proxy.newProxyInstance(MiningResultsTableModelTest.class.getClassLoader(),
				new Class<?>[] { MiningResults.class }, (p, m, a) -> {
					if ("getName".equals(m.getName()))
						return name;
					if ("getProperties".equals(m.getName()))
						return Collections.singletonMap("Name", name);
					if ("getPropertyDescriptors".equals(m.getName()))
						return new PropertyDescriptor[0];
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
	}
}
