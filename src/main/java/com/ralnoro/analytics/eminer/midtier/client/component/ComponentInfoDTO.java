package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ComponentInfoDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ComponentInfoDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="propertyViews" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyViewDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="propertyDescriptors" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyDescriptorDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="smallIconData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="largeIconData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="iconData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="requiredProducts" type="{http://www.w3.org/2001/XMLSchema}int" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="blockingProducts" type="{http://www.w3.org/2001/XMLSchema}int" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="noDisplay" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="displayName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="displayNameEng" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="displayNameKey" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="group" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="icon" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="platform" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="prefix" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isExtension" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="resourceName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="resultsBrowser" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="serverClass" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="propertyController" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="productId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="productName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="productResource" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isFreeze" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentInfoDTO", propOrder = { "propertyViews",
		"propertyDescriptors", "smallIconData", "largeIconData", "iconData",
		"requiredProducts", "blockingProducts" })
public class ComponentInfoDTO implements Serializable {
	// The value 1 keeps Java serialization compatible. The seven list fields are elements written
	// in propOrder order, and every other field is an attribute, so any new element field must
	// also be added to propOrder.
	private final static long serialVersionUID = 1L;
	protected List<PropertyViewDTO> propertyViews;
	protected List<PropertyDescriptorDTO> propertyDescriptors;
	// Each byte array in the list is written as one base64Binary element. The arrays are held by
	// reference, so changing an array after adding it changes what gets marshalled.
	protected List<byte[]> smallIconData;
	protected List<byte[]> largeIconData;
	// The three icon lists are independent of each other; nothing keeps their lengths or orders in
	// step.
	protected List<byte[]> iconData;
	// type = Integer.class writes each entry as its own int element, in list order; repeated
	// values are kept.
	@XmlElement(type = Integer.class)
	protected List<Integer> requiredProducts;
	@XmlElement(type = Integer.class)
	protected List<Integer> blockingProducts;
	// Every attribute uses a wrapper or String type, so null means the attribute is absent from
	// the XML rather than false or empty.
	@XmlAttribute
	protected Boolean noDisplay;
	@XmlAttribute
	protected String description;
	@XmlAttribute
	protected String displayName;
	@XmlAttribute
	protected String displayNameEng;
	@XmlAttribute
	protected String displayNameKey;
	@XmlAttribute
	protected String group;
	@XmlAttribute
	protected String icon;
	// Nothing in this class requires id or name to be set, or compares them with those of other
	// instances.
	@XmlAttribute
	protected String id;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String platform;
	@XmlAttribute
	protected String prefix;
	// With the field named isExtension, the getter becomes isIsExtension. Because JAXB binds the
	// field directly, the attribute name stays isExtension.
	@XmlAttribute
	protected Boolean isExtension;
	@XmlAttribute
	protected String resourceName;
	@XmlAttribute
	protected String resultsBrowser;
	@XmlAttribute
	protected String serverClass;
	@XmlAttribute
	protected String propertyController;
	@XmlAttribute
	protected String productId;
	@XmlAttribute
	protected String productName;
	@XmlAttribute
	protected String productResource;
	// The same naming applies here: the field isFreeze yields isIsFreeze and setIsFreeze, while
	// the attribute is written as isFreeze.
	@XmlAttribute
	protected Boolean isFreeze;

	/**
	 * Gets the value of the propertyViews property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the propertyViews property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPropertyViews().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PropertyViewDTO }
	 * 
	 * 
	 */
	public List<PropertyViewDTO> getPropertyViews() {
		// The list is created on the first call and returned live, never as a copy. An instance
		// whose list was never touched writes no propertyViews elements.
		if (propertyViews == null) {
			propertyViews = new ArrayList<PropertyViewDTO>();
		}
		return this.propertyViews;
	}

	/**
	 * Gets the value of the propertyDescriptors property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the propertyDescriptors property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPropertyDescriptors().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PropertyDescriptorDTO }
	 * 
	 * 
	 */
	public List<PropertyDescriptorDTO> getPropertyDescriptors() {
		// This list is created lazily the same way and is never returned as null. Entries are
		// written after all propertyViews elements.
		if (propertyDescriptors == null) {
			propertyDescriptors = new ArrayList<PropertyDescriptorDTO>();
		}
		return this.propertyDescriptors;
	}

	/**
	 * Gets the value of the smallIconData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the smallIconData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSmallIconData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getSmallIconData() {
		// This returns the live list of arrays, and the arrays themselves are not copied. Copy an
		// array before changing it if the stored icon must stay as it is.
		if (smallIconData == null) {
			smallIconData = new ArrayList<byte[]>();
		}
		return this.smallIconData;
	}

	/**
	 * Gets the value of the largeIconData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the largeIconData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLargeIconData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getLargeIconData() {
		if (largeIconData == null) {
			largeIconData = new ArrayList<byte[]>();
		}
		return this.largeIconData;
	}

	/**
	 * Gets the value of the iconData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the iconData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getIconData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getIconData() {
		if (iconData == null) {
			iconData = new ArrayList<byte[]>();
		}
		return this.iconData;
	}

	/**
	 * Gets the value of the requiredProducts property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the requiredProducts property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRequiredProducts().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 * 
	 * 
	 */
	public List<Integer> getRequiredProducts() {
		// The list is created on the first call. Entries are not deduplicated or sorted; they are
		// written exactly as they are held.
		if (requiredProducts == null) {
			requiredProducts = new ArrayList<Integer>();
		}
		return this.requiredProducts;
	}

	/**
	 * Gets the value of the blockingProducts property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the blockingProducts property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBlockingProducts().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 * 
	 * 
	 */
	public List<Integer> getBlockingProducts() {
		// This list is created lazily like requiredProducts, and the two are independent: the same
		// value may appear in both.
		if (blockingProducts == null) {
			blockingProducts = new ArrayList<Integer>();
		}
		return this.blockingProducts;
	}

	/**
	 * Gets the value of the noDisplay property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isNoDisplay() {
		// This returns null when the attribute was absent, and unboxing it directly throws
		// NullPointerException.
		return noDisplay;
	}

	/**
	 * Sets the value of the noDisplay property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNoDisplay(Boolean value) {
		// Passing null removes the attribute from the output instead of writing false.
		this.noDisplay = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the displayName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the value of the displayName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayName(String value) {
		this.displayName = value;
	}

	/**
	 * Gets the value of the displayNameEng property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayNameEng() {
		return displayNameEng;
	}

	/**
	 * Sets the value of the displayNameEng property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayNameEng(String value) {
		this.displayNameEng = value;
	}

	/**
	 * Gets the value of the displayNameKey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayNameKey() {
		return displayNameKey;
	}

	/**
	 * Sets the value of the displayNameKey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayNameKey(String value) {
		this.displayNameKey = value;
	}

	/**
	 * Gets the value of the group property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Sets the value of the group property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGroup(String value) {
		this.group = value;
	}

	/**
	 * Gets the value of the icon property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the platform property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * Sets the value of the platform property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPlatform(String value) {
		this.platform = value;
	}

	/**
	 * Gets the value of the prefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Sets the value of the prefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPrefix(String value) {
		this.prefix = value;
	}

	/**
	 * Gets the value of the isExtension property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIsExtension() {
		// This may return null, like the other Boolean getters here.
		return isExtension;
	}

	/**
	 * Sets the value of the isExtension property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIsExtension(Boolean value) {
		this.isExtension = value;
	}

	/**
	 * Gets the value of the resourceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * Sets the value of the resourceName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResourceName(String value) {
		this.resourceName = value;
	}

	/**
	 * Gets the value of the resultsBrowser property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResultsBrowser() {
		return resultsBrowser;
	}

	/**
	 * Sets the value of the resultsBrowser property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResultsBrowser(String value) {
		this.resultsBrowser = value;
	}

	/**
	 * Gets the value of the serverClass property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServerClass() {
		return serverClass;
	}

	/**
	 * Sets the value of the serverClass property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServerClass(String value) {
		this.serverClass = value;
	}

	/**
	 * Gets the value of the propertyController property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPropertyController() {
		return propertyController;
	}

	/**
	 * Sets the value of the propertyController property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPropertyController(String value) {
		this.propertyController = value;
	}

	/**
	 * Gets the value of the productId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Sets the value of the productId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProductId(String value) {
		this.productId = value;
	}

	/**
	 * Gets the value of the productName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * Sets the value of the productName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProductName(String value) {
		this.productName = value;
	}

	/**
	 * Gets the value of the productResource property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProductResource() {
		return productResource;
	}

	/**
	 * Sets the value of the productResource property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProductResource(String value) {
		this.productResource = value;
	}

	/**
	 * Gets the value of the isFreeze property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIsFreeze() {
		// This may return null when isFreeze was never set or was absent in the parsed XML.
		return isFreeze;
	}

	/**
	 * Sets the value of the isFreeze property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIsFreeze(Boolean value) {
		this.isFreeze = value;
	}

}
