/*
 * Describes a rule with an enabled flag, which defaults to true, and an optional reference to an
 * association matrix. Both values are persisted: the flag as the "enabled" attribute and the
 * matrix as the "Matrix" related object, and each is read back under the same name. The rule's
 * reference-replacement hooks and replaceResource change only the matrix field, so when the matrix
 * is replaced the rule points at the new one.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.AssociationMatrix;
import com.ralnoro.iquery.metadata.business.AssociationRule;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AssociationRuleImpl extends AbstractBusinessModelObject implements AssociationRule {

	/**
	 * An association rule can be enabled or disabled. 
	 */
	private boolean _enabled = true;
	
	/**
	 * The source association matrix, if any
	 */
	private AssociationMatrix _matrix;
	
	/**
	 * Default constructor without a business model.
	 */
	AssociationRuleImpl() {
		super();
	}
	
	/**
	 * Creates a rule belonging to the given business model.
	 */
	AssociationRuleImpl(AbstractBusinessModel businessModel) {
		super(businessModel);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationRule#isEnabled()
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationRule#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		changeableCheck();
		_enabled = enabled;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationRule#getAssociationMatrix()
	 */
	public AssociationMatrix getAssociationMatrix() {
		return _matrix;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationRule#setAssociationMatrix(com.ralnoro.iquery.metadata.business.AssociationMatrix)
	 */
	public void setAssociationMatrix(AssociationMatrix matrix) {
		// changeableCheck runs only when the value actually changes. Setting the matrix the rule
		// already holds, including null over null, therefore skips the check.
		if (_matrix != matrix) {
			changeableCheck();
			_matrix = matrix;
		}
	}
	
	@Override
	protected String getDefaultIDPrefix() {
		return "ARI_";
	}

	@Override
	protected String getDefinitionElementName() {
		return "AssociationRule";
	}
	
	/***** Methods defined in super classes *****/
	@Override
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
    	super.writeDefinition(thisElement, writingContext);
        writingContext.adjustModelVersion(ModelVersion.VERSION_93a);
        // The default true given here matches the default passed to consumeBooleanAttr when
        // reading.
        IQModelImplUtilities.setBooleanAttr(thisElement, "enabled", _enabled, true);
        writeRelatedObject(_matrix, thisElement, writingContext, "Matrix");
	}
	
    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
        super.consumeRelatedObjects(riHolder);
        // The consumed object is cast, so a "Matrix" related object that is not an
        // AssociationMatrix causes a ClassCastException here.
        _matrix = (AssociationMatrix) riHolder.consumeObject("Matrix"); 
    }
    
	@Override
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
		super.consumeAttributes(attrsProvider);
        _enabled = attrsProvider.consumeBooleanAttr("enabled", true);
	}

    @Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
		// The matrix field is the only directly referenced item the rule reports.
		intoList.add(_matrix);
	}

	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
		_matrix = replace(_matrix, oldObject, newObject);
	}
	
    @Override
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException {
    	replaceResource(oldResource, newResource, model, true);
    }
    
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException {
		changeableCheck();
		AssociationMatrix prevMatrix = _matrix;
    	// Whatever Utils.replaceResource returns becomes the rule's matrix. The recursive flag is
    	// passed through unchanged.
    	_matrix = (AssociationMatrix) Utils.replaceResource(prevMatrix, oldResource, newResource, model, recursive);
	}


}
