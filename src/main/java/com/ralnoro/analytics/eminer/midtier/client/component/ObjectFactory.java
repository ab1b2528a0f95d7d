package com.ralnoro.analytics.eminer.midtier.client.component;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.ralnoro.analytics.eminer.midtier.client.component package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * This must match the namespace and name in the XmlElementDecl below. The wrapper built from
	 * it is what gives a ComponentMapWIP its element name when marshalled.
	 */
	private final static QName _ComponentMapWIP_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/sas-em/component", "componentMapWIP");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.ralnoro.analytics.eminer.midtier.client.component
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PropertyDescriptorDTO }
	 * 
	 */
	public PropertyDescriptorDTO createPropertyDescriptorDTO() {
		// Each create method here only calls the no-argument constructor, so every returned
		// instance starts with all fields unset.
		return new PropertyDescriptorDTO();
	}

	/**
	 * Create an instance of {@link ControlDTO }
	 * 
	 */
	public ControlDTO createControlDTO() {
		return new ControlDTO();
	}

	/**
	 * Create an instance of {@link ColumnsDTO }
	 * 
	 */
	public ColumnsDTO createColumnsDTO() {
		return new ColumnsDTO();
	}

	/**
	 * Create an instance of {@link ComponentMapWIP }
	 * 
	 */
	public ComponentMapWIP createComponentMapWIP() {
		return new ComponentMapWIP();
	}

	/**
	 * Create an instance of {@link ComponentInfoDTO }
	 * 
	 */
	public ComponentInfoDTO createComponentInfoDTO() {
		return new ComponentInfoDTO();
	}

	/**
	 * Create an instance of {@link ActionDescriptorDTO }
	 * 
	 */
	public ActionDescriptorDTO createActionDescriptorDTO() {
		return new ActionDescriptorDTO();
	}

	/**
	 * Create an instance of {@link PropertyInfoDTO }
	 * 
	 */
	public PropertyInfoDTO createPropertyInfoDTO() {
		return new PropertyInfoDTO();
	}

	/**
	 * Create an instance of {@link ColumnDescriptorDTO }
	 * 
	 */
	public ColumnDescriptorDTO createColumnDescriptorDTO() {
		return new ColumnDescriptorDTO();
	}

	/**
	 * Create an instance of {@link TimeSelectionDTO }
	 * 
	 */
	public TimeSelectionDTO createTimeSelectionDTO() {
		return new TimeSelectionDTO();
	}

	/**
	 * Create an instance of {@link ColumnInfoDTO }
	 * 
	 */
	public ColumnInfoDTO createColumnInfoDTO() {
		return new ColumnInfoDTO();
	}

	/**
	 * Create an instance of {@link PropertySubGroupDTO }
	 * 
	 */
	public PropertySubGroupDTO createPropertySubGroupDTO() {
		return new PropertySubGroupDTO();
	}

	/**
	 * Create an instance of {@link PropertyGroupDTO }
	 * 
	 */
	public PropertyGroupDTO createPropertyGroupDTO() {
		return new PropertyGroupDTO();
	}

	/**
	 * Create an instance of {@link PropertyViewDTO }
	 * 
	 */
	public PropertyViewDTO createPropertyViewDTO() {
		return new PropertyViewDTO();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ComponentMapWIP }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/component", name = "componentMapWIP")
	public JAXBElement<ComponentMapWIP> createComponentMapWIP(
			ComponentMapWIP value) {
		// A null scope declares componentMapWIP as a global element. value is wrapped as given,
		// not copied, so later changes to it appear when the element is marshalled.
		return new JAXBElement<ComponentMapWIP>(_ComponentMapWIP_QNAME,
				ComponentMapWIP.class, null, value);
	}

}
