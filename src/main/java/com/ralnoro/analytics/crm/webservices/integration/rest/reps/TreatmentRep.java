package com.ralnoro.analytics.crm.webservices.integration.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a Treatment JSON/XML response.
 *
 */
@XmlRootElement(name = "treatment")
public class TreatmentRep {
	/**
	 * Media type for Treatment objects.
	 */
	public static final String TREATMENT_MEDIA_TYPE = "application/vnd.com.sas.analytics.crm.webservices.integration.treatment";

	/**
	 * XML representation for Treatment objects.
	 */
	public static final String TREATMENT_XML_VALUE = TREATMENT_MEDIA_TYPE + "+xml";

	/**
	 * JSON representation for Treatment objects.
	 */
	public static final String TREATMENT_JSON_VALUE = TREATMENT_MEDIA_TYPE + "+json";

    /**
     *  REST API VERSION.
     */
	private static final int API_VERSION = 1;
	
	private String _id = null;
	private String _name = null;
	private String _code = null;
	private String _description = null;
	private String _folder = null;
	/**
	 * The URL attribute and element names are uppercase here, while TreatmentSummaryRep writes
	 * "url" and "urlDescription", so clients see different names for the two types.
	 */
	private String _URL = null;
	private String _URLDescription = null;
	private Links _links = new Links();

	public TreatmentRep() {} // Needed for JAXB

	public TreatmentRep(
			String id, 
			String name, 
			String code,
			String description, 
			String folder,
			String URL,
			String URLDescription) {
		_id = id;
		_name = name;
		_code = code;
		_description = description;
		_folder = folder;
		_URL = URL;
		_URLDescription = URLDescription;

		// Both links share one path and differ only in rel and media type. selfSummary carries
		// TreatmentSummaryRep's type and self carries this class's type. TreatmentSummaryRep
		// builds the same pair, so keep the two in step.
		Link link = new Link("GET", "selfSummary", "/treatments/" + id);
		link.setType(TreatmentSummaryRep.TREATMENT_MEDIA_TYPE);
		_links.add(link);

		link = new Link("GET", "self", "/treatments/" + id);
		link.setType(TreatmentRep.TREATMENT_MEDIA_TYPE);
		_links.add(link);
	}

	/**
     * Getter for the version field.
     * @return The version field.
     */
	@XmlAttribute(name = "version", required = false)
	public int getVersion() {
		return API_VERSION;
	}

    /**
     * Setter for the version field.
     * @param version describes version of TreatmentRep
     */
	public void setVersion(int version) {
	    // Accepts 1 or 0 and throws otherwise. Nothing is stored, and getVersion always returns
	    // API_VERSION.
	    if  (version != API_VERSION && 0 != version) {
	        throw new IllegalArgumentException("Treatment.version != " + API_VERSION);
	    }
	}
	
    /**
     * This is the getter returning the Treatment ID
     * @return Treatment ID
     */
	@XmlAttribute(name = "id", required = false)
	public String getId() {
		return _id;
	}

    /**
     * This is the getter of the Treatment's Name.
     * @return Treatment's Name
     */
	@XmlAttribute(name = "name", required = false)
	public String getName() {
		return _name;
	}

    /**
     * This is the getter of the Treatment's Description.
     * @return Treatment's Description
     */
	@XmlElement(name = "description", required = false)
	public String getDescription() {
		return _description;
	}

    /**
     * This is the getter of the Treatment's Code.
     * @return Treatment's Code
     */
	@XmlAttribute(name = "code", required = false)
	public String getCode() {
		return _code;
	}

    /**
     * This is the getter for the flattened Folder hierarchy for the Treatment.
     * @return Flattened Folder hierarchy for the Treatment.
     */
	@XmlElement(name = "folder", required = false)
	public String getFolder() {
		return _folder;
	}

    /**
     * This is the getter to the Treatment's URL.
     * @return Treatment's URL
     */
	@XmlAttribute(name = "URL", required = false)
	public String getURL() {
		return _URL;
	}

    /**
     * This is the getter to the Treatment's URL Description
     * @return Treatment's URL Description
     */
	@XmlElement(name = "URLDescription", required = false)
	public String getURLDescription() {
		return _URLDescription;
	}

    /**
     * This is the getter for the Treatment's links.
     * @return Treatment's links
     */
	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		// After the no-argument constructor the list is empty.
		return _links.getLinks();
	}
}
