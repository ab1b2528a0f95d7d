package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Date;

/**
 * An Alert Note. This object contains information about an alert note and is shared between the client and server to
 * handle processing.
 */
public class EIAlertNote extends BaseDTO {

  private static final long serialVersionUID = 0x4040L;

  private ID _alertKey;
  private String _authorUserId;
  private Date _createdDate;
  private String _text;
  private String _statusChange;
  private String _status;

  /**
   * Construct a EIAlertNote with the given attributes
   * 
   * @param alertKey the alert id related to this EIAlertNote
   * @param authorUserId the user who added / edited this EIAlertNote
   * @param createdDate the date/time this EIAlertNote was authored
   * @param text the EIAlertNote text
   * @param statusChange a String describing a status change due to this EIAlertNote if any. may be null
   * @param status the alert status related to this EIAlertNote as a String
   */
  public EIAlertNote(final ID alertKey, final String authorUserId, final Date createdDate, final String text,
      final String statusChange, final String status) {
    _alertKey = alertKey;
    _authorUserId = authorUserId;
    // The Date is stored by reference, so later changes to it by the caller show through.
    _createdDate = createdDate;
    _text = text;
    _statusChange = statusChange;
    _status = status;
  }

  /**
   * Get the alert note id.
   * 
   * @return ID
   */
  public ID getId() {
    // Returns the alert key given to the constructor; the note has no separate id of its own.
    return _alertKey;
  }

  public String getAuthorUserId() {
    return _authorUserId;
  }

  public Date getCreatedDate() {
    return _createdDate;
  }

  public String getText() {
    return _text;
  }

  public String getStatusChange() {
    return _statusChange;
  }

  public String getStatus() {
    return _status;
  }
}
