package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.Lasr;
import com.ralnoro.iquery.metadata.business.LasrRule;
import com.ralnoro.iquery.metadata.business.LasrType;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Default implementation of LasrRule.
 **/
public class LasrRuleImpl extends AbstractBusinessModelObject implements
		LasrRule {
	/** is the rule enabled? */
	private boolean _enabled = true;

	/** the lasr settings of this rule */
	private Lasr _lasr;

	/** Package-private constructor - public creation of LasrRule is not allowed. */
	LasrRuleImpl() {
	}

	/**
	 * Each rule owns its own Lasr, created against the same business model.
	 */
	LasrRuleImpl(AbstractBusinessModel businessModel) {
		super(businessModel);
		this._lasr = new Lasr(businessModel);
	}

	/**
	 * Same as above, but the Lasr is created with the given usage type.
	 */
	LasrRuleImpl(AbstractBusinessModel businessModel, LasrType usage) {
		super(businessModel);
		this._lasr = new Lasr(businessModel, usage);
	}

	/**
	 * return whether the rule is enabled
	 */
	@Override
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * set whether the rule is enabled
	 * 
	 * @param newEnableValue
	 */
	@Override
	public void setEnabled(boolean newEnableValue) {
		// changeableCheck runs before the field is touched.
		changeableCheck();
		_enabled = newEnableValue;
	}

	@Override
	protected String getDefaultIDPrefix() {
		// This prefix is used for IDs generated for this object.
		return "ARI_";
	}

	@Override
	protected String getDefinitionElementName() {
		// The XML element name is AssociationRule, not LasrRule.
		return "AssociationRule";
	}

	// ------------------------------------------------------------------------------------------------------------------------------------
	// Writing support
	// ------------------------------------------------------------------------------------------------------------------------------------

	/** Write the xml for this ObjectWithDefinition to the output. */
	@Override
	protected void writeDefinition(Element thisElement,
			WritingContext writingContext) throws MetadataException {
		// Writing this rule adjusts the context to model version VERSION_93a.
		super.writeDefinition(thisElement, writingContext);

		// This requires a particular metadata model version
		writingContext.adjustModelVersion(ModelVersion.VERSION_93a);
		
		// The default of true here matches the default used in consumeAttributes and the field's
		// initial value.
		IQModelImplUtilities.setBooleanAttr(thisElement, "enabled", this._enabled,
				true);
	}

	// ------------------------------------------------------------------------------------------------------------------------------------
	// XML-reading support
	// ------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Pick up the related objects from the RelatedObjectListsHolder.
	 */
	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder)
			throws SAXException {
		super.consumeRelatedObjects(riHolder);
	}

	/**
	 * Called by the metadata sax reader to provide handlers with namespace
	 * attributes.
	 * 
	 * The handler should use an attrsProvider.consumeXXX() method for each
	 * attribute that it wants to interpret here, but call <code>markConsumed()</code> 
	 * for any attributes it must ignore (because it can)
	 *  
	 *    */
	@Override
	public void consumeAttributes(AttributesProvider attrsProvider)
			throws SAXException {
		super.consumeAttributes(attrsProvider);
		// An absent attribute reads as enabled.
		_enabled = attrsProvider.consumeBooleanAttr("enabled", true);
	}

	/**
	 * This rule directly references no items.
	 */
	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
			List<? super ModelItem> intoList) {
	}

	/**
	 * This rule holds no direct references to replace.
	 */
	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
	}

	@Override
	public void replaceResource(BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel newBusinessModel)
			throws MetadataException {
		// The short form always performs a deep replacement.
		replaceResource(oldResource, newResource, newBusinessModel, true);
	}

	@Override
	public void replaceResource(BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel newBusinessModel,
			boolean deepReplacement) throws MetadataException {
		// Only the changeability check runs, because this rule holds no resource references.
		changeableCheck();
	}

	/**
	 * return the lasr of the LasrRule
	 */
	@Override
	public Lasr getLasr() {
		// Returns the stored instance, which is null for a rule built with the no-argument
		// constructor.
		return _lasr;
	}

}
