package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persists a treatment campaign set as an OMR Group with public type "CITreatmentCampaignSet". The
 * set owns a custom association named after it, which the campaigns that use the set reference.
 */
public class TreatmentCampaignSetIO extends MASmartObjectIO implements TreatmentCampaignSetIOInterface, Serializable {

	private static final long serialVersionUID = 1L;

	public TreatmentCampaignSetIO() throws RemoteException {
		super();
	}

	public TreatmentCampaignSetIO(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	/**
	 * Creates the Group of a new set, with its custom association, and saves the set in the folder.
	 */
	public TreatmentCampaignSetIO(TreatmentCampaignSetDO campaignSet, FolderInterface folder)
		throws ApplicationException, RemoteException {
		try {
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface)folder.getRepository();
			MetadataInterface metadata = omirepository.newMetadata(null, campaignSet.getName(), "Group");
			Group omrCampaignSet = (Group)metadata.getRepositoryEntity();

			super.init(omrCampaignSet, campaignSet.getId(), omirepository);

			omrCampaignSet.setPublicType("CITreatmentCampaignSet");

			CustomAssociation ca = (CustomAssociation)omirepository.createMetadata(
					getCustomAssocPrefixForReferencedBy() + campaignSet.getId(), "CustomAssociation");
			omrCampaignSet.getCustomAssociations().add(ca);

			add();
			saveObject(campaignSet, campaignSet.getId(), campaignSet.getName(), campaignSet.getDescription(), folder);
		} catch(ServiceException se) {
			throw new ApplicationException("Treatment campaign set persistence failure", se);
		} catch(MdException mex) {
			throw new ApplicationException("Treatment campaign set persistence failure", mex);
		}
	}

	/**
	 * The prefix of the name of the custom association through which campaigns reference a set.
	 */
	public static String getCustomAssocPrefixForReferencedBy() {
		return "TreatmentCampaignSet_";
	}

	/**
	 * Loads the set with the ids of the campaigns that reference it.
	 */
	@Override
	public BaseDO loadObject() throws ApplicationException {
		TreatmentCampaignSetDO campaignSet = (TreatmentCampaignSetDO) super.loadObject();
		if (campaignSet != null) {
			List<String> referencedBy = new ArrayList<String>();
			List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(),
					"CITreatmentCampaignSet", campaignSet.getId(), null,
					getCustomAssocPrefixForReferencedBy() + campaignSet.getId());
			for (AssociationDO refObj : refObjs) {
				referencedBy.add(refObj.getReferencedObject().getId());
			}
			campaignSet.setCampaignsReferencedBy(referencedBy);
			campaignSet.setCampaignsReferencedByCount(referencedBy.size());
		}
		return campaignSet;
	}
}
