package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetVersionCheck;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Abstract Decision Service global variable asset. This class builds on the DecisionServicesAsset 
 * by adding methods to support the common deployment of DecisionServices global variables.
 */
public abstract class DSGlobalVariableAsset implements DecisionServicesAsset {
  /**
   * Stamped on every variable this class saves. Existing variables are compared against this value
   * before being overwritten.
   */
  public static final String GLOBAL_VARIABLE_VERSION = "6.3.0";

  private static Log log = LoggingService.getInstance().getLog(DSGlobalVariableAsset.class);

  /**
   * Gets the name of the global variable.
   * 
   * @return The name of the global variable.
   */
  public abstract String getName();

  /**
   * Gets the description of the global variable.
   * 
   * @return The description of the global variable.
   */
  public abstract String getDescription();

  /**
   * Gets the value of the global variable.
   * 
   * @return The value of the global variable.
   */
  public abstract Object getValue();

  /**
   * Gets the type of the global variables value.
   * 
   * @return The type of the global variables value.
   */
  public abstract int getType();

  @Override
  public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {

    // Any existing variable, whatever its version, is left alone here. Only a missing one is
    // deployed.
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

      // When the check reports the stored version as newer than GLOBAL_VARIABLE_VERSION, the
      // stored variable is kept and nothing is saved.
      if (DecisionServicesAssetVersionCheck.isFirstNewerThanSecond(version, GLOBAL_VARIABLE_VERSION)) {
        log.debug("Current or newer " + getName() + " has been found [" + existingVariable.getVersionNumber() + "] in the design repository. Skipping deploy.");
        return false;
      }
    }

    String id;
    // The existing variable's id is reused so the save stays tied to it. A new UUID is drawn only
    // when none exists.
    if (existingVariable != null) {
      id = existingVariable.getId();
    } else {
      id = UUID.next();
    }
    IBGlobalVariableDO globalVar = new IBGlobalVariableDO(id);
    globalVar.setPhysicalName(getPhysicalName());
    globalVar.setName(getName());
    globalVar.setDescription(getDescription());
    globalVar.setType(getType());
    // The saved value is always getValue(), not the stored one, so a redeploy writes the subclass
    // default again.
    globalVar.setValue(getValue());
    globalVar.setVersionNumber(GLOBAL_VARIABLE_VERSION);

    designServer.saveGlobalVariable(session, globalVar);

    return true;
  }

}
