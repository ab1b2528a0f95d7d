package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.IQueryServicesRuntimeException;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.PropertyChangeListenee;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.JoinTypeList;
import com.ralnoro.iquery.metadata.business.ModelItemWithIdentity;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.util.LocalizableString;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class is used to serve as a starting point for the hierarchy of all business model
 * objects that are used as directly participating objects in a {@code BusinessModel}.
 * 
 */
public abstract class AbstractModelItemWithIdentity extends AbstractModelItem implements ModelItemWithIdentity {
    private String _label      = ""; //$NON-NLS-1$
    private String _description = ""; //$NON-NLS-1$
    private AbstractModel _model = null;
    /** The IntraModelIdentity, or null if none */
    private String _intraModelIdentity = null;
    /**
     * If this object is unresolved, this may be non-null and contain the inter-model
     * identity that was read in from the XML.
     */
    private String _interModelIdentityWhenUnresolved = null;
    private boolean _hidden = false;

    /** Default for the hidden attribute when it is absent from the XML */
    private static final boolean NOXML_HIDDEN = false;

    /*
     * A null constructor is provided for use by deserialization.
     */
    protected AbstractModelItemWithIdentity() {
    } // end of null constructor for serialization

    /**
     * Create a new business model object.
     * 
     * <p>
     * This object will belong to the specified business model.
     * </p>
     * 
     * <p>
     * The ID for the object that will be created is not specified here. The constructor
     * generates one internally.
     * </p>
     * 
     * @param model
     *            the business model object that owns this object
     */
    protected AbstractModelItemWithIdentity(AbstractModel model) {
        // A model is required because the default ID is generated from it.
        if (model == null) {
            throw new IQueryServicesIllegalArgumentException(
                    IQModelImplUtilities.getMessageFormatter("AbstractBusinessModelObject.OwningBusinessModelIsNull.txt")); //$NON-NLS-1$
        }
        _model = model;
        // _model must be assigned first, because getDefaultID reads it through getModel().
        // getDefaultIDPrefix runs here, before any subclass constructor body, so overrides must
        // not rely on subclass fields.
        _intraModelIdentity = getDefaultID();
    } // end of no-identity constructor

    /**
     * Convert the inter-model identity that is specified in the XML into the
     * intra-business-model identity that will be used internally.
     * 
     * @param interModelID
     *            an inter-model ID as specified in the XML
     * @return an intra-business-model identity
     */
    protected static String interModelIDToIntraModelID(String interModelID) {
        // Everything up to and including the first dot is dropped. "M1.ABC12" gives "ABC12" and
        // "A.B.C" gives "B.C". A null ID, or one with no dot, is returned unchanged.
        String out = interModelID;
        if (out != null) {
            int iDotWithin = out.indexOf('.');
            if (iDotWithin != -1) {
                out = out.substring(iDotWithin + 1);
            }
        }
        return out;
    }

    /**
     * Obtain the business model that contains this object.
     * 
     * @return the business model that contains this object
     */
    public AbstractModel getModel() {
        return _model;
    } // end of getModel()

    /**
     * Obtain the label for this object.
     * 
     * @return the label for this object, or {@code ""} if there is no label
     */
    public String getLabel() {
        return _label;
    } // end of getLabel()

    /**
     * Set the label for this object.
     * 
     * @param label
     *            the new label for this object
     * 
     * @throws MetadataException
     *             if this object cannot be changed
     */
    public void setLabel(String label) throws MetadataException {
        // Setting an equal value does nothing: there is no changeable check and no change event.
        if (!IQModelImplUtilities.same(_label, label)) {
            changeableCheck();
            _label = label;
            fireChangeEvent("label changed"); //$NON-NLS-1$
        }
    } // end of setLabel() method

    /**
     * Obtain the description for this object.
     * 
     * @return the description for this object, or {@code ""} if there is no description
     */
    public String getDescription() {
        return _description;
    } // end of getDescription()

    /**
     * Set the description for this object.
     * 
     * @param description
     *            the new description for this object
     * 
     * @throws MetadataException
     *             if this object cannot be changed
     */
    public void setDescription(String description) throws MetadataException {
        if (!IQModelImplUtilities.same(_description, description)) {
            changeableCheck();
            _description = description;
            fireChangeEvent("description changed"); //$NON-NLS-1$
        }
    } // end of setDescription()

    /**
     * Discover whether this object is hidden.
     * 
     * @return whether this object is hidden
     */
    public boolean isHidden() {
        // Unlike label and description, the hidden flag is read only after unresolvedCheck.
        unresolvedCheck();
        return _hidden;
    } // end of isHidden()

    /**
     * Set whether this object is hidden.
     * 
     * @param hidden
     *            whether this object is hidden
     */
    public void setIsHidden(boolean hidden) {
        if (_hidden != hidden) {
            changeableCheck();
            _hidden = hidden;
            fireChangeEvent("hidden attribute changed"); //$NON-NLS-1$
        }
    } // end of setIsHidden()

    /**
     * Get the identity of this object within its owning business model.
     * 
     * @return the identity of this object within its owning business model, or
     *         <code>null</code> if it has no identity
     */
    public String getIntraModelIdentity() {
        return _intraModelIdentity;
    } // end of getIntraModelIdentity()

    /**
     * This is true when m is another model, or when m owns this object but does not contain it.
     */
    boolean isLocatedExternalToGivenModel(AbstractModel m) {
        return _model != m || !m.contains(this);
    } // end of isLocatedExternalToGivenModel()

    /**
     * If this object is unresolved, then specify its ID (which is expected to be an
     * "intermodel" ID) in case the object needs to be written somewhere as unresolved.
     * 
     * @param identity
     *            the ID to be used for the object
     */
    public void setIdentityOutsideModelWhenUnresolved(String identity) {
        // The state is not checked here. getInterModelIdentity reads this value only while
        // isUnresolved() is true.
        _interModelIdentityWhenUnresolved = identity;
    } // end of setIdentityOutsideModelWhenUnresolved()

    /**
     * Get the identity of this object within business models in general.
     * 
     * @return the ID of this object within any container, or <code>null</code> if this
     *         object has no ID
     */
    public String getInterModelIdentity() {
        final String out;
        // For an unresolved object, an inter-model identity stored from XML wins over one built
        // from the owning model. When none was stored, the identity is built as below.
        if (isUnresolved() && _interModelIdentityWhenUnresolved != null) {
            out = _interModelIdentityWhenUnresolved;
        } else if (_intraModelIdentity != null) {
            // The inter-model ID is the model's identity, a dot, then the intra-model ID. For
            // example, model "M1" and intra-model ID "ABC12" give "M1.ABC12", which
            // interModelIDToIntraModelID turns back into "ABC12".
            out = _model.getIdentity() + "." + _intraModelIdentity; //$NON-NLS-1$
        } else {
            out = null;
        }
        return out;
    } // end of getInterModelIdentity()

    /**
     * This attempts to set the ID for this object as an intra-model ID.
     * 
     * @param identityWithinContainer
     *            the new intra-model identity
     * 
     * @throws InvalidIDException
     *             if this object is inside a business model but the specified ID
     *             conflicts with an existing object's ID
     */
    public void setIdentityWithinContainer(String identityWithinContainer) throws InvalidIDException {
        Preconditions.ensureNonNull(identityWithinContainer, "ID"); //$NON-NLS-1$
        // An unchanged ID returns before changeableCheck, so re-setting the current ID never
        // throws.
        if (identityWithinContainer.equals(_intraModelIdentity)) {
            return;
        }
        changeableCheck();
        // The conflict check applies only while this object is contained in its model. An object
        // not yet in the model accepts any ID here.
        if (_model.contains(this) // if this is inside the model
                && _model.containsObjectWithID(identityWithinContainer) // and ID in use
        ) {
            MessageFormatter message = IQModelImplUtilities.getMessageFormatter(
                    "AbstractModelItemWithIdentity.IDConflict.fmt.txt", identityWithinContainer); //$NON-NLS-1$
            throw new InvalidIDException(message);
        }
        _intraModelIdentity = identityWithinContainer;
    } // end of setIdentityWithinContainer() method

    /**
     * Obtain an ID that can be used as the {@link #_intraModelIdentity} ID for this
     * object.
     * 
     * <p>
     * The ID that is returned is not already used by an object in the containing
     * business model.
     * 
     * @return a newly generated default ID
     */
    protected synchronized String getDefaultID() {
        String defaultID = null;
        String prefix = getDefaultIDPrefix();
        AbstractModel model = getModel();
        boolean inUse = true;
        // This keeps drawing numbers from the model until prefix plus number is unused. For
        // example, "AI_" with 7 gives "AI_7", and if that is taken the next number is tried. The
        // loop ends only once newDefaultIDNumber yields an unused value.
        while (inUse) {
            defaultID = prefix + model.newDefaultIDNumber();
            inUse = model.containsObjectWithID(defaultID);
        }
        return defaultID;
    }

    /**
     * Obtain the 3 character ID prefix for this object.
     * 
     * <p>
     * The prefix has to be three characters long
     * </p>
     * 
     * <p>
     * The prefix will then be appended with an integer that makes the ID unique in the
     * business model that will contain this object.
     * </p>
     * 
     * @return a three character ID prefix
     */
    protected abstract String getDefaultIDPrefix();

    // - start - methods related to subclasses

    protected void writeDefinition(Element thisEl, WritingContext writingContext) throws MetadataException {
        super.writeDefinition(thisEl, writingContext);

        // These attribute names and defaults must match consumeAttributes for a round trip. The
        // label and description use an empty default, and hidden uses NOXML_HIDDEN on both sides.
        IQModelImplUtilities.setAttr(thisEl, "identity", _intraModelIdentity); //$NON-NLS-1$
        IQModelImplUtilities.setAttrWithEmptyDefault(thisEl, "label", _label); //$NON-NLS-1$
        IQModelImplUtilities.setAttrWithEmptyDefault(thisEl, "desc", _description); //$NON-NLS-1$
        IQModelImplUtilities.setBooleanAttr(thisEl, "hidden", _hidden, NOXML_HIDDEN); //$NON-NLS-1$
        // All attributes are already set on the element when an unresolved object throws here, so
        // the caller is left with a partly written element.
        if (isUnresolved()) {
            MessageFormatter messageFormatter = IQModelImplUtilities.getMessageFormatter(
                    "AbstractModelItemWithIdentity.Unresolved.fmt.txt", getIdentityString()); //$NON-NLS-1$
            throw new IQueryServicesRuntimeException(messageFormatter);
        }
    }

    /*
     * Subclasses that override this should call this at the start of their method.
     */
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
        super.consumeAttributes(attrsProvider);

        _intraModelIdentity = attrsProvider.consumeAttr("identity"); //$NON-NLS-1$
        _label = attrsProvider.consumeAttrEmptyDefault("label"); //$NON-NLS-1$
        _description = attrsProvider.consumeAttrEmptyDefault("desc"); //$NON-NLS-1$
        _hidden = attrsProvider.consumeBooleanAttr("hidden", NOXML_HIDDEN); //$NON-NLS-1$
    }

    /*
     * Subclasses that override this should call this at the start of their method.
     */
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
        super.consumeRelatedObjects(riHolder);
    }

    // - end - methods related to subclasses

    void setModel(AbstractModel model) {
        _model = model;
    }

    /*
     * ------------------------------------------------------------------------
     * Methods for supporting reading and writing
     * ------------------------------------------------------------------------
     */

    /*
     * Read the input from a standard XML element reference as source. This readDefinition
     * method is intended to be used when being populated from a DOM element reference as
     * source.
     */
    protected void readDefinitionV1(Element thisEl, ReadingContext readingContext) throws MetadataException {
        // The V1 format uses other attribute names, "imid" and "description", than the current
        // writer does. Its hidden default of false equals NOXML_HIDDEN.
        _intraModelIdentity = IQModelImplUtilities.getAttr(thisEl, "imid"); //$NON-NLS-1$
        _label = IQModelImplUtilities.getAttr(thisEl, "label"); //$NON-NLS-1$
        _description = IQModelImplUtilities.getAttr(thisEl, "description"); //$NON-NLS-1$
        _hidden = IQModelImplUtilities.getBooleanAttr(thisEl, "hidden", false); //$NON-NLS-1$
    } // end of readDefinitionV1() method

    /*
     * Read a reference to this object into the context of the external referenced object.
     * This method is intended to be used when being populated from a DOM element
     * reference as source.
     */
    protected void readExternalReferenceV1(Element thisEl, ReadingContext readingContext) throws MetadataException {
        _label = IQModelImplUtilities.getAttr(thisEl, "label"); //$NON-NLS-1$
        _description = IQModelImplUtilities.getAttr(thisEl, "description"); //$NON-NLS-1$
        // This stores only the inter-model ID from "xmid" and leaves _intraModelIdentity as it
        // was.
        _interModelIdentityWhenUnresolved = IQModelImplUtilities.getAttr(thisEl, "xmid"); //$NON-NLS-1$
    } // end of readExternalReferenceV1() method

    protected void writeExternalReference(Element thisEl, WritingContext ctx) throws MetadataException {
        String identityAttrName = null;
        String identityAttrValue = null;
        AbstractModel modelBeingWritten = ctx.getModel();
        AbstractModel baseModel = modelBeingWritten.getParent();

        // An unresolved object is written in the short "identity" form only when its inter-model
        // ID starts with the parent model's ID plus a dot. For example, parent "BASE" and
        // "BASE.C5" give identity "C5", and anything else is written as interModelID.
        if (isUnresolved()) {
            if (baseModel != null) {
                // The trailing dot keeps parent "BASE" from matching an ID such as "BASE2.C5".
                String basemodelIDPlusDot = baseModel.getIdentity() + '.';
                String xmid = getInterModelIdentity();
                if (xmid.startsWith(basemodelIDPlusDot)) {
                    identityAttrName = "identity"; //$NON-NLS-1$
                    identityAttrValue = getIntraModelIdentity();
                }
            }
            if (identityAttrName == null) {
                identityAttrName = "interModelID"; //$NON-NLS-1$
                identityAttrValue = getInterModelIdentity();
            }
        } else {
            // A resolved object is written with its intra-model ID only when its owning model is
            // the parent of the model being written. When there is no parent, this is false unless
            // getModel() is also null, and the full inter-model ID is written.
            if (getModel() == baseModel) {
                identityAttrName = "identity"; //$NON-NLS-1$
                identityAttrValue = getIntraModelIdentity();
            } else {
                identityAttrName = "interModelID"; //$NON-NLS-1$
                identityAttrValue = getInterModelIdentity();
            }
        }
        IQModelImplUtilities.setAttr(thisEl, identityAttrName, identityAttrValue);
    } // end of writeExternalReference() method

    public void consumeExternalReferenceAttributes(AttributesProvider attrsProvider) throws SAXException {
        super.consumeExternalReferenceAttributes(attrsProvider);

        // An "identity" attribute takes precedence. Without it, "interModelID" is required and the
        // intra-model ID is taken from the part right of its dot. With neither present, a
        // SAXException names both attributes. These match the two forms writeExternalReference
        // produces.
        _intraModelIdentity = attrsProvider.consumeAttr("identity"); //$NON-NLS-1$
        if (_intraModelIdentity == null) {
            _interModelIdentityWhenUnresolved = attrsProvider.consumeAttr("interModelID"); //$NON-NLS-1$
            if (_interModelIdentityWhenUnresolved == null) {
                String msg = IQModelImplUtilities.getMessage(
                        "AbstractModelItem.InvalidExternalReference.fmt.txt", "identity", //$NON-NLS-1$ //$NON-NLS-2$
                        "interModelID"); //$NON-NLS-1$
                throw new SAXException(msg);
            } else {
                _intraModelIdentity = IQModelImplUtilities.rightOfDot(_interModelIdentityWhenUnresolved);
            }
        }
    } // end of consumeExternalReferenceAttributes() method

    /**
     * The two checks are independent, so one object can add both reasons.
     */
    protected void accumulateReasonsNotPersistableWithinModel(List<Reason> reasons) {
        if (!_model.contains(this)) {
            Reason reason = new Reason(this, 1, 6,
                    "BusinessModelObjectImplObjectNotFoundInModel.fmt.txt", getIdentityString()); //$NON-NLS-1$
            reasons.add(reason);
        }
        if (_intraModelIdentity == null) {
            Reason reason = new Reason(this, 1, 1,
                    "BusinessModelObjectImplObjectNoId.fmt.txt", getIdentityString()); //$NON-NLS-1$
            reasons.add(reason);
        }
    }

    /**
     * The standard _copyFrom method populates the existing object from the components in
     * the <code>fromObject</code>. This part checks that the base part of the new
     * definition is acceptable, and then it clears all listening to base objects before
     * the copy sets up its own. Note that this is very different from the way other copy
     * methods work, since they just create a new object and return it; this one changes
     * the values on an existing object.
     * 
     * @param fromObject
     *            the object to copy from
     * 
     * @throws MetadataException
     *             if the object cannot be copied to this object
     */
    protected final void _copyFrom(Object fromObject) throws MetadataException {
        // The checks run before listeners are cleared, so a rejected copy leaves this object's
        // listening unchanged.
        checksForCopyingFromObject(fromObject);

        // for typing convenience
        AbstractModelItemWithIdentity from = (AbstractModelItemWithIdentity) fromObject;

        // remove all listening to base objects, copyWholeDefinition will set up his own
        clearListeningToBaseObjects();

        // do the whole-definition copy
        try {
            copyWholeDefinition(from);
        } // end of try block within which the copying takes place
        catch (CloneNotSupportedException exc) {
            // A failed field copy surfaces to callers as a MetadataException.
            throw new MetadataException(exc);
        }
    } // end of _copyFrom() method

    /**
     * Basic checks for _copyFrom method.
     * 
     * @param fromObject
     *            the object to be copied
     * @throws MetadataException
     *             if the copy is not allowed
     */
    protected void checksForCopyingFromObject(Object fromObject) throws MetadataException {
        // check some preliminaries
        if (fromObject == null || fromObject.getClass() != this.getClass()) {
            Object[] args = { fromObject == null ? null : fromObject.getClass().getName(), getClass().getName(), };
            throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter(
                    "AbstractModelItemWithIdentity.ObjectsAreNotSameType.fmt.txt", //$NON-NLS-1$
                    args));
        }
        // The class must match exactly, so a subclass instance or null is rejected before the
        // changeable check.
        final AbstractModelItemWithIdentity from = (AbstractModelItemWithIdentity) fromObject;
        changeableCheck();

        // check for identity conflict
        String oldID = getIntraModelIdentity();
        String newID = from.getIntraModelIdentity();
        // A conflict is checked only when the ID would change, and two null IDs count as
        // unchanged. Unlike setIdentityWithinContainer, this check does not depend on whether this
        // object is in the model.
        if (!IQModelImplUtilities.same(oldID, newID) && getModel().containsObjectWithID(newID)) {
            MessageFormatter messageFormatter = IQModelImplUtilities.getMessageFormatter(
                    "AbstractModelItemWithIdentity.IDConflict.fmt.txt", newID); //$NON-NLS-1$
            throw new MetadataException(messageFormatter);
        }
    }

    /**
     * Copy everything from fromObject to this object.
     * 
     * @param fromObject
     *            the object to copy from
     * @throws CloneNotSupportedException
     *             if a copy fails
     */
    private void copyWholeDefinition(AbstractModelItemWithIdentity fromObject) throws CloneNotSupportedException {
        Class c = getClass();
        // this maintains a mapping of objects as they are copied, so that
        // lists with duplicates as well as objects that are fields twice, that both
        // need to refer to the same object can be handled properly
        IdentityHashMap copiedObjects = new IdentityHashMap();

        // This walks the declared fields of the runtime class and then each superclass, so private
        // fields at every level are copied. One copiedObjects map is shared across all fields, so
        // a value held in two fields ends up as one copy.
        while (c != null && c != IQModelImplUtilities.class) {
            Field[] fields = c.getDeclaredFields();
            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    copyInstanceField(field, fromObject, copiedObjects);
                } // end of loop
            } // end of block within which a field is handled
            c = c.getSuperclass();
        }
    }

    /**
     * Copy the value for one field from the {@code fromObject} to this object.
     * 
     * @param field
     *            the field to be copied
     * @param fromObject
     *            the object to copy from
     * @param copiedObjects
     *            an {@code IdentityHashMap} that is used to know when an object value
     *            needs to be shared in 2 different places, for example in a single list
     *            where it appears twice, or in a single field where it appears twice, or
     *            in separate lists where it appears twice
     * @throws CloneNotSupportedException
     *             if the field cannot be copied
     */
    private void copyInstanceField(Field field, AbstractModelItemWithIdentity fromObject, IdentityHashMap copiedObjects)
            throws CloneNotSupportedException {
        int modifiers = field.getModifiers();
        // Static and final fields keep this object's own values.
        if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
            try {
                field.setAccessible(true);

                Object fromObjectFieldValue = field.get(fromObject);
                Object toObjectFieldValue = field.get(this);

                // the from object decides through shouldCopyFieldValue whether a
                // value it holds may be copied into this object
                boolean okToCopy = fromObjectFieldValue != toObjectFieldValue
                        && fromObject.shouldCopyFieldValue(fromObjectFieldValue);

                if (okToCopy) {
                    setFieldValue(field, fromObjectFieldValue, copiedObjects);
                }

                // The accessible flag is restored after each successfully copied field.
                field.setAccessible(false);
            } // end of try block that does an individual field copy
            catch (IllegalAccessException exc) {
                CloneNotSupportedException exc2 = new CloneNotSupportedException();
                exc2.initCause(exc);
                throw exc2;
            } // end of catch block for IllegalAccessException
            catch (InstantiationException exc) {
                CloneNotSupportedException exc2 = new CloneNotSupportedException();
                exc2.initCause(exc);
                throw exc2;
            } // end of catch block for InstantiationException
        } // end of block that handles a field
    } // end of copyInstanceField() method

    /**
     * Override this if this object is allowed to have a certain field value in the from
     * object that this object is never allowed to have.
     * 
     * <p>
     * This method is called only after a quick check to make sure the field value from
     * the from object is not the same as the field value in this object.
     * </p>
     * 
     * @param fromObjectFieldValue
     *            the value of the field in the from object
     * @return {@code true} if the value should be copied, {@code false} otherwise
     */
    protected boolean shouldCopyFieldValue(Object fromObjectFieldValue) {
        // default to any value can be copied
        return true;
    } // end of shouldCopyFieldValue() method

    /**
     * Set the value for one field in this object, using the corresponding field from the
     * {@code fromObject} as a guide.
     * 
     * @param field
     *            the field to be set
     * @param fromFieldValue
     *            the value to copy from the {@code fromObject}
     * @param copiedObjects
     *            an {@code IdentityHashMap} that is used to know when an object value
     *            needs to be shared in 2 different places, for example in a single list
     *            where it appears twice, or in a single field where it appears twice, or
     *            in separate lists where it appears twice
     * @throws CloneNotSupportedException
     *             if the copy cannot be done
     * @throws InstantiationException
     *             if the copy cannot be done
     * @throws IllegalAccessException
     *             if the copy cannot be done
     */
    private void setFieldValue(Field field, Object fromFieldValue, IdentityHashMap copiedObjects)
            throws IllegalAccessException, CloneNotSupportedException, InstantiationException {

        // A null source value is written through as null.
        if (fromFieldValue != null) {
            fromFieldValue = adjustFieldValue(fromFieldValue, copiedObjects);
        } // end of block that does a new object copy if necessary
        field.set(this, fromFieldValue);
        // The adjusted value is listened to, which is the copy rather than the source's object.
        // This replaces the listening that _copyFrom cleared.
        if (fromFieldValue instanceof PropertyChangeListenee) {
            listenTo((PropertyChangeListenee) fromFieldValue);
        }
    } // end of setFieldValue() method

    /**
     * Prepare a new object to set as the value for a field in this object. This method
     * will copy objects as necessary, as well as re-using already-copied objects if the
     * same object appears in more than one place.
     * 
     * @param fieldValue
     *            the value for the field in the fromObject
     * @param copiedObjects
     *            the hash map that is used to know when the same object appears in more
     *            than one place
     * @return an adjusted field value that is either the same as the field value passed
     *         in, or it is a derivation based on previously-created objects or a new
     *         object created to replace the passed-in one
     * @throws IllegalAccessException
     *             if the copy cannot be done
     * @throws InstantiationException
     *             if the copy cannot be done
     * @throws CloneNotSupportedException
     *             if the copy cannot be done
     */
    @SuppressWarnings("unchecked")
    private Object adjustFieldValue(final Object fieldValue, IdentityHashMap copiedObjects)
            throws CloneNotSupportedException, InstantiationException, IllegalAccessException {
        final Object out;
        // see if we have copied the same object before
        Object copiedObject = copiedObjects.get(fieldValue);
        if (copiedObject != null) {
            out = copiedObject;
        } // end of block that handles the same object appearing more than once
          // check if this is some sort of business model object
        else if (fieldValue instanceof AbstractModelItem) {
            // Resources are shared by reference and never registered in copiedObjects. Every other
            // model item is cloned once, and later occurrences reuse that clone.
            if (!(fieldValue instanceof BusinessModelResource)) {
                AbstractModelItem item = (AbstractModelItem) fieldValue;
                out = item.clone();
                copiedObjects.put(fieldValue, out);
            } else {
                // resources are shared, not copied
                out = fieldValue;
            }
        } // end of block handled if object is a business model object
          // otherwise check if it is a list type, and if so make a copy
          // and copy all of the items in the list so we don't link to the
          // other object's list
        else if (fieldValue instanceof List) {
            final List oldList = (List) fieldValue;

            final List newList;
            // A JoinTypeList keeps its own type. Lists other than ArrayList go through
            // ListUtils.newCOWList, and an ArrayList goes through ListUtils.newList. In every case
            // the copy is a new list, so this object never shares the source's list.
            if (oldList instanceof JoinTypeList) {
                newList = new JoinTypeList();
                newList.addAll(oldList);
            } else if (!(oldList instanceof ArrayList)) {
                newList = ListUtils.newCOWList(oldList);
            } else {
                newList = ListUtils.newList(oldList);
            }

            out = newList;
            // The new list is registered before its elements are adjusted, so an element that
            // refers back to the same list resolves to the copy instead of recursing without end.
            // Elements are replaced in place only when adjusting returns a different object.
            copiedObjects.put(fieldValue, out);
            ListIterator it = newList.listIterator();
            while (it.hasNext()) {
                final Object obj = it.next();
                final Object newObj = adjustFieldValue(obj, copiedObjects);
                if (newObj != obj) {
                    it.set(newObj);
                }
            } // end of loop over list contents
        } // end of block over list contents
          // otherwise is it an IQ metadata object - if so copy it
          // we need to put a fully populated copy of the object into
          // the mapped table so we can use it for any duplicates
        else if (fieldValue instanceof EntityInterface) {
            try {
                out = Utils.copy((EntityInterface) fieldValue);
            } // end of try block that copies a metadata object
            catch (MetadataException exc) {
                CloneNotSupportedException exc2 = new CloneNotSupportedException();
                exc2.initCause(exc);
                throw exc2;
            }
            // The copy is fully populated before it is registered, so duplicates of the same
            // metadata object reuse a complete copy.
            copiedObjects.put(fieldValue, out);
        } // end of block handling an IQModel metadata object
        else if (fieldValue instanceof LocalizableString) {
            out = ((LocalizableString) fieldValue).clone();
            copiedObjects.put(fieldValue, out);
        } // end of block handling a LocalizableString object
        else {
            // Any other value, such as a String, is shared as is.
            out = fieldValue;
        }
        return out;

    } // end of adjustFieldValue() method

}
