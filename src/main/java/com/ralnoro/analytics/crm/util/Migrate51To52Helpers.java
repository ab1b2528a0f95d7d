package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.TreatmentProblemReportBundle;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Migrate51To52Helpers is a utility class to help migrate 5.1 builds to 5.2.
 */

public class Migrate51To52Helpers
{
  /**
   * Static, so both maps are shared by every call and live as long as the class. They are filled
   * on the first call made during migration and are never cleared here, so later calls see the
   * same snapshot plus any treatments added below.
   */
  private static HashMap<String, TreatmentDO> codeToTreatmentMap = null;
  private static HashMap<String, TreatmentDO> nameToTreatmentMap = null;

  /**
   * This method migrates a TreatmentDO from 5.1 to 5.2
   *
   * @param treatmentDO The treatment to migrate
   * @param campaignDO  The campaign that this treatment is a part of
   * @param sid         The sid of the current user
   * @param treatment   The treatment interface
   * @param log         The log to write migration messages to
   * @return TreatmentDO     The migrated TreatmentDO
   */
  private static TreatmentDO migrateTreatmentDO (TreatmentDO treatmentDO, CampaignDO campaignDO, 
                                                 SID sid, TreatmentInterface treatment, Log log) throws ApplicationException
  {
    // The migration flag is read again on every call, so one helper run can use the cached maps in
    // one call and direct loads in another.
    MAConfigBean maconfig = WebAppContext.getMAConfigBean();
    EnvironmentDataDO env = maconfig.getSystemEnvironment(sid);
    // Determine if we're in migration
    boolean inMigration = env.isMigrationInProgress();
    TreatmentDO newTreatmentDO = null;

    try {
      // Try finding the corresponding 5.2 treatment.
      TreatmentDO treatment52 = null;

      if (inMigration) {
        // If we're in migration, then do the following:
        // 1) Get maps of code-to-treatment and name-to-treatment
        // 2) Try to find the corresponding treatment
        // 3) If a corresponding new treatment is not found, then create one
        if (codeToTreatmentMap == null) {
          // Initialize the maps for the first time.
          HashMap<String, TreatmentDO> codeMap = new HashMap<String, TreatmentDO>();
          // Both maps are assigned together once filled, so nameToTreatmentMap is non-null
          // whenever codeToTreatmentMap is, and a failed load leaves both unbuilt.
          HashMap<String, TreatmentDO> nameMap = new HashMap<String, TreatmentDO>();

          List<TreatmentConciseInfoDO> treatments = treatment.getAllTreatmentConcise(sid, true);
          List<TreatmentDO> treatmentDOs = treatment.getTreatmentDOFromConciseDO(sid, treatments);

          for (TreatmentDO tmpTreatmentDO : treatmentDOs) {
            // Duplicate codes or names overwrite earlier entries, so the last treatment in the
            // returned list wins for that key.
            codeMap.put(tmpTreatmentDO.getCode(), tmpTreatmentDO);
            nameMap.put(tmpTreatmentDO.getName(), tmpTreatmentDO);
          }
          nameToTreatmentMap = nameMap;
          codeToTreatmentMap = codeMap;
        }
        treatment52 = codeToTreatmentMap.get(treatmentDO.getCode());
      }
      else {
        // Outside migration there is no cache, and each lookup goes to the treatment interface.
        treatment52 = treatment.loadTreatmentUsingCode(sid, treatmentDO.getCode());
      }

      if (treatment52 != null) {
        // A matching 5.2 treatment with the same code was found - work with it
        newTreatmentDO = replace51TreatmentWith52Treatment(treatmentDO, treatment52, log, sid);
      }
      else {
        // There was no 5.2 treatment with a matching code, try finding one with the same name
        if (inMigration) {
          // The name lookup is a fallback, tried only when the code lookup finds nothing.
          treatment52 = nameToTreatmentMap.get(treatmentDO.getName());
        }
        else {
          treatment52 = treatment.loadTreatmentUsingName(sid, treatmentDO.getName());
        }

        if (treatment52 != null) {
          newTreatmentDO = replace51TreatmentWith52Treatment(treatmentDO, treatment52, log, sid);
        }
        else {
          // There was no corresponding 5.2 treatment - create one using the tearoff copy from the 5.1 to 5.2 migration
          treatment52 = create52TreatmentFrom51Treatment(treatmentDO, sid, treatment, log);
          // If create52TreatmentFrom51Treatment returned null after a RemoteException, getName()
          // throws here. The outer catch then logs it, and the method returns null.
          CINameValidatorImpl validator = new CINameValidatorImpl();
          if (validator.isValidCIName(treatment52.getName())) {
            // Only a treatment whose name passes validation is saved and cached. An invalid one is
            // used unsaved, with ignoreChangesUpToVersion set to 0.
            treatment.saveTreatment(sid, treatment52);
            if (inMigration) {
              // Store the new 5.2 treatment in the maps (just in case the exported package had multiple instances of the
              // same treatment).
              codeToTreatmentMap.put(treatment52.getCode(), treatment52);
              nameToTreatmentMap.put(treatment52.getName(), treatment52);
            }
          }
          else {
            // For mucked-up code/name's, set the ignoreChangesUpToVersion to zero so the new treatment created in the tearoff
            // copy will not be masked.
            treatment52.setIgnoreChangesUpToVersion(Long.valueOf(0));
          }
          // Both branches go through the same replacement, so the result is always a clone
          // carrying the 5.1 name and code.
          newTreatmentDO = replace51TreatmentWith52Treatment(treatmentDO, treatment52, log, sid);

          // Only a saved treatment can be reloaded by id. A mismatch is only logged and does not
          // change the returned treatment.
          if (validator.isValidCIName(treatment52.getName())) {
            TreatmentDO newTreatment = treatment.loadTreatment(sid, treatment52.getId(), true);

            if (newTreatment.equals(treatmentDO) == false) {
              StringBuffer msg = new StringBuffer(100);
              if (log != null) {
                msg.append("New treatment created during migration, ID: ");
                msg.append(treatment52.getId());
                msg.append(", name: ");
                msg.append(treatment52.getName());
                msg.append(" does not match tearoff copy");
                log.error(msg);
              }
            }
          }
        }
      }

      // The campaign universe gets treatment52 itself, not the renamed clone that is returned.
      if (campaignDO != null) {
        campaignDO.addTreatmentToUniverse(treatment52);
      }
    }
    catch (Exception e) {
      StringBuffer msg = new StringBuffer(100);
      if (log != null) {
        msg.append("Error migrating treatment, ID: ");
        msg.append(treatmentDO.getId());
        msg.append(", name: ");
        msg.append(treatmentDO.getName());
        msg.append(" - ");
        msg.append(e.getMessage());
        log.error(msg);
      }
    }

    return newTreatmentDO;
  }

  /**
   * This method migrates a treatment list
   *
   * @param treatments The list of TreatmentDO's
   * @param campaignDO The campaign which the treatments belong in
   * @param sid        The sid of the current user
   * @param treatment  The treatment interface
   * @param log        The log to write migration messages in
   * @param ciFlow     The CIFlow to mark as modified (may be null)
   * @param problemReport The problem report to which problems should be added
   * @return TreatmentProblemReportBundle The migrated treatment(s) together with the problem report
   */
  public static TreatmentProblemReportBundle migrateTreatmentList (List treatments, CampaignDO campaignDO, SID sid,
                TreatmentInterface treatment, Log log, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException
  {
    // Get the 5.1 treatment and migrate it to the 5.2 version
    // Start cycling through the treatments
    List newTreatmentList = null;
    if (treatments != null) {
      // A null input list gives a bundle holding a null list, not an empty one.
      newTreatmentList = new ArrayList(treatments.size());
      for (Iterator iter = treatments.iterator(); iter.hasNext();) {
        TreatmentDO treatmentDO = (TreatmentDO) iter.next();
        // Null entries are skipped without a log message.
        if (treatmentDO != null) {
          TreatmentDO migratedTreatmentDO = migrateTreatmentDO(treatmentDO, campaignDO, sid, treatment, log);
          if (migratedTreatmentDO != null) {
            newTreatmentList.add(migratedTreatmentDO);
          }
          else if (log != null) {
            // Need to do something better than just dropping the treatment silently
            log.error("Dropping treatment " + treatmentDO.getDisplayName() + " from campaign " + (campaignDO != null ? campaignDO.getName() : null) + " due to errors in treatment migration.");
          }
        }
      }
      // The flow is marked modified whenever the input list is non-empty, even if every entry was
      // null or dropped.
      if (ciFlow != null && treatments.size() > 0) {
        ciFlow.setFlowModified(true);
      }
    }
    return new TreatmentProblemReportBundle(newTreatmentList, problemReport);
  }

  /**
   * This method creates a 5.2 TreatmentDO from a 5.1 TreatmentDO
   *
   * @param treatment51   The treatment to migrate
   * @param sid           The sid of the current user
   * @param treatment     The current treatment interface
   * @param log           The log to write migration messages to
   * @return TreatmentDO  The new 5.2 treatment
   */
  private static TreatmentDO create52TreatmentFrom51Treatment (TreatmentDO treatment51, SID sid, TreatmentInterface treatment, Log log)
                                                throws ApplicationException
  {
    TreatmentDO treatment52 = null;

    try {
      treatment52 = treatment.createTreatment(sid);

      treatment52.setCode(treatment51.getCode());
      // The name comes from the 5.1 code, not the 5.1 name, and the caller validates this
      // code-derived name.
      treatment52.setName(treatment51.getCode());
      treatment52.setDescription(treatment51.getDescription());

      // Set the surrogate key value
      if (treatment51.getSurrogateKeyNbr() != null) {
        // The 5.1 key is scaled and offset, for example 42 becomes 42001.
        // replace51TreatmentWith52Treatment applies the same formula, so both produce the same key
        // for one 5.1 treatment.
        treatment52.setSurrogateKeyNbr(treatment51.getSurrogateKeyNbr().longValue() * 1000 + 1);
      }
    }
    catch (RemoteException e) {
      StringBuffer msg = new StringBuffer(100);
      if (log != null) {
        msg.append("Remote Exception migrating treatment, ID: ");
        msg.append(treatment51.getId());
        msg.append(", name: ");
        msg.append(treatment51.getName());
        msg.append(" - ");
        msg.append(e.getMessage());
        log.error(msg);
      }
    }

    return treatment52;
  }

  /**
   * This method takes a 5.1 TreatmentDO replaces it with the 5.2 one and sets some attributes to
   * mask that it has been migrated
   *
   * @param treatment51  The treatment to migrate
   * @param treatment52  The corresponding treatment in 5.2
   * @param log          The log to write migration messages to
   * @param sid          The sid of the current user
   * @return TreatmentDO The cloned 5.2 treatment, or null if cloning failed
   */
  private static TreatmentDO replace51TreatmentWith52Treatment (TreatmentDO treatment51, TreatmentDO treatment52, Log log, SID sid) throws ApplicationException
  {
    TreatmentDO newTreatmentDO = null;

    try {
      // The setters below act on a clone, so treatment52 is not altered, even when it is an entry
      // in the shared maps.
      newTreatmentDO = (TreatmentDO) treatment52.clone();

      // Set the surrogate key value if present
      if (treatment51.getSurrogateKeyNbr() != null) {
        // Same formula as in create52TreatmentFrom51Treatment: a 5.1 key of 7 becomes 7001.
        newTreatmentDO.setSurrogateKeyNbr(treatment51.getSurrogateKeyNbr().longValue() * 1000 + 1);
      }
      else {
        // With no 5.1 key, a fresh key is generated from the clone's real version.
        newTreatmentDO.setSurrogateKeyNbr(AudienceDoSkHelper.generateTreatmentSK(newTreatmentDO.getRealVersion(), sid));
      }

      // Name and code are put back from 5.1, so the migrated treatment keeps its 5.1 identity
      // while taking the rest of its fields from 5.2.
      newTreatmentDO.setName(treatment51.getName());
      newTreatmentDO.setCode(treatment51.getCode());
      newTreatmentDO.setReadOnly(false);
    }
    catch (Exception e) {
      StringBuffer msg = new StringBuffer(100);
      if (log != null) {
        msg.append("Exception cloning treatment, ID: ");
        msg.append(treatment51.getId());
        msg.append(", name: ");
        msg.append(treatment51.getName());
        msg.append(" - ");
        msg.append(e.getMessage());
        log.error(msg);
      }
    }

    return newTreatmentDO;
  }

  /**
   * Migrates a list of inbound variables
   *
   * @param vars The list of IBVariableDO's
   * @param ciFlow     The CIFlow to mark as modified (may be null)
   * @param problemReport The problem report to which problems should be added
   * @return ProblemReport The problem report including problems from the migrated variable(s)
   */
  public static ProblemReport migrateVariableList (List vars, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException
  {
    // A null list returns the report unchanged.
    if (vars != null) {

      Iterator iter = vars.iterator();
      while( iter.hasNext() ) {
        IBVariableDO var = (IBVariableDO) iter.next();
        // The report is reassigned because migrateIBVariableDO returns the report to keep using.
        problemReport = migrateIBVariableDO( var, ciFlow, problemReport );
      }
    }
    return problemReport;
  }

  /**
   * This method performs the migration logic from 5.1 to 5.2
   *
   * @param var        The IBVariableDO to migrate
   * @param ciFlow     The CIFlow to mark as modified (may be null)
   * @param problemReport The problem report to which problems should be added
   * @return ProblemReport The problem report including problems from the migrated variable
   */
    private static ProblemReport migrateIBVariableDO ( IBVariableDO var, CIFlow ciFlow, ProblemReport problemReport ) throws ApplicationException
    {
    String newVarInfoId = null;
    final IBVariableValueDO value = var.getValue();
    // Only values that refer to variable info are migrated. Null values and other values pass
    // through untouched.
    if (value != null && value.isVarInfo()) {
      String varInfoId = value.getVarInfoId();

      // For example, "reply.treatmentCode" becomes "package.treatmentCode". The new id is applied
      // only at the end of the method.
      if (varInfoId.equals("reply.treatmentCode")) {
        newVarInfoId = varInfoId.replaceAll("reply", "package");
        value.setVarInfoSource("Package");
        value.setVarInfoSourceName("package");
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_TREATMENT_CODE, null, null), problemReport);
        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }

      if (varInfoId.equals("reply.packageCode")) {
        newVarInfoId = varInfoId.replaceAll("reply", "package");
        // The first replace gives "package.packageCode". This second replace matches only the
        // suffix, giving "package.code".
        newVarInfoId = newVarInfoId.replaceAll("packageCode", "code");
        value.setVarInfoName(CustdataResources.getResource("tree.folderItem.code.txt"));
        value.setVarInfoSource("Package");
        value.setVarInfoSourceName("package");
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_PACKAGE_CODE, null, null), problemReport);
        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }

      // "reply.responseTrackingCode" also matches the block further down, which runs later and
      // overwrites the source to "Cell". Such a value ends with source Cell and gets both the
      // reply and marketing-cell problems. Reordering the blocks would leave it as "Reply".
      if ((varInfoId.equals("reply.responseTrackingCode")) || (varInfoId.equals("reply.code")) || (varInfoId.equals("reply.name")) || (varInfoId.equals("reply.description"))) {
        value.setVarInfoSource("Reply");
        if (getLog().isDebugEnabled()) {
          getLog().debug("Migrated " + value + " from SOURCE_NODE to SOURCE_REPLY");
        }
        Serializable[] args = {
            value };
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_SOURCE_REPLY, null, null, args), problemReport);
        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }

      if ((varInfoId.equals("campaign.code")) || (varInfoId.equals("campaign.name")) || (varInfoId.equals("campaign.description"))) {
        value.setVarInfoSource("Campaign");
        if (getLog().isDebugEnabled()) {
          getLog().debug("Migrated " + value + " from SOURCE_NODE to SOURCE_CAMPAIGN");
        }
        Serializable[] args = {
            value };
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_SOURCE_CAMPAIGN, null, null, args), problemReport);

        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }

      if ((varInfoId.equals("cell.code")) || (varInfoId.equals("cell.name")) || (varInfoId.equals("cell.description"))) {
        value.setVarInfoSource("Cell");
        if (getLog().isDebugEnabled()) {
          getLog().debug("Migrated " + value + " from SOURCE_NODE to SOURCE_CELL");
        }
        Serializable[] args = {
            value };
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_SOURCE_CELL, null, null, args), problemReport);

        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }

      if (varInfoId.equals("reply.responseTrackingCode")) {
        // For example, "reply.responseTrackingCode" becomes "cell.responseTrackingCode".
        newVarInfoId = varInfoId.replaceAll("reply", "cell");
        value.setVarInfoSource("Cell");
        value.setVarInfoSourceName("cell");
        if (getLog().isDebugEnabled()) {
          getLog().debug("Migrated Response Tracking Code from Reply to Marketing Cell category");
        }
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_MARKETING_CELL, null, null), problemReport);

        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }

      // The id is set once, after all the checks. Each one tests the original id held in
      // varInfoId, and each renamed variable adds exactly one MIGRATED_VALUE problem.
      if (newVarInfoId != null) {
        if (getLog().isDebugEnabled()) {
          getLog().debug("Value before migrating: " + value);
        }
        value.setVarInfoId(newVarInfoId);
        if (getLog().isDebugEnabled()) {
          getLog().debug("Value after migrating: " + value);
        }
        Serializable[] args = {
            value };
        ProblemReport.addProblem(new MAProblem("userException",
            ErrorCode.MIGRATED_VALUE, null, null, args), problemReport);

        if (ciFlow != null) {
          ciFlow.setFlowModified(true);
        }
      }
    }
    return problemReport;
  }

  private static Log getLog() {
    // The logger is looked up from the logging service on every call, not cached.
    return LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.util.Migrate51To52Helpers" );
  }


  /**
   * This method performs the treatment migration logic from 5.1 to 5.2
   *
   * @param commDO        The CommunicationDO to migrate
   * @param ciFlow        The CIFlow to mark as modified
   * @param problemReport The problem report to which problems should be added
   * @param log           The log to write migration messages to
   * @return ProblemReport The problem report including problems from the migrated treatment(s)
   */
  public static ProblemReport migrateTreatmentExports(CommunicationDO commDO, CIFlow ciFlow, ProblemReport problemReport, Log log ) throws ApplicationException
  {
	  if (commDO != null) {
	      CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
	      if (commDefDO != null) {
		      List  exportDOList = commDefDO.getExportData();
		      if (exportDOList != null) {
			      for (Iterator exportDOIter = exportDOList.iterator(); exportDOIter.hasNext();)
			      {
			        ExportDO exportDO = (ExportDO) exportDOIter.next();
			        // Get export line item DO's for each one and check for treatment exports
			        List exportLineItemDOList = exportDO.getLineItems();
			        if(exportLineItemDOList != null)
			        {
			          for (Iterator exportLineItemDOIter = exportLineItemDOList.iterator(); exportLineItemDOIter.hasNext();)
			          {
			            ExportDefinitionLineItemDO exportDefinitionLineItemDO=(ExportDefinitionLineItemDO)exportLineItemDOIter.next();
			            ExportFieldKeyDO exportFieldKeyDO = exportDefinitionLineItemDO.getExportFieldKey();

				        // If this attribute is a treatment for cell attribute, convert fields to a
			    	    // code attribute.
			            if (   exportFieldKeyDO.isFieldCellDOInfo() &&
			                ("treatmentList").equals(exportFieldKeyDO.getFieldName()))
			            {
				            if (log != null && log.isDebugEnabled()) {
				              StringBuffer stb = new StringBuffer(120);
				              stb.append("Migrating ExportFieldKeyDO for a treatment export to 5.2 in export definition ");
				              stb.append(exportDO.getName());
				              stb.append(", line item ");
				              stb.append(exportDefinitionLineItemDO.getName());
				              log.debug(stb);
				            }

				            // Only cell-info keys whose field name is "treatmentList" reach here.
				            // They are repointed at TreatmentDO's "code" property, and one problem
				            // naming the line item is added per key.
				            exportFieldKeyDO.setPropInfo(DOHelper.getPropInfo(TreatmentDO.class, "code"));
				            ciFlow.setFlowModified(true);
				            Serializable[] args = {
				                exportDefinitionLineItemDO.getName() };
				            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_EXPORT_SPEC, null, null, args), problemReport);
			            }
			          }
			        }
			      }
	      		}
	      }
	  }

	  // This debug line is written even when commDO or its definition is null and nothing was
	  // migrated.
	  if (log != null && log.isDebugEnabled()) {
          log.debug("Completed migration of Treatment export definitions" );
      }
	  return problemReport;
  }
}
