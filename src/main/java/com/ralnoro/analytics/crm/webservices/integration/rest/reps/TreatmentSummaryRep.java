package com.ralnoro.analytics.crm.webservices.integration.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a Treatment Summary JSON/XML response.
 *
 */
@XmlRootElement(name = "treatment.summary")
public class TreatmentSummaryRep {
	/**
	 * Media type for Treatment Summary objects.
	 */
	public static final String TREATMENT_MEDIA_TYPE = "application/vnd.sas.marketingautomation.treatment.summary";

	/**
	 * XML representation for Treatment Summary objects.
	 */
	public static final String TREATMENT_XML_VALUE = TREATMENT_MEDIA_TYPE + "+xml";

	/**
	 * JSON representation for Treatment Summary objects.
	 */
	public static final String TREATMENT_JSON_VALUE = TREATMENT_MEDIA_TYPE + "+json";

	/**
    *  REST API VERSION
    */
   private static final int API_VERSION = 1;
   
	/**
	 * XML names for url and urlDescription are lowercase, unlike TreatmentRep's "URL" and
	 * "URLDescription".
	 */
	private String _id = null;
	private String _name = null;
	private String _code = null;
	private String _description = null;
	private String _folder = null;
	private String _url = null;
	private String _urlDescription = null;
	private Links _links = new Links();

	/**
	 * JAXB needs this no-argument constructor. Fields stay null and no links are added. The root
	 * name "treatment.summary" matches the element name TreatmentSummaryCollection uses for its
	 * entries.
	 */
	public TreatmentSummaryRep() {}

	public TreatmentSummaryRep(
			String id, 
			String name, 
			String code,
			String description, 
			String folder, 
			String url,
			String urlDescription) {
		_id = id;
		_name = name;
		_code = code;
		_description = description;
		_folder = folder;
		_url = url;
		_urlDescription = urlDescription;

		// This is the same selfSummary/self pair that TreatmentRep builds. Both links point at one
		// path and are told apart only by rel and media type.
		Link link = new Link("GET", "selfSummary", "/treatments/" + id);
		link.setType(TREATMENT_MEDIA_TYPE);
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
     * @param version describes version of TreatmentSummaryRep
     */
	public void setVersion(int version) {
	    // Accepts 1 or 0 and throws otherwise. The value is not stored, so getVersion always
	    // returns API_VERSION.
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
     * This is the getter to the Treatment's Name
     * @return Treatment's Name
     */
	@XmlAttribute(name = "name", required = false)
	public String getName() {
		return _name;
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
     * This is the getter to the Treatment description.
     * @return Treatment's description
     */
	@XmlElement(name = "description", required = false)
	public String getDescription() {
		return _description;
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
	@XmlAttribute(name = "url", required = false)
	public String getUrl() {
		return _url;
	}

    /**
     * This is the getter to the Treatment's URL Description
     * @return Treatment's URL Description
     */
	@XmlElement(name = "urlDescription", required = false)
	public String getUrlDescription() {
		return _urlDescription;
	}

	/**
     * This is the getter for the Treatment's links.
     * @return Treatment's links
     */
	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return _links.getLinks();
	}
	
	
}
