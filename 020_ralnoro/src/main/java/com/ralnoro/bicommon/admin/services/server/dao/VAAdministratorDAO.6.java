package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAPrepJob;
import com.ralnoro.bicommon.admin.services.client.DAStartJob;
import com.ralnoro.bicommon.admin.services.client.DAStopJob;
import com.ralnoro.bicommon.admin.services.client.DAUnloadJob;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TableColumn;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.util.UsageVersion;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class VAAdministratorDAO extends AbstractOmrDAO
{
	private MdObjectStore m_store;
	private CustomAssociation m_controlOrder;

	private List<CMetadata> m_deletedObjects = new ArrayList<CMetadata>();

	/**
	 * @param mdoActivity
	 * @param job
	 * @throws RemoteException
	 * @throws IllegalStateException
	 * @throws ServiceException
	 * @throws MdException
	 * @throws UnsupportedEncodingException 
	 * @throws NoSuchAlgorithmException 
	 */
	private void updateAddToDataServerMetadata(TransformationActivity mdoActivity, DALoadJob job)
			throws RemoteException, IllegalStateException, ServiceException,
			MdException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		CodeSegment code = new CodeSegment(this);
		AssociationList lSteps = mdoActivity.getSteps();
		int stepCount = lSteps.size();
		// Assumes the activity has at least one step. The first step is always the
		// add-to-data-server step, which carries the load code.
		TransformationStep mdoAddToDataServerStep = (TransformationStep)lSteps.get(0);
		TransformationStep mdoUpdateDSOutputMetadataStep = null;
		// for work table we don't have an update step, but for other library types we have an update step
		boolean isWorkTable = isTargetAWorkTable(mdoAddToDataServerStep);
		if (!isWorkTable)
		{
			// For a registered target, the update-output-metadata step is taken to be the last
			// step of the activity.
			mdoUpdateDSOutputMetadataStep = (TransformationStep)lSteps.get(stepCount-1);
		}
		// Steps, ControlOrder and activity targets are emptied and rebuilt below in the same
		// order, so the step list and ControlOrder end up matching.
		lSteps.clear();
		m_controlOrder.getAssociatedObjects().clear();
		mdoActivity.getTransformationTargets().clear();
		
		if (mdoAddToDataServerStep != null)
		{
			// process add to data server step first (represents the ONLY input to the ControlOrder associations
			code.clearCode();
			lSteps.add(mdoAddToDataServerStep);
			m_controlOrder.getAssociatedObjects().add(mdoAddToDataServerStep);
			AssociationList lCMs = mdoAddToDataServerStep.getTransformations();
			ClassifierMap mdoCM = null;
			if (lCMs.size() > 0)
			{
				mdoCM = (ClassifierMap)lCMs.get(0);
			}
			if (mdoCM != null)
			{
				// update the transformation sources
				AssociationList alSources = mdoCM.getClassifierSources();
				List<SourceTable> lSources = new ArrayList<SourceTable>();
				lSources.add(job.getOptions().getSourceTable());
				// If any source table needs quoted names, the flag is passed on so a newly
				// registered target table is quoted the same way.
				boolean isQuotesNeeded = updateTransformSources(lSources, alSources, mdoActivity);

				// update transformation targets
				TargetTable target = job.getOptions().getTargetTable();
				updateTransformTargets(target, isQuotesNeeded, mdoCM.getClassifierTargets(), mdoActivity);
				if (mdoUpdateDSOutputMetadataStep != null)
				{
					// if output library uses workTable, remove the update step (workTables cannot be registered)
					if (target.getLibraryID().equalsIgnoreCase("WORK"))
					{
						if (mdoUpdateDSOutputMetadataStep != null)
						{
							m_store.removeObjectFromStore(mdoUpdateDSOutputMetadataStep, m_removeStepTemplate);
						}
					}
					else
					{
						// process step 2 - update output metadata
						lSteps.add(mdoUpdateDSOutputMetadataStep);
						m_controlOrder.getAssociatedObjects().add(mdoUpdateDSOutputMetadataStep);
						lCMs = mdoUpdateDSOutputMetadataStep.getTransformations();
						mdoCM = null;
						if (lCMs.size() > 0)
						{
							mdoCM = (ClassifierMap)lCMs.get(0);
						}
						if (mdoCM != null)
						{
							// update classifier sources
							AssociationList alSources1 = mdoCM.getClassifierSources();
							List<SourceTable> lSources1 = new ArrayList<SourceTable>();
							lSources1.add(target);
							updateTransformSources(lSources1, alSources1, mdoActivity);
						}
					}
				}
				else
				{
					// create user written update step if output table is not a work table
					if (!target.getLibraryID().equalsIgnoreCase("WORK"))
					{
						// With no existing update step, one is created only when the output is a
						// registered table.
						createUpdateRegisteredTableStep(mdoActivity, code, target);
					}
				}
				
				// generate the new transformation target code
				code = BaseCode.generateLoadCode(code, job.getOptions());
				// The checksum covers exactly the code stored in the step below, so the two stay
				// in step.
				job.setCodeChecksum(getSHA1CheckSum(code.getCode()));

				// update code gen in ClassifierMap
				updateCodegenInStep(mdoAddToDataServerStep, code.getCode());
			}
		}
	}

	/**
	 * @param step
	 * @return
	 * @throws RemoteException
	 * @throws MdException
	 */
	private boolean isTargetAWorkTable(TransformationStep step) throws RemoteException, MdException
	{
		// The default is true, so a step with no ClassifierMap or no target counts as a work
		// table. Only a first target of type PhysicalTable gives false.
		boolean isWorkTable = true;
		AssociationList lTrans = step.getTransformations();
		ClassifierMap mdoCM = null;
		if (lTrans.size() > 0)
		{
			mdoCM = (ClassifierMap)lTrans.get(0);
		}
		if (mdoCM != null)
		{
			AssociationList lTargets = mdoCM.getClassifierTargets();
			if (lTargets.size() > 0)
			{
				DataTable table = (DataTable)lTargets.get(0);
				if (table.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				{
					isWorkTable = false;
				}
			}
		}
		return isWorkTable;
	}

	/**
	 * @param lSources
	 * @param alSources
	 * @param mdoActivity
	 * @return
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 */
	private boolean updateTransformSources(
			List<SourceTable> lSources, 
			AssociationList alSources,
			TransformationActivity mdoActivity)
			throws RemoteException,
			MdException,
			ServiceException
	{
		CodeSegment code = new CodeSegment(this);
		// Existing sources are replaced, not merged. Sources that cannot be resolved are skipped
		// silently.
		alSources.clear();				
		AssociationList alTransTargets = mdoActivity.getTransformationTargets();
		boolean isQuotesNeeded = false;
		for (int i=0; i<lSources.size(); i++)
		{
			SourceTable source = lSources.get(i);
			DataTable table = (DataTable)acquireOMRObject(BaseCode.getFQID(source.getId()), source.getName(), "PhysicalTable");
			if (table != null)
			{
				AssociationList propSets = table.getPropertySets();
				boolean isQuoted = code.isQuotingNeeded(propSets);
				if (isQuoted)
				{
					isQuotesNeeded = true;
				}
				alSources.add(table);
				if (table.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				{
					// Only PhysicalTable sources become activity-level transformation targets.
					alTransTargets.add(table);
				}
			}
		}
		// True if at least one source needs quoting.
		return isQuotesNeeded;
	}

	/**
	 * @param target
	 * @param isQuotesNeeded
	 * @param alTargets
	 * @param mdoActivity
	 * @return
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws MdException
	 */
	private DataTable updateTransformTargets(
			TargetTable target, 
			boolean isQuotesNeeded,
			AssociationList alTargets,
			TransformationActivity mdoActivity) throws ServiceException, RemoteException, MdException
	{
		DataTable mdoTarget = null;
		// Acts only when there is exactly one target. With zero or several targets nothing changes
		// and null is returned.
		if (alTargets.size() == 1)
		{
			// we currently only support CMetadataType=PhysicalTable and WorkTable
			mdoTarget = (DataTable)alTargets.get(0);
			boolean registerTarget = false;
			// if existing target is WorkTable, but output is library tableName (e.g. registered table)
			if (mdoTarget.getCMetadataType().equalsIgnoreCase("WorkTable") &&
					!target.getLibraryID().equalsIgnoreCase("work"))
			{
				// Moving from a WorkTable to a library table needs a new registered table rather
				// than an in-place update.
				registerTarget = true;
			}
			// if existing target is PhysicalTable, but output is temp (e.g. work table)
			if (mdoTarget.getCMetadataType().equalsIgnoreCase("PhysicalTable") &&
					target.getLibraryID().equalsIgnoreCase("work"))
			{
				// The reverse change, from a PhysicalTable to WORK, also needs a new table object.
				registerTarget = true;
			}
			if (registerTarget)
			{
				alTargets.clear();

				// register the output table in the destination library
				mdoTarget = registerTable(target, isQuotesNeeded, mdoActivity.getRepositoryID());
				alTargets.add(mdoTarget);
				if (mdoTarget.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				{
					mdoActivity.getTransformationTargets().add(mdoTarget);
				}
			}
			else
			{
				String sExistingFQID = mdoTarget.getFQID();
				// Target ids take the form FQID/Type, as built here. Without a lookup hit, the
				// existing table's FQID is reused, so the update branch below is taken.
				if (target.getId() == null)
				{
					if (!target.getLibraryID().equalsIgnoreCase("work"))
					{
						target.setId(getTableIdByLibrary(target.getLibraryID(), target.getName()));
						if (target.getId() == null)
						{
							target.setId(sExistingFQID+"/"+"PhysicalTable");
						}
					}
					else
					{
						target.setId(sExistingFQID+"/"+"WorkTable");
					}
				}
				// The same FQID means the current object is edited in place; anything else means
				// it is replaced.
				if (sExistingFQID.equalsIgnoreCase(BaseCode.getFQID(target.getId())))
				{
					// update existing object
					mdoTarget.setName(target.getName());
					mdoTarget.setTableName(target.getSasTableName());
					((PhysicalTable)mdoTarget).setSASTableName(target.getSasTableName());
					if (!target.getLibraryID().equalsIgnoreCase("work"))
					{
						AssociationList alTrees = mdoTarget.getTrees();
						if (alTrees.size() > 0)
						{
							if (target.getFolderId() != null)
							{
								Tree tree = (Tree)alTrees.get(0);
								// The table is moved to a new folder only when the requested
								// folder differs from its first tree. A null or empty folder id
								// leaves the folder unchanged.
								if (!tree.getFQID().equalsIgnoreCase(BaseCode.getFQID(target.getFolderId())))
								{
									if (target.getFolderId() != null && target.getFolderId().length() > 0)
									{
										alTrees.clear();
										FolderInterface folder = (FolderInterface)getFolderMetadata(target.getFolderId());
										Tree mdoTree = (Tree)folder.getRepositoryEntity();
										AssociationList lTrees = mdoTarget.getTrees();
										lTrees.add(mdoTree);
									}
								}
							}
						}
					}
					updateTargetColumns(mdoTarget, target);
				}
				else
				{
					// replace existing objects
					// delete existing output table
					alTargets.clear();

					// get new OMR object
					DataTable table = (DataTable)acquireOMRObject(BaseCode.getFQID(target.getId()), target.getName(), "PhysicalTable");
					if (table != null)
					{
						// realize new table
						alTargets.add(table);
						// The type test uses the old target, not the newly acquired table.
						if (mdoTarget.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
						{
							mdoActivity.getTransformationTargets().add(table);
						}
						updateTargetColumns(table, target);
					}
					
					// add existing output table to delete list
					if (mdoTarget.getCMetadataType().equalsIgnoreCase("WorkTable"))
					{
						// Only a replaced WorkTable is queued for deletion. A replaced
						// PhysicalTable stays in the repository and is only detached.
						m_deletedObjects.add(mdoTarget);
					}
				}
			}
		}
		return mdoTarget;
	}

	private void updateTargetColumns(DataTable mdoTarget, TargetTable target) throws RemoteException, MdException, ServiceException
	{
		// delete or update current columns in output table
		AssociationList alColumns = mdoTarget.getColumns();
		List<Column> lOldColumns = new ArrayList<Column>();
		// This snapshot of the current columns tracks which columns are left unmatched. Each match
		// is removed from it, and whatever remains is deleted at the end.
		lOldColumns.addAll(alColumns);
		List<TableColumn> lMasterColumns = new ArrayList<TableColumn>();
		lMasterColumns.addAll(target.getAllColumns());
		for (int i=0; i<lMasterColumns.size(); i++)
		{
			TableColumn column = lMasterColumns.get(i);
			// match existing columns by SAS column name
			Column mdoColumn = null;
			for (int j=0; j<alColumns.size(); j++)
			{
				Column mdoCol = (Column)alColumns.get(j);
				// Matching is case-insensitive on SAS column name, and the first match wins.
				if (mdoCol.getSASColumnName().equalsIgnoreCase(column.getSasColumnName()))
				{
					mdoColumn = mdoCol;
					break;
				}
			}
			int index;
			if (mdoColumn == null)
			{
				// acquire omr column
				mdoColumn = (Column)acquireOMRObject(mdoTarget.getRepositoryID(), 
														column.getName(),
														"Column");
				column.setId(mdoColumn.getFQID()+"/"+"Column");
				mdoColumn.setName(column.getName());
				mdoColumn.setSASColumnName(column.getSasColumnName());
				mdoColumn.setSASColumnLength(column.getLength());
				mdoColumn.setSASColumnType(column.getType());
				mdoColumn.setSASFormat(column.getFormat());
				mdoColumn.getTables().add(mdoTarget);
			}
			else
			{
				index = alColumns.indexOf(mdoColumn);
				lOldColumns.remove(mdoColumn);
				column.setId(mdoColumn.getFQID()+"/"+"Column");
				// A matched column is moved to the same index it has in the target's column list.
				// For example, a match found at 3 for master index 1 is removed and reinserted at
				// 1.
				if (index != i)
				{
					// update order
					alColumns.remove(mdoColumn);
					alColumns.add(i, mdoColumn);
				}
			}
		}
		// delete all remaining old columns from output
		for (int index=0; index<lOldColumns.size(); index++)
		{
			Column column = lOldColumns.get(index);
			// Unmatched columns are detached from the table and queued for deletion, not removed
			// immediately.
			column.setTable(null);
			m_deletedObjects.add(column);
		}
	}

	private void updateCodegenInStep(TransformationStep step, String code) throws RemoteException, MdException
	{
		// get sourcecode
		Transformation trans = (Transformation)step.getTransformations().get(0);
		if (trans != null)
		{
			TextStore store = (TextStore)trans.getSourceCode();
			store.setStoredText(code);
		}
	}

	private Job createJob(DAJob job) throws MdException, RemoteException, ServiceException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		FolderInterface folder = (FolderInterface)getFolderMetadata(job.getFolderID());
		Tree mdoTree = (Tree)folder.getRepositoryEntity();

		// create SAS Job 
		Job mdoJob = (Job)acquireOMRObject(mdoTree.getRepositoryID(), job.getName(), "Job");
		if (mdoJob != null)
		{
			// update SAS Job details
			job.setId(mdoJob.getFQID());
			mdoJob.setName(job.getName());
			mdoJob.setDesc(job.getDescription());
			mdoJob.setPublicType("Job");
			// Every new job is stamped with usage version 1.0.
			mdoJob.setUsageVersion(new UsageVersion(1,0).encode());
			addResponsibleParty(mdoJob);
			
			// add job to tree
			AssociationList lTrees = mdoJob.getTrees();
			lTrees.add(mdoTree);
			
			// acquire an empty Transformation Activity to hold processing steps
			TransformationActivity mdoTA = (TransformationActivity)acquireOMRObject(mdoTree.getRepositoryID(),
																					"New Transformation Activity",
																					"TransformationActivity");
			mdoTA.setName("New Transformation Activity");
			AssociationList lActivities = mdoJob.getJobActivities();
			lActivities.clear();
			lActivities.add(mdoTA);
			createDefaultJobProperties(mdoJob);
		
			// acquire the CustomAssociation lists for the job (empty in a new job)
			m_controlOrder = addCustomAssociationList(mdoJob, "ControlOrder", new ArrayList<Root>());
			addCustomAssociationList(mdoJob, "STATELIBRARY", new ArrayList<Root>());
			addCustomAssociationList(mdoJob, "ALT_TEMP_LIBRARY", new ArrayList<Root>());
			createSingleInputSingleOutputTransform(mdoTA, job);
		}
		return mdoJob;
	}

	private void addXMLToJob(DAJob job, Job mdoJob) throws RemoteException, ServiceException, JAXBException, MdException
	{
		// check for serialized object
		String sName = "DataAcquistionXML";
		String sRole = "DataAcquistionXML";
		// Job types 0 to 6 map to the same order used by getClassUsingType.
		switch (job.getJobType())
		{
		case 0:
			sName = "DAPrepJobXML";
			sRole = "DAPrepJobXML";
			break;
		case 1:
			sName = "DALoadJobXML";
			sRole = "DALoadJobXML";
			break;
		case 2:
			sName = "DAStartJobXML";
			sRole = "DAStartJobXML";
			break;
		case 3:
			sName = "DAStopJobXML";
			sRole = "DAStopJobXML";
			break;
		case 4:
			sName = "DAUnloadJobXML";
			sRole = "DAUnloadJobXML";
			break;
		case 5:
			sName = "DAAddToPartitionJobXML";
			sRole = "DAAddToPartitionJobXML";
			break;
		case 6:
			sName = "DARemoveFromPartitionJobXML";
			sRole = "DARemoveFromPartitionJobXML";
			break;
			
		}
		// check for existing xml document
		AssociationList alTranSources = mdoJob.getTransformationSources();
		Transformation mdoTrans = null;
		for (int i=0; i<alTranSources.size(); i++)
		{
			Root mdoRoot = (Root)alTranSources.get(i);
			if (mdoRoot.getCMetadataType().equalsIgnoreCase("Transformation"))
			{
				mdoTrans = (Transformation)mdoRoot;
				// The loop stops at a Transformation whose role matches the job type.
				if (mdoTrans.getTransformRole().equals(sRole))
				{
					break;
				}
			}
		}
		// With no match, a new Transformation and XML TextStore pair is created and attached to
		// the job. Otherwise only the stored XML text is replaced.
		if (mdoTrans == null)
		{
			// add new transformation
			mdoTrans = (Transformation)acquireOMRObject(mdoJob.getRepositoryID(),
														"DataPreparation",
														"Transformation");
			mdoTrans.setName(sName);
			mdoTrans.setIsActive(1);
			mdoTrans.setTransformRole(sRole);
			TextStore mdoTextStore = (TextStore)acquireOMRObject(mdoJob.getRepositoryID(),
																	"DataPreparation",
																	"TextStore");
			mdoTextStore.setName(sName);
			mdoTextStore.setTextRole("XML");
			mdoTextStore.setTextType("XML");
			mdoTextStore.setStoredText(getXML(job));
			mdoTrans.setSourceCode(mdoTextStore);
			mdoJob.getTransformationSources().add(mdoTrans);
		}
		else
		{
			// update existing transformation
			TextStore mdoTextStore = (TextStore)mdoTrans.getSourceCode();
			mdoTextStore.setStoredText(getXML(job));
		}
	}

	/**
	 * @param job
	 * @return
	 * @throws JAXBException
	 */
	private String getXML(DAJob job) throws JAXBException
	{
		// strip of code
		String code = job.getCode();
		// The generated code is blanked before marshalling, so the stored XML holds only the job
		// settings. It is restored once marshalling is done.
		job.setCode("");
		
		// create JAXBContext
		Class clsName = getClassUsingType(job.getJobType());
		// The JAXB context is built for the concrete job class, so the class for the job type must
		// match the runtime type of job.
		JAXBContext context = JAXBContext.newInstance(clsName);

		// marshal to String 
		Marshaller m = context.createMarshaller();
		// Output is unformatted UTF-8 text.
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		StringWriter result = new StringWriter();
		m.marshal(job, result);
		
		// add code back to job
		job.setCode(code);
		
		return result.toString();
	}

	/**
	 * @param type
	 * @return
	 */
	private Class getClassUsingType(int type)
	{
		Class clsName = null;
		switch (type)
		{
		// Types 5 and 6 share DADataServerJob. Any other type gives null.
		case 0:
			clsName = DAPrepJob.class;
			break;
		case 1:
			clsName = DALoadJob.class;
			break;
		case 2:
			clsName = DAStartJob.class;
			break;
		case 3:
			clsName = DAStopJob.class;
			break;
		case 4:
			clsName = DAUnloadJob.class;
			break;
		case 5:
			clsName = DADataServerJob.class;
			break;
		case 6:
			clsName = DADataServerJob.class;
			break;
		}
		return clsName;
	}
	
	/**
	 * @param mdoTA
	 * @param code
	 * @param target
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 * @throws UnsupportedEncodingException 
	 * @throws NoSuchAlgorithmException 
	 */
	private void createUpdateRegisteredTableStep(TransformationActivity mdoTA, CodeSegment code,
			TargetTable target) throws RemoteException, MdException, ServiceException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		// This clears the caller's CodeSegment, so its previous content is discarded before the
		// register-table code is built.
		code.clearCode();
		String sReposId = mdoTA.getRepositoryID();
		String sClassName = "com.ralnoro.wadmin.visuals.SASUserExit";
		String sRoleName = "SASUserExit";
		String sName = "Table metadata update";
		String sType = "ClassifierMap";
		String sTransformRole = "UserWrittenSourceCode";
		
		// generate code for an update table code macro
		BaseCode.genRegisterTableMacroCode(code);
		
		// generate code call to update macro
		code = BaseCode.genRegisterTableCode(code, 
				target.getLibrary().getRepository(), 
				null, 
				target.getLibrary().getPath(), 
				target.getSasTableName(), 
				target.getFolderPath(), 
				null, 
				null);
		// The checksum is kept on the target so the stored update-step code can be matched against
		// it.
		target.setUpdateTableCodeChecksum(getSHA1CheckSum(code.getCode()));
		
		List<DataTable> lSources = new ArrayList<DataTable>();
		String id = target.getId();
		String sTableType = "PhysicalTable";
		String sFQID = BaseCode.getFQID(id);

		// The target id serves both as the source for the FQID and as the name passed to
		// acquireOMRObject.
		DataTable mdoTarget = (DataTable)acquireOMRObject(sFQID, target.getId(), sTableType);
		if (mdoTarget != null)
		{
			lSources.add(mdoTarget);
		}
		// The user-written step reads the registered table as its source and has no targets.
		List<DataTable> lTargets = new ArrayList<DataTable>();

		// create user written interface
		createUserWrittenStep(mdoTA,
								sReposId,
								lSources,
								lTargets,
								sName,
								sClassName,
								sRoleName,
								sTransformRole,
								sType,
								code.getCode(),
								new ArrayList<Root>());
	}


}
