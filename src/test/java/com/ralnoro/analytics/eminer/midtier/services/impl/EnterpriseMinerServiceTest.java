/*
 * Checks getEMComponents, which returns the system components and adds the extension tools read
 * from the folder it is given. The parser that reads SAS server information entries from XML is
 * checked as well.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.services.xml.EMSASServerInformationParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnterpriseMinerServiceTest {

	@Test
	void extensionComponentsAreLoadedFromTheFolderGiven(@TempDir Path dir) throws Exception {
		// The folder holds one component XML file and one text file, and only the XML file becomes
		// an extension component.
		Files.write(dir.resolve("MyTool.xml"), ("<Component name=\"MyTool\" displayName=\"my.tool\" group=\"MODEL\""
				+ " prefix=\"Mt\" noDisplay=\"N\"/>").getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("notes.txt"), "not a component".getBytes(StandardCharsets.UTF_8));

		ComponentMapWIP map = new EnterpriseMinerService().getEMComponents(dir.toString());

		// the system components come first, then the one extension tool of the folder
		ComponentInfoDTO dto = map.getComponents().get(map.getComponents().size() - 1);
		assertEquals(1, map.getComponents().stream().filter(c -> c.isIsExtension()).count());
		assertEquals("MyTool", dto.getName());
		assertEquals("my.tool", dto.getDisplayNameKey());
		assertEquals("MODEL", dto.getGroup());
		assertEquals("Mt", dto.getPrefix());
		// The attributes of the Component element fill the last component: name, displayName as
		// the display name key, group and prefix. The id equals the name, and noDisplay='N' reads
		// as Boolean.FALSE.
		assertEquals("MyTool", dto.getId());
		assertTrue(dto.isIsExtension());
		assertEquals(Boolean.FALSE, dto.isNoDisplay());
	}

	@Test
	void aPlainFileGivenAsTheExtensionFolderIsPassedOver(@TempDir Path dir) throws Exception {
		// A path that names a plain file rather than a folder does not make the call fail, and
		// components are still returned.
		Path file = Files.write(dir.resolve("MyTool.xml"), "not a folder".getBytes(StandardCharsets.UTF_8));

		ComponentMapWIP map = new EnterpriseMinerService().getEMComponents(file.toString());

		assertTrue(map.getComponents().size() > 0);
	}

	@Test
	void serverInformationEntriesAreReadFromTheirAttributes() throws Exception {
		// Each ENTRY element's NAME, KEY and VALUE attributes fill one entry, in document order;
		// VERSION, which has no KEY, is still read.
		SASServerInformation info = new EMSASServerInformationParser().parse(new StringBuffer(
				"<SERVERINFO><ENTRY NAME=\"SEPARATOR\" KEY=\"sep\" VALUE=\"/\"/><ENTRY NAME=\"VERSION\" VALUE=\"9.4\"/></SERVERINFO>"));

		assertEquals(2, info.getServerInformation().size());
		assertEquals("SEPARATOR", info.getServerInformation().get(0).getName());
		assertEquals("sep", info.getServerInformation().get(0).getKey());
		assertEquals("/", info.getServerInformation().get(0).getValue());
		assertEquals("9.4", info.getServerInformation().get(1).getValue());
	}
}
