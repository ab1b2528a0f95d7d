/*
 * Helpers that convert 5.1 flow content to 5.2 form: treatments, inbound variable references and
 * treatment export fields. Each treatment is matched to an existing 5.2 treatment first by code,
 * then by name, and a new one is created and saved only when neither lookup finds one. The match
 * is cloned and given the 5.1 name, code and a derived surrogate key. While the system reports a
 * migration in progress, lookups go through two static maps loaded once from all treatments and
 * shared by later calls. Variable and export changes mark the flow modified and add problem-report
 * entries, while treatment failures are only logged.
 */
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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class  Migrate51To52Helpers {

	/******************************************************************************************************************************/
	//member vars
	/******************************************************************************************************************************/
	
	private static HashMap<String, TreatmentDO> codeToTreatmentMap = null;
	/**
	 * Both maps stay null until the first treatment is migrated during a system migration. They
	 * are then filled together, kept for the life of the class and extended with treatments
	 * created later. When codes or names are duplicated, the last treatment loaded wins.
	 */
	private static HashMap<String, TreatmentDO> nameToTreatmentMap = null;

	
	/******************************************************************************************************************************/
	//Static methods
	/******************************************************************************************************************************/
	
	/**
	 * Migrate a passed in TreatmentDO; the campaignDO may be null.
	 * 
	 * @param treatmentDO
	 * @param campaignDO
	 * @throws ApplicationException
	 */
	private static TreatmentDO migrateTreatmentDO(TreatmentDO treatmentDO, CampaignDO campaignDO, SID sid, TreatmentInterface treatment, Log log) throws ApplicationException {
		// The configuration lookup sits outside the try, so its failures reach the caller as
		// exceptions, while later failures are only logged.
		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
		EnvironmentDataDO env = maconfig.getSystemEnvironment(sid);
		
		boolean inMigration = env.isMigrationInProgress();
		TreatmentDO newTreatmentDO = null;
		try
		{
			TreatmentDO treatment52 = null;
			
			if(inMigration){
				
				// The maps are assigned only after the loop, so a failed load leaves them null and
				// the next call tries again.
				if(codeToTreatmentMap == null){
					HashMap<String, TreatmentDO> codeMap = new HashMap<String, TreatmentDO>();
					HashMap<String, TreatmentDO> nameMap = new HashMap<String, TreatmentDO>();
					List<TreatmentConciseInfoDO> treatments = treatment.getAllTreatmentConcise(sid);
					List<TreatmentDO> treatmentDOs = treatment.getTreatmentDOFromConciseDO(sid,treatments);
					
					for (TreatmentDO tmpTreatmentDO :  treatmentDOs)  {
						codeMap.put(tmpTreatmentDO.getCode(), tmpTreatmentDO);
						nameMap.put(tmpTreatmentDO.getName(), tmpTreatmentDO);
					}
					codeToTreatmentMap = codeMap;
					nameToTreatmentMap = nameMap;
					
				}
				
				treatment52 = codeToTreatmentMap.get(treatmentDO.getCode());
			}else{
				treatment52 = treatment.loadTreatmentUsingCode(sid,treatmentDO.getCode());
			}
			if(treatment52!=null)
			{
				//treatment found by code, now migrate the treatment.
				newTreatmentDO = replace51TreatmentWith52Treatment(treatmentDO, treatment52, log,sid);
			}
			else
			{
				
				//try get the treatment by name
				if(inMigration){
					treatment52 = nameToTreatmentMap.get(treatmentDO.getName());
				}else{
					treatment52 = treatment.loadTreatmentUsingName(sid,treatmentDO.getName());
				}
				if(treatment52!=null)
				{
					//treatment found by name, now migrate the treatment.
					newTreatmentDO = replace51TreatmentWith52Treatment(treatmentDO, treatment52, log,sid);
				}
				else
				{
					//create treatment
					treatment52 = create52TreatmentFrom51Treatment(treatmentDO,sid,treatment,log);
					// If creation hit a remote error it returned null, so the name check below
					// throws. The outer catch logs it and the method returns null, and the caller
					// then drops the treatment.
					CINameValidatorImpl validator = new CINameValidatorImpl();
					// Only a treatment whose name passes validation is saved and cached. Otherwise
					// it stays unsaved with its ignore-changes version set to 0, but it is still
					// cloned and returned.
					if(validator.isValidCIName(treatment52.getName()))
					{
						treatment.saveTreatment(sid,treatment52);
						if(inMigration){
							//during a migration, store the new treatment in the lookup maps
							codeToTreatmentMap.put(treatment52.getCode(), treatment52);
							nameToTreatmentMap.put(treatment52.getName(), treatment52);
						}
					}
					else
					{
						treatment52.setIgnoreChangesUpToVersion(0L);
					}
					newTreatmentDO = replace51TreatmentWith52Treatment(treatmentDO, treatment52, log,sid);
					
					//check that the saved treatment matches the original
					
					if(validator.isValidCIName(treatment52.getName()))
					{
						// The saved copy is reloaded and compared with the 5.1 input. A mismatch
						// is only logged, and the migrated clone is returned either way.
						TreatmentDO newTreatment = treatment.loadTreatment(sid,treatment52.getId(),true);
						if(!newTreatment.equals(treatmentDO))
						{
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
			
			// The matched or created 5.2 treatment is added to the campaign universe, not the
			// returned clone.
			if(campaignDO!=null){
				campaignDO.addTreatmentToUniverse(treatment52);	
			}	
			
			
		}
		catch(Exception e)
		{
			// Any failure inside the try is logged and swallowed. The method then returns whatever
			// clone was produced before the failure, possibly null.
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
	 * Migrates a list of TreatmentDO's
	 * 
	 * @param treatments
	 * @return migrated treatment list with the problem report
	 */
	public static TreatmentProblemReportBundle migrateTreatmentList(List treatments, CampaignDO campaignDO, SID sid, TreatmentInterface treatment, Log log, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException {
				
		List newTreatmentList = null;
		// A null input list yields a bundle holding a null list. Null entries are skipped, and
		// treatments whose migration returns null are dropped with an error logged.
		if(treatments!=null){
			newTreatmentList = new ArrayList(treatments.size());
			Iterator iter = treatments.iterator();
			while(iter.hasNext()){
				TreatmentDO treatmentDO = (TreatmentDO) iter.next();
				if(treatmentDO == null){
					//skip
				}else{
					TreatmentDO migratedTreatmentDO = migrateTreatmentDO(treatmentDO, campaignDO, sid,treatment,log);
					if(migratedTreatmentDO!=null){
						newTreatmentList.add(migratedTreatmentDO);
					}
					else if (log != null){
						log.error("Dropping treatment " + treatmentDO.getDisplayName() + " from campaign " + (campaignDO != null ? campaignDO.getName() : null) + " due to errors in treatment migration.");
					}
				}
			}
			// The flow is marked modified whenever the input list was non-empty, even if every
			// entry was skipped or dropped.
			if(ciFlow!=null && treatments.size() > 0){
				ciFlow.setFlowModified(true);
			}
		}
		
		// Treatment migration adds nothing to the problem report; it is passed through as given.
		return new TreatmentProblemReportBundle(newTreatmentList, problemReport);
	}
	
	/**
	 * Migrates a treatment from 5.1 to 5.2. This creates a new 5.2 objects.
	 * 
	 * @param treatment51
	 * @throws ApplicationException
	 */
	private static TreatmentDO create52TreatmentFrom51Treatment(TreatmentDO treatment51, SID sid, TreatmentInterface treatment, Log log) throws ApplicationException {
		//create  new treatment.
		//set name and code and description. 
		TreatmentDO treatment52 = null;
		
		try{
			treatment52 =	treatment.createTreatment(sid);
			treatment52.setCode(treatment51.getCode());
			treatment52.setName(treatment51.getCode());
			treatment52.setDescription(treatment51.getDescription());
			
			// The key is derived from the 5.1 key, so 42 becomes 42 * 1000 + 1 = 42001. The clone
			// path uses the same formula, so created and matched treatments get the same key.
			if(treatment51.getSurrogateKeyNbr()!=null){
				treatment52.setSurrogateKeyNbr(treatment51.getSurrogateKeyNbr()*1000L+1L);
			}
			
		} catch (RemoteException e){
			// A remote failure is logged and null is returned, which makes migrateTreatmentDO fail
			// on the null and drop the treatment.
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
	 * Migrates a treatment from 5.1 to 5.2. This clones a 5.2 object from an existing 5.2
	 * object and then replaces certain attributes with the attributes from a 5.1 object.
	 * 
	 * @param treatment51
	 * @throws ApplicationException
	 */
	private static TreatmentDO replace51TreatmentWith52Treatment(TreatmentDO treatment51, TreatmentDO treatment52,Log log,SID sid) throws ApplicationException {
		
		TreatmentDO newTreatmentDO = null;
			
		try{
			// Changes go to a clone, so the cached or loaded 5.2 treatment keeps its own name,
			// code and key.
			newTreatmentDO = (TreatmentDO)(treatment52.clone());
			
			if(treatment51.getSurrogateKeyNbr()!=null){
				newTreatmentDO.setSurrogateKeyNbr(treatment51.getSurrogateKeyNbr()*1000L+1L);
			}
			else{
				// Without a 5.1 key, a new key is generated from the clone's real version.
				newTreatmentDO.setSurrogateKeyNbr(AudienceDoSkHelper.generateTreatmentSK(newTreatmentDO.getRealVersion(),sid));
			}
			
			newTreatmentDO.setName(treatment51.getName());
			newTreatmentDO.setCode(treatment51.getCode());
			
			// The clone is made editable whatever the source's read-only flag was.
			newTreatmentDO.setReadOnly(false);
			
		} catch (Exception e){
			// Any failure, including a failed clone, is logged and null is returned.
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
	 * Each variable goes through migrateIBVariableDO in list order, and the returned report is
	 * passed to the next call. A null list returns the report as given.
	 */
	public static ProblemReport migrateVariableList(List vars, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException{

		if(vars!=null){
			Iterator iter = vars.iterator();
			while(iter.hasNext()){
				IBVariableDO var = (IBVariableDO) (iter.next());
				problemReport = migrateIBVariableDO(var, ciFlow, problemReport);	
			}
		}
		
		return problemReport;
	}

	/**
	 * Only a value that refers to var info is rewritten, according to its id. The checks are
	 * separate ifs on the original id, so one id can match several. For example,
	 * reply.responseTrackingCode first gets source Reply and a source-reply entry, then source
	 * Cell, source name cell and a marketing-cell entry. Finally its id becomes
	 * cell.responseTrackingCode and a migrated-value entry is added.
	 */
	private static ProblemReport migrateIBVariableDO(IBVariableDO var, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException{
		String newVarInfoId = null;
		IBVariableValueDO value = var.getValue();
		if ((value != null) && value.isVarInfo()) {
		    
			// Check for conversions
			String varInfoId = value.getVarInfoId();
			// For example, reply.treatmentCode becomes package.treatmentCode with source Package.
			if (varInfoId.equals("reply.treatmentCode")) {
				newVarInfoId = varInfoId.replaceAll("reply", "package");
				// Package
				value.setVarInfoSource("Package");
				value.setVarInfoSourceName("package");
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_TREATMENT_CODE, null, null), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
			// Two replacements run in turn: reply.packageCode becomes package.packageCode and then
			// package.code. The display name comes from a resource key.
			if (varInfoId.equals("reply.packageCode")) {
				newVarInfoId = varInfoId.replaceAll("reply", "package");
				newVarInfoId = newVarInfoId.replaceAll("packageCode", "code");
				value.setVarInfoName(CustdataResources.getResource("tree.folderItem.code.txt"));
				value.setVarInfoSource("Package");
				value.setVarInfoSourceName("package");
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_PACKAGE_CODE, null, null), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
			// Here only the source changes and the id is kept, except for responseTrackingCode,
			// which is rewritten further down.
			if (varInfoId.equals("reply.responseTrackingCode") ||
					varInfoId.equals("reply.code") ||
					varInfoId.equals("reply.name") ||
					varInfoId.equals("reply.description")) {
				// Set source to Reply
				value.setVarInfoSource("Reply");
				if(getLog().isDebugEnabled()){
					getLog().debug("Migrated " + value + " from SOURCE_NODE to SOURCE_REPLY");
				}
			
				Serializable[] args = {value};
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_SOURCE_REPLY, null, null, args), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
			// Campaign and cell fields keep their id and only gain an explicit source.
			if (varInfoId.equals("campaign.code") ||
					varInfoId.equals("campaign.name") ||
					varInfoId.equals("campaign.description")) {
				// Set source to Campaign
				value.setVarInfoSource("Campaign");
				
				if(getLog().isDebugEnabled()){
					getLog().debug("Migrated " + value + " from SOURCE_NODE to SOURCE_CAMPAIGN");
				}
			
				Serializable[] args = {value};
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_SOURCE_CAMPAIGN, null, null, args), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
			if (varInfoId.equals("cell.code") ||
					varInfoId.equals("cell.name") ||
					varInfoId.equals("cell.description")) {
				// Set source to Cell
				value.setVarInfoSource("Cell");
				
				if(getLog().isDebugEnabled()){
					getLog().debug("Migrated " +value + " from SOURCE_NODE to SOURCE_CELL");
				}
			
				Serializable[] args = {value};
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_SOURCE_CELL, null, null, args), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
			if (varInfoId.equals("reply.responseTrackingCode")) {
				newVarInfoId = varInfoId.replaceAll("reply", "cell");
				// Set source to the marketing cell
				value.setVarInfoSource("Cell");
				value.setVarInfoSourceName("cell");
				
				if(getLog().isDebugEnabled()){ 
					getLog().debug("Migrated Response Tracking Code from Reply to Marketing Cell category");
				}
			
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_MARKETING_CELL, null, null), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
				
			// did we migrate and change variables?
			if (newVarInfoId != null) {
				// Only the package and response-tracking rewrites set newVarInfoId, so only they
				// change the id and add a migrated-value entry.
				if(getLog().isDebugEnabled()){
					getLog().debug("Value before migrating: " + value);
				}
					
				value.setVarInfoId(newVarInfoId);
				
				if(getLog().isDebugEnabled()){
					getLog().debug("Value after migrating: " + value);
				}
			
				Serializable[] args = {value};
				//track the varInfo
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_VALUE, null, null, args), problemReport);
				if(ciFlow!=null)
					ciFlow.setFlowModified(true);
			}
		}

		return problemReport;
	}
	
	//returns the logger for this class
	private static Log getLog(){
		// The logger is looked up on every call rather than held in a field.
		return LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.util.Migrate51To52Helpers");
	}
	
	/**
	 * Migrates treatment export definitions from 5.1 to 5.2. Looks at the communication definition 
	 * of the given communication to see if any of its export definitions have 
	 * the treatmentList ExportFieldKeyDO. If so, change the propInfo of the ExportFieldKeyDO to refer to treatment 
	 * code.
	 * 
	 * @param commDO
	 * @param ciFlow
	 * @param problemReport
	 * @param log
	 * @return the problem report
	 * @throws ApplicationException
	 */
	public static ProblemReport migrateTreatmentExports(CommunicationDO commDO, CIFlow ciFlow, ProblemReport problemReport, Log log) throws ApplicationException
	{		
		// Walks the communication, its definition, each export and each line item. A null at any
		// of these levels skips that part.
		if (commDO != null)
		{
			CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
			
			if (commDefDO != null)
			{
				
				List exportDOList = commDefDO.getExportData();
				
				if (exportDOList != null)
				{
					Iterator exportDOIter = exportDOList.iterator();
					while (exportDOIter.hasNext())
					{
						ExportDO exportDO = (ExportDO)exportDOIter.next();
						List exportLineItemDOList = exportDO.getLineItems();
						
						if (exportLineItemDOList != null)
						{
							Iterator exportLineItemDOIter = exportLineItemDOList.iterator();
							while (exportLineItemDOIter.hasNext())
							{
								ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO)exportLineItemDOIter.next();
								
								ExportFieldKeyDO exportFieldKeyDO = exportDefinitionLineItemDO.getExportFieldKey();
								// Only cell-info field keys named treatmentList are pointed at the
								// treatment code property. Once such an item is found, ciFlow must
								// be non-null because it is marked modified without a check. The
								// problem entry carries the line item name.
								if (exportFieldKeyDO.isFieldCellDOInfo() && "treatmentList".equals(exportFieldKeyDO.getFieldName()))
								{
									
									if (log != null && log.isDebugEnabled())
									{
										StringBuffer stb = new StringBuffer(120);
										
										stb.append("Migrating ExportFieldKeyDO for a treatment export to 5.2 in export definition ");
										stb.append(exportDO.getName());
										stb.append(", line item ");
										stb.append(exportDefinitionLineItemDO.getName());
										
										log.debug(stb);
									}
									
									//set the propInfo of this ExportFieldKeyDO to Treatment.code
									exportFieldKeyDO.setPropInfo(DOHelper.getPropInfo(TreatmentDO.class, "code"));
									ciFlow.setFlowModified(true);
									
									Serializable[] args = new Serializable[1];
									args[0] = exportDefinitionLineItemDO.getName();
									MAProblem problem = new MAProblem("userException", ErrorCode.MIGRATED_EXPORT_SPEC, null, null, args);
									ProblemReport.addProblem(problem, problemReport);
								}
							}
						}
					}
				}
			}
		}
		
		if (log != null && log.isDebugEnabled())
			log.debug("Completed migration of Treatment export definitions");
		
		return problemReport;
	}
}
