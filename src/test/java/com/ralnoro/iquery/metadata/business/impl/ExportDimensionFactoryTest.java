/*
 * Checks discovery of a cube's dimensions through ExportDimensionFactory, with the metadata
 * objects built as interface proxies. OLAP export metadata yields one export dimension per
 * available dimension, in order, named by its unique name and linked back to the objects it came
 * from. Metadata that is only general is refused by both discover and find.
 */
package com.ralnoro.iquery.metadata.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportDimension;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Dimension;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The export of a cube's dimensions: discovered through OLAP export metadata only, named by their unique names. */
class ExportDimensionFactoryTest {

	/** An object of the interface that answers the one method (and is equal to itself only). */
	private static <T> T answering(Class<T> type, String methodName, Object answer) {
		// toString gives the interface's simple name for assertion messages; any other method gets
		// null, which throws NullPointerException for a primitive return type.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
			method.getName().equals(methodName) ? answer
				: method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
				: method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy))
				: method.getName().equals("toString") ? type.getSimpleName() : null));
	}

	private static Dimension dimension(String uniqueName) {
		return answering(Dimension.class, "getDimensionUniqueName", uniqueName);
	}

	@Test
	void dimensionsDiscoveredInOlapMetadataOnly() throws MetadataException {
		List<Dimension> dimensions = Arrays.asList(dimension("[Time]"), dimension("[Geography]"));
		ExportOlapMetadata olap = answering(ExportOlapMetadata.class, "getAvailableDimensions", dimensions);
		ExportDimensionFactory factory = ExportDimensionFactory.getSingleton();

		List<ExportDimension> exported = factory.discover(ExportDimensionFactory.DiscoverDimensions.AvailableDimensions, olap);
		assertEquals(2, exported.size());
		assertEquals("[Geography]", exported.get(1).getUniqueExportName());
		// Each export dimension keeps the very Dimension it wraps and the metadata it came from.
		assertSame(dimensions.get(0), exported.get(0).getUnderlyingObject());
		assertSame(olap, exported.get(0).getExportMetadata());

		ExportGeneralMetadata relational = answering(ExportGeneralMetadata.class, "getID", "relational");
		// This proxy implements only ExportGeneralMetadata, not the OLAP interface, and both calls
		// throw MetadataException for it.
		assertThrows(MetadataException.class,
			() -> factory.discover(ExportDimensionFactory.DiscoverDimensions.AvailableDimensions, relational));
		assertThrows(MetadataException.class, () -> factory.find(Arrays.asList("[Time]"), relational));
	}
}
