package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A class that represents a Factory Miner run status counts object.
 */
@XmlRootElement(name = "runStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RunStatusCounts {
  /**
   * One counter per model status, each starting at 0. The fields are package-private, so classes
   * in this package can change them without the setters. Each count is published under the same
   * upper-case name in XML and JSON. A rename must change both annotations together, or the two
   * formats stop matching.
   */
  long undefinedModelCount;
  long scheduledModelCount;
  long runningModelCount;
  long completedModelCount;
  long failedModelCount;
  long canceledModelCount;
  long pausedModelCount;
  long runNeededModelCount;
  long excludedModelCount;
  long errorModelCount;

  /**
   * @return the undefinedModelCount
   */
  @XmlAttribute(name="UNDEFINED")
  @JsonProperty(value="UNDEFINED")
  public long getUndefinedModelCount() {
    return this.undefinedModelCount;
  }

  /**
   * @param undefinedModelCount the undefinedModelCount to set
   */
  public void setUndefinedModelCount(long undefinedModelCount) {
    // Any value is accepted, including negatives. Nothing checks one count against the others.
    this.undefinedModelCount = undefinedModelCount;
  }

  /**
   * Increment the undefined model count
   */
  public long incrementUndefinedModelCount() {
    // This is a pre-increment, so the new count is returned: a count of 0 returns 1. At
    // Long.MAX_VALUE it wraps to Long.MIN_VALUE.
    return ++this.undefinedModelCount;
  }

  
  /**
   * @return the scheduledModelCount
   */
  @XmlAttribute(name="SCHEDULED")
  @JsonProperty(value="SCHEDULED")
  public long getScheduledModelCount() {
    return this.scheduledModelCount;
  }

  /**
   * @param scheduledModelCount the scheduledModelCount to set
   */
  public void setScheduledModelCount(long scheduledModelCount) {
    this.scheduledModelCount = scheduledModelCount;
  }
  
  /**
   * Increment the scheduled model count
   */
  public long incrementScheduledModelCount() {
    // Returns the count after adding one, like the other increment methods.
    return ++this.scheduledModelCount;
  }
  
  
  
  
  /**
   * @return the runningModelCount
   */
  @XmlAttribute(name="RUNNING")
  @JsonProperty(value="RUNNING")
  public long getRunningModelCount() {
    return this.runningModelCount;
  }

  /**
   * @param runningModelCount the runningModelCount to set
   */
  public void setRunningModelCount(long runningModelCount) {
    this.runningModelCount = runningModelCount;
  }
  
  /**
   * Increment the running model count
   */
  public long incrementRunningModelCount() {
    return ++this.runningModelCount;
  }
  
  
  /**
   * @return the completedModelCount
   */
  @XmlAttribute(name="COMPLETED")
  @JsonProperty(value="COMPLETED")
  public long getCompletedModelCount() {
    return this.completedModelCount;
  }

  /**
   * @param completedModelCount the completedModelCount to set
   */
  public void setCompletedModelCount(long completedModelCount) {
    this.completedModelCount = completedModelCount;
  }
  
  /**
   * Increment the completed model count
   */
  public long incrementCompletedModelCount() {
    return ++this.completedModelCount;
  }
  
  
  /**
   * @return the failedModelCount
   */
  @XmlAttribute(name="FAILED")
  @JsonProperty(value="FAILED")
  public long getFailedModelCount() {
    return this.failedModelCount;
  }

  /**
   * @param failedModelCount the failedModelCount to set
   */
  public void setFailedModelCount(long failedModelCount) {
    // Stored as given. Nothing here changes another count when this one is set.
    this.failedModelCount = failedModelCount;
  }
  
  /**
   * Increment the failed model count
   */
  public long incrementFailedModelCount() {
    // FAILED and ERROR are separate counters, and incrementing one never touches the other.
    return ++this.failedModelCount;
  }
  
  
  /**
   * @return the canceledModelCount
   */
  @XmlAttribute(name="CANCELED")
  @JsonProperty(value="CANCELED")
  public long getCanceledModelCount() {
    return this.canceledModelCount;
  }

  /**
   * @param canceledModelCount the canceledModelCount to set
   */
  public void setCanceledModelCount(long canceledModelCount) {
    this.canceledModelCount = canceledModelCount;
  } 
  
  /**
   * Increment the canceled model count
   */
  public long incrementCanceledModelCount() {
    return ++this.canceledModelCount;
  }

  
  
  /**
   * @return the pausedModelCount
   */
  @XmlAttribute(name="PAUSED")
  @JsonProperty(value="PAUSED")
  public long getPausedModelCount() {
    return this.pausedModelCount;
  }
  
  /**
   * @param pausedModelCount the pausedModelCount to set
   */
  public void setPausedModelCount(long pausedModelCount) {
    this.pausedModelCount = pausedModelCount;
  }  
  
  /**
   * Increment the paused model count
   */
  public long incrementPausedModelCount() {
    return ++this.pausedModelCount;
  }
  
  
  
  
  /**
   * @return the runNeededModelCount
   */
  @XmlAttribute(name="RUN_NEEDED")
  @JsonProperty(value="RUN_NEEDED")
  public long getRunNeededModelCount() {
    return this.runNeededModelCount;
  }

  /**
   * @param runNeededModelCount the runNeededModelCount to set
   */
  public void setRunNeededModelCount(long runNeededModelCount) {
    this.runNeededModelCount = runNeededModelCount;
  } 
  
  /**
   * Increment the run needed model count
   */
  public long incrementRunNeededModelCount() {
    // Returns the new count. A fresh object goes from 0 to 1 on the first call.
    return ++this.runNeededModelCount;
  }
  
  
  
  /**
   * @return the excludedModelCount
   */
  @XmlAttribute(name="EXCLUDED")
  @JsonProperty(value="EXCLUDED")
  public long getExcludedModelCount() {
    return this.excludedModelCount;
  }

  /**
   * @param excludedModelCount the excludedModelCount to set
   */
  public void setExcludedModelCount(long excludedModelCount) {
    this.excludedModelCount = excludedModelCount;
  }  
  
  /**
   * Increment the excluded model count
   */
  public long incrementExcludedModelCount() {
    return ++this.excludedModelCount;
  }
  
  
  
  
  /**
   * @return the errorModelCount
   */
  @XmlAttribute(name="ERROR")
  @JsonProperty(value="ERROR")
  public long getErrorModelCount() {
    return this.errorModelCount;
  }

  /**
   * @param errorModelCount the errorModelCount to set
   */
  public void setErrorModelCount(long errorModelCount) {
    this.errorModelCount = errorModelCount;
  }   

  /**
   * Increment the error model count
   */
  public long incrementErrorModelCount() {
    // Returns the new count. It wraps to Long.MIN_VALUE past Long.MAX_VALUE, as the long type
    // does.
    return ++this.errorModelCount;
  }
  
}
