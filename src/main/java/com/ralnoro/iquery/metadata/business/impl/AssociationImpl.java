/*
 * AssociationImpl holds a typed link from a source AssociationItem to a target AssociationItem,
 * and its type defaults to DEPENDENT. It fits into the shared model item machinery: both items are
 * reported as direct references and are swapped when objects or resources are replaced. The two
 * items are saved and loaded as the related objects SourceItem and TargetItem, together with an
 * optional type attribute.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.Association;
import com.ralnoro.iquery.metadata.business.AssociationItem;
import com.ralnoro.iquery.metadata.business.AssociationType;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

final class AssociationImpl extends AbstractModelItem implements Association {
    private AssociationItem _sourceItem;
    private AssociationItem _targetItem;
    /**
     * DEPENDENT is the fallback in three places: here as the initial value, in the constructor
     * when the given type is null, and in consumeAttributes when the type attribute is absent.
     */
    private AssociationType _type = AssociationType.DEPENDENT;

    /**
     * No-arg constructor needed for deserialization and XML constructor
     */
    AssociationImpl() {
    }

    /**
     * This is the convenience constructor that specifies everything about the relation.
     * 
     * @param type
     *            replaces the default value, which is AssociationType.DEPENDENT
     */
    public AssociationImpl(AssociationItem baseItem, AssociationItem otherItem, AssociationType type) {
        _sourceItem = baseItem;
        _targetItem = otherItem;
        // A null type keeps the default, so new AssociationImpl(a, b, null) has type DEPENDENT.
        if (type != null) {
            _type = type;
        }
    }

    public AssociationItem getSourceItem() {
        return _sourceItem;
    }

    public AssociationItem getTargetItem() {
        return _targetItem;
    }

    public AssociationType getAssociationType() {
        return _type;
    }

    /**
     * The source is added before the target, so callers see the items in that order.
     */
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
        intoList.add(_sourceItem);
        intoList.add(_targetItem);
    }

    protected String getDefaultIDPrefix() {
        return "AI_"; //$NON-NLS-1$
    }

    protected String getDefinitionElementName() {
        return "Association"; //$NON-NLS-1$
    }

    protected void replaceDirectReferences(Object oldObject, Object newObject) {
        // Both references are passed through replace with the same old and new objects, so either
        // end of the link can be swapped.
        _sourceItem = replace(_sourceItem, oldObject, newObject);
        _targetItem = replace(_targetItem, oldObject, newObject);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
            BusinessModel scopeBusinessModel) throws MetadataException {
        // This overload always delegates with recursive set to true.
        final boolean recursive = true;
        replaceResource(oldResource, newResource, scopeBusinessModel, recursive);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
            BusinessModel model, boolean recursive) throws MetadataException {
        // The result of Utils.replaceResource is cast back, so the replacement must still be an
        // AssociationItem or a ClassCastException is thrown.
        _sourceItem = (AssociationItem) Utils.replaceResource(_sourceItem, oldResource, newResource, model, recursive);
        _targetItem = (AssociationItem) Utils.replaceResource(_targetItem, oldResource, newResource, model, recursive);
    }

    protected void writeDefinition(Element thisEl, WritingContext writingContext) throws MetadataException {
        super.writeDefinition(thisEl, writingContext);
        // The version is raised on the writing context before the association's own attributes and
        // related objects are written.
        writingContext.adjustModelVersion(ModelVersion.VERSION_93a);
        // The type attribute is omitted for DEPENDENT, and consumeAttributes maps a missing
        // attribute back to DEPENDENT, so the type survives a write and read.
        if (_type != AssociationType.DEPENDENT) {
            IQModelImplUtilities.setAttr(thisEl, "type", _type.toString()); //$NON-NLS-1$
        }
        writeRelatedObject(_sourceItem, thisEl, writingContext, "SourceItem"); //$NON-NLS-1$
        writeRelatedObject(_targetItem, thisEl, writingContext, "TargetItem"); //$NON-NLS-1$
    }

    public void consumeAttributes(AttributesProvider attrsHolder) throws SAXException {
        super.consumeAttributes(attrsHolder);
        String value = attrsHolder.consumeAttr("type"); //$NON-NLS-1$
        if (value == null) {
            _type = AssociationType.DEPENDENT;
        } else {
            // This parses the toString form that writeDefinition stores in the type attribute.
            _type = AssociationType.valueOf(value);
        }
    }

    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
        super.consumeRelatedObjects(riHolder);
        // These names must match the ones passed to writeRelatedObject in writeDefinition, or the
        // items come back unmatched.
        _sourceItem = (AssociationItem) riHolder.consumeObject("SourceItem"); //$NON-NLS-1$
        _targetItem = (AssociationItem) riHolder.consumeObject("TargetItem"); //$NON-NLS-1$
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // The labels baseItem and otherItem follow the constructor's parameter names, not the
        // field names.
        buffer.append("Type: ").append(_type); //$NON-NLS-1$
        buffer.append("\tbaseItem: ").append(_sourceItem); //$NON-NLS-1$
        buffer.append("\totherItem: ").append(_targetItem); //$NON-NLS-1$

        return buffer.toString();
    }

}
