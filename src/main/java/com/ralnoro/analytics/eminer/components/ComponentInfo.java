package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The definition of a tool (a node type of the process flow diagram): its names, group, icons,
 * server class, the products it needs, its property descriptors and the views that arrange them.
 * <p>
 * Read from a Component element: the attributes name, displayName, description, group, icon, id,
 * prefix, serverClass, resource (the bundle of its texts), propertyController, resultsBrowser,
 * noDisplay, extension, requires (product numbers, comma-separated), blocks, product,
 * productName and productResource; Property children (also inside a PropertyDescriptors element)
 * and View children (also inside a Views element). The display name and description are keys of
 * the tool's bundle until applyResource.
 */
public class ComponentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayNameKey;
	private String displayName;
	private String displayNameEng;
	private String descriptionKey;
	private String description;
	private String group;
	private String localizedGroup;
	private String icon;
	private String id;
	private String prefix;
	private String serverClass;
	private String resourceName;
	private String propertyController;
	private String resultsBrowser;
	private String productId;
	private String productName;
	private String productResource;
	private boolean noDisplay;
	private boolean extension;
	private int[] requiredProducts = new int[0];
	private int[] blockingProducts = new int[0];
	private final List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
	private final List<DefaultPropertyView> views = new ArrayList<DefaultPropertyView>();
	private byte[] smallIconData;
	private byte[] largeIconData;
	private transient ImageIcon smallIcon;
	private transient ImageIcon largeIcon;

	public ComponentInfo(Element e) {
		name = e.getAttribute("name");
		displayNameKey = attribute(e, "displayName", name);
		descriptionKey = attribute(e, "description", "");
		group = attribute(e, "group", "");
		icon = attribute(e, "icon", name + ".gif");
		id = attribute(e, "id", name);
		prefix = attribute(e, "prefix", null);
		serverClass = attribute(e, "serverClass", null);
		resourceName = attribute(e, "resource", null);
		propertyController = attribute(e, "propertyController", null);
		resultsBrowser = attribute(e, "resultsBrowser", null);
		productId = attribute(e, "product", null);
		productName = attribute(e, "productName", productId);
		productResource = attribute(e, "productResource", null);
		noDisplay = PropertyInfo.flag(attribute(e, "noDisplay", null), false);
		extension = PropertyInfo.flag(attribute(e, "extension", null), false);
		requiredProducts = numbers(attribute(e, "requires", null));
		blockingProducts = numbers(attribute(e, "blocks", null));
		readChildren(e);
		displayName = displayNameKey;
		displayNameEng = displayNameKey;
		description = descriptionKey;
		localizedGroup = group;
	}

	public ComponentInfo(ComponentInfoDTO dto) {
		name = dto.getName();
		displayNameKey = dto.getDisplayNameKey() != null ? dto.getDisplayNameKey() : dto.getDisplayName();
		displayName = dto.getDisplayName() != null ? dto.getDisplayName() : displayNameKey;
		displayNameEng = dto.getDisplayNameEng() != null ? dto.getDisplayNameEng() : displayName;
		descriptionKey = dto.getDescription();
		description = dto.getDescription();
		group = dto.getGroup() != null ? dto.getGroup() : "";
		localizedGroup = group;
		icon = dto.getIcon();
		id = dto.getId();
		prefix = dto.getPrefix();
		serverClass = dto.getServerClass();
		resourceName = dto.getResourceName();
		propertyController = dto.getPropertyController();
		resultsBrowser = dto.getResultsBrowser();
		productId = dto.getProductId();
		productName = dto.getProductName();
		productResource = dto.getProductResource();
		noDisplay = dto.isNoDisplay() != null && dto.isNoDisplay().booleanValue();
		extension = dto.isIsExtension() != null && dto.isIsExtension().booleanValue();
		requiredProducts = toArray(dto.getRequiredProducts());
		blockingProducts = toArray(dto.getBlockingProducts());
		for (PropertyDescriptorDTO pd : dto.getPropertyDescriptors()) {
			descriptors.add(new PropertyDescriptor(pd));
		}
		if (!dto.getSmallIconData().isEmpty()) smallIconData = dto.getSmallIconData().get(0);
		if (!dto.getLargeIconData().isEmpty()) largeIconData = dto.getLargeIconData().get(0);
	}

	/**
	 * Reads a tool definition from its XML text.
	 */
	public static ComponentInfo makeComponent(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
			b.setEntityResolver(new ComponentEntityResolver());
			Document d = b.parse(new InputSource(new StringReader(xml)));
			return new ComponentInfo(d.getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("not a component definition: " + e.getMessage(), e);
		}
	}

	private void readChildren(Element e) {
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			String tag = n.getNodeName();
			if ("Property".equals(tag)) {
				descriptors.add(new PropertyDescriptor((Element) n));
			} else if ("View".equals(tag)) {
				DefaultPropertyView view = new DefaultPropertyView((Element) n);
				attach(view.items);
				views.add(view);
			} else if ("PropertyDescriptors".equals(tag) || "Views".equals(tag)) {
				readChildren((Element) n);
			}
		}
	}

	private void attach(List<PropertyInfo> items) {
		for (PropertyInfo info : items) {
			if (info instanceof PropertySubGroup) ((PropertySubGroup) info).setComponent(this);
			if (info instanceof PropertyGroup) attach(((PropertyGroup) info).items);
		}
	}

	// ---- texts

	/**
	 * Applies the texts of the default locale.
	 */
	public void applyResource() {
		applyResource(Locale.getDefault());
	}

	/**
	 * Replaces the keys of the display name, description, group and of the properties and views
	 * by their texts: the tool's bundle, then the client's property bundles. The English display
	 * name comes from the bundles' English texts.
	 */
	public void applyResource(Locale locale) {
		ResourceBundle rb = bundle(locale);
		ResourceBundle eng = bundle(Locale.ENGLISH);
		displayName = PropertyInfo.text(rb, displayNameKey);
		displayNameEng = PropertyInfo.text(eng, displayNameKey);
		description = PropertyInfo.text(rb, descriptionKey);
		localizedGroup = PropertyInfo.text(rb, group);
		if (rb != null) {
			for (PropertyDescriptor pd : descriptors) pd.applyResource(rb);
			for (DefaultPropertyView v : views) v.applyResource(rb);
		}
	}

	private ResourceBundle bundle(Locale locale) {
		List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();
		if (resourceName != null && resourceName.length() > 0) addBundle(bundles, resourceName, locale);
		addBundle(bundles, "com.ralnoro.analytics.eminer.PropertyBundle", locale);
		addBundle(bundles, "com.ralnoro.analytics.eminer.components.PropertyBundle", locale);
		if (bundles.isEmpty()) return null;
		return new ChainedResourceBundle(bundles.toArray(new ResourceBundle[bundles.size()]));
	}

	private static void addBundle(List<ResourceBundle> bundles, String name, Locale locale) {
		try {
			bundles.add(Locale.ENGLISH.equals(locale)
					? ResourceBundle.getBundle(name, locale,
							ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT))
					: ResourceBundle.getBundle(name, locale));
		} catch (MissingResourceException e) {
			// a tool whose bundle is not there keeps its keys
		}
	}

	// ---- accessors

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the English display name (the tools are ordered by it)
	 */
	public String getDisplayNameEng() {
		return displayNameEng;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the tool's group (SEMMA step) as defined
	 */
	public String getSemmaGroup() {
		return group;
	}

	/**
	 * @return the group's display text
	 */
	public String getLocalizedGroup() {
		return localizedGroup;
	}

	public String getIcon() {
		return icon;
	}

	public String getServerClass() {
		return serverClass;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getPropertyController() {
		return propertyController;
	}

	public String getResultsBrowser() {
		return resultsBrowser;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductResource() {
		return productResource;
	}

	public boolean isNoDisplay() {
		return noDisplay;
	}

	public boolean isExtension() {
		return extension;
	}

	/**
	 * @return the numbers of the products the tool needs
	 */
	public int[] getProductDependencies() {
		return requiredProducts.clone();
	}

	public int[] getBlockingProducts() {
		return blockingProducts.clone();
	}

	// ---- icons

	public void setSmallIconData(byte[] data) {
		smallIconData = data;
		smallIcon = null;
	}

	public void setLargeIconData(byte[] data) {
		largeIconData = data;
		largeIcon = null;
	}

	/**
	 * @return the 16-pixel icon, or null where it was not loaded
	 */
	public ImageIcon getSmallIcon() {
		if (smallIcon == null && smallIconData != null) smallIcon = new ImageIcon(smallIconData);
		return smallIcon;
	}

	/**
	 * @return the 32-pixel icon, or null where it was not loaded
	 */
	public ImageIcon getLargeIcon() {
		if (largeIcon == null && largeIconData != null) largeIcon = new ImageIcon(largeIconData);
		return largeIcon;
	}

	// ---- properties and views

	public PropertyDescriptor[] getPropertyDescriptors() {
		return descriptors.toArray(new PropertyDescriptor[descriptors.size()]);
	}

	/**
	 * @return the descriptor of the named property, or null
	 */
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		for (PropertyDescriptor pd : descriptors) {
			if (pd.getName() != null && pd.getName().equals(propertyName)) return pd;
		}
		return null;
	}

	public DefaultPropertyView[] getViews() {
		return views.toArray(new DefaultPropertyView[views.size()]);
	}

	/**
	 * @return the entries of the named view (none where the tool has no such view)
	 */
	public PropertyInfo[] getView(String viewName) {
		for (DefaultPropertyView v : views) {
			if (v.getName() != null && v.getName().equals(viewName)) return v.getPropertyInfos(this);
		}
		return new PropertyInfo[0];
	}

	/**
	 * @return the entries of the tool's first view, or all its descriptors where it has none
	 */
	public PropertyInfo[] getView() {
		if (views.isEmpty()) return getPropertyDescriptors();
		return views.get(0).getPropertyInfos(this);
	}

	/**
	 * @return every descriptor that the view shows, those of its groups and subgroups included
	 */
	public ArrayList getAllPropertiesForView(DefaultPropertyView view) {
		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		collect(view.getPropertyInfos(this), list);
		return list;
	}

	private void collect(PropertyInfo[] infos, List<PropertyDescriptor> list) {
		for (PropertyInfo info : infos) {
			if (info instanceof PropertyDescriptor) {
				if (!list.contains(info)) list.add((PropertyDescriptor) info);
			} else if (info instanceof PropertyGroup) {
				collect(((PropertyGroup) info).getPropertyDescriptors(), list);
			} else if (info instanceof PropertySubGroup) {
				collect(((PropertySubGroup) info).getPropertyInfos(), list);
			}
		}
	}

	public String toString() {
		return displayName != null ? displayName : name;
	}

	// ---- helpers

	private static String attribute(Element e, String attr, String dflt) {
		return e.hasAttribute(attr) ? e.getAttribute(attr) : dflt;
	}

	private static int[] numbers(String list) {
		if (list == null || list.trim().length() == 0) return new int[0];
		String[] parts = list.trim().split("[,\\s]+");
		int[] n = new int[parts.length];
		for (int i = 0; i < parts.length; i++) n[i] = Integer.parseInt(parts[i]);
		return n;
	}

	private static int[] toArray(List<Integer> list) {
		int[] n = new int[list.size()];
		for (int i = 0; i < n.length; i++) n[i] = list.get(i).intValue();
		return n;
	}
}
