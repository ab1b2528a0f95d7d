package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.execution.ConnectionUtil;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.LocalizableNamedObjectInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.IOMServerUtils;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.OMRPropertySet;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.LocalizableToStringInterface;
import com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Wraps one remote measure. While unresolved, the owning cube comes from setOwningCube or
 * setUnresolvedParentResource, and labels are fetched per locale from the server.
 */
public class OMAMeasure extends OMAResourceImpl
implements Measure, LocalizableToStringInterface, LocalizableNamedObjectInterface {

	private static final long serialVersionUID = 1L;
	
	private com.ralnoro.metadata.remote.Measure omrMeasure = null;
	
	private OMACube owningCubeWhenUnresolved = null;

	LocalizableString _labels = null;
	LocalizableString _descriptions = null;

	public OMAMeasure() {
    }
	
	public OMAMeasure(com.ralnoro.metadata.remote.Measure omrMeasure, SessionContextInterface session, MetadataServerInterface metadataServer)
		throws MetadataException
	{
		super(omrMeasure, session, metadataServer);
		this.omrMeasure = omrMeasure;		
	}	
	
		
	/**
	 * Element name used for measure definitions.
	 */
	@Override
	protected String getDefinitionElementName() { return "ReposMeasure"; }
	
	/**
	 * Name of the relationship by which a known constrainer refers to measures.
	 */
	@Override
	public String getRelationshipNameFromKnownConstrainer() { return "Measures"; }
	   
	
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Default label for an OLAP Schema origin's measure.
	 *
	 * @return the measure name for this measure object.
	 *
	 * @exception MetadataException if the measure name for this measure object could not be retrieved.
	 */
	public String getMeasureName() throws MetadataException
	{
		return getLabel();
	}	
	

	/**
	 * Default description for an OLAP Schema origin's measure.
	 *
	 * @return the measure caption for this measure object.
	 *
	 * @exception MetadataException if the measure caption for this measure object could not be retrieved.
	 */
	public String getMeasureCaption() throws MetadataException
	{
		return getDescription();
	}
	

	/**
	 * Returns the agregator-id associated with the measure.
	 *
	 * @return the aggregator-id for this measure object.
	 *
	 * @exception MetadataException if the aggregator-id for this measure object could not be retrieved.
	 */
	public int getAggregator() throws MetadataException
	{
		unresolvedCheck();
		
		// 9 is used when the statistic is not recognized
		int type = 9;
		try {
			String statistic = omrMeasure.getStatistic();
			// Statistic names match case-insensitively, so "avg" and "AVG" both give 5.
			if( statistic.equalsIgnoreCase("SUM"))
			{
				type = 1;
			}  	    
			else if( statistic.equalsIgnoreCase("AVG"))
			{
				type = 5;
			}
			else if( statistic.equalsIgnoreCase("N"))
			{
				type = 2;
			}
			else if( statistic.equalsIgnoreCase("MIN"))
			{
				type = 3;
			}
			else if( statistic.equalsIgnoreCase("MAX"))
			{
				type = 4;
			}
			else if( statistic.equalsIgnoreCase("VAR"))
			{
				type = 6;
			}
			else if( statistic.equalsIgnoreCase("STD"))
			{
				type = 7;
			}
			else if( statistic.equalsIgnoreCase("CALCULATED"))
			{
				type = 8;
			}
		} catch (RemoteException e) {
			error(e);
		}

		return type;
	}
		

	/**
	 * Returns the cube object associated with this measure.
	 *
	 * @return the cube object to which this measure belongs or <code>null</code> if the measure does not
	 *	have an assigned owning cube.
	 *
	 * @exception MetadataException if the cube object for this measure object could not be retrieved.
	 */

	public Cube getOwningCube() throws MetadataException
	{

		OMACube outCube = owningCubeWhenUnresolved;
		
		if( !isUnresolved() )
		{
			try {
				// Only the first cube is used. A measure with no cubes yields null even when an
				// unresolved owner was set earlier.
				List cubes = new ArrayList(omrMeasure.getCubes());
				if (cubes.size()>0){
					com.ralnoro.metadata.remote.Cube omrCube = (com.ralnoro.metadata.remote.Cube)cubes.get(0);	    	
					outCube = (OMACube)getReposObject(omrCube);
				} else {
					outCube= null;
				}
			} catch (MdException e) {
				error(e);
			} catch (RemoteException e) {
				error(e);
			}		
		}
		
		return outCube;
	}
	

	/**
	 * Returns the expression type.
	 * @return the expression type of a measure value.
	 */
	
	public int getExpressionType() {
		return ExpressionUtil.getExprType(2);
	}

	/**
	 * Gets the resource type
	 * 
	 * @return the type enum
	 */
	public ExternalResourceType getResourceType()
	{
		return ExternalResourceType.Measure;
	}
		
	/**
	 * Returns the dimension name for this measure object.
	 *
	 * @return the dimension name for this measure object.
	 *
	 * @exception MetadataException if the dimension name for this measure object could not be retrieved.
	 */
	
	public String getDimensionName() throws MetadataException
	{
		// An unresolved measure returns its type text here, because getOwningDimension would fail
		// its unresolved check.
		if (this.isUnresolved()) {
			_logger.debug("Measure " + this.getLabel() + " is unresolved so we returned the Type string");
			return this.getType();
		} else {
			Dimension dim = getOwningDimension();
			return dim.getLabel();
		}
	}
	

	/**
	 * Returns <code>true</code> if this measure object is in the measure dimension.
	 *
	 * @return <code>true</code> if this measure object is in the measure dimension.
	 * 
	 * @exception MetadataException if this capability could not be determined for this measure object.
	 */
	
	public boolean isInMeasureDimension() throws MetadataException
	{
		// ALWAYS returns true
		return true;
	}
	

	/**
	 * Returns the dimension object that owns this measure object.
	 *
	 * @return the <code>Dimension</code> object that owns this measure object.
	 *
	 * @exception MetadataException if the dimension object that owns this measure object could not be retrieved.
	 */
	
	public Dimension getOwningDimension() throws MetadataException
	{
		// Unlike getOwningCube, this has no fallback for unresolved measures.
		unresolvedCheck();
		
		OMADimension outDimension = null;
		try {
			com.ralnoro.metadata.remote.Dimension omrDimension = omrMeasure.getOwningDimension();	    	
			outDimension = (OMADimension)getReposObject(omrDimension);
		} catch (MdException e) {
			error(e);
		} catch (RemoteException e) {
	    	error(e);
		}
		return outDimension;
	}
	
	
    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.PhysicalResource#getResourceContainer()
     */
    public OMAResourceImpl getResourceContainer() throws MetadataException {
        // The container is the owning cube, so this is null when the measure has no cube.
        return (OMAResourceImpl)getOwningCube();
    }

	
	/**
	 * Returns the cube name for this measure object.
	 *
	 * @return the cube name for this measure object.
	 *
	 * @exception MetadataException if the cube name for this measure object could not be retrieved.
	 */
	
	public String getCubeName() throws MetadataException
	{
		Cube owningCube = getOwningCube();
		if (owningCube == null)
			return null;
		return owningCube.getLabel();
	}
	

	/**
	 * Returns the unique name for this measure object.
	 *
	 * @return the unique name for this measure object.
	 *
	 * @exception MetadataException if the unique name for this measure object could not be retrieved.
	 */
	
	public String getUniqueName() throws MetadataException
	{
		unresolvedCheck();
		
		String	uniqueName = null;
		try {
			uniqueName = omrMeasure.getUniqueName();
		} catch (RemoteException e) {
			error(e);
		}
		return uniqueName;
	}
	

	/**
	 * Returns the unique name of this measure object.
	 *
	 * @return the unique name for this measure object.
	 *
	 * @exception MetadataException if the unique name for this measure object could not be retrieved.
	 */
	
	public String getUniqueNameWithHierarchyAllMember() throws MetadataException
	{
		return getUniqueName();
	}
	

	/**
	 * Returns the measure unique name for this measure object.
	 *
	 * @return the measure unique name for this measure object.
	 *
	 * @exception MetadataException if the measure unique name for this measure object could not be retrieved.
	 */
	
	public String getMeasureUniqueName() throws MetadataException
	{
		return getUniqueName();
	}	
	

	/**
	 * Returns the SAS Format information for this object.
	 * 
	 * @return if fail, return null for the format info.
	 * 
	 * @exception MetadataException if the SAS Format information for this measure object could not be retrieved.
	 */
	
	public String getSasFormat() throws MetadataException
	{
		unresolvedCheck();
		
		String format = null;
		try {
			format = omrMeasure.getSASFormat();
		} catch (RemoteException e) {
			error(e);
		}
		return format;
	}
		

	////////////////////////////////////////////////////////////////////////////
	public void setOwningCube(OMACube inputOwningCube)
	{
		owningCubeWhenUnresolved = inputOwningCube;
	}
	
	/**
	 * Returns the object type
	 * 
	 * @return object type
	 */
	public String getType()
	{
		return IQMetadataResourceBundle.getStringResource("Type.Measure.txt");
	}

	/**
	 * Gets the child resources
	 * 
	 * @return always <code>null</code>
	 * @exception MetadataException
	 */
	public List<PhysicalResource> getChildResources( ExternalResourceType type )
		throws MetadataException
	{
		return null;
	}

	/**
	 * Gets the parent resource
	 * 
	 * @return the parent resource of this measure (which is the cube)
	 */
	public PhysicalResource getParentResource() throws MetadataException
	{
		return getOwningCube();
	}

	/**
	 * Adds an unresolved child resource (which will be resolved later)
	 * @param childResource the <code>PhysicalResource</code>
	 */
	public void addUnresolvedChildResource( PhysicalResource childResource )
		throws MetadataException
	{
		// measures do not have children
	}
	
	/**
	 * Sets the parent resource for an unresolved measure
	 * 
	 * @param parentResource
	 * @exception MetadataException
	 */
	public void setUnresolvedParentResource( PhysicalResource parentResource )
		throws MetadataException
	{
		// Parents other than OMACube, including null, are ignored and leave the owning cube
		// unchanged.
		if( parentResource != null && 
			(parentResource instanceof OMACube) )
		{
			// set the owning cube
			setOwningCube( (OMACube)parentResource );
		}
	}

    public String toString(Locale locale) {
        return getLabel(locale);
    }

    public String getLabel(Locale locale) {
        // A null locale, or no labels at all, falls back to the plain label.
        if (locale == null)
            return getLabel();
        LocalizableString labels = getLabels();
        if (labels == null)
            return getLabel();
        return labels.getText(locale);
    }

    public String getDescription(Locale locale) {
        if (locale == null)
            return getDescription();
        LocalizableString descriptions = getDescriptions();
        if (descriptions == null)
            return getDescription();
        return descriptions.getText(locale);
    }

	public LocalizableString getLabels() {
		LocalizableString dup = null;

		// The server is queried only once. If that query fails, the empty result is kept and never
		// retried, because _labels is then non-null.
		if (_labels == null)
			_labels = _getLabels();

        // Callers get a copy, so changing it cannot alter the held labels. If cloning is
        // unsupported, a field copy is made instead.
        try {
            dup = (LocalizableString) _labels.clone();
        } catch (CloneNotSupportedException e) {
            dup = IQModelImplUtilities.copyToLocalizablePersistableString(_labels);
        }

		return dup;
	} 
	
	protected LocalizableString _getLabels() {
		LocalizableString labels = new LocalizablePersistableString();
		
		// Any failure here, including a cube that is missing or not an OMACube, is logged and an
		// empty label set is returned.
		try {
			Cube owningCube = getOwningCube();

			// collect the locales from the property sets of the owning cube
			List<String> locales = new ArrayList<>();

			List propertySets = ((OMACube) owningCube).getJFSObject().getPropertySets();

			for (Iterator iter = propertySets.iterator(); iter.hasNext();) {
				List setProperties = ((OMRPropertySet) iter.next()).getSetProperties();
				for (Iterator iterator = setProperties.iterator(); iterator.hasNext();) {
					// Each property value in the cube's property sets is taken as a locale string.
					// Duplicates are kept.
					String locale = ((OMRProperty) iterator.next()).getValue();
					locales.add(locale);
				}
			}

			labels = IOMServerUtils.getOLAPMeasureCaptions(session, getMetadataServer(), omrMeasure, locales);
		} catch (Exception e) {
			String msg = "Error encountered when getting labels from the server. ";
			ConnectionUtil.LoggerErrorWithObjects(_logger, msg, e);
		}

		return labels;
	} 

	/**
	 * Returns the held object itself, not a copy, so changes by callers persist.
	 */
	public LocalizableString getDescriptions() {
		if (_descriptions == null)
			_descriptions = new LocalizablePersistableString(); 	
		
		return _descriptions;
	} 

 }
