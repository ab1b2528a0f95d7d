package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.LinkUtils;
import com.ralnoro.text.SASDateTimeFormat;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.springframework.http.MediaType;

public class CubeDetails
{
	/**
	 * Joins the lowercased type and the base name into the id. The id is placed unencoded in every
	 * link path.
	 */
	public static final String ID_DELIMETER = "+";
	public CubeDetails() {}
	
	public CubeDetails(String name) {
		this.name = name;
	}
	
	/**
	 * Builds the details from a resource; the id is the lowercased type and the name without extension.
	 */
	public CubeDetails (ResourceInfo info) 
	{
		// For type FOO and resource "a.x" this gives id "foo+a", lib and type "foo", name "a.x"
		// and label "a". A null info throws NullPointerException.
		String typeStr = info.getType().name().toLowerCase();
		this.id = typeStr + ID_DELIMETER + info.getNameNoExtension();
		this.lib = typeStr;
		this.name = info.getName(); 
		this.label = info.getNameNoExtension(); 
		this.type = typeStr; 
		this.path = info.getPath(); 
		// Converts the Java date to a SAS datetime, which is why the field is a double.
		this.lastModified = SASDateTimeFormat.javaDateToSASDateTime(info.getLastModified());
	}
	
	public static final MediaType MEDIA_TYPE = new MediaType("application",
			"vnd.sas.risk.cube+json", Charset.forName("utf-8"));
	/**
	 * Must stay in step with MEDIA_TYPE and with the type on the self link.
	 */
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.cube+json;charset=utf-8";
	public static final String ENDPOINT = "cubeDetails";
	public static final String PROP_NAME = "name";

	private String id;
	private String lib;
	private String name;
	private String label;
	private String description;
	private String type;
	private String path;
	private double lastModified;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the lib
	 */
	public String getLib() {
		return lib;
	}

	/**
	 * @param lib
	 *            the lib to set
	 */
	public void setLib(String lib) {
		this.lib = lib;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the lastModified
	 */
	public double getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified
	 *            the lastModified to set
	 */
	public void setLastModified(double lastModified) {
		this.lastModified = lastModified;
	}
	
	/**
	 * @return the links
	 */
	@JsonProperty("links")
	public List<Link> getLinks() {
		List<Link> links = new ArrayList<Link>();
		
		// A null id gives paths like "/cubes/null".
		links.add(LinkUtils.makeLink("GET", "self", "/cubes/" + getId(), "application/vnd.sas.risk.cube+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("POST", "open", "/cubes/" + getId(), "application/vnd.sas.risk.openParms+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("GET", "infos", "/cubes/" + getId() + "/infos", "application/vnd.sas.risk.cubeInfo+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("GET", "stressVariables", "/cubes/" + getId() + "/stressVariables", "application/vnd.sas.risk.stressVariables+json;charset=utf-8"));
		// The close link has no media type, unlike the other links.
		links.add(LinkUtils.makeLink("DELETE", "close", "/cubes/" + getId()));
		// Points to the collection and gives both the collection type and the item type.
		links.add(LinkUtils.makeLink("GET", "up", "/cubes", "application/vnd.sas.collection+json", "application/vnd.sas.risk.cube+json;charset=utf-8"));
		
		return links;
	}

	
}
