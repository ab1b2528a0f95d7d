/*
 * Checks that a compound filter with only its left operand set returns that operand's data items,
 * using interface proxies for the filter and the item.
 */
package com.ralnoro.iquery.metadata.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A compound filter joins two filters; its data items are those of both. */
class CompoundFilterImplTest {

	@Test
	void aFilterWithOnlyOneOperandGivesThatOperandsDataItems() {
		DataItem item = newInstance(DataItem.class, null);
		FilterItem left = newInstance(FilterItem.class, Collections.singletonList(item));
		CompoundFilterImpl filter = new CompoundFilterImpl();
		filter.setLeftFilter(left);

		// The right filter is unset, yet getDataItems still answers with the left list alone.
		assertEquals(Collections.singletonList(item), filter.getDataItems(0));
	}

	/** An object of the interface whose getDataItems gives the list. */
	private static <T> T newInstance(Class<T> type, List<DataItem> dataItems) {
		// hashCode and equals work by identity, so each proxy can be hashed and compared; any
		// other method returns null, which throws NullPointerException when that method's return
		// type is primitive.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getDataItems": return dataItems;
			case "hashCode": return System.identityHashCode(proxy);
			case "equals": return proxy == args[0];
			default: return null;
			}
		}));
	}
}
