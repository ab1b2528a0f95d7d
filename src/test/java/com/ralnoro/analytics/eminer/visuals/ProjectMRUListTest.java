/*
 * Checks that a most-recently-used project list, set up from a comma-separated string of nine ids,
 * is trimmed back to its capacity once a tenth project is added, and that the new project comes
 * first. Main.em is swapped for a dynamic proxy that answers getProjectById with a project built
 * from the given id. The previous Main.em is put back in finally, so later tests see the signed-in
 * value again.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The most recently used projects: the list keeps at most its capacity of ids.
 */
class ProjectMRUListTest {

	@Test
	void aListLoadedPastItsCapacityIsCutBackWhenAProjectIsAdded() throws Exception {
		EnterpriseMiner signedIn = Main.em;
		Main.em = (EnterpriseMiner) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EnterpriseMiner.class },
				(p, m, a) -> "getProjectById".equals(m.getName()) ? project((String) a[0]) : null);
		try {
			ProjectMRUList mru = new ProjectMRUList();
			mru.setup("p1,p2,p3,p4,p5,p6,p7,p8,p9");
			mru.setMRUItem(project("p10"));
			assertEquals(mru.getCapacity(), mru.getMRU().length);
			assertEquals("p10", mru.getMRU()[0].getId());
		} finally {
			Main.em = signedIn;
		}
	}

	/**
	 * Builds a project proxy. getId returns id, any boolean method returns false, and everything
	 * else returns null; returning null from a boolean method would fail on unboxing.
	 */
	private static MiningProject project(String id) {
		return (MiningProject) Proxy.newProxyInstance(ProjectMRUListTest.class.getClassLoader(),
				new Class<?>[] { MiningProject.class },
				(p, m, a) -> "getId".equals(m.getName()) ? id : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
	}
}
