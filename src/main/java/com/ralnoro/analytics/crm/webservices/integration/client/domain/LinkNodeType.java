package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LinkNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LinkNodeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="SourceCell" type="TargetNodeType" minOccurs="0"/>
 *         &lt;element name="ActAsMarketingCell" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="MarketingCellProperties" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="CellCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="IsAvailableForLinking" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                   &lt;element name="RepresentsAControlGroup" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="ExcludeTheseSubjects" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="DownstreamNodeName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinkNodeType", propOrder = { "name", "description",
		"sourceCell", "actAsMarketingCell", "marketingCellProperties",
		"excludeTheseSubjects", "downstreamNodeName" })
public class LinkNodeType implements Serializable {

	// Kept at 1 so Java serialization stays compatible across compatible edits to the class.
	// Changing it makes copies serialized earlier fail to load with InvalidClassException.
	private static final long serialVersionUID = 1L;

	// Each optional element is held in a JAXBElement so that absent and nil can be told apart. A
	// null field writes no Name element at all. A JAXBElement whose value is null (isNil() true)
	// writes Name marked xsi:nil. The element is matched by this name and namespace, so both must
	// agree exactly, case included, with the declared element. With field access JAXB reads and
	// writes this field directly and never calls the getter or setter.
	@XmlElementRef(name = "Name", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<String> name;
	@XmlElementRef(name = "Description", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<String> description;
	// The wrapped value is a TargetNodeType. A null field and a nil wrapper both leave the caller
	// with no TargetNodeType, so both cases need checking.
	@XmlElementRef(name = "SourceCell", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<TargetNodeType> sourceCell;
	// A Boolean here has three states: field null (element left out), wrapper holding TRUE or
	// FALSE, or wrapper nil. Unboxing getValue() without checking both the field and the value
	// throws NullPointerException.
	@XmlElementRef(name = "ActAsMarketingCell", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<Boolean> actAsMarketingCell;
	// The wrapped type is the nested MarketingCellProperties. Its three children are optional
	// wrappers too, so a MarketingCellProperties element that is present may still carry no
	// content.
	@XmlElementRef(name = "MarketingCellProperties", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<LinkNodeType.MarketingCellProperties> marketingCellProperties;
	// Same three-state Boolean as ActAsMarketingCell. Check for a null field and a null getValue()
	// before unboxing.
	@XmlElementRef(name = "ExcludeTheseSubjects", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<Boolean> excludeTheseSubjects;
	// Marshalled last because propOrder puts it last, not because of where the field is declared.
	// propOrder must name every bound field, or creating the JAXB context fails.
	@XmlElementRef(name = "DownstreamNodeName", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<String> downstreamNodeName;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getName() {
		// Returns the wrapper itself. It is null when Name was absent, and its getValue() is null
		// when Name was nil.
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link String }{@code >}
	 * 
	 */
	public void setName(JAXBElement<String> value) {
		// Stores the reference as given. Passing null removes Name from the marshalled output.
		this.name = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link String }{@code >}
	 * 
	 */
	public void setDescription(JAXBElement<String> value) {
		this.description = value;
	}

	/**
	 * Gets the value of the sourceCell property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}
	 *         {@link TargetNodeType }{@code >}
	 * 
	 */
	public JAXBElement<TargetNodeType> getSourceCell() {
		return sourceCell;
	}

	/**
	 * Sets the value of the sourceCell property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link TargetNodeType }{@code >}
	 * 
	 */
	public void setSourceCell(JAXBElement<TargetNodeType> value) {
		this.sourceCell = value;
	}

	/**
	 * Gets the value of the actAsMarketingCell property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}
	 *         {@link Boolean }{@code >}
	 * 
	 */
	public JAXBElement<Boolean> getActAsMarketingCell() {
		return actAsMarketingCell;
	}

	/**
	 * Sets the value of the actAsMarketingCell property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link Boolean }{@code >}
	 * 
	 */
	public void setActAsMarketingCell(JAXBElement<Boolean> value) {
		this.actAsMarketingCell = value;
	}

	/**
	 * Gets the value of the marketingCellProperties property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}
	 *         {@link LinkNodeType.MarketingCellProperties }{@code >}
	 * 
	 */
	public JAXBElement<MarketingCellProperties> getMarketingCellProperties() {
		// Null means MarketingCellProperties was absent. A non-null wrapper may still hold an
		// instance whose own fields are all null.
		return marketingCellProperties;
	}

	/**
	 * Sets the value of the marketingCellProperties property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link LinkNodeType.MarketingCellProperties }{@code >}
	 * 
	 */
	public void setMarketingCellProperties(
			JAXBElement<LinkNodeType.MarketingCellProperties> value) {
		this.marketingCellProperties = value;
	}

	/**
	 * Gets the value of the excludeTheseSubjects property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}
	 *         {@link Boolean }{@code >}
	 * 
	 */
	public JAXBElement<Boolean> getExcludeTheseSubjects() {
		return excludeTheseSubjects;
	}

	/**
	 * Sets the value of the excludeTheseSubjects property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link Boolean }{@code >}
	 * 
	 */
	public void setExcludeTheseSubjects(JAXBElement<Boolean> value) {
		this.excludeTheseSubjects = value;
	}

	/**
	 * Gets the value of the downstreamNodeName property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getDownstreamNodeName() {
		return downstreamNodeName;
	}

	/**
	 * Sets the value of the downstreamNodeName property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link String }{@code >}
	 * 
	 */
	public void setDownstreamNodeName(JAXBElement<String> value) {
		this.downstreamNodeName = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="CellCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
	 *         &lt;element name="IsAvailableForLinking" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
	 *         &lt;element name="RepresentsAControlGroup" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cellCode", "isAvailableForLinking",
			"representsAControlGroup" })
	public static class MarketingCellProperties implements Serializable {

		// The nested class is static, so its instances exist without an enclosing LinkNodeType and
		// serialize as a class of their own. This UID is versioned separately from the outer one.
		private static final long serialVersionUID = 1L;

		// Follows the same absent-versus-nil rule and namespace as the outer fields. A null field
		// drops CellCode from the output.
		@XmlElementRef(name = "CellCode", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
		protected JAXBElement<String> cellCode;
		// Boolean wrapper: test the field and getValue() for null before unboxing, for this field
		// and RepresentsAControlGroup alike.
		@XmlElementRef(name = "IsAvailableForLinking", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
		protected JAXBElement<Boolean> isAvailableForLinking;
		@XmlElementRef(name = "RepresentsAControlGroup", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
		protected JAXBElement<Boolean> representsAControlGroup;

		/**
		 * Gets the value of the cellCode property.
		 * 
		 * @return possible object is {@link JAXBElement }{@code <}
		 *         {@link String }{@code >}
		 * 
		 */
		public JAXBElement<String> getCellCode() {
			return cellCode;
		}

		/**
		 * Sets the value of the cellCode property.
		 * 
		 * @param value
		 *            allowed object is {@link JAXBElement }{@code <}
		 *            {@link String }{@code >}
		 * 
		 */
		public void setCellCode(JAXBElement<String> value) {
			this.cellCode = value;
		}

		/**
		 * Gets the value of the isAvailableForLinking property.
		 * 
		 * @return possible object is {@link JAXBElement }{@code <}
		 *         {@link Boolean }{@code >}
		 * 
		 */
		public JAXBElement<Boolean> getIsAvailableForLinking() {
			return isAvailableForLinking;
		}

		/**
		 * Sets the value of the isAvailableForLinking property.
		 * 
		 * @param value
		 *            allowed object is {@link JAXBElement }{@code <}
		 *            {@link Boolean }{@code >}
		 * 
		 */
		public void setIsAvailableForLinking(JAXBElement<Boolean> value) {
			this.isAvailableForLinking = value;
		}

		/**
		 * Gets the value of the representsAControlGroup property.
		 * 
		 * @return possible object is {@link JAXBElement }{@code <}
		 *         {@link Boolean }{@code >}
		 * 
		 */
		public JAXBElement<Boolean> getRepresentsAControlGroup() {
			return representsAControlGroup;
		}

		/**
		 * Sets the value of the representsAControlGroup property.
		 * 
		 * @param value
		 *            allowed object is {@link JAXBElement }{@code <}
		 *            {@link Boolean }{@code >}
		 * 
		 */
		public void setRepresentsAControlGroup(JAXBElement<Boolean> value) {
			this.representsAControlGroup = value;
		}

	}

}
