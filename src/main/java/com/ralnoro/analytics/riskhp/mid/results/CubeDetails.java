/*
 * Holds a summary of one cube resource and builds the hypermedia links a client follows to read,
 * open or close it. Instances come from a ResourceInfo, a name, or a copy of another CubeDetails.
 * The id chosen at construction becomes the path segment of every "/cubes/<id>" URL. The
 * two-argument makeLinks also walks dataSources, so that list must be set before the call for
 * per-source links to appear. JSON output goes through CubeDetailsWriter, and the static block
 * hides links and dataSources from BeanProxy.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.utils.URLStringUtil;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.LinkUtils;

import flex.messaging.io.BeanProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

@JsonSerialize(using = CubeDetailsWriter.class)
public class CubeDetails {
	/**
	 * An id that splits on this delimiter into exactly two elements is replaced
	 * by the resource name without extension
	 */
	public static final String ID_DELIMETER = "+";

    private String id;
	private String name;
    private String label;
    private String type;
    private String workGroup;
    private String application;
    private String relPath;
    private String lastModifiedTimeStamp;
    private List<CubeDetails> dataSources;

    public CubeDetails() {
    }

    public CubeDetails(String name) {
        this.name = name;
    }

    public CubeDetails(ResourceInfo info){
    	this(info, "");
    }

    /**
     * The label falls back to the name without extension when the info label is null or empty.
     * Choosing the id: null or "" gives the name without extension. "a+b" splits into two parts,
     * so it is also replaced by that name. "a+b+c" (three parts) is kept as given, and so is "a+",
     * since split drops the trailing empty part and leaves one element. "+b" yields ["", "b"] and
     * is replaced.
     */
    public CubeDetails(ResourceInfo info, String id){
    	name = info.getName();
    	label = info.getLabel();
    	if (label == null || label.length() == 0) {
    		label = info.getNameNoExtension();
    	}
		// info.getType() must not be null. The stored value is the lower-cased enum constant name.
		type = info.getType().name().toLowerCase();
    	application = info.getApplication();
    	workGroup = info.getWorkGroup();
    	relPath = info.getRelPath();
		// The timestamp is stored pre-formatted as an ISO 8601 string with milliseconds and zone
		// offset, not as a date object.
		DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
		lastModifiedTimeStamp = fmt.print(new DateTime(info.getLastModified()));
		if ((id != null) && (id.length() > 0)) {
			if ((id.contains(ID_DELIMETER))) {
				// Pattern.quote is needed because "+" is a regex quantifier and split takes a
				// regex.
				String[] elements = id.split(Pattern.quote(ID_DELIMETER));
				if (elements.length == 2) {
					this.id = info.getNameNoExtension();
				} else {
					this.id = id;
				}
			} else {
				this.id = id;
			}
		} else {
			this.id = info.getNameNoExtension();
		}
    }

    /**
     * Only the scalar fields are copied, so the copy starts with null dataSources and an empty
     * links list.
     */
    public CubeDetails(CubeDetails r){
    	this.id = r.getId();
    	this.name = r.getName();
    	this.label = r.getLabel();
    	this.type = r.getType();
    	this.application = r.getApplication();
    	this.workGroup = r.getWorkGroup();
    	this.relPath = r.getRelPath();
		this.lastModifiedTimeStamp = r.getLastModifiedTimeStamp();
    	this.id = r.getId();
    }

    /**
     * Builds self, open, close and up links from the cube id alone. The result is returned rather
     * than stored on the cube.
     */
    public static List<Link> makeCubeLinks(CubeDetails cube) {
    	List<Link> links = new ArrayList<>();

    	links.add(LinkUtils.makeLink("GET", "self", "/cubes/" + cube.getId(),
    			"application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
    	
    	links.add(LinkUtils.makeLink("POST", "open", "/cubes/" + cube.getId(),
    			"application/vnd.sas.risk.cube.parms+json;charset=utf-8"));
    	
    	links.add(LinkUtils.makeLink("DELETE", "close", "/cubes/" + cube.getId()));

    	links.add(LinkUtils.makeLink("GET", "up", "/cubes", "application/vnd.sas.collection+json",
    			"application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

    	return links;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
    
    public String getWorkGroup() {
		return workGroup;
	}

	public void setWorkGroup(String workGroup) {
		this.workGroup = workGroup;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getRelPath() {
		return relPath;
	}

	public void setRelPath(String relPath) {
		this.relPath = relPath;
	}

	public String getLastModifiedTimeStamp() {
		return lastModifiedTimeStamp;
	}

	public void setLastModifiedTimeStamp(String lastModifiedTimeStamp) {
		this.lastModifiedTimeStamp = lastModifiedTimeStamp;
	}

	public List<CubeDetails> getDataSources() {
		return dataSources;
	}

	public void setDataSources(List<CubeDetails> dataSources) {
		this.dataSources = dataSources;
	}

	/**
	 * The list object is never replaced: setLinks empties it and refills it, so a list already
	 * returned by getLinks sees the new contents. Passing null to setLinks throws, since addAll
	 * rejects null.
	 */
	private List<Link> links = new ArrayList<Link>();

    static {
        // These two properties are left out of Flex bean serialization.
        BeanProxy.addIgnoreProperty(CubeDetails.class, "links");
        BeanProxy.addIgnoreProperty(CubeDetails.class, "dataSources");
    }

    @JsonProperty(value="links")
    public List<Link> getLinks() {
        return this.links;
    }

    public void setLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
    }

    /**
     * Make links for this object using information passed in at object creation
     */
    public Links makeLinks() {
    	String baseUrl = "/cubes";
    	String selfUrl = baseUrl + "/" + id;
    	
    	Map<String, Object> parms = new HashMap<String, Object>();
    	parms.put("application", application);
    	parms.put("workGroup", workGroup);
    	parms.put("relPath", relPath);
    	String encodedQueryStr = URLStringUtil.getEncodedQueryString(parms);

    	List<Link> links = new ArrayList<Link>();
    	links.add(LinkUtils.makeLink("GET", "up", baseUrl, "", "", "application/json;charset=utf-8",
                "application/vnd.sas.risk.folder+json;charset=utf-8"));
    	links.add(LinkUtils.makeLink("GET", "self", selfUrl + encodedQueryStr, "", "", "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
    	
    	return new Links(links);
    }
    
	/**
     * Make links for this object and its data sources
     */
    public Links makeLinks(Map<String, Object> parms) {
    	String baseUrl = "/cubes";
    	String selfUrl = baseUrl + "/" + id;

    	String queryStrBase = URLStringUtil.getEncodedQueryString(parms);
    	String encodedQueryStr = URLStringUtil.getEncodedQueryString(parms);

    	List<Link> links = new ArrayList<Link>();
    	links.add(LinkUtils.makeLink("GET", "up", baseUrl, "", "", "application/json;charset=utf-8",
                "application/vnd.sas.risk.folder+json;charset=utf-8"));

    	links.add(LinkUtils.makeLink("GET", "self", selfUrl + encodedQueryStr, "", "", "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

        if (dataSources != null && dataSources.size() > 0) {
        	for (CubeDetails dataSource : dataSources) {
        		String dataSourceUrl = baseUrl + "/" + dataSource.getId();

        		String typeStr = dataSource.getType();
        		StringBuilder queryStr = new StringBuilder();
        		// When the encoded parms string is empty, type becomes the first parameter after
        		// "?". Otherwise it is joined with "&". For a stress source this gives
        		// "?type=stress" or "<parms>&type=stress".
        		if (StringUtils.isNotEmpty(queryStrBase)) {
        			queryStr.append(queryStrBase).append("&");
        		} else {
        			queryStr.append("?");
        		}
        		queryStr.append("type").append("=").append(typeStr);

        		// Types other than PRICE, STRESS and PORTFOLIO fall through the switch and add no
        		// link for that source.
        		ResourceType type = ResourceType.fromString(typeStr);
                switch (type) {
		        	case PRICE:
		            	links.add(LinkUtils.makeLink("POST", "openPrice", dataSourceUrl + queryStr.toString(),
		            			"application/json;charset=utf-8", "", "application/vnd.sas.risk.cube+json;charset=utf-8"));
		        		break;
		        	case STRESS:
		            	links.add(LinkUtils.makeLink("POST", "openStress", dataSourceUrl + queryStr.toString(),
		            			"application/json;charset=utf-8", "", "application/vnd.sas.risk.cube+json;charset=utf-8"));
		            	links.add(LinkUtils.makeLink("POST", "stressContext", dataSourceUrl + queryStr.toString(),
		            			"application/json;charset=utf-8", "", "application/vnd.sas.risk.stress.context+json;charset=utf-8"));
                        // This GET link uses the parms query string without the type parameter,
                        // unlike the two POST links above it.
                        links.add(LinkUtils.makeLink("GET", "stressContext", dataSourceUrl + encodedQueryStr,
                                "","","application/vnd.sas.risk.stress.context+json;charset=utf-8"));
		        		break;
		        	case PORTFOLIO:
		            	links.add(LinkUtils.makeLink("POST", "openPortfolio", dataSourceUrl + queryStr.toString(),
		            			"application/json;charset=utf-8", "", "application/vnd.sas.risk.cube+json;charset=utf-8"));
		        		break;
		        }
        	}
        }

    	return new Links(links);
    }
}
