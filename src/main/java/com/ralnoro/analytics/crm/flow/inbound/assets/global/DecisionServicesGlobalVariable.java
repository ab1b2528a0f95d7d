package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetVersionCheck;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Decision Service global variable. This class builds on the DecisionServicesAsset by adding methods to support the common deployment of DecisionServices global
 * variables.
 * 
 */
public class DecisionServicesGlobalVariable implements DecisionServicesAsset {
  /**
   * Stamped on every variable this class saves and compared against the stored version before
   * overwriting.
   */
  public static final String GLOBAL_VARIABLE_VERSION = "6.3.0";

  private static Log log = LoggingService.getInstance().getLog(DecisionServicesGlobalVariable.class);

  /**
   * All fields keep their defaults (null, or 0 for type) until the setters run. deploy and
   * getPhysicalName read them as they stand, and no setter checks its input.
   */
  private String physicalName;
  private String nameKey;
  private String descriptionKey;
  private int type;
  private Object value;

  @Override
  public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
    // Any existing variable, whatever its version, is left alone. Only a missing one is deployed.
    IBGlobalVariableDO globalVar = designServer.getGlobalVariable(session, getPhysicalName());
    if (globalVar != null) {
      return false;
    }
    return deploy(session, designServer);
  }

  @Override
  public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {

    /*
     * Check for an existing Global Variable.
     */
    IBGlobalVariableDO existingVariable = designServer.getGlobalVariable(session, getPhysicalName());

    if (existingVariable != null) {
      String version = existingVariable.getVersionNumber();

      // When the stored version is reported newer than GLOBAL_VARIABLE_VERSION, the stored
      // variable is kept.
      if (DecisionServicesAssetVersionCheck.isFirstNewerThanSecond(version, GLOBAL_VARIABLE_VERSION)) {
        log.debug("Current or newer " + nameKey + " has been found [" + existingVariable.getVersionNumber() + "] in the design repository. Skipping deploy.");
        return false;
      }
    }

    IBGlobalVariableDO globalVar = new IBGlobalVariableDO();
    globalVar.setPhysicalName(physicalName);
    globalVar.setName(nameKey);
    globalVar.setDescription(descriptionKey);
    globalVar.setType(type);
    // The value saved is whatever was last set. It is the same on every deploy, unlike a value
    // computed per call.
    globalVar.setValue(value);
    globalVar.setVersionNumber(GLOBAL_VARIABLE_VERSION);

    designServer.saveGlobalVariable(session, globalVar);

    return true;
  }

  @Override
  public String getPhysicalName() {
    return physicalName;
  }

  /**
   * Set the physical name of the global variable.
   * 
   * @param physicalName
   *          The physical name of the global variable.
   */
  public void setPhysicalName(String physicalName) {
    this.physicalName = physicalName;
  }

  /**
   * Set the name key for the global variable.
   * 
   * @param nameKey
   *          The key in translatable properties used to obtain the name of the variable.
   */
  public void setNameKey(String nameKey) {
    this.nameKey = nameKey;
  }

  /**
   * Set the description key for the global variable.
   * 
   * @param descriptionKey
   *          The key in translatable properties used to obtain the description of the global variable.
   */
  public void setDescriptionKey(String descriptionKey) {
    this.descriptionKey = descriptionKey;
  }

  /**
   * Sets the type of the global variable.
   * 
   * @param type
   *          The type of the global variable.
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Sets the value of the global variable.
   * 
   * @param value
   *          The value of the global variable.
   */
  public void setValue(Object value) {
    this.value = value;
  }

}
