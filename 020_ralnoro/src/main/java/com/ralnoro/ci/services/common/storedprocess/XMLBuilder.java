package com.ralnoro.ci.services.common.storedprocess;

import javax.xml.stream.XMLStreamWriter;

public class XMLBuilder {
	public XMLBuilder() {
	}

}
