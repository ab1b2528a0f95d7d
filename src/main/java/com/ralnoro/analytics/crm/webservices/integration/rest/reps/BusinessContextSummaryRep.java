package com.ralnoro.analytics.crm.webservices.integration.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a BusinessContext Summary JSON/XML response.
 *
 */
@XmlRootElement(name = "businessContext.summary")
public class BusinessContextSummaryRep {
	/**
	 * Media type for BusinessContext Summary objects.
	 */
	public static final String BUSINESSCONTEXT_MEDIA_TYPE = "application/vnd.sas.marketingautomation.businessContext.summary";

	/**
	 * XML representation for BusinessContext Summary objects.
	 */
	public static final String BUSINESSCONTEXT_XML_VALUE = BUSINESSCONTEXT_MEDIA_TYPE + "+xml";

	/**
	 * JSON representation for BusinessContext Summary objects.
	 */
	public static final String BUSINESSCONTEXT_JSON_VALUE = BUSINESSCONTEXT_MEDIA_TYPE + "+json";

	/**
     *  REST API version
     */
	private static final int API_VERSION = 1;
	
	/**
	 * Only id, name and description are set by the constructor; the remaining fields stay null.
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
	 * The no-argument constructor leaves every field null and the link list empty.
	 */
	public BusinessContextSummaryRep() {}

	public BusinessContextSummaryRep(final String id, final String name, String description) {
		_id = id;
		_name = name;
		_description = description;

		// The id is concatenated as given, so a null id produces the path
		// "/businessContexts/null".
		Link link = new Link("GET", "selfSummary", "/businessContexts/" + id);
		link.setType(BUSINESSCONTEXT_MEDIA_TYPE);
		_links.add(link);
	}

	/**
	 * Getter for the version field.
	 * 
	 * @return The version field.
	 */
	@XmlAttribute(name = "version", required = false)
	public int getVersion() {
		return API_VERSION;
	}

    /**
     * Setter for the version field.
     * @param version describes version of BusinessContextSummaryRep
     */
	public void setVersion(int version) {
	    // Accepts 1 or 0 and throws on anything else. The value is never stored, so getVersion
	    // always reports API_VERSION. 0 is let through so an int that was never set does not fail.
	    if  (version != API_VERSION && 0 != version) {
	        throw new IllegalArgumentException("BusinessContext.version != " + API_VERSION);
	    }
	}

	/**
     * This is the field exposing the BusinessContext Id
     * @return the ID of the BusinessContext
     */
	@XmlAttribute(name = "id", required = false)
	public String getId() {
		return _id;
	}

	/**
     * BusinessContext Name representation
     * @return BusinessContext Name.
     */
	@XmlAttribute(name = "name", required = false)
	public String getName() {
		return _name;
	}

	/**
     * BusinessContext full/raw description
     * @return BusinessContext full description
     */
	@XmlElement(name = "description", required = false)
	public String getDescription() {
		return _description;
	}

	/**
     * Arrays of link with their associated allowed methods.
     * @return links supported 
     */
	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		// After the no-argument constructor this list has no entries.
		return _links.getLinks();
	}
}
