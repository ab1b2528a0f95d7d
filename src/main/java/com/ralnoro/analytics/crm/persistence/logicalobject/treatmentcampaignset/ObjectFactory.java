/*
 * Builds treatment campaign set logical objects and the context actions and property tabs shown
 * for them, on behalf of one CITreatmentCampaignSetType. Logical objects are made by wrapping
 * existing metadata groups, and the type's factory goes to each one. Actions come from LOHelper,
 * either for one object or for a selection made entirely of treatment campaign sets. Property tabs
 * hold a single general tab, with a default name and description config when none is supplied.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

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

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class ObjectFactory extends BaseObjectFactory implements ObjectFactoryInterface
{
	/**
	 * The owning type, source of the factory and of the type every created object receives.
	 */
	CITreatmentCampaignSetType _type = null ;
	/**
	 * Together with CURRENT_VERSION, sets the compatibility range that each logical object
	 * declares in its constructor.
	 */
	static UsageVersion OLDEST_VERSION = new UsageVersion(0,0);
	static UsageVersion CURRENT_VERSION = new UsageVersion(1,0);

	public ObjectFactory(CITreatmentCampaignSetType type)
	{
		super(type);
		_type = type;
	}

	/**
	 * Creates the logical object for the given metadata group.
	 *
	 * @param metadataObject A Repository object in binary format.
	 *
	 * @throws RemoteException if any call to the object factory being used doesn't function propely.
	 */
	public LogicalObjectInterface createItemFromMetadataObject(Root metadataObject) throws RemoteException
	{
		// The metadata object must be a Group for this cast; the new object gets this type and the
		// type's factory.
		CITreatmentCampaignSetLogicalObject sp = new CITreatmentCampaignSetLogicalObject((Group)metadataObject,  _type, _type.getFactory());


		return sp;
	}

	public Factory getFactory()
	{
		return _type.getFactory();
	}

	/**
	 * Creation of this object type is not supported.
	 *
	 * @param tree an MD tree.
	 * @throws MdException if any error with the given Tree occurs.
	 * @throws RemoteException if any RMI transport error occurs while contacting
	 * the MDR.
	 * @return always null.
	 */
	public LogicalObjectInterface create(Tree tree, WizardCompletionInterface wiz, Config config) throws MdException, IllegalArgumentException, java.rmi.RemoteException
	{
		CITreatmentCampaignSetLogicalObject item = null;
		return item;
	}

	public List getAllObjects(String reposID) throws MdException, RemoteException
	{

		if (reposID == null) throw new IllegalArgumentException("logic error: no reposid specified");

		return null;
	}

	public Action[] getActions(LogicalObjectInterface logicalObject, Root complexSP, Config config) throws RemoteException
	{
		// The frame of the type's factory goes to LOHelper along with the object, its root and the
		// config.
		Frame frame = getFactory().getFrame();
		Action actions[] = LOHelper.getContextActionArray(logicalObject, complexSP, config, frame);
		return actions;
	}

	public Action[] getActions(LogicalObjectInterface logicalObjects[], Root complexSPs[], Config config) throws RemoteException
	{
		// Stays empty for a multi-selection that is not all treatment campaign sets, e.g. a set
		// plus an object of another kind.
		Action   actions[] = EMPTY_ACTION_ARRAY;

        if (null == logicalObjects || logicalObjects.length == 0)
        	return  EMPTY_ACTION_ARRAY;
        else if (logicalObjects.length == 1)
        {
            if (complexSPs == null)
            {
                // A null roots array is treated as no root for the single object.
                actions = getActions(logicalObjects[0], null, config);
            }
            else
            {
                if (complexSPs.length == 1)
                {
                    actions = getActions(logicalObjects[0], complexSPs[0], config);
                }
                else
                {
                    // A single object with more than one root is rejected rather than matched to
                    // one of them.
                    throw new IllegalArgumentException("Only one element should be present in the roots (parameter) array.");
                }
            }
        }
        else if (allLogicalObjectsAreCITreatmentCampaignSets(logicalObjects))
        {
        	Frame frame = getFactory().getFrame();
        	// The roots array goes through as given and may be null.
        	actions = LOHelper.getContextActionArray(logicalObjects, complexSPs, config, frame);
        }

		return actions;
	}

    private boolean allLogicalObjectsAreCITreatmentCampaignSets(LogicalObjectInterface[] logicalObjects)
    {
    	// An empty array counts as not all sets; getActions already returns early for that case.
    	if (logicalObjects.length == 0)
    		return false;

    	for (int i = 0; i < logicalObjects.length; i++)
    		if (!(logicalObjects[i] instanceof CITreatmentCampaignSetLogicalObject))
    			return false;

    	return true;
	}

	public List<BIPTreeElementGeneralPropertyTab> getPropertyTabs(LogicalObjectInterface logicalObject, Root complexSP, Config config) throws MdException, RemoteException
	{
        // A default config, with the object's name and "Desc" attribute as initial values, is
        // built only when none is supplied. A supplied config is used as given.
        if (config == null)
        {
            config = new Config();

            config.setUserControlled(ConfigGeneralPanel.NAME);
            config.setUserControlled(ConfigGeneralPanel.DESCRIPTION);

            config.setInitValue(ConfigGeneralPanel.NAME, logicalObject.getName());
            config.setInitValue(ConfigGeneralPanel.DESCRIPTION, logicalObject.getAttributeValue("Desc"));
        }

        // Applied to both a supplied and a freshly built config.
        LOHelper.setConfigParameters(logicalObject, config);
        config.setUserControlled(ConfigGeneralPanel.LASTUPDATED_UNAFFECTED_BY_CHANGELIST);

        // create a single element array list
        ArrayList<BIPTreeElementGeneralPropertyTab> list = new ArrayList<BIPTreeElementGeneralPropertyTab>(1);
        // create a general tab using the first tree in the metadata tree list.
		Tree tree = (Tree) complexSP.getTrees().get(0);
		// Uses the first tree of complexSP, so complexSP must be non-null and hold at least one
		// tree.
		BIPTreeElementGeneralPropertyTab generalTab = new BIPTreeElementGeneralPropertyTab(complexSP, tree, 1, logicalObject, config);
        list.add(generalTab);

        return list;
	}
}
