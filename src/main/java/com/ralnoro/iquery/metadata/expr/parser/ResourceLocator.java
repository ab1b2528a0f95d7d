package com.ralnoro.iquery.metadata.expr.parser;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.ResourceIdentificationException;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Measure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//
// An internal class that has the logic to resolve resources in an expression
//
class ResourceLocator {
    
    BusinessModel _businessModel; // Business model this expression belongs to
    /**
     * Set for each identifier by determineBusinessModelToUse. Every chain lookup starts here, so
     * it must be set before any resolve call.
     */
    BusinessModel _businessModelToUseForThisResource; // Business model that will be used to resolve this resource
        ResourceScope _scope; // The resource scope to resolve    
    ExpressionIdentifierList _exprList; // A list of all the expression tokens in this expression
    List _errors; // Errors associated with this expression that need to be reported
    
    private static final String RESOURCE_RESOLUTION_ERROR = "ResourceLocator.ResourceResolutionError.fmt.txt"; // Unable to resolve resource error string
    private static final String INVALID_RESOURCE_ERROR = "ResourceLocator.InvalidResourceError.fmt.txt"; // Invalid resource error string
    private static final String METADATA_ERROR = "ResourceLocator.MetadataException.fmt.txt"; // Metadata error string
    private static final String GENERIC_ERROR = "ResourceLocator.GenericError.txt"; // Generic error in expression parsing
        
    
    ResourceLocator( BusinessModel businessModel, ExpressionIdentifierList exprList, ResourceScope scope ) {
        _businessModel = businessModel;
                _exprList = exprList;
		_scope = scope;
        _errors = new ArrayList();
    }
    
    /**
     * A static method to resolve resources.
     * 
     * @param businessModel The business model
     * @param exprList The expression token list that contains at least one identifier to be resolved
     * @param scope The resource scope to resolve
     * @throws com.ralnoro.iquery.metadata.MetadataException
     */
    static void resolveResources( BusinessModel businessModel, ExpressionIdentifierList exprList, ResourceScope scope )
    throws MetadataException{
        // A fresh locator per call keeps the error list and the per-resource model from carrying
        // over between expressions.
        new ResourceLocator( businessModel, exprList, scope ).resolveResources();
    }
    
    // Resolve the resources in the expression string
    private void resolveResources()
    throws MetadataException {
        // Every identifier is tried even after failures. Errors are gathered and thrown together
        // at the end, so all unresolved references are reported at once.
        List resourceIdentifierList = _exprList.getResourceIdentifiers();
        Iterator resourceIdentifierIter = resourceIdentifierList.iterator();
                
        while( resourceIdentifierIter.hasNext() ) {
            ResourceIdentifier cur = null;
            
            try {
                cur = ( ResourceIdentifier )resourceIdentifierIter.next();
                                
                resolveResource( cur );            
            } catch( ResourceIdentificationException e ) {                
                // A resolution exception already carries its own error list, so those errors are
                // merged as they are. Other metadata failures are wrapped with the identifier's
                // position.
                _errors.addAll( e.getErrors() );
            } catch ( MetadataException e ) {
                                _errors.add( generateMetadataError( e.getMessage(), cur ) );
            }
        }
        
        if ( _errors.size()>0 ) {
                        throw new ResourceIdentificationException( IQMetadataResourceBundle.getMessageFormatter( GENERIC_ERROR ), _errors );
        }           
        
    }
        
    //
    // Determine the business model to use for the ResourceIdentifier:
    // If the top-level resource does not represent a business model,
    // the current business model will be used.
    //
    private ResourceIdentifier determineBusinessModelToUse( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
        ResourceIdentifier bmIdentifier = resourceIdentifier;
                
        while( bmIdentifier.hasParent() ) {
            bmIdentifier = bmIdentifier.getParent();
        }
                                                        
        // Reset before the lookup because getMatchingBusinessModel starts its chain from this
        // field. Without the reset, the search would start from the previous identifier's model.
        _businessModelToUseForThisResource = _businessModel;
                
        _businessModelToUseForThisResource = getMatchingBusinessModel( bmIdentifier.getResourceString() );
                
        if ( _businessModelToUseForThisResource != null && bmIdentifier.hasChild() ) {
            // When the root segment names a business model, that segment is dropped. Its child,
            // with the parent link cleared, becomes the identifier resolved from here on.
            resourceIdentifier = bmIdentifier.getChild();
            resourceIdentifier.setParent( null );            
        } else {
            _businessModelToUseForThisResource = _businessModel;
        }
        
        return resourceIdentifier;
    }

    // Resolve an individual resource in the expression string
    private void resolveResource( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
                        
        resourceIdentifier = determineBusinessModelToUse( resourceIdentifier );
		
		// Prompt resources in business scope try only the business lookup. Physical-marked ones in
		// physical scope try only the physical lookup. Anything else tries business first and
		// falls back to physical when the scope allows both.
		if ( resourceIdentifier.isPromptResource() && _scope.isBusiness()) {
			resolveBusinessResource( resourceIdentifier );
		}
		else if( resourceIdentifier.isPhysicalResource()&& _scope.isPhysical() )
		{
			resolvePhysicalResource( resourceIdentifier );
		}
		else if( _scope.isBusiness() )
		{
			try {
				resolveBusinessResource( resourceIdentifier );
			}
			catch (ResourceIdentificationException ex) {
				if( _scope.isPhysical() )
					resolvePhysicalResource( resourceIdentifier );
				else
					throw ex;
			}
		}
		else if( _scope.isPhysical() )
		{
			resolvePhysicalResource( resourceIdentifier );
		}
    }
        
    // Resolve a business resource
    private void resolveBusinessResource( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
                
        BusinessModelResource businessItem = null;
        
        String resourceString = resourceIdentifier.getResourceString();
        if ( !resourceIdentifier.hasParent() ) {
            // An unqualified name is looked up in the current model and then in each base model.
            // The first match wins.
            BusinessModelChain chain = new BusinessModelChain( _businessModelToUseForThisResource );
            
            while( chain.hasBusinessModel() ) {
                BusinessModel curBusinessModel = chain.getBusinessModel();
                businessItem = curBusinessModel.getBusinessItemByID( resourceString );
                
                if ( businessItem != null ) {
                    break;
                }
            }
        } else {
            // In a qualified name, the parent segment is taken as a business model ID.
            BusinessModel businessModel = getMatchingBusinessModel( resourceIdentifier.getParent().getResourceString() );
                        
            if ( businessModel != null ) {                    
                businessItem = businessModel.getBusinessItemByID( resourceString );
            }                        
        }
        
        if ( businessItem != null ) {
            resourceIdentifier.setResource( new Resource( businessItem ) );
        } else {
            throw generateResourceResolutionError( resourceIdentifier );
        }
        
        
    }
    
    // Resolve a physical resource
    private void resolvePhysicalResource( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
        try {
            // Relational lookup runs first, column and then table. Only if both fail is the
            // identifier treated as OLAP.
            resolveRelationalResource( resourceIdentifier );
        } catch ( ResourceIdentificationException e ) {     
            // Thrown if unable to resolve
            resolveOLAPResource( resourceIdentifier );
        }
    }
    
    // Resolve a relational resource
    private void resolveRelationalResource( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
        try {
            resolveColumn( resourceIdentifier );
        } catch ( ResourceIdentificationException e ) {
            // Thrown if unable to resolve
            resolveTable( resourceIdentifier );
        }
    }
    
    // Resolve a Column
    private void resolveColumn( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
        // A column needs at least a table segment in front of it.
        if ( !resourceIdentifier.hasParent() ) {
            throw generateResourceResolutionError( resourceIdentifier );
        }
        
        ResourceIdentifier tableIdentifier = resourceIdentifier;
        while( tableIdentifier.hasParent() ) {
            tableIdentifier = tableIdentifier.getParent();
        }
                
        // The root segment is taken as the table, and the segments below it form the column label.
        // For example, T.a.b resolves table T and then looks for column "a.b".
        resolveTable( tableIdentifier );
        
        Resource parentResource = tableIdentifier.getResource();
        
        if ( parentResource != null && ( parentResource.getBusinessModelResource() instanceof DataSourceTable ) ) {
            DataSourceTable table = ( DataSourceTable )parentResource.getBusinessModelResource();
            QualifiedColumn column = getMatchingColumn( table, tableIdentifier );
                        
            // Only the identifier passed in gets the column. The root keeps the table resource set
            // by resolveTable.
            resourceIdentifier.setResource( new Resource( column ) );                        
        } else {
            throw generateResourceResolutionError( resourceIdentifier );
        }
        
    }
    
    // Resolve a table
    private void resolveTable( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
        DataSource table = null;        
        
        String resourceString = resourceIdentifier.getResourceString();
        
        if ( !resourceIdentifier.hasParent() ) {
            BusinessModelChain chain = new BusinessModelChain( _businessModelToUseForThisResource );
            
            while( chain.hasBusinessModel() ) {
                BusinessModel curBusinessModel = chain.getBusinessModel();
                table = curBusinessModel.getDataSourceByID( resourceString );
                
                if ( table != null ) {
                    break;
                }
            }            
        } else {
            // In a qualified name, the parent segment is taken as a business model ID, as in the
            // business lookup.
            BusinessModel businessModel = getMatchingBusinessModel( resourceIdentifier.getParent().getResourceString() );
                        
            if ( businessModel != null ) {                    
                table = businessModel.getDataSourceByID( resourceString );
            }
        }

        if ( table == null ) {        
            throw generateResourceResolutionError( resourceIdentifier );
        }
        
        resourceIdentifier.setResource( new Resource( table ) );
    }

    // Retrieve a business model given a business model string
    private BusinessModel getMatchingBusinessModel( String businessModelID )
    throws MetadataException {
        // The search begins at the per-resource model and climbs through its base models. IDs
        // compare exactly, case included, unlike the label matches elsewhere. Returns null when
        // nothing matches.
        BusinessModelChain chain = new BusinessModelChain( _businessModelToUseForThisResource );
        BusinessModel match = null;
        
        while( chain.hasBusinessModel() ) {
            BusinessModel curBusinessModel = chain.getBusinessModel();
                        
            if ( curBusinessModel.getID().equals( businessModelID ) ) {
                match = curBusinessModel;
                
                break;
            }
        }
        
        return match;
    }
        
    //
    // Retrieve the column matching the input identifier string
    //
    private QualifiedColumn getMatchingColumn( DataSourceTable table, ResourceIdentifier tableIdentifier )
    throws ResourceIdentificationException, MetadataException {
        QualifiedColumn column = null;        
        ResourceIdentifier resourceIdentifier = tableIdentifier.getChild();        
        
        // This should really be a column only
        StringBuffer columnLabel = new StringBuffer();

        while ( resourceIdentifier!=null ) {
            columnLabel.append( resourceIdentifier.getResourceString() );
            resourceIdentifier = resourceIdentifier.getChild();
            
            if ( resourceIdentifier!=null ) {
                columnLabel.append( '.' );
            }            
        }
        
        // first try matching the label, ignoring the case,
        Iterator columnIter = table.getColumns().iterator();
        while ( columnIter.hasNext() ) {
            QualifiedColumn curColumn = ( QualifiedColumn )columnIter.next();
            
            // The label is matched, ignoring case, against every column before any SAS name is
            // tried.
            if ( columnLabel.toString().equalsIgnoreCase(curColumn.getLabel())) {
                column = curColumn;
                break;
            }            
        }

        // if not found, try matching the SAS name, ignoring the case,
        if( null == column ) {
            columnIter = table.getColumns().iterator();
            while ( columnIter.hasNext() ) {
                QualifiedColumn curColumn = ( QualifiedColumn )columnIter.next();
                
                if ( columnLabel.toString().equalsIgnoreCase(curColumn.getSasName())) {
                    column = curColumn;
                    break;
                }            
            }
        }
        
        if ( column == null ) {
            // The error is attached to the table identifier. Its innermost segment is the last
            // part of the column name.
            throw generateResourceResolutionError( tableIdentifier );
        }
        return column;
    }
    
    // Resolve an OLAP resource
    private void resolveOLAPResource( ResourceIdentifier resourceIdentifier )
    throws ResourceIdentificationException, MetadataException {
        
        // We have a potential clash where hierarchy names can conflict with measures
        
        if ( isDimension( resourceIdentifier ) ) {
            // Depth decides the kind. A is a dimension, and A.B is a hierarchy, or a measure if no
            // such hierarchy exists. A.B.C is a level and A.B.C.D is a measure. Deeper names match
            // no branch and are left unresolved without an error.
            resolveDimension( resourceIdentifier );
        } else if ( isHierarchy( resourceIdentifier ) ) {
            try {
                resolveHierarchy( resourceIdentifier );
            } catch( ResourceIdentificationException e ) { 
                // A two-part name that is not a hierarchy of the named dimension is retried as a
                // measure label.
                if ( isMeasure( resourceIdentifier ) ) {
                    resolveMeasure( resourceIdentifier );
                } else {
                    throw e;
                }
            }
        } else if ( isMeasure( resourceIdentifier ) ) {
            resolveMeasure( resourceIdentifier );            
        } else if ( isLevel( resourceIdentifier ) ) {
            resolveLevel( resourceIdentifier );
        }
        
    }
    
    // Check to see if this identifier refers to a dimension.
    // This will just perform a cursory check to determine if the parent field is filled
    private boolean isDimension( ResourceIdentifier resourceIdentifier ) {
        boolean isDimension = true;
        
        if ( resourceIdentifier == null || resourceIdentifier.hasParent() ) {
            isDimension = false;
        }
        
        return isDimension;
    }
    
    // Check to see if this identifier refers to a hierarchy.
    // This will just perform a cursory check to determine if the parent field is filled
    private boolean isHierarchy( ResourceIdentifier resourceIdentifier ) {
        boolean isHierarchy = true;
        
        if ( resourceIdentifier == null || !isDimension( resourceIdentifier.getParent() ) ) {
            isHierarchy = false;
        }
        
        return isHierarchy;
    }
    
    // Check to see if this identifier refers to a level.
    // This will just perform a cursory check to determine if the parent field is filled
    private boolean isLevel( ResourceIdentifier resourceIdentifier ) {
        boolean isLevel = true;
        
        if ( resourceIdentifier == null || !isHierarchy( resourceIdentifier.getParent() ) ) {
            isLevel = false;
        }
        
        return isLevel;
    }
    
    // Check to see if this identifier refers to a measure.
    // This will just perform a cursory check to determine if the parent field is filled
    private boolean isMeasure( ResourceIdentifier resourceIdentifier ) {
        boolean isMeasure = true;
        
        // Measure shape: the parent is a one-part name or a level-shaped three-part name.
        // resolveMeasure then matches the label alone and does not use the parent segments.
        if ( resourceIdentifier == null || ( !isDimension( resourceIdentifier.getParent() ) && !isLevel( resourceIdentifier.getParent() ) ) ) {
            isMeasure = false;
        }
        
        return isMeasure;
    }

    // Resolve a dimension
    private void resolveDimension( ResourceIdentifier resourceIdentifier )
	throws ResourceIdentificationException, MetadataException {
	DataSourceCube cube = null;

	// Only the first cube is consulted, and a model with no cubes fails at once.
	List<DataSourceCube> cubes = _businessModelToUseForThisResource.getObjects( true, DataSourceCube.class );
	if( cubes == null || cubes.size() == 0 )
	    throw generateResourceResolutionError( resourceIdentifier );

	String resourceString = resourceIdentifier.getResourceString();
	
	cube = cubes.get( 0 ); // only the first cube is used
	
	Iterator<Dimension> dimensionsIter = cube.getDimensions().iterator();
	
	Dimension dimension = null;
	while ( dimensionsIter.hasNext() ) {
	    Dimension tmp = dimensionsIter.next();
	    // Dimension, hierarchy, level and measure labels all match ignoring case.
	    if ( resourceString.equalsIgnoreCase( tmp.getLabel() ) ) {
		dimension = tmp;
		break;
	    }
	}
	if ( dimension == null) {
	    throw generateResourceResolutionError( resourceIdentifier );
	}
	
	resourceIdentifier.setResource( new Resource( dimension ) );                
    }

        
    // Resolve hierarchy
    private void resolveHierarchy( ResourceIdentifier resourceIdentifier )
	throws ResourceIdentificationException, MetadataException {
	String resourceString = resourceIdentifier.getResourceString();
	ResourceIdentifier parent = resourceIdentifier.getParent();
	
	// Resolving the parent first stores the dimension on the parent identifier, and the cast below
	// relies on that.
	resolveDimension( parent );
	Dimension dimension = ( Dimension )parent.getResource().getBusinessModelResource();
	Iterator<Hierarchy> hierarchyIter = dimension.getHierarchies().iterator();
	
	Hierarchy hierarchy = null;
	while ( hierarchyIter.hasNext() ) {
	    Hierarchy tmp = hierarchyIter.next();
	    if ( resourceString.equalsIgnoreCase( tmp.getLabel() ) ) {
		hierarchy = tmp;
		break;
	    }
	}
	if ( hierarchy == null) {
	    throw generateResourceResolutionError( resourceIdentifier );
	}
	
	resourceIdentifier.setResource( new Resource( hierarchy ) );
    }

    // Resolve measure
    private void resolveMeasure( ResourceIdentifier resourceIdentifier )
	throws ResourceIdentificationException, MetadataException {
	List<DataSourceCube> cubes = _businessModelToUseForThisResource.getObjects( true, DataSourceCube.class );
	if( cubes == null || cubes.size() == 0 )
	    throw generateResourceResolutionError( resourceIdentifier );
	
	String resourceString = resourceIdentifier.getResourceString();
	
	Measure measure = null;
	List<Measure> measures = cubes.get( 0 ).getMeasures();
	for ( Measure m : measures ) {
	    if( resourceString.equalsIgnoreCase( m.getLabel() ) ) {
		measure = m;
		break;
	    }
	}
	if( measure == null) {
	    throw generateResourceResolutionError( resourceIdentifier );
	}
	
	resourceIdentifier.setResource( new Resource( measure ) );
    }

    // Resolve level
    private void resolveLevel( ResourceIdentifier resourceIdentifier )
	throws ResourceIdentificationException, MetadataException {
	String resourceString = resourceIdentifier.getResourceString();
	
	ResourceIdentifier parent = resourceIdentifier.getParent();
	
	// Resolving the hierarchy also resolves its dimension, so all three segments end up with
	// resources.
	resolveHierarchy( parent );
	Hierarchy hierarchy = ( Hierarchy )parent.getResource().getBusinessModelResource();
	Iterator hierarchyIter = hierarchy.getLevels().iterator();
					
	Level level = null;
	while ( hierarchyIter.hasNext() ) {
	    Level tmp = ( Level )hierarchyIter.next();
	    if ( resourceString.equalsIgnoreCase( tmp.getLabel() ) ) {
		level = tmp;
		break;
	    }
	}

	if ( level == null ) {
	    throw generateResourceResolutionError( resourceIdentifier );
	}
	
	resourceIdentifier.setResource( new Resource( level ) );
    }
        
    /**
     * Generate a metadata error
     *
     * @param msg The message of the metadata exception that occurred
     * @param resourceIdentifier The erroneous resource
     * @return An exception to add to the error list
     */
    private ResourceIdentificationException generateMetadataError( String msg, ResourceIdentifier resourceIdentifier )
    throws MetadataException {
        Object[] params = new Object[ 4 ];
                
        params[ 0 ] = msg;
        // The message names the innermost segment. Start and end give the span of the whole
        // identifier.
        params[ 1 ] = getMostNestedIdentifier( resourceIdentifier ).toString();

	int start = resourceIdentifier.getStartIndex();
        params[ 2 ] = start;
        
	int end = resourceIdentifier.getEndIndex(); 
        params[ 3 ] = end;
        
        return new ResourceIdentificationException(
			   IQMetadataResourceBundle.getMessageFormatter( METADATA_ERROR, params ), 
			   _scope,
			   start, end );
    }        
    
    /**
     * Generate a standard resource error
     *
     * @param resourceIdentifier The erroneous resource
     * @return An exception to add to the error list
     */
    private ResourceIdentificationException generateResourceResolutionError( ResourceIdentifier resourceIdentifier )
    throws MetadataException {
        Object[] params = new Object[ 3 ];
                
        params[ 0 ] = getMostNestedIdentifier( resourceIdentifier ).toString();

	int start = resourceIdentifier.getStartIndex();
        params[ 1 ] = start;
        
	int end = resourceIdentifier.getEndIndex(); 
        params[ 2 ] = end;
        
        return new ResourceIdentificationException(
			   IQMetadataResourceBundle.getMessageFormatter( 
				   RESOURCE_RESOLUTION_ERROR, params ), 
			   _scope,
			   start, end);
    }
    
    // Generate an invalid resource error
    private ResourceIdentificationException generateInvalidResourceError( ResourceIdentifier resourceIdentifier ) {
        Object[] params = new Object[ 3 ];
                
        params[ 0 ] = getMostNestedIdentifier( resourceIdentifier ).toString();

	int start = resourceIdentifier.getStartIndex();
        params[ 1 ] = start;
        
	int end = resourceIdentifier.getEndIndex(); 
        params[ 2 ] = end;
        
        return new ResourceIdentificationException(
			   IQMetadataResourceBundle.getMessageFormatter( INVALID_RESOURCE_ERROR, params ),
			   _scope, start, end );
    }
    
    // Get the most nested resource identifier
    private ResourceIdentifier getMostNestedIdentifier( ResourceIdentifier resourceIdentifier ) {
        ResourceIdentifier last = resourceIdentifier;
        
        // Follows child links to the last segment. For example, T.a.b yields b.
        while( last.hasChild() ) {
            last = last.getChild();
        }
        
        return last;
    }
    
    /**
     * This class works up the business model inheritance chain
     */
    static
    class BusinessModelChain {
        
        BusinessModel next;
        int cursor;
        
        /**
         * cursor stays 0 until the first getBusinessModel, so the first hasBusinessModel reports
         * the starting model itself.
         */
        BusinessModelChain( BusinessModel model ) {
            next = model;
            cursor = 0;
        }
        
        boolean hasBusinessModel() {
            // Each later call steps to the base model. Calls must therefore alternate with
            // getBusinessModel, because two hasBusinessModel calls in a row skip a model.
            if ( cursor != 0 ) {
                next = next.getBaseModel();
            }
            
            // A null starting model gives an empty chain.
            return next==null ? false : true;
        }
        
        BusinessModel getBusinessModel() {
            cursor++;
            return next;
        }
        
    }
    
}
