package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds with FIELD access, so JAXB reads and writes the fields directly and never calls the
 * getters or setters below. The lazy list creation in the getters therefore does not run during
 * marshalling, and a field that is still null is written as no elements at all. The data is held
 * column by column: each property is its own list. Nothing in this class keeps the lists the same
 * length or lines their entries up by index, so any such alignment depends on the code that fills
 * them. propOrder fixes the order of elements in the XML and must name every bound field exactly.
 * Adding, removing or renaming a field without updating propOrder makes JAXB context creation
 * fail. The empty type name makes the type anonymous, so in a generated schema it sits inside the
 * Treatments root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "contributorSurrogateKey", "guid", "trackingCode", "startDate", "endDate",
		"targetStartDate", "targetEndDate", "surrogateKey", "code", "column", "name", "description", "url", "urlTxt",
		"imageUrl", "folder", "parentFolder", "udfCount", "udfIds", "udfNames", "udfTypes", "udfTags", "udfColumnNames",
		"udfDynamicFlags", "udfRequiredFlags", "udfListIds", "udfListValueCounts", "characterUdfValues",
		"numericUdfValues", "booleanUdfValues", "dateUdfValues" })
@XmlRootElement(name = "Treatments")
public class Treatments implements Serializable {

	// Changing this value makes instances serialized under the old value fail to deserialize with
	// InvalidClassException.
	private static final long serialVersionUID = 1L;
	// required = true only affects a generated schema. Neither marshalling nor unmarshalling
	// checks it unless schema validation is switched on, so an empty or null list here is not
	// rejected by this class. This field, guid, trackingCode, surrogateKey, code and name are not
	// nillable, so their entries have no xsi:nil form.
	@XmlElement(required = true)
	protected List<String> contributorSurrogateKey;
	@XmlElement(required = true)
	protected List<String> guid;
	@XmlElement(required = true)
	protected List<String> trackingCode;
	// JaxbDateTimeXmlAdapter is applied to each Date in the list separately. type = String.class
	// tells JAXB that the adapted form is text, and the schema type is declared as dateTime.
	// nillable lets an entry be written as an xsi:nil element, so a missing date still takes its
	// place in the sequence. endDate, targetStartDate, targetEndDate and dateUdfValues repeat this
	// binding; change them together so all dates go through the same adapter.
	@XmlElement(required = true, type = String.class, nillable = true)
	@XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
	@XmlSchemaType(name = "dateTime")
	protected List<Date> startDate;
	@XmlElement(required = true, type = String.class, nillable = true)
	@XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
	@XmlSchemaType(name = "dateTime")
	protected List<Date> endDate;
	@XmlElement(required = true, type = String.class, nillable = true)
	@XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
	@XmlSchemaType(name = "dateTime")
	protected List<Date> targetStartDate;
	@XmlElement(required = true, type = String.class, nillable = true)
	@XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
	@XmlSchemaType(name = "dateTime")
	protected List<Date> targetEndDate;
	@XmlElement(required = true)
	protected List<String> surrogateKey;
	@XmlElement(required = true)
	protected List<String> code;
	// Unlike code and name, entries here may be written as xsi:nil. The same holds for
	// description, url, urlTxt, imageUrl, folder and parentFolder.
	@XmlElement(required = true, nillable = true)
	protected List<String> column;
	@XmlElement(required = true)
	protected List<String> name;
	@XmlElement(required = true, nillable = true)
	protected List<String> description;
	@XmlElement(required = true, nillable = true)
	protected List<String> url;
	@XmlElement(required = true, nillable = true)
	protected List<String> urlTxt;
	@XmlElement(required = true, nillable = true)
	protected List<String> imageUrl;
	@XmlElement(required = true, nillable = true)
	protected List<String> folder;
	@XmlElement(required = true, nillable = true)
	protected List<String> parentFolder;
	// From here on no field is marked required, so a generated schema does not demand these
	// elements. udfCount is also the only list that is neither required nor nillable. type =
	// Integer.class matches the declared element type and does not change the binding.
	@XmlElement(type = Integer.class)
	protected List<Integer> udfCount;
	// Every udf list from udfIds to dateUdfValues is nillable, so an entry without a value can be
	// sent as xsi:nil and keep its position instead of being left out.
	@XmlElement(nillable = true)
	protected List<String> udfIds;
	@XmlElement(nillable = true)
	protected List<String> udfNames;
	@XmlElement(nillable = true)
	protected List<String> udfTypes;
	@XmlElement(nillable = true)
	protected List<String> udfTags;
	@XmlElement(nillable = true)
	protected List<String> udfColumnNames;
	@XmlElement(nillable = true)
	protected List<Boolean> udfDynamicFlags;
	@XmlElement(nillable = true)
	protected List<Boolean> udfRequiredFlags;
	@XmlElement(nillable = true)
	protected List<String> udfListIds;
	@XmlElement(nillable = true)
	protected List<Integer> udfListValueCounts;
	// Values are split into one list per Java type: String, Double, Boolean and Date. A value can
	// only go into the list whose element type matches it.
	@XmlElement(nillable = true)
	protected List<String> characterUdfValues;
	@XmlElement(nillable = true)
	protected List<Double> numericUdfValues;
	@XmlElement(nillable = true)
	protected List<Boolean> booleanUdfValues;
	@XmlElement(type = String.class, nillable = true)
	@XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
	@XmlSchemaType(name = "dateTime")
	protected List<Date> dateUdfValues;

	/**
	 * Gets the value of the contributorSurrogateKey property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getContributorSurrogateKey().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the contributorSurrogateKey property.
	 */
	public List<String> getContributorSurrogateKey() {
		// Never returns null. A null field, whether never set or cleared through the setter, is
		// replaced by a new empty list that is stored in the field, so later calls return that
		// same instance. Every getter below follows this pattern.
		if (contributorSurrogateKey == null) {
			contributorSurrogateKey = new ArrayList<String>();
		}
		return this.contributorSurrogateKey;
	}

	/**
	 * Gets the value of the guid property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGuid().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the guid property.
	 */
	public List<String> getGuid() {
		if (guid == null) {
			guid = new ArrayList<String>();
		}
		return this.guid;
	}

	/**
	 * Gets the value of the trackingCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTrackingCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the trackingCode property.
	 */
	public List<String> getTrackingCode() {
		if (trackingCode == null) {
			trackingCode = new ArrayList<String>();
		}
		return this.trackingCode;
	}

	/**
	 * Gets the value of the startDate property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getStartDate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Date }
	 * 
	 * 
	 * @return The value of the startDate property.
	 */
	public List<Date> getStartDate() {
		if (startDate == null) {
			startDate = new ArrayList<Date>();
		}
		return this.startDate;
	}

	/**
	 * Gets the value of the endDate property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEndDate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Date }
	 * 
	 * 
	 * @return The value of the endDate property.
	 */
	public List<Date> getEndDate() {
		if (endDate == null) {
			endDate = new ArrayList<Date>();
		}
		return this.endDate;
	}

	/**
	 * Gets the value of the targetStartDate property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTargetStartDate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Date }
	 * 
	 * 
	 * @return The value of the targetStartDate property.
	 */
	public List<Date> getTargetStartDate() {
		if (targetStartDate == null) {
			targetStartDate = new ArrayList<Date>();
		}
		return this.targetStartDate;
	}

	/**
	 * Gets the value of the targetEndDate property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTargetEndDate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Date }
	 * 
	 * 
	 * @return The value of the targetEndDate property.
	 */
	public List<Date> getTargetEndDate() {
		if (targetEndDate == null) {
			targetEndDate = new ArrayList<Date>();
		}
		return this.targetEndDate;
	}

	/**
	 * Gets the value of the surrogateKey property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSurrogateKey().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the surrogateKey property.
	 */
	public List<String> getSurrogateKey() {
		if (surrogateKey == null) {
			surrogateKey = new ArrayList<String>();
		}
		return this.surrogateKey;
	}

	/**
	 * Gets the value of the code property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the code property.
	 */
	public List<String> getCode() {
		if (code == null) {
			code = new ArrayList<String>();
		}
		return this.code;
	}

	/**
	 * Gets the value of the column property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getColumn().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the column property.
	 */
	public List<String> getColumn() {
		if (column == null) {
			column = new ArrayList<String>();
		}
		return this.column;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getName().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the name property.
	 */
	public List<String> getName() {
		if (name == null) {
			name = new ArrayList<String>();
		}
		return this.name;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDescription().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the description property.
	 */
	public List<String> getDescription() {
		if (description == null) {
			description = new ArrayList<String>();
		}
		return this.description;
	}

	/**
	 * Gets the value of the url property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUrl().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the url property.
	 */
	public List<String> getUrl() {
		if (url == null) {
			url = new ArrayList<String>();
		}
		return this.url;
	}

	/**
	 * Gets the value of the urlTxt property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUrlTxt().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the urlTxt property.
	 */
	public List<String> getUrlTxt() {
		if (urlTxt == null) {
			urlTxt = new ArrayList<String>();
		}
		return this.urlTxt;
	}

	/**
	 * Gets the value of the imageUrl property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getImageUrl().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the imageUrl property.
	 */
	public List<String> getImageUrl() {
		if (imageUrl == null) {
			imageUrl = new ArrayList<String>();
		}
		return this.imageUrl;
	}

	/**
	 * Gets the value of the folder property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFolder().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the folder property.
	 */
	public List<String> getFolder() {
		if (folder == null) {
			folder = new ArrayList<String>();
		}
		return this.folder;
	}

	/**
	 * Gets the value of the parentFolder property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getParentFolder().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the parentFolder property.
	 */
	public List<String> getParentFolder() {
		if (parentFolder == null) {
			parentFolder = new ArrayList<String>();
		}
		return this.parentFolder;
	}

	/**
	 * Gets the value of the udfCount property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfCount().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 * 
	 * 
	 * @return The value of the udfCount property.
	 */
	public List<Integer> getUdfCount() {
		if (udfCount == null) {
			udfCount = new ArrayList<Integer>();
		}
		return this.udfCount;
	}

	/**
	 * Gets the value of the udfIds property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfIds().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the udfIds property.
	 */
	public List<String> getUdfIds() {
		if (udfIds == null) {
			udfIds = new ArrayList<String>();
		}
		return this.udfIds;
	}

	/**
	 * Gets the value of the udfNames property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfNames().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the udfNames property.
	 */
	public List<String> getUdfNames() {
		if (udfNames == null) {
			udfNames = new ArrayList<String>();
		}
		return this.udfNames;
	}

	/**
	 * Gets the value of the udfTypes property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfTypes().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the udfTypes property.
	 */
	public List<String> getUdfTypes() {
		if (udfTypes == null) {
			udfTypes = new ArrayList<String>();
		}
		return this.udfTypes;
	}

	/**
	 * Gets the value of the udfTags property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfTags().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the udfTags property.
	 */
	public List<String> getUdfTags() {
		if (udfTags == null) {
			udfTags = new ArrayList<String>();
		}
		return this.udfTags;
	}

	/**
	 * Gets the value of the udfColumnNames property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfColumnNames().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the udfColumnNames property.
	 */
	public List<String> getUdfColumnNames() {
		if (udfColumnNames == null) {
			udfColumnNames = new ArrayList<String>();
		}
		return this.udfColumnNames;
	}

	/**
	 * Gets the value of the udfDynamicFlags property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfDynamicFlags().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Boolean }
	 * 
	 * 
	 * @return The value of the udfDynamicFlags property.
	 */
	public List<Boolean> getUdfDynamicFlags() {
		if (udfDynamicFlags == null) {
			udfDynamicFlags = new ArrayList<Boolean>();
		}
		return this.udfDynamicFlags;
	}

	/**
	 * Gets the value of the udfRequiredFlags property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfRequiredFlags().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Boolean }
	 * 
	 * 
	 * @return The value of the udfRequiredFlags property.
	 */
	public List<Boolean> getUdfRequiredFlags() {
		if (udfRequiredFlags == null) {
			udfRequiredFlags = new ArrayList<Boolean>();
		}
		return this.udfRequiredFlags;
	}

	/**
	 * Gets the value of the udfListIds property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfListIds().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the udfListIds property.
	 */
	public List<String> getUdfListIds() {
		if (udfListIds == null) {
			udfListIds = new ArrayList<String>();
		}
		return this.udfListIds;
	}

	/**
	 * Gets the value of the udfListValueCounts property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUdfListValueCounts().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 * 
	 * 
	 * @return The value of the udfListValueCounts property.
	 */
	public List<Integer> getUdfListValueCounts() {
		if (udfListValueCounts == null) {
			udfListValueCounts = new ArrayList<Integer>();
		}
		return this.udfListValueCounts;
	}

	/**
	 * Gets the value of the characterUdfValues property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCharacterUdfValues().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 * @return The value of the characterUdfValues property.
	 */
	public List<String> getCharacterUdfValues() {
		if (characterUdfValues == null) {
			characterUdfValues = new ArrayList<String>();
		}
		return this.characterUdfValues;
	}

	/**
	 * Gets the value of the numericUdfValues property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getNumericUdfValues().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Double }
	 * 
	 * 
	 * @return The value of the numericUdfValues property.
	 */
	public List<Double> getNumericUdfValues() {
		if (numericUdfValues == null) {
			numericUdfValues = new ArrayList<Double>();
		}
		return this.numericUdfValues;
	}

	/**
	 * Gets the value of the booleanUdfValues property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBooleanUdfValues().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Boolean }
	 * 
	 * 
	 * @return The value of the booleanUdfValues property.
	 */
	public List<Boolean> getBooleanUdfValues() {
		if (booleanUdfValues == null) {
			booleanUdfValues = new ArrayList<Boolean>();
		}
		return this.booleanUdfValues;
	}

	/**
	 * Gets the value of the dateUdfValues property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDateUdfValues().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Date }
	 * 
	 * 
	 * @return The value of the dateUdfValues property.
	 */
	public List<Date> getDateUdfValues() {
		if (dateUdfValues == null) {
			dateUdfValues = new ArrayList<Date>();
		}
		return this.dateUdfValues;
	}

	/**
	 * Sets the value of the contributorSurrogateKey property.
	 */
	public void setContributorSurrogateKey(List<String> contributorSurrogateKey) {
		// Stores the caller's list itself, not a copy, so later changes the caller makes to it
		// show up in this object and in what gets marshalled. Null is accepted; the next getter
		// call replaces it with an empty list. The setters below all behave the same way.
		this.contributorSurrogateKey = contributorSurrogateKey;
	}

	public void setGuid(List<String> guid) {
		this.guid = guid;
	}

	public void setTrackingCode(List<String> trackingCode) {
		this.trackingCode = trackingCode;
	}

	public void setStartDate(List<Date> startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(List<Date> endDate) {
		this.endDate = endDate;
	}

	public void setTargetStartDate(List<Date> targetStartDate) {
		this.targetStartDate = targetStartDate;
	}

	public void setTargetEndDate(List<Date> targetEndDate) {
		this.targetEndDate = targetEndDate;
	}

	public void setSurrogateKey(List<String> surrogateKey) {
		this.surrogateKey = surrogateKey;
	}

	public void setCode(List<String> code) {
		this.code = code;
	}

	public void setColumn(List<String> column) {
		this.column = column;
	}

	public void setName(List<String> name) {
		this.name = name;
	}

	public void setDescription(List<String> description) {
		this.description = description;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}

	public void setUrlTxt(List<String> urlTxt) {
		this.urlTxt = urlTxt;
	}

	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setFolder(List<String> folder) {
		this.folder = folder;
	}

	public void setParentFolder(List<String> parentFolder) {
		this.parentFolder = parentFolder;
	}

	public void setUdfCount(List<Integer> udfCount) {
		this.udfCount = udfCount;
	}

	public void setUdfIds(List<String> udfIds) {
		this.udfIds = udfIds;
	}

	public void setUdfNames(List<String> udfNames) {
		this.udfNames = udfNames;
	}

	public void setUdfTypes(List<String> udfTypes) {
		this.udfTypes = udfTypes;
	}

	public void setUdfTags(List<String> udfTags) {
		this.udfTags = udfTags;
	}

	public void setUdfColumnNames(List<String> udfColumnNames) {
		this.udfColumnNames = udfColumnNames;
	}

	public void setUdfDynamicFlags(List<Boolean> udfDynamicFlags) {
		this.udfDynamicFlags = udfDynamicFlags;
	}

	public void setUdfRequiredFlags(List<Boolean> udfRequiredFlags) {
		this.udfRequiredFlags = udfRequiredFlags;
	}

	public void setUdfListIds(List<String> udfListIds) {
		this.udfListIds = udfListIds;
	}

	public void setUdfListValueCounts(List<Integer> udfListValueCounts) {
		this.udfListValueCounts = udfListValueCounts;
	}

	public void setCharacterUdfValues(List<String> characterUdfValues) {
		this.characterUdfValues = characterUdfValues;
	}

	public void setNumericUdfValues(List<Double> numericUdfValues) {
		this.numericUdfValues = numericUdfValues;
	}

	public void setBooleanUdfValues(List<Boolean> booleanUdfValues) {
		this.booleanUdfValues = booleanUdfValues;
	}

	public void setDateUdfValues(List<Date> dateUdfValues) {
		this.dateUdfValues = dateUdfValues;
	}

}
