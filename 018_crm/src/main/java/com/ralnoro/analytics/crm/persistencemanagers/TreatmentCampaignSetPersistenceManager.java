package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.TreatmentCampaignSetIO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class TreatmentCampaignSetPersistenceManager extends MAPersistenceManager
{

	public TreatmentCampaignSetPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
	}

	public List<AssociationDO> getAllCampaignGroupCampaignAssociations() throws ApplicationException
	{
		// Returns associations between objects of public type CITreatmentCampaignSet and
		// CICampaign in the business-context data repository.
		return MAOMRQueries.getAssociations(getRepository(), "CITreatmentCampaignSet", "CICampaign");
	}

	@Override
	protected String getPublicType()
	{
		return "CITreatmentCampaignSet";
	}

	@Override
	protected String getMetadataObjectType()
	{
		return "Group";
	}

	@Override
	protected String getConciseFilterOMRTemplate()
	{
		// Besides notes and trees, the concise query also fetches custom associations with their
		// associated objects, and each tree's parent tree.
		return "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
	}

	@Override
	protected String getFolderNameFromObject(BaseDO treatmentCampaignSetDO)
	{
		// Uses the set's own folder path when it has one. A null object, or one without a folder,
		// falls back to the session's data folder path.
		if (treatmentCampaignSetDO != null)
		{
			FolderDO treatmentCampaignSetFolder = ((TreatmentCampaignSetDO)treatmentCampaignSetDO).getFolder();
			if (treatmentCampaignSetFolder != null)
			{
				return treatmentCampaignSetFolder.getFullPathName();
			}
		}
		// else
		return getPersistenceSessionDO().getDataFolderPath();
	}

	@Override
	protected RepositoryInterface getRepository()
	{
		return getBCDataRepository();
	}

	@Override
	protected boolean isFolderConfigurable()
	{
		return true;
	}

	@Override
	protected boolean checkInAfterSaving()
	{
		return false;
	}

	protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException,
			RemoteException
	{
		// Only the DO and the folder are passed on. The id, name and description arguments are not
		// used here.
		TreatmentCampaignSetIO mi = new TreatmentCampaignSetIO((TreatmentCampaignSetDO)baseDO, newOMRfi);
		return mi;
	}

	/**
	 * Get a list of BaseDO concise objects corresponding to the campaigns
	 * that reference a treatment campaign set object.
	 * 
	 * @param tcsDO the treatment campaign set.
	 * @return List the list of concise campaign objects that reference this
	 *         treatment campaign set object.
	 * @throws ApplicationException if anything goes wrong.
	 */
	public List<BaseDO> getReferencingObjectsConciseDOs(TreatmentCampaignSetDO tcsDO) throws ApplicationException
	{
		try
		{
			List<BaseDO> retList = new ArrayList<BaseDO>();
			// The campaign GUIDs come from the passed set object, not from a repository query, so
			// they reflect whatever that object currently holds.
			List<String> referencingObjectsGUIDs = tcsDO.getCampaignsReferencedBy();
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null,
					"<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());
			// One concise DO is added per MI, in the order the query returned them.
			for (MASmartObjectIOInterface mi : miList)
			{
				BaseDO conciseDO = mi.getConcise();
				retList.add(conciseDO);
			}

			return retList;
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * Create a DataObject from an MIObject that was retrieved from the
	 * repository.
	 * 
	 * @param mi MIObjectInterface of the desired object.
	 * @param readOnly boolean -- true to load the object read-only.
	 * @return BaseDO object.
	 * @throws ApplicationException if anything goes wrong.
	 */
	protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException
	{
		// The cast makes a DO of any other type fail here with ClassCastException instead of later
		// in a caller.
		TreatmentCampaignSetDO campSetDO = (TreatmentCampaignSetDO)super.loadObjectByMI(mi, readOnly);
		return campSetDO;
	}
}
