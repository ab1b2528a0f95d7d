package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A Class that encapsulates the governing for a business model.
 */
public class GoverningImpl extends AbstractBusinessModelObject implements Governing
{
	/**
	 * maximum output observations
	 */
	private int _outputObservations;

	/**
	 * maximum input observations
	 */
	private int _inputObservations;

    /**
     * allowed execution time, in seconds
     */
    private int _seconds;


	/**
	 * -1 in any limit means no limit. The model-attached constructor starts with all three limits
	 * at -1. The no-argument constructor leaves them at 0 until attributes are read.
	 */
	private static final Logger _logger = Logger.getLogger(GoverningImpl.class);
	
	/**
	 * Constructor used when a GoverningImpl is being created and attached to a model object.
	 * Not used to create a GoverningImpl that is being updated as a result of metadata being read.
	 */
	public GoverningImpl(AbstractBusinessModel businessModel)
	{
		super(businessModel);
		_outputObservations = -1;
		_inputObservations = -1;
        _seconds = -1;
	}
	
	/**
	 * Basic constructor used when a class is instantiated
	 * strictly to fill in data read from metadata.
	 */
	public GoverningImpl()
	{
	}
	
	protected String getDefaultIDPrefix()
	{
		return "GOV_";
	}

	/**
	 * Returns a copy of this object
	 * @return clone of this object
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone gives a field-for-field copy. copy then re-reads the observation limits from
		// this object. If copy fails, the MetadataException is only logged and the clone is still
		// returned.
		GoverningImpl newGoverning = (GoverningImpl) super.clone();
		try
		{
			newGoverning.copy(this);
		}
		catch (MetadataException me)
		{
			if (_logger.isEnabledFor(Level.ERROR))
				_logger.error(IQMetadataResourceBundle.getStringResource("GoverningImplNoClone.txt") + me.getLocalizedMessage());
		}
		return newGoverning;   
	}

	/**
	 * Copies the output and input observation limits and the execution time limit of the given Governing object.
	 * @param input Governing object to be copied.
	 */
		
	public void copy(BusinessModelObject input) throws MetadataException
	{
		// A non-Governing argument raises an unchecked IQueryServicesIllegalArgumentException
		// rather than a MetadataException.
		if( !(input instanceof Governing) )
		{
			throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("GoverningImplInvalidArgument.txt"));
		}

		Governing governing = (Governing)input;
		// The two observation limits and the execution time limit are taken.
		_outputObservations = governing.getOutputObservations();
		_inputObservations = governing.getInputObservations();
		_seconds = governing.getExecutionTimeLimit();
	}

	/**
	 * Returns the output observations maximum.
	 * @return maximum number of observations being returned
	 */
	public int getOutputObservations()
	{
		return _outputObservations;
	}

	/**
	 * Sets the number of output observations maximum.  (i.e., the maximum number of rows the SQL statement is allowed to return.
	 * @param maxObservations The maximum or maximum output observations allowed, or <code>-1</code> for no limit.
	 */
	public void setOutputObservations(int maxObservations) throws MetadataException
	{
		BusinessModel busModel = getBusinessModel();
		StructureOfData structure = busModel.getStructure();

		// All three setters share these rules. A model with neither OLAP nor relational structure
		// gets one error, and an OLAP model gets another. Only relational models accept limits.
		if (!( structure.isOLAP() || structure.isRelational() ))
		{
			throw new MetadataException(IQModelImplUtilities.getMessageFormatter("GoverningImplNoDataSource.txt"));
		}

		if( structure.isOLAP() )
		{
			throw new MetadataException(IQModelImplUtilities.getMessageFormatter("GoverningImplOLAPNotSupported.txt"));
		}
		// The value is stored without range checks, and the change event fires even when the value
		// is unchanged.
		_outputObservations = maxObservations;
		fireChangeEvent("The governing's limit on output observations changed.");
	}

	/**
	 * Returns the input observations maximum.
	 * @return maximum number of observations being input
	 */
	public int getInputObservations()
	{
		return _inputObservations;
	}

	/**
	 * Sets the number of input observations maximum.  (i.e., the maximum number of rows the SQL statement is allowed to consume.
	 * @param maxObservations The maximum or maximum input observations allowed, or <code>-1</code> for no limit.
	 */
	public void setInputObservations(int maxObservations) throws MetadataException
	{
		BusinessModel busModel = getBusinessModel();
		StructureOfData structure = busModel.getStructure();

		if (!( structure.isOLAP() || structure.isRelational() ))
		{
			throw new MetadataException(IQModelImplUtilities.getMessageFormatter("GoverningImplNoDataSource.txt"));
		}

		if( structure.isOLAP() )
		{
			throw new MetadataException(IQModelImplUtilities.getMessageFormatter("GoverningImplOLAPNotSupported.txt"));
		}
		_inputObservations = maxObservations;
		fireChangeEvent("The governing's limit on input observations changed.");
	}

	/**
	 * Returns the execution time limit in seconds
	 * @return The maximum or maximum execution time allowed, or <code>-1</code> for no limit.
	 */
	public int getExecutionTimeLimit()
	{
        return _seconds;
	}

	/**
	 * Sets the execution time limit in seconds
	 * @param seconds The maximum or maximum execution time allowed, or <code>-1</code> for no limit.
	 */
	public void setExecutionTimeLimit(int seconds) throws MetadataException
	{
        BusinessModel busModel = getBusinessModel();
        StructureOfData structure = busModel.getStructure();
	
		if (!( structure.isOLAP() || structure.isRelational() ))
		{
			throw new MetadataException(IQModelImplUtilities.getMessageFormatter("GoverningImplNoDataSource.txt"));
		}
	
		if( structure.isOLAP() )
		{
			throw new MetadataException(IQModelImplUtilities.getMessageFormatter("GoverningImplOLAPNotSupported.txt"));
		}

        _seconds = seconds;
        fireChangeEvent("The governing's limit on execution seconds changed.");
	}



	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
	{
	}
	
	protected void replaceDirectReferences(Object oldObject, Object newObject)
	{
	}
	
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
	{
		super.writeDefinition(thisElement, writingContext);
		
		// -1 is the default for each attribute, matching the defaults used in consumeAttributes
		// and readDefinitionV1.
		IQModelImplUtilities.setIntAttr(thisElement, "outObs", _outputObservations, -1);
		IQModelImplUtilities.setIntAttr(thisElement, "inObs", _inputObservations, -1);
        IQModelImplUtilities.setIntAttr(thisElement, "executionSeconds", _seconds, -1);
	}

	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
	{
		super.consumeAttributes(attrsProvider);

		_outputObservations = attrsProvider.consumeIntAttr("outObs", -1);
		_inputObservations = attrsProvider.consumeIntAttr("inObs", -1);
        _seconds = attrsProvider.consumeIntAttr("executionSeconds", -1);
	}

	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
	{
		super.readDefinitionV1(thisElement, readingContext);
		
		// The V1 format carries only the output limit, under "OutObs" with a capital O, unlike
		// "outObs". The other two limits reset to no limit.
		_outputObservations = IQModelImplUtilities.getIntAttr(thisElement, "OutObs", -1);
		_inputObservations = -1;
        _seconds = -1;
	}

	public void replaceResource(BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel businessModel) throws MetadataException {
		replaceResource(oldResource, newResource, businessModel, true);
	}
	
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel, boolean updateHosts) throws MetadataException {
		// Nothing is replaced, but the changeable check is still enforced.
		changeableCheck();
	}

	protected String getDefinitionElementName() {
		return "Governing";
	}
}
