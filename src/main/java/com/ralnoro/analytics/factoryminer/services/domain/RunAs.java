package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A class to represent a RunAs object.
 */
@XmlRootElement(name = "runas")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RunAs extends BaseDomain<RunAs> {

  private String runAsName = null;
  private String groupName = null;
  private String baseProjectPath = null;
  /**
   * No initializer, so this is null until set. Its getter keeps it out of JSON and XML.
   */
  private String runAsId;
  /**
   * Prepares the links collection.  Adds self link.
   */
  @Override
  public void setLinks() {
    // The inherited links are prepared first, and the self link is added after them.
    super.setLinks();
    // A null id formats as "/runAs/null", so set the id before calling this.
    String selfUrl = String.format("/runAs/%s", this.id);
    this.links.add(new Link("GET", "self", selfUrl));
  }

  /**
   * Returns a String useful for debugging.  Should not be used
   * for outputting presentation content.
   */
  @Override
  public String toString() {
    // runAsId is left out of this output.
    StringBuilder bldr = new StringBuilder(1024);
    bldr.append(super.toString())
      .append(", runAsName=").append(this.runAsName)
      .append(", groupName=").append(this.groupName)
      .append(", baseProjectPath=").append(this.baseProjectPath);
    return bldr.toString();
  }

  /**
   * @return the runAsName
   */
  public final String getRunAsName() {
    return this.runAsName;
  }

  /**
   * @param runAsName the runAsName to set
   */
  public final void setRunAsName(final String runAsName) {
    this.runAsName = runAsName;
  }

  /**
   * @return the groupName
   */
  public final String getGroupName() {
    return this.groupName;
  }

  /**
   * @param groupName the groupName to set
   */
  public final void setGroupName(final String groupName) {
    this.groupName = groupName;
  }

  /**
   * @return the baseProjectPath
   */
  public final String getBaseProjectPath() {
    return this.baseProjectPath;
  }

  /**
   * @param baseProjectPath the baseProjectPath to set
   */
  public final void setBaseProjectPath(final String baseProjectPath) {
    this.baseProjectPath = baseProjectPath;
  }
  /**
   * @return the runAsId
   */
  @JsonIgnore
  @XmlTransient
  public final String getRunAsId() {
    return runAsId;
  }
  /**
   * @param runAsId the runAsId to set
   */
  public final void setRunAsId(String runAsId) {
    this.runAsId = runAsId;
  }


}
