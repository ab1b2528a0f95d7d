package com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup;

import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.logical.BaseObjectFactory;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.WizardCompletionInterface;
import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * <pre>
 * Provides the needed methods to
 * support creating tree item objects.
 *
 * NOTE: campaign group objects don't support creation
 * or listing through factory methods; those methods
 * here are simple, canned implementations.
 *
 * </pre>
 *
 */
public	class	ObjectFactory	extends	BaseObjectFactory	implements	ObjectFactoryInterface	{
	/** To set in compatiblity behavior for objects. */
	static	UsageVersion	OLDEST_VERSION	=	new	UsageVersion(0,	0);
	/**
	 * OLDEST_VERSION to CURRENT_VERSION (0.0 to 1.0) is the range each logical object passes to
	 * setCompatibility.
	 */
	static	UsageVersion	CURRENT_VERSION	=	new	UsageVersion(1,	0);

	CICampaignGroupType	_type;

	/** {@inheritDoc} */
	public		ObjectFactory(CICampaignGroupType	type) {
		super(type);
		_type	=	type;
	}


	/**
	 * {@inheritDoc}
	 */
	public	LogicalObjectInterface	createItemFromMetadataObject(Root	sp)	throws	RemoteException	{
		// The metadata object must be a Group, or the cast throws ClassCastException.
		CICampaignGroupLogicalObject	sq	=
			new	CICampaignGroupLogicalObject((Group)	sp, _type,	_type.getFactory());
		return	sq;
	}

	/**
	 * {@inheritDoc}
	 */
	public Factory	getFactory() {
		return	_type.getFactory();
	}

	/* Campaign groups don't support creation via a factory method.
	 * (non-Javadoc)
	 * @see com.ralnoro.metadata.logical.ObjectFactoryInterface#create(com.ralnoro.metadata.remote.Tree, com.ralnoro.metadata.logical.WizardCompletionInterface, com.ralnoro.metadata.logical.visuals.Config)
	 */
	public	LogicalObjectInterface	create(Tree tree, WizardCompletionInterface	wizardInterface,	Config	config)
			throws	MdException,	IllegalArgumentException,	RemoteException	{
		CICampaignGroupLogicalObject	item	=	null;

		// Always null, because campaign groups cannot be created here.
		return	item;
	}

	/**
	 * {@inheritDoc}
	 */
	public List	getAllObjects(String	reposId) throws	MdException,	RemoteException	{
		// A null repository id is rejected even though the result is always null.
		if	(reposId	==	null) throw	new	IllegalArgumentException("logic error: no reposid specified");

		// not supported for campaign groups
		return	null;

	}

	/**
	 * {@inheritDoc}
	 */
	public Action[]	getActions(LogicalObjectInterface logicalObject,	Root	spi, Config	config)	throws	RemoteException	{
		return	LOHelper.getContextActionArray(logicalObject);
	}



	/**
	 * {@inheritDoc}
	 */
	public List	getPropertyTabs(LogicalObjectInterface	logicalObject,	Root	complexSP,	Config	config)	throws	MdException,
			RemoteException	{

		// A default config is built only when the caller passes none, with its values taken from
		// the object itself.
		if	(config	==	null)	{
			//Note only name and description editable.
			config	=	new	Config();
			config.setUserControlled(ConfigGeneralPanel.NAME);
			config.setUserControlled(ConfigGeneralPanel.DESCRIPTION);
			config.setInitValue(ConfigGeneralPanel.NAME,	logicalObject.getName());
			config.setInitValue(ConfigGeneralPanel.DESCRIPTION,	logicalObject.getAttributeValue("Desc"));
		}

		// Applied to both a supplied config and the default one.
		LOHelper.setConfigParameters(logicalObject,	config);

		// Always allow the last updated date on the panel to be user controlled.
		config.setUserControlled(ConfigGeneralPanel.LASTUPDATED_UNAFFECTED_BY_CHANGELIST);
		
		ArrayList<BIPTreeElementGeneralPropertyTab>	list	=
			new	ArrayList<BIPTreeElementGeneralPropertyTab>(1);
		// Uses the first tree of the object; an object with no trees makes this get fail.
		Tree	tree	=	(Tree)	complexSP.getTrees().get(0);
		BIPTreeElementGeneralPropertyTab	generalTab	=
			new	BIPTreeElementGeneralPropertyTab(complexSP,	tree,	1,
					logicalObject,	config);
		list.add(generalTab);

		return	list;
	}
}
