/*
 * Describes a data table known to the service: its name, engine, encoding, library, member and
 * group names, and its column and observation counts, all serialized as datasource attributes.
 * setLinks builds the REST links for the entry from its id. It adds a third link only when an
 * environment id is present, so the fields must be set before setLinks is called. The environment
 * id takes part in links and toString but is kept out of both XML and JSON output.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@XmlRootElement(name = "datasource")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class Datasource extends BaseDomain<Datasource> {
    private String name;

    private String engine;
    
    private String encoding;

    private String library;

    private String memberName;

    private String groupName;

    private int columnCount;

    /**
     * Kept as a long so observation counts beyond the int range fit; both counts print through %d
     * in toString.
     */
    private long observationCount;

    private String environmentId;

    private static final String TO_STRING = 
        "datasource:{%s, name=%s, engine=%s, encoding=%s, library=%s, memberName=%s, groupName=%s, columnCount=%d, observationCount=%d, environmentId=%s}";

    public Datasource() {
        super();
    }

    @Override
    public void setLinks() {
        super.setLinks();
        // Links are built from the current id each time setLinks runs. For id 42 the self link is
        // '/datasources/42' and the variables link is '/datasources/42/variables'.
        final String selfUrl = String.format("/datasources/%s", this.id);
        this.links.add(new Link("GET", "self", selfUrl));
        this.links.add(new Link("GET", "variables", selfUrl + "/variables"));
        // Null and empty environment ids both skip the link. For id 42 and environment e1 the
        // added URL is '/datasources/42/potentialTargetAndSegmentVariables?environmentId=e1'.
        if (this.environmentId != null && !this.environmentId.isEmpty()) {
            this.links.add(new Link("GET", "checkForPossibleTargetsAndSegments", selfUrl
                + "/potentialTargetAndSegmentVariables?environmentId=" + environmentId));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only environmentId is mapped from null to 'null' explicitly; the other strings are
        // passed as they are, and %d takes the int and long counts.
        final String out = String
            .format(TO_STRING, super.toString(), this.name, this.engine, this.encoding, this.library, this.memberName,
            this.groupName, this.columnCount, this.observationCount,
            this.environmentId == null ? "null" : this.environmentId);
        return out;
    }

    @XmlAttribute
    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @XmlAttribute
    public final String getEngine() {
        return this.engine;
    }

    public final void setEngine(String engine) {
        this.engine = engine;
    }

    @XmlAttribute
    public final String getEncoding() {
        return this.encoding;
    }

    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @XmlAttribute
    public final String getLibrary() {
        return this.library;
    }

    public final void setLibrary(String library) {
        this.library = library;
    }

    @XmlAttribute
    public final String getMemberName() {
        return this.memberName;
    }

    public final void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    @XmlAttribute
    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @XmlAttribute
    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @XmlAttribute
    public final long getObservationCount() {
        return this.observationCount;
    }

    public final void setObservationCount(long observationCount) {
        this.observationCount = observationCount;
    }

    @JsonIgnore
    @XmlTransient
    public final String getEnvironmentId() {
        return this.environmentId;
    }

    public final void setEnvironmentId(String environmentId) {
        this.environmentId = environmentId;
    }
}
