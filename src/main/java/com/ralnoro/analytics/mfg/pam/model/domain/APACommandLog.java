/*
 * Holds one serializable command log record: an id, log type, command type, user, modification
 * date and a raw byte payload, with identity based only on the id.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

public class APACommandLog implements Serializable {

  private String commandLogId = "";
  private String commandLogType = "";
  /**
   * Defaults to the time the object is constructed, while the string fields default to empty
   * rather than null.
   */
  private Date modifiedDate = new Date();
  private String user = "";
  /**
   * Has no default, so it stays null until set, and the getter and setter pass the same array
   * reference through.
   */
  private byte [] commandLog;
  private String commandType = "";

  public String getCommandLogId() {
    return commandLogId;
  }
  public void setCommandLogId(String commandLogId) {
    this.commandLogId = commandLogId;
  }
  public String getCommandLogType() {
    return commandLogType;
  }
  public void setCommandLogType(String commandLogType) {
    this.commandLogType = commandLogType;
  }
  public Date getModifiedDate() {
    return modifiedDate;
  }
  public void setModifiedDate(Date modifiedDate) {
    this.modifiedDate = modifiedDate;
  }
  public String getUser() {
    return this.user;
  }
  public void setUser(String user) {
    this.user = user;
  }
  public byte[] getCommandLog() {
    return commandLog;
  }
  public void setCommandLog(byte[] commandLog) {
    this.commandLog = commandLog;
  }
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof APACommandLog)) {
            return false;
        }
        APACommandLog castOther = (APACommandLog) other;

        // Only commandLogId is compared, so records with equal ids match whatever their other
        // fields hold, and two null ids also match.
        return    this.commandLogId == null ? castOther.commandLogId == null
                : this.commandLogId .equals(castOther.commandLogId )    ;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a null id hashes to 0, so equal records always share a hash.
        return this.commandLogId  ==null?0: this.commandLogId .hashCode() ;
    }
  public String getCommandType() {
    return commandType;
  }
  public void setCommandType(String commandType) {
    this.commandType = commandType;
  }

}
