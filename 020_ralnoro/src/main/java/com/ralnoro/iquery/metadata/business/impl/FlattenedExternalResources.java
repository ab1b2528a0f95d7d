package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.IdentityHashMap;
import java.util.List;

/**
 * A class which represents the external (i.e., not contained within the IQModel's IQMR) metadataRepository
 * resources and modelitems which are used in the given IQModel and its contained models.
 */

public class FlattenedExternalResources
{
    /**
     * The model, among _model and the models contained within it, upon which this object was (re)generated.
     */
    private AbstractModel _model;
    
    /**
     * The metadata repository resources resolved by this <tt>FlattenedExternalResources</tt> object.
     */
    private IdentityList _metadataRepositoryResources = new IdentityList();
    
    /**
     * The metadata modelitems resolved by this <tt>FlattenedExternalResources</tt> object.
     */
    private IdentityList _modelItemResources = new IdentityList();
    
    /**
     * The models resolved by this <tt>FlattenedExternalResources</tt> object.
     */
    private IdentityList _modelResources = new IdentityList();
    
    /**
     * The outermost model against which this object will control when deciding if a referenced resource is accessible
     * by a particular location.
     */
    private AbstractModel _outermostModel;
    
    /**
     * True if inner IQModels should be allowed to refer to IQModels in BI trees.  This is allowed only when the
     * SASQueryServices.AllowInnerIQModelsToReferToIQModelsInBITrees system property is set (to any value).
     */
    private boolean _allowInnerIQModelsToReferToIQModelsInBITrees;
    
    /**
     * The system property is read once here, so setting it later has no effect on an existing
     * instance.
     */
    FlattenedExternalResources(AbstractModel model, AbstractModel outermostModel)
    {
        _model = model;
        _outermostModel = outermostModel;
        _allowInnerIQModelsToReferToIQModelsInBITrees = System.getProperty("SASQueryServices.AllowInnerIQModelsToReferToIQModelsInBITrees") != null;
    }
    
    /**
     * Adds the given externally-located entity to this <tt>FlattenedExternalResources</tt>, if the entity is 
     * position consistently within the given model or one of the models contained within the given model to allow 
     * the outermost model to persist a reference to the entity at persistence-time.
     * @param abase the entity to possibly add.
     * @return true if the entity was an entity which is external to _model, false otherwise.
     * @throws MetadataException an error occurs
     */
    boolean add(AbstractBase abase) throws MetadataException
    {
        // Entities located inside _model are not recorded and return false.
        boolean recognizedAsExternal = false;
        if (abase.isLocatedExternalToGivenModel(_model))
        {
            // Repository resources are always accepted once they are external.
            if (abase instanceof MetadataRepositoryResource)
            {
                recognizedAsExternal = true;
                _metadataRepositoryResources.add(abase);
            }
            else if (abase instanceof AbstractModelItem)
            {
                AbstractModelItem item = (AbstractModelItem) abase;
                // An external model item that is not reachable through persistence from _model
                // never returns; the helper always throws.
                if (item.isReachableViaPersistenceFromGivenModel(_model))
                {
                    recognizedAsExternal = true;
                    _modelItemResources.add(abase);
                }
                else
                {
                    objIsNotPersistablyReachableFromModel(item, _model);
                }
            }
            else if (abase instanceof AbstractModel)
            {
                AbstractModel model = (AbstractModel) abase;
                // A referenced model is accepted if any of these hold: this object was built for
                // the outermost model, the property is set, the referenced model has no persisted
                // storage location, or it is the outermost model itself. Otherwise an inner model
                // may not refer to it, and the call throws.
                if (_model == _outermostModel || _allowInnerIQModelsToReferToIQModelsInBITrees  || !model.hasPersistedStorageLocation() || model == _outermostModel)
                {
                    recognizedAsExternal = true;
                    // The IdentityList ignores repeats, so adding the same entity twice still
                    // returns true but stores it once.
                    _modelResources.add(model);
                }
                else
                {
                    MessageFormatter messageFormatter = IQModelImplUtilities.getMessageFormatter("FlattenedExternalResources.ModelNotReferrableFromInnerModel.fmt.txt", model.getIdentityString());
                    throw new MetadataException(messageFormatter);
                }
            }
            else
            {
                // Any other kind of external entity is rejected.
                throw new MetadataException(IQModelImplUtilities.getMessageFormatter("UnexpectedCodePathTaken.txt"));
            }
        }
        return recognizedAsExternal;
    }
    
    /**
     * Returns the MR resources resolved by this object.
     * @return a List<metadataRepositoryResource> of the MR's resolved by this object.
     */
    List getMetadataRepositoryResourcesList()
    {
        // Returns a new ArrayList, so changes made by the caller do not reach this object.
        return _metadataRepositoryResources.toList();
    }

    /**
     * Returns the MR resources resolved by this object.
     * @return an <tt>IdentityList<metadataRepositoryResource></tt> of the MR's resolved by this object.
     */
    IdentityList getMetadataRepositoryResources()
    {
        // Each of these getters wraps a fresh copy of the list, for the same reason.
        return new IdentityList(_metadataRepositoryResources.toList());
    }
    
    /**
     * Returns the model items resolved by this object.
     * @return an <tt>IdentityList<ModelItem></tt> of the model items resolved by this object.
     */
    IdentityList getModelItemResources()
    {
        return new IdentityList(_modelItemResources.toList());
    }
    
    /**
     * Returns the models resolved by this object.
     * @return an <tt>IdentityList<AbstractModel></tt> of the models resolved by this object.
     */
    IdentityList getModelResources()
    {
        return new IdentityList(_modelResources.toList());
    }
    
    /**
     * Returns a new <tt>StructuredExternalResources</tt> object which represents these flattened resources as a 
     * structured thing suitable for obtaining the ids of external resources.
     * @param resourceConstraints the resource constraints.
     * @return a new <tt>StructuredExternalResources</tt> representation
     * @throws MetadataException
     */
    StructuredExternalResources getStructuredForm(IdentityHashMap resourceConstraints) throws MetadataException
    {
        // The structured form is built against _model, not _outermostModel.
        StructuredExternalResources out = new StructuredExternalResources(_model);
        out.initializeWithUsedResources(this, resourceConstraints);
        return out;
    }
    
    /**
     * Throws a MetadataException.
     * @param item the item which was referenced but not added, or which was referenced and not considered as
     * an external resource.
     * @param model the model for which the lack of the item's reachability from is being reported
     * @throws MetadataException always
     */
    private static void objIsNotPersistablyReachableFromModel(AbstractModelItem item, AbstractModel model) throws MetadataException
    {
        String msgid;
        // The message depends on where the item lives. An item belonging to the reporting model
        // itself was referenced but never added. An item from another model is not reachable
        // through persistence.
        if (item.getModel() == model)
            msgid = "FlattenedExternalResources.ObjectReferencedButNotAdded.fmt.txt";
        else
            msgid = "FlattenedExternalResources.ObjectReferencedButNotPersistablyReachable.fmt.txt";
        throw new MetadataException(IQModelImplUtilities.getMessageFormatter(msgid, item.getIdentityString()));
    }
}
