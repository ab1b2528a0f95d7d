/*
 * Holds a project's settings and state as a mutable bean that JAXB writes as a project element,
 * with most scalar values as XML attributes and the status objects as nested content. Every field
 * is a wrapper type or object that starts null, so an unset value stays distinct from false or
 * zero. The constructor leaves links null, and setLinks later builds the action links from id and
 * profileId, so both should be set before it runs. toString joins the base description with most
 * fields for logging.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.HttpMethod;

/**
 * The Project class represents the data model for a project.
 */

@XmlRootElement(name = "project")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Project extends BaseDomain<Project> {

   /**
    * Not assigned in the constructor, unlike most fields, yet it still starts null because it has
    * no initializer.
    */
   private Boolean  buildProfileAvailable;

   /**
    * Both champion variable fields start null and are set independently; only championVariable
    * appears in toString.
    */
   private ChampionVariable championVariable = null;

   private ChampionVariable intervalChampionVariable = null;

   private String   depth                    = null;

   private String   description              = null;

   private String   displayName              = null;
   
   private String   groupName                = null;

   private String   jobTicketId              = null;

   private Boolean  jobsHaveBeenRun          = null;

   private String   libname                  = null;

   private Boolean  locked;

   private Integer  maxVariables;

   private String   memberName;

   private String   metadataId;

   private String   metadataPath;

   private Double   minEventRate;

   private Double   minObservations;

   private String   name;

   // profileId of the profile that can be used.
   private String   profileId;

   private ProfileStatus  profileStatus;

   private Boolean  registerOnlyChampions;

   private RegistrationStatus    registrationStatus;

   /**
    * Free text held beside the typed registrationStatus; setting one never changes the other.
    */
   private String   registrationStatusDescription;
   
   private Boolean  retrainHistoryAvailable;

   /**
    * retrainStatus and batchRetrainStatus are independent objects; both appear in toString, and
    * only the batch one has its own links in setLinks.
    */
   private RetrainStatus retrainStatus;
   private BatchRetrainStatus batchRetrainStatus;
   
   /**
    * Written as a nested statusCount element through the annotation on its getter, not as an
    * attribute.
    */
   private RunStatusCounts  runStatusCounts;

   private String   sampleMethod;

   private Double   sampleSize;

   private Boolean  segmentsExist;

   private String   sizeType;

   private Long     trainPart;

   private String   type;

   private Boolean  usePartition;

   private Boolean  useSample;

   private Long     validationPart;
   
   private String datasourceId;
   private String datasourceName;

   /**
    * Constructor
    */
   public Project() {
      // The base constructor runs first, so the assignments below win over anything it set; links
      // in particular is cleared and stays null until setLinks fills it.
      super();
      // defaults
      this.links = null;
      // These repeat the Java default of null for reference fields, so a fresh project has every
      // setting unset.
      this.locked = null;
      this.maxVariables = null;
      this.memberName = null;
      this.metadataId = null;
      this.metadataPath = null;
      this.minEventRate = null;
      this.minObservations = null;
      this.name = null;
      this.profileId = null;
      this.profileStatus = null;
      this.registerOnlyChampions = null;
      this.registrationStatus = null;
      this.registrationStatusDescription = null;
      this.retrainHistoryAvailable = null;
      this.retrainStatus = null;
      this.batchRetrainStatus = null;
      this.runStatusCounts = null;
      this.sampleMethod = null;
      this.sampleSize = null;
      this.segmentsExist = null;
      this.sizeType = null;
      this.trainPart = null;
      this.type = null;
      this.usePartition = null;
      this.useSample = null;
      this.validationPart = null;
      this.datasourceId = null;
      this.datasourceName = null;
   }

   /**
    * Establishes a list of all the action links appropriate for the project.
    */
   @Override
   public void setLinks() {
      // super.setLinks() must leave links as a non-null list, because every add below assumes one
      // after the constructor cleared it; for id p1 the base is /projects/p1, and a null id gives
      // /projects/null.
      super.setLinks();
      final String selfUrl = "/projects/" + this.id;

      // The first four links go through buildLink, whose fourth argument is a media type string;
      // the links added after them use the plain Link constructor and carry none.
      this.links.add(buildLink("GET", "self", selfUrl, "application/vnd.sas.factoryminer.project"));
      this.links.add(buildLink("GET", "jobTicket", selfUrl + "/jobTicket", "application/vnd.sas.factoryminer.job.ticket"));
      this.links.add(buildLink("PUT", "register", selfUrl + "/registrationStatus", "application/vnd.sas.modelmanager.folder"));
      this.links.add(buildLink("GET", "registrationData", selfUrl + "/registrationData", "application/vnd.sas.collection"));
      this.links.add(new Link("GET", "templates", selfUrl + "/templates"));
      this.links.add(new Link("GET", "variables", selfUrl + "/variables"));
      // lock, cancelRegistration and completeRegistration have no media type; cancelRegistration
      // reuses the register URL with DELETE instead of PUT.
      this.links.add(new Link("PUT", "lock", selfUrl + "/lock"));
      this.links.add(new Link("DELETE", "cancelRegistration", selfUrl + "/registrationStatus"));
      this.links.add(new Link("PUT", "completeRegistration", selfUrl + "/registrationCompleted"));

      // The three batch retrain links share the URL selfUrl/batchRetrain and differ only by
      // method; HttpMethod name() yields the same upper-case strings as the literals above, and
      // only the GET and PUT links declare a response type.
      Link getBatchRetrainStatusLink = new Link(HttpMethod.GET.name(), "batchRetrainStatus", selfUrl + "/batchRetrain");
      getBatchRetrainStatusLink.setResponseType("application/vnd.sas.factoryminer.batch.retrain.status");
      this.links.add(getBatchRetrainStatusLink);

      Link startBatchRetrainLink = new Link(HttpMethod.PUT.name(), "startBatchRetrain", selfUrl + "/batchRetrain");
      startBatchRetrainLink.setResponseType("application/vnd.sas.factoryminer.batch.retrain.status");
      this.links.add(startBatchRetrainLink);
      this.links.add(new Link(HttpMethod.DELETE.name(), "cancelBatchRetrain", selfUrl + "/batchRetrain"));
      this.links.add(new Link(HttpMethod.GET.name(), "batchRetrainSampleCode", selfUrl + "/batchRetrainCode"));

      // With id p1 and profileId pr9 the profile link is /projects/p1/profile/pr9; with profileId
      // null neither the profile nor the report link is added.
      if (this.profileId != null) {
         this.links.add(new Link("GET", "profile", selfUrl + "/profile/" + this.profileId));
         this.links.add(new Link("POST", "report", selfUrl + "/report"));
      }


   }

   @Override
   public String toString() {
      // Appends key=value pairs after the base description; championVariable is printed under the
      // label championVariableId through its own toString, while intervalChampionVariable,
      // metadataId, registerOnlyChampions, runStatusCounts and the datasource fields are left out.
      // The 1024 capacity is only the starting buffer size.
      final StringBuilder bldr = new StringBuilder(1024);
      bldr.append(super.toString()).append(", name=").append(this.name).append(", displayName=").append(this.displayName).append(", type=")
              .append(this.type).append(", description=").append(this.description).append(", libname=").append(this.libname).append(", memberName=")
              .append(this.memberName).append(", groupName=").append(this.groupName).append(", locked=").append(this.locked).append(", maxVariables=")
              .append(this.maxVariables).append(", segmentsExist=").append(this.segmentsExist).append(", jobsHaveBeenRun=").append(this.jobsHaveBeenRun)
              .append(", buildProfileAvailable=").append(this.buildProfileAvailable).append(", profileId=").append(this.profileId).append(", useSample=")
              .append(this.useSample).append(", usePartition=").append(this.usePartition).append(", retrainHistoryAvailable=")
              .append(this.retrainHistoryAvailable).append(", sampleMethod=").append(this.sampleMethod).append(", sampleSize=").append(this.sampleSize)
              .append(", sizeType=").append(this.sizeType).append(", minEventRate=").append(this.minEventRate).append(", minObservations=")
              .append(this.minObservations).append(", trainPart=").append(this.trainPart).append(", validationPart=").append(this.validationPart)
              .append(", depth=").append(this.depth).append(", championVariableId=").append(this.championVariable).append(", jobTicketId=")
              .append(this.jobTicketId).append(", metadataPath=").append(this.metadataPath).append(", profileStatus=").append(this.profileStatus)
              .append(", registrationStatus=").append(this.registrationStatus).append(", registrationStatusDescription=").append(this.registrationStatusDescription)
              .append(", retrainStatus=").append(this.retrainStatus).append(", batchRetrainStatus=").append(this.batchRetrainStatus);
      return bldr.toString();
   }

   /**
    * @return the name
    */
   @XmlAttribute
   public final String getName() {
      return this.name;
   }

   /**
    * @param name
    *           the name to set
    */
   public final void setName(final String name) {
      this.name = name;
   }

   /**
    * @return the displayName
    */
   @XmlAttribute
   public final String getDisplayName() {
      return this.displayName;
   }

   /**
    * @param displayName
    *           the displayName to set
    */
   public final void setDisplayName(final String displayName) {
      this.displayName = displayName;
   }

   @XmlAttribute
   public final String getType() {
      return (this.type);
   }

   public final void setType(final String type) {
      this.type = type;
   }

   /**
    * @return the description
    */
   @XmlAttribute
   public final String getDescription() {
      return this.description;
   }

   /**
    * @param description
    *           the description to set
    */
   public final void setDescription(final String description) {
      this.description = description;
   }

   @XmlAttribute
   public final String getLibname() {
      return (this.libname);
   }

   public final void setLibname(final String libname) {
      this.libname = libname;
   }

   @XmlAttribute
   public final String getMemberName() {
      return (this.memberName);
   }

   public final void setMemberName(final String memberName) {
      this.memberName = memberName;
   }

   /**
    * These wrapper Boolean getters return null when never set, so a caller that unboxes into
    * boolean must check for null first.
    */
   @XmlAttribute
   public final Boolean isLocked() {
      return this.locked;
   }

   public final void setLocked(final Boolean locked) {
      this.locked = locked;
   }

   @XmlAttribute
   public final Integer getMaxVariables() {
      return this.maxVariables;
   }

   public final void setMaxVariables(final Integer maxVariables) {
      this.maxVariables = maxVariables;
   }

   @XmlAttribute
   public final Boolean getSegmentsExist() {
      return this.segmentsExist;
   }

   public final void setSegmentsExist(final Boolean segmentsExist) {
      this.segmentsExist = segmentsExist;
   }

   @XmlAttribute
   public final Boolean getJobsHaveBeenRun() {
      return this.jobsHaveBeenRun;
   }

   public final void setJobsHaveBeenRun(final Boolean jobsHaveBeenRun) {
      this.jobsHaveBeenRun = jobsHaveBeenRun;
   }

   @XmlAttribute
   public final Boolean isBuildProfileAvailable() {
      return (this.buildProfileAvailable);
   }

   public final void setBuildProfileAvailable(final Boolean buildProfileAvailable) {
      this.buildProfileAvailable = buildProfileAvailable;
   }

   @XmlAttribute
   public final Boolean isRetrainHistoryAvailable() {
      return (this.retrainHistoryAvailable);
   }

   public final void setRetrainHistoryAvailable(final Boolean retrainHistoryAvailable) {
      this.retrainHistoryAvailable = retrainHistoryAvailable;
   }

   @XmlTransient
   @JsonIgnore
   public String getProfileId() {
      return this.profileId;
   }

   @JsonIgnore
   public void setProfileId(final String profileId) {
      this.profileId = profileId;

   }

   @XmlAttribute
   public final Boolean isUseSample() {
      return (this.useSample);
   }

   public final void setUseSample(final Boolean useSample) {
      this.useSample = useSample;
   }

   @XmlAttribute
   public final Boolean isUsePartition() {
      return (this.usePartition);
   }

   public final void setUsePartition(final Boolean usePartition) {
      this.usePartition = usePartition;
   }

   @XmlAttribute
   public final String getSampleMethod() {
      return this.sampleMethod;
   }

   public final void setSampleMethod(final String sampleMethod) {
      this.sampleMethod = sampleMethod;
   }

   @XmlAttribute
   public final String getSizeType() {
      return (this.sizeType);
   }

   /**
    * The parameter named type sets sizeType only; the project type field is changed through
    * setType.
    */
   public final void setSizeType(final String type) {
      this.sizeType = type;
   }

   @XmlAttribute
   public final Double getSampleSize() {
      return this.sampleSize;
   }

   public final void setSampleSize(final Double sampleSize) {
      this.sampleSize = sampleSize;
   }

   @XmlAttribute
   public final Double getMinEventRate() {
      return this.minEventRate;
   }

   /**
    * Stored as Double, so fractional thresholds are accepted; nothing here checks the range.
    */
   public final void setMinEventRate(final Double eventRate) {
      this.minEventRate = eventRate;
   }

   @XmlAttribute
   public final Double getMinObservations() {
      return this.minObservations;
   }

   public final void setMinObservations(final Double numObservations) {
      this.minObservations = numObservations;
   }

   @XmlAttribute
   public final Long getTrainPart() {
      return this.trainPart;
   }

   public final void setTrainPart(final Long inputTrainPart) {
      this.trainPart = inputTrainPart;
   }

   @XmlAttribute
   public final Long getValidationPart() {
      return this.validationPart;
   }

   public final void setValidationPart(final Long inputValidationPart) {
      this.validationPart = inputValidationPart;
   }

   public final String getDepth() {
      return (this.depth);
   }

   public final void setDepth(final String depth) {
      this.depth = depth;
   }

   public final ChampionVariable getChampionVariable() {
      return this.championVariable;
   }

   public final void setChampionVariable(final ChampionVariable championVariable) {
      this.championVariable = championVariable;
   }

   /**
    * Held apart from championVariable; setting one leaves the other unchanged.
    */
   public final ChampionVariable getIntervalChampionVariable() {
      return (this.intervalChampionVariable);
   }

   public final void setIntervalChampionVariable(final ChampionVariable championVariable) {
      this.intervalChampionVariable = championVariable;
   }

   /** @return the jobTicketId */
   public final String getJobTicketId() {
      return this.jobTicketId;
   }

   /** @param jobTicketId
    *          the jobTicketId to set */
   public final void setJobTicketId(final String jobTicketId) {
      this.jobTicketId = jobTicketId;
   }

   /**
    * @return the metadataPath
    */
   public final String getMetadataPath() {
      return this.metadataPath;
   }

   /**
    * @param metadataPath
    *           the metadataPath to set
    */
   public final void setMetadataPath(final String metadataPath) {
      this.metadataPath = metadataPath;
   }

   /**
    * @return the metadataId
    */
   public final String getMetadataId() {
      return this.metadataId;
   }

   /**
    * @param metadataId
    *           the metadataId to set
    */
   public final void setMetadataId(final String metadataId) {
      this.metadataId = metadataId;
   }

   public ProfileStatus getProfileStatus() {
      return this.profileStatus;
   }

   public void setProfileStatus(final ProfileStatus profileStatus) {
      this.profileStatus = profileStatus;
   }

   /**
    * @return the registrationStatus
    */
   public final RegistrationStatus getRegistrationStatus() {
      return this.registrationStatus;
   }

   /**
    * @param status
    *           the registrationStatus to set
    */
   public final void setRegistrationStatus(final RegistrationStatus status) {
      this.registrationStatus = status;
   }

   public RetrainStatus getRetrainStatus() {
      return this.retrainStatus;
   }

   public void setRetrainStatus(final RetrainStatus retrainStatus) {
      this.retrainStatus = retrainStatus;
   }

   public BatchRetrainStatus getBatchRetrainStatus() {
      return batchRetrainStatus;
   }

   public void setBatchRetrainStatus(final BatchRetrainStatus batchRetrainStatus) {
      this.batchRetrainStatus = batchRetrainStatus;
   }

   public String getRegistrationStatusDescription() {
      return this.registrationStatusDescription;
   }

   public void setRegistrationStatusDescription(final String registrationStatusDescription) {
      this.registrationStatusDescription = registrationStatusDescription;
   }

   /**
    * @return the registerOnlyChampions
    */
   @XmlAttribute
   public final Boolean isRegisterOnlyChampions() {
      return registerOnlyChampions;
   }

   /**
    * @param registerOnlyChampions
    *           the registerOnlyChampions to set
    */
   public final void setRegisterOnlyChampions(final Boolean registerOnlyChampions) {
      this.registerOnlyChampions = registerOnlyChampions;
   }

   /**
    * @return the runStatusCounts
    */
   @XmlElement(name = "statusCount")
   public final RunStatusCounts getRunStatusCounts() {
      // Through the @XmlElement above, the counts object is written as a nested statusCount
      // element.
      return this.runStatusCounts;
   }

   /**
    * @param runStatusCounts
    *           the runStatusCounts to set
    */
   public void setRunStatusCounts(final RunStatusCounts runStatusCounts) {
      this.runStatusCounts = runStatusCounts;
   }

   /**
    * @return the datasourceId
    */
   @XmlAttribute
   public String getDatasourceId() {
      // An XML attribute, but neither datasource field appears in toString.
      return datasourceId;
   }

   /**
    * @param datasourceId
    *           the datasourceId to set
    */
   public void setDatasourceId(final String datasourceId) {
      this.datasourceId = datasourceId;
   }

   /**
    * @return the datasourceName
    */
   @XmlAttribute
   public String getDatasourceName() {
      return datasourceName;
   }

   /**
    * @param datasourceName
    *           the datasourceName to set
    */
   public void setDatasourceName(final String datasourceName) {
      this.datasourceName = datasourceName;
   }
   
   /**
    * @return the groupName
    */
   @XmlAttribute
   public final String getGroupName() {
      return this.groupName;
   }

   /**
    * @param groupName the groupName to set
    */
   public final void setGroupName(final String groupName) {
      this.groupName = groupName;
   }
}
