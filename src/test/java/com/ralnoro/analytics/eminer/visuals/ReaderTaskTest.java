/*
 * Runs a ReaderTask over a proxied one-column result set that never runs out of rows, writing into
 * a proxied DataModel that only counts observations. The task is stopped from inside the third
 * call to next. After the task reports done, the model must hold exactly three observations: rows
 * read before the stop are kept and nothing past them is added.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.sg.datamodel.DataModel;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * Reading a result set into a data model in the background.
 */
class ReaderTaskTest {

	@Test
	void aStoppedReadKeepsOnlyTheRowsItReached() throws Exception {
		// Net observation count. addObs adds its second argument, and deleteObs removes the
		// inclusive range between its two arguments; for example, deleteObs(3, 9) removes 7.
		final int[] obs = new int[1];
		DataModel model = (DataModel) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DataModel.class }, (p, m, a) -> {
					if ("addObs".equals(m.getName()))
						obs[0] += (Integer) a[1];
					else if ("deleteObs".equals(m.getName()))
						obs[0] -= (Integer) a[1] - (Integer) a[0] + 1;
					else if ("getNumObs".equals(m.getName()))
						return obs[0];
					return null;
				});
		final ResultSetMetaData meta = (ResultSetMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ResultSetMetaData.class }, (p, m, a) -> {
					if ("getColumnCount".equals(m.getName()))
						return 1;
					if ("getColumnType".equals(m.getName()))
						return Types.VARCHAR;
					return m.getReturnType() == String.class ? "c" : null;
				});
		final ReaderTask[] task = new ReaderTask[1];
		final int[] next = new int[1];
		ResultSet rs = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ResultSet.class }, (p, m, a) -> {
					if ("getMetaData".equals(m.getName()))
						return meta;
					// next always returns true, so only stop can end the read.
					if ("next".equals(m.getName())) {
						// the user stops the read while the third row is read
						if (++next[0] == 3)
							task[0].stop();
						return Boolean.TRUE;
					}
					if ("getString".equals(m.getName()))
						return "x";
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		// task[0] is assigned before go so the next handler can reach the task to stop it.
		task[0] = new ReaderTask(10, 100, rs, model);
		task[0].go();
		// Polls up to 100 times at 50 ms (about five seconds) for the background read to finish.
		for (int i = 0; i < 100 && !task[0].done(); i++) {
			Thread.sleep(50);
		}
		assertTrue(task[0].done());
		assertEquals(3, obs[0]);
	}
}
