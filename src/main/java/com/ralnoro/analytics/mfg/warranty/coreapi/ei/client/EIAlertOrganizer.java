package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Date;

/**
 * An Alert Organizer. This object contains basic information about an organizer and is shared between the client and
 * server to handle processing.
 */
public class EIAlertOrganizer extends BaseDTO {

  private static final long serialVersionUID = 0x4040L;

  private ID _id;
  private EIType _type;
  private String _name;
  private String _reportVarName;
  /**
   * Defaults to false, which is also what the shorter constructor leaves.
   */
  private boolean _reportVarIsString;
  private Date _runDate;
  private int _organizationGroupAlerts;
  private int _totalAlerts;

  /**
   * Construct a new EIAlertOrganizer with the given attributes.
   * 
   * @param id the organizer id
   * @param type the organizer type
   * @param name the organizer name
   * @param runDate the run date
   * @param organizationGroupAlerts the number of organization group alerts
   * @param totalAlerts the number of total alerts
   */
  public EIAlertOrganizer(final ID id, final EIType type, final String name, final Date runDate,
      final int organizationGroupAlerts, final int totalAlerts) {
    // This form leaves reportVarName null and reportVarIsString false. The counts are stored as
    // given; no relation between them is enforced.
    _id = id;
    _type = type;
    _name = name;
    _runDate = runDate;
    _organizationGroupAlerts = organizationGroupAlerts;
    _totalAlerts = totalAlerts;
  }

  /**
   * Construct a new EIAlertOrganizer with the given attributes.
   * 
   * @param id the organizer id
   * @param type the organizer type
   * @param name the organizer name
   * @param reportVarName the report variable name
   * @param reportVarIsString whether the report variable is a string
   * @param runDate the run date
   * @param organizationGroupAlerts the number of organization group alerts
   * @param totalAlerts the number of total alerts
   */
  public EIAlertOrganizer(final ID id, final EIType type, final String name, final String reportVarName, final boolean reportVarIsString,
      final Date runDate, final int organizationGroupAlerts, final int totalAlerts) {
    _id = id;
    _type = type;
    _name = name;
    _reportVarName = reportVarName;
    _reportVarIsString = reportVarIsString;
    // The Date is kept by reference, not copied.
    _runDate = runDate;
    _organizationGroupAlerts = organizationGroupAlerts;
    _totalAlerts = totalAlerts;
  }

  /**
   * Get the organizer id.
   * 
   * @return ID
   */
  public ID getId() {
    return _id;
  }

  /**
   * Get the organizer type.
   * 
   * @return EIType
   */
  public EIType getType() {
    return _type;
  }

  /**
   * Get the organizer name.
   * 
   * @return String
   */
  public String getName() {
    return _name;
  }

  /**
   * Get the organizer REPORT_VAR_NAME.
   * 
   * @return String
   */
  public String getReportVarName() {
    return _reportVarName;
  }

  /**
   * Get the organizer REPORT_VAR_IS_STRING.
   * 
   * @return boolean
   */
  public boolean getReportVarIsString() {
    return _reportVarIsString;
  }

  /**
   * Get the organizer run date.
   * 
   * @return Date
   */
  public Date getRunDate() {
    return _runDate;
  }

  /**
   * Get the number of organization group alerts in this organizer.
   * 
   * @return int
   */
  public int getOrganizationGroupAlerts() {
    return _organizationGroupAlerts;
  }

  /**
   * Get the number of total alerts in the organizer.
   * 
   * @return int
   */
  public int getTotalAlerts() {
    return _totalAlerts;
  }

  /**
   * The organizer name.
   * 
   * @return String the name of the organizer
   */
  @Override
  public String toString() {
    // Gives the name alone, which is null if the organizer was built with a null name.
    return _name;
  }
}
