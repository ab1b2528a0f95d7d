package com.ralnoro.bidata.result.brush;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.bidata.result.InternalResultInterface;
import java.lang.reflect.Proxy;
import java.util.Collections;
import org.junit.jupiter.api.Test;

/** The share of each row's count that the brush selects. */
class AbstractBrushedQueryRunnerTest {

	@Test
	void percentageOfAWholeNumberCount() {
		// one row whose total count column holds the whole number 100
		InternalResultInterface unbrushed = (InternalResultInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { InternalResultInterface.class }, (proxy, method, args) ->
						"getColumnCount".equals(method.getName()) ? (Object) 1 : "getCellAt".equals(method.getName()) ? (Object) 100L : null);
		AbstractBrushedQueryRunner runner = new AbstractBrushedQueryRunner(null) {};
		assertEquals(0.25, runner.getBrushedPercentage(0, unbrushed,
				Collections.singletonMap(new UniqueColumnRow(0, unbrushed), 25.0)), 0.0);
	}
}
