package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads the diagram layout text of a mining result (its nodes, connections and run status, as the
 * layout's XML binding writes them; the root element's name is not read).
 */
public class MiningResultLayoutParser {

	public Layout parse(String xml) throws JAXBException {
		return JAXBContext.newInstance(Layout.class).createUnmarshaller()
				.unmarshal(new StreamSource(new StringReader(xml)), Layout.class).getValue();
	}
}
