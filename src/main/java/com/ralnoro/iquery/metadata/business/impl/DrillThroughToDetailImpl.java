/*
 * Holds one flag saying whether drill-through to detail is allowed. The flag round-trips through
 * the "allowed" attribute: the V1 DOM reader and the SAX attribute consumer read it, and
 * writeDefinition writes it, each using true as the default. The object references no model items
 * or resources, so accumulating references, replacing references and replacing resources all do
 * nothing.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DrillThroughToDetail;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class DrillThroughToDetailImpl extends AbstractBusinessModelObject implements
		DrillThroughToDetail
{
	/**
	 * Starts true, so objects from either constructor permit drill-through until a setter call or
	 * a read changes the flag.
	 */
	private boolean _isDrillThroughAllowed = true;
	
	public DrillThroughToDetailImpl(AbstractBusinessModel businessModel)
	{
		super(businessModel);
	}
	
	/**
	 * Basic constructor used when a class is instantiated to fill in data read from metadata.
	 */
	public DrillThroughToDetailImpl()
	{
	}
	
	public boolean isDrillThroughAllowed()
	{
		return _isDrillThroughAllowed;
	}
	
	public void setIsDrillThroughAllowed(boolean isDrillThroughAllowed) throws MetadataException
	{
		// The changeability check runs before the equality test, so it applies even when the new
		// value matches the current one.
		changeableCheck();
		
		// Setting the current value again fires no change event.
		if (isDrillThroughAllowed != _isDrillThroughAllowed)
		{
			_isDrillThroughAllowed = isDrillThroughAllowed;
			
			fireChangeEvent("The \"Is drill-through allowed\" value has changed.");
		}
	}
	protected String getDefaultIDPrefix()
	{
		return "DRL_";
	}
	
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
	{
	}
	protected void replaceDirectReferences(Object oldObject, Object newObject)
	{
	}

	/**
	 * Delegates with updateHosts set to true; the four-argument form is empty because this object
	 * holds no resources.
	 */
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel) throws MetadataException
	{
		replaceResource(oldResource, newResource, businessModel, true);
	}

	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel, boolean updateHosts) throws MetadataException
	{
	}

	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
	{
		super.readDefinitionV1(thisElement, readingContext);
		
		// The superclass reads its part of the element first; a missing "allowed" attribute yields
		// true, matching the field's initial value.
		_isDrillThroughAllowed = IQModelImplUtilities.getBooleanAttr(thisElement, "allowed", true);
	}
	
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
	{
		super.writeDefinition(thisElement, writingContext);
		
		IQModelImplUtilities.setBooleanAttr(thisElement, "allowed", _isDrillThroughAllowed, true);
	}
	
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
	{
		super.consumeAttributes(attrsProvider);

		// Base attributes are consumed before "allowed", mirroring the order in readDefinitionV1
		// and writeDefinition.
		_isDrillThroughAllowed = attrsProvider.consumeBooleanAttr("allowed", true);
	}
	
	protected String getDefinitionElementName() {
		return "DrillThroughToDetail";
	}
}
