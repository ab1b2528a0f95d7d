/*
 * Tracks one run of a model within a project: the project and model ids, a status string and, once
 * available, fit statistics and score inputs held as raw JSON nodes. Status starts as the text of
 * RunStatusEnum.RUN_NEEDED. setLinks builds project, model and self links from the ids, so these
 * must be set before it is called. The JSON tables are written under fixed property names and left
 * out when null, and unknown properties in incoming JSON are ignored.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "job")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Job extends BaseDomain<Job> {
    private String projectId = null;

    private String modelId = null;

    /**
     * Status is a free string; setStatus accepts any value, and RUN_NEEDED's text is only the
     * starting value.
     */
    private String status = RunStatusEnum.RUN_NEEDED.toString();

    private List<JsonNode> fitStats = null;

    private List<JsonNode> scoreInputsData = null;

    private static final String TO_STRING = "job: { %s, projectId=%s, modelId=%s, status=%s, fitStats=%s, scoreInputs=%s }";

    public Job() {
        super();

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.projectId, this.modelId,
            this.status, this.fitStats, this.scoreInputsData);
        return out;
    }

    /*
     * public setter methods.
     */

    @Override
    public void setLinks() {
        super.setLinks();
        // For project p1, model m1 and id j1 the links are '/projects/p1', '/models/m1' and
        // '/jobs/j1'.
        this.links.add(new Link("GET", "project", "/projects/" + this.projectId));
        this.links.add(new Link("GET", "model", "/models/" + this.modelId));
        this.links.add(new Link("GET", "self", "/jobs/" + this.id));
    }

    /*
     * public getter/setter methods.
     */

    @XmlAttribute
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    @XmlAttribute
    public String getModelId() {
        return modelId;
    }

    public void setModelId(final String modelId) {
        this.modelId = modelId;
    }

    @XmlAttribute
    public String getStatus() {
        return status;
    }

    public void setStatus(final String jobStatus) {
        this.status = jobStatus;
    }

    /**
     * NON_NULL drops the property when fitStats is null, and JsonProperty fixes its JSON name.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @JsonProperty("SASTableData+REPORTFITSTATS")
    public List<JsonNode> getFitStats() {
        return fitStats;
    }

    public void setFitStats(final List<JsonNode> fitStats) {
        this.fitStats = fitStats;
    }

    /**
     * The JSON name comes from the annotation, while the Java property and field names differ from
     * it (getScoreInputs versus scoreInputsData).
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @JsonProperty("SASTableData+SCOREINPUTS")
    public List<JsonNode> getScoreInputs() {
        return scoreInputsData;
    }

    public void setScoreInputs(final List<JsonNode> scoreInputs) {
        this.scoreInputsData = scoreInputs;
    }
}
