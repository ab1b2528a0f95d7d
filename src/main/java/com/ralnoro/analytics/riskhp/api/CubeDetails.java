package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.rest.links.LinkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Class containing cube metadata, used for the "/cubes" APIs.
 *
 * Besides the core properties it holds an optional list of data sources
 * and a list of "Link" instances, with methods to build those links.
 *
 * CubeDetails is serialized and deserialized by CubeDetailsWriter and
 * CubeDetailsReader respectively.
 */

@JsonSerialize(using=CubeDetailsWriter.class)
@JsonDeserialize(using=CubeDetailsReader.class)
public class CubeDetails {

    /**
     * In the ResourceInfo constructor, an ID that splits on this into exactly two parts is
     * replaced by the resource name without extension.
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

    private List<CubeDetails> dataSources;      // A cube-set consists of a list of cube data sources

    /**
     * The self, open and close links share one URL and differ only in HTTP method and relation.
     */
    public static List<Link> makeCubeLinks(CubeDetails cube) {

        // Create a list of links for this collection

        List<Link> links = new ArrayList<Link>();

        links.add(LinkUtils.makeLink("GET", "self", "/cubes/" + cube.getId(), "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("POST", "open", "/cubes/" + cube.getId(), "application/vnd.sas.risk.cube.parms+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("DELETE", "close", "/cubes/" + cube.getId() ));
        links.add(LinkUtils.makeLink("GET", "up", "/cubes", "application/vnd.sas.collection+json", "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

        return links;

    }

    public CubeDetails() {
    }

    public CubeDetails(String name) {
        super();
        this.name = name;
    }

    /**
     * An empty ID makes the ID fall back to the resource name without extension.
     */
    public CubeDetails(ResourceInfo info) {
        this(info, "");
    }

    public CubeDetails(ResourceInfo info, String id) {

        this.name = info.getName();
        this.label = info.getLabel();

        // A null or empty label falls back to the name without extension.
        if (this.label == null || this.label.length() == 0)
            this.label = info.getNameNoExtension();

        // This lower-cased enum name is what addTypeSpecificLinks later hands to
        // ResourceType.fromString to pick the type-specific links.
        this.type =  info.getType().name().toLowerCase();

        this.application = info.getApplication();
        this.workGroup = info.getWorkGroup();
        this.relPath = info.getRelPath();

        final DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();
        // Stored as ISO-8601 text with milliseconds and zone offset, not as the raw time value.
        this.lastModifiedTimeStamp = dateTimeFormat.print(new DateTime(info.getLastModified()));

        // Honor the specified ID if its provided

        if (id != null && id.length() > 0) {

            this.id = id;

            // If the ID contains ID_DELIMETER and splits into exactly two parts,
            // default to the actual name instead.

            if (id.contains(ID_DELIMETER)) {
                // split takes a regular expression, and "+" is a quantifier there, so it must be
                // quoted. "a+b" gives two parts and is replaced. "a+b+c" gives three parts and is
                // kept. "a+" gives one part, since trailing empty parts are dropped, and is kept.
                String[] elements = id.split(Pattern.quote(ID_DELIMETER));
                if (elements.length == 2) {
                    this.id = info.getNameNoExtension();
                }
            }
        } else {
            this.id = info.getNameNoExtension();
        }
    }

    /**
     * Copies the scalar properties only. The data sources and links of the source are not carried
     * over, so the copy starts with an empty link list.
     */
    public CubeDetails(CubeDetails cubeDetails) {
        this.id = cubeDetails.getId();
        this.name = cubeDetails.getName();
        this.label = cubeDetails.getLabel();
        this.type = cubeDetails.getType();
        this.application = cubeDetails.getApplication();
        this.workGroup = cubeDetails.getWorkGroup();
        this.relPath = cubeDetails.getRelPath();
        this.lastModifiedTimeStamp = cubeDetails.getLastModifiedTimeStamp();
        this.id = cubeDetails.getId();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkGroup() {
        return this.workGroup;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public String getApplication() {
        return this.application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getRelPath() {
        return this.relPath;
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
        return this.dataSources;
    }

    public void setDataSources(List<CubeDetails> dataSources) {
        this.dataSources = dataSources;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // OPTIONAL links attached to a CUBE-DETAILS representation
    ///////////////////////////////////////////////////////////////////////////////////////

    private List<Link> links = new ArrayList<Link>();
    @JsonProperty("links")
    public List<Link> getLinks() {
        return links;
    }
    /**
     * Replaces the contents of the existing list rather than the reference, so a list returned
     * earlier by getLinks sees the change. A null argument throws.
     */
    public void setLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
    }

    /**
     * Build the "up" and "self" links for a single "cube-details" instance
     */
    public Links makeLinks() {

        String baseUrl = "/cubes";
        String selfUrl = baseUrl + "/" + id;

        // Only these three properties are put into the self link's query string.
        Map<String, Object> parms = new HashMap<String, Object>();

        parms.put("application", application);
        parms.put("workGroup", workGroup);
        parms.put("relPath", relPath);

        String encodedQueryStr = CubeParms.getEncodedQueryString(null, parms);

        List<Link> links = new ArrayList<Link>();

        // Add "up" and "self" links for the cube itself

        links.add(LinkUtils.makeLink("GET", "up", baseUrl, "application/vnd.sas.collection+json;charset=utf-8", "application/vnd.sas.risk.folder+json;charset=utf-8" ));
        links.add(LinkUtils.makeLink("GET", "self", selfUrl + encodedQueryStr, "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

        return new Links(links);

    }

    /**
     * Add links to an instance of a "cube-details" instance that has or may have data sources.
     *
     * If data sources exist, type-specific links are added for each of them and
     * each data source also gets its own set of links.
     *
     * @param parms
     */
    public Links makeLinks(Map<String, Object> parms) {

        String baseUrl = "/cubes";
        String selfUrl = baseUrl + "/" + id;

        // Unlike the no-argument overload, this uses the caller's parameters and
        // CubeParms.getQueryString rather than the encoded form.
        String queryStr = CubeParms.getQueryString(null, parms);

        List<Link> links = new ArrayList<Link>();

        // With data sources, the result holds up, self and every source's type-specific links.
        // Without them but with a type, it holds self and this cube's type-specific links.
        // Otherwise it is empty.
        if (dataSources != null && dataSources.size() > 0) {

            links.add(LinkUtils.makeLink("GET", "up", baseUrl, "application/json;charset=utf-8", "application/vnd.sas.risk.folder+json;charset=utf-8"));
            links.add(LinkUtils.makeLink("GET", "self", selfUrl + queryStr, "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

            // For each data source, add the URIs specific to its type and associate them to that data source

            for (CubeDetails dataSource : dataSources) {

                List<Link> dsLinks = addTypeSpecificLinks(dataSource, baseUrl, queryStr);

                // This is copied before the up and self links are prepended, so the summary set
                // holds only the type-specific links of each source.
                links.addAll(dsLinks);      // Copy into "summary set"

                // Prepend "up" (pointing at the root cube) and "self" links to the data source's own links

                dsLinks.add(0, LinkUtils.makeLink("GET", "up", selfUrl + queryStr, "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
                dsLinks.add(1, LinkUtils.makeLink("GET", "self", baseUrl + "/" + dataSource.getId() + queryStr, "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
                // The data source's own list ends up as up, self, then its type-specific links.
                dataSource.setLinks(dsLinks);
            }

        } else if (StringUtils.isNotEmpty(getType())) {

            // Add a "self" link for the cube itself

            links.add(LinkUtils.makeLink("GET", "self", selfUrl + queryStr, "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

            // Add additional URIs specific to the cube-type

            links.addAll(addTypeSpecificLinks(this, baseUrl, queryStr));

        }

        return new Links(links);

    }

    /**
     * Based on the type of the specified data-source instance
     * add data-source specific links
     *
     * @param dataSource
     * @param baseUrl
     * @param queryStrBase
     */
    private List<Link> addTypeSpecificLinks(CubeDetails dataSource, String baseUrl, String queryStrBase) {

        List<Link> links = new ArrayList<Link>();

        String dataSourceUrl = baseUrl + "/" + dataSource.getId();

        // Plain query-string append type to the supplied query URI queryStr
        // Note if NO queryStr was supplied (is could be empty or null at this point) make sure to
        // add the "?" to the URI

        String typeStr = dataSource.getType();
        StringBuilder queryStr = new StringBuilder();

        // For example, "?application=x" becomes "?application=x&type=t", and an empty or null base
        // gives "?type=t".
        if (StringUtils.isNotEmpty(queryStrBase))
            queryStr.append(queryStrBase).append("&");
        else
            queryStr.append("?");

        queryStr.append("type").append("=").append(typeStr);

        ResourceType type = ResourceType.fromString(typeStr);

        // Types other than PRICE, STRESS and PORTFOLIO add no link, so the returned list is empty.
        switch(type) {

            case PRICE:

                links.add(LinkUtils.makeLink("POST", "openPrice" , dataSourceUrl + queryStr.toString(), "application/json;charset=utf-8","", "application/vnd.sas.risk.cube+json;charset=utf-8"));
                break;

            case STRESS:

                links.add(LinkUtils.makeLink("POST", "openStress", dataSourceUrl + queryStr, "application/json;charset=utf-8", "", "application/vnd.sas.risk.cube+json;charset=utf-8"));
                break;

            case PORTFOLIO:

                links.add(LinkUtils.makeLink("POST", "openPortfolio", dataSourceUrl + queryStr, "application/json;charset=utf-8", "",  "application/vnd.sas.risk.cube+json;charset=utf-8"));
                break;

            default:
                break;

        }

        return links;

    }
}
