package com.ralnoro.analytics.eminer.midtier.api.components;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads the component definitions: the system components and extension properties from their
 * folders on the class path, the extension components from a folder of the file system. Each
 * definition file (*.xml) holds one component, described by the attributes of its root element and
 * its Property children (also inside a PropertyDescriptors element: name, displayName, description,
 * type, initial, edit, required, hidden, update, allowMissing, ruleClass, resource, and a Control
 * child whose one element names the control, with its attributes, Choice and Option children); its
 * icon (16 and 32 pixels) is read from the folders gif16 and gif32 beside it.
 */
public class ComponentsUtility {

	private static final Logger logger = Logger.getLogger(ComponentsUtility.class);

	private static String sasComponentsPath;
	private static String sasExtPropertiesPath;
	private static String sasExtComponentsPath;

	public static void setSASComponentsPath(String path) {
		sasComponentsPath = path;
	}

	public static void setSASExtPropertiesPath(String path) {
		sasExtPropertiesPath = path;
	}

	public static void setSASExtComponentsPath(String path) {
		sasExtComponentsPath = path;
	}

	/** The components (system ones, then the extension ones) and the extension properties. */
	public ComponentMapWIP getComponentMap() throws Exception {
		ComponentMapWIP map = new ComponentMapWIP();
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		for (File f : files(classPathFolder(sasComponentsPath))) {
			map.getComponents().add(read(builder, f, false));
		}
		if (sasExtComponentsPath != null) {
			for (File f : files(new File(sasExtComponentsPath))) {
				map.getComponents().add(read(builder, f, true));
			}
		}
		for (File f : files(classPathFolder(sasExtPropertiesPath))) {
			map.getExtProperties().add(read(builder, f, true));
		}
		return map;
	}

	private static File classPathFolder(String path) throws URISyntaxException {
		if (path == null) {
			return null;
		}
		URL url = ComponentsUtility.class.getResource(path);
		if (url == null || !"file".equals(url.getProtocol())) {
			logger.info("no component folder " + path + " on the class path");
			return null;
		}
		return new File(url.toURI());
	}

	private static List<File> files(File dir) {
		List<File> list = new ArrayList<File>();
		File[] files = dir != null ? dir.listFiles() : null;
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile() && f.getName().toLowerCase().endsWith(".xml")) {
					list.add(f);
				}
			}
		}
		return list;
	}

	private static ComponentInfoDTO read(DocumentBuilder builder, File file, boolean extension) throws Exception {
		Element e = builder.parse(file).getDocumentElement();
		ComponentInfoDTO dto = new ComponentInfoDTO();
		String name = e.getAttribute("name");
		dto.setName(name);
		dto.setDisplayNameKey(attribute(e, "displayName", name));
		dto.setDescription(attribute(e, "description", ""));
		dto.setGroup(attribute(e, "group", ""));
		dto.setIcon(attribute(e, "icon", name + ".gif"));
		dto.setId(attribute(e, "id", name));
		dto.setPrefix(attribute(e, "prefix", null));
		dto.setServerClass(attribute(e, "serverClass", null));
		dto.setResourceName(attribute(e, "resource", null));
		dto.setPropertyController(attribute(e, "propertyController", null));
		dto.setResultsBrowser(attribute(e, "resultsBrowser", null));
		dto.setProductId(attribute(e, "product", null));
		dto.setProductName(attribute(e, "productName", dto.getProductId()));
		dto.setProductResource(attribute(e, "productResource", null));
		String noDisplay = attribute(e, "noDisplay", "");
		dto.setNoDisplay(Boolean.valueOf(noDisplay.equalsIgnoreCase("Y") || noDisplay.equalsIgnoreCase("true")
				|| noDisplay.equalsIgnoreCase("yes")));
		dto.setIsExtension(Boolean.valueOf(extension));
		readProperties(dto, e);
		addIcon(dto.getSmallIconData(), new File(file.getParentFile(), "gif16/" + dto.getIcon()));
		addIcon(dto.getLargeIconData(), new File(file.getParentFile(), "gif32/" + dto.getIcon()));
		return dto;
	}

	private static void readProperties(ComponentInfoDTO dto, Element parent) {
		for (Element p : children(parent)) {
			if ("PropertyDescriptors".equals(p.getNodeName())) {
				readProperties(dto, p);
			} else if ("Property".equals(p.getNodeName())) {
				dto.getPropertyDescriptors().add(property(p));
			}
		}
	}

	private static PropertyDescriptorDTO property(Element p) {
		PropertyDescriptorDTO pd = new PropertyDescriptorDTO();
		pd.setName(p.getAttribute("name"));
		pd.setDisplayName(attribute(p, "displayName", pd.getName()));
		pd.setDescription(attribute(p, "description", ""));
		pd.setResourceName(attribute(p, "resource", null));
		pd.setType(attribute(p, "type", "String"));
		pd.setInitialValue(attribute(p, "initial", null));
		pd.setEditAllowed(flag(p, "edit", true));
		pd.setRequired(flag(p, "required", false));
		pd.setHidden(flag(p, "hidden", false));
		pd.setUpdateAllowed(flag(p, "update", true));
		pd.setAllowMissing(flag(p, "allowMissing", false));
		pd.setRuleClass(attribute(p, "ruleClass", null));
		for (Element c : children(p)) {
			if ("Control".equals(c.getNodeName()) && !children(c).isEmpty()) {
				pd.setControl(control(children(c).get(0)));
			}
		}
		return pd;
	}

	/** The control that the element names: its attributes, its choices and its options. */
	private static ControlDTO control(Element c) {
		ControlDTO dto = new ControlDTO();
		dto.setName(c.getNodeName());
		NamedNodeMap attributes = c.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			dto.getAttributes().add(pair(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue()));
		}
		for (Element child : children(c)) {
			if ("Choice".equals(child.getNodeName())) {
				dto.getChoices().add(pair(child.getAttribute("rawValue"), attribute(child, "displayValue", child.getAttribute("rawValue"))));
			} else if ("Option".equals(child.getNodeName())) {
				dto.getOptions().add(pair(child.getAttribute("name"), child.getAttribute("value")));
			}
		}
		return dto;
	}

	private static NameValuePair pair(String name, String value) {
		NameValuePair nv = new NameValuePair();
		nv.setName(name);
		nv.setValue(value);
		return nv;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	/** A Y/N flag (also true/false, yes/no): its default where the attribute is missing. */
	private static Boolean flag(Element e, String name, boolean def) {
		String v = attribute(e, name, "");
		if (v.length() == 0) {
			return Boolean.valueOf(def);
		}
		return Boolean.valueOf(v.equalsIgnoreCase("Y") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"));
	}

	/** The icon's bytes, where the file is there (the folders gif16 and gif32 beside the definitions). */
	private static void addIcon(List<byte[]> icons, File file) throws java.io.IOException {
		if (file.isFile()) {
			icons.add(java.nio.file.Files.readAllBytes(file.toPath()));
		}
	}

	private static String attribute(Element e, String name, String def) {
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}
}
