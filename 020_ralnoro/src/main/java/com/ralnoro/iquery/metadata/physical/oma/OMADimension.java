/*
 * Wraps a remote repository dimension as a physical Dimension resource, answering names,
 * hierarchies, levels, type and owning cube either from the remote object or, while the resource
 * is unresolved, from local lists. Reading an external reference fills those lists and links each
 * hierarchy and level back to this dimension. addUnresolvedChildResource and
 * setUnresolvedParentResource extend the same links later. The unique name is computed once by
 * loadData and cached behind _isDataLoaded. The owning-cube lookup prefers the remote cube list
 * and uses the locally set cube only to choose among several candidates.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Base implementation of {@link Dimension}
 */
public class OMADimension extends OMAResourceImpl implements Dimension {

	private static final long serialVersionUID = 1L;
	/**
	 * Remote object queried on the resolved paths; set only by the three-argument constructor, so
	 * the no-argument constructor leaves it null.
	 */
	com.ralnoro.metadata.remote.Dimension _omrDimension = null;
	/**
	 * Returned as-is while unresolved; while resolved it only picks the right cube when the remote
	 * dimension belongs to several.
	 */
	private OMACube _owningCube = null;

	/**
	 * Stand in for remote lookups while unresolved; replaced wholesale when an external reference
	 * is read, and appended to by addUnresolvedChildResource.
	 */
	private List _unresolvedHierarchiesWhenUnresolved = new ArrayList();
	private List _unresolvedLevelsWhenUnresolved = new ArrayList();

	/**
	 * Cached result of loadData; meaningful only once _isDataLoaded is true.
	 */
	private String _uniqueName = null;
	private boolean _isDataLoaded = false;

	public OMADimension() {
		super();
	}

	public OMADimension( com.ralnoro.metadata.remote.Dimension omrDimension, SessionContextInterface session, MetadataServerInterface metadataServer ) 
	throws MetadataException {
		super( omrDimension, session, metadataServer );
		_omrDimension = omrDimension;
	}

	@Override
	protected String getDefinitionElementName() {
		return "ReposDimension";
	}

	public String getDimensionName() throws MetadataException {
		return getLabel();
	}

	/**
	 * The name stays null unless the remote call returns normally.
	 */
	public String getDimensionUniqueName() throws MetadataException {
		unresolvedCheck();
		String name = null;
		try{
			name = _omrDimension.getUniqueName();
		} catch ( RemoteException e ){
			error( e );
		} 
		return name;
	}
	public String getDimensionCaption() throws MetadataException {
		return getDescription();
	}

	@Nonnull
	public List<Hierarchy> getHierarchies() throws MetadataException {
		List<Hierarchy> outHierarchies;
		if ( !isUnresolved() ) {
			try {
				outHierarchies = getReposObjects( _omrDimension.getHierarchies(), Hierarchy.class );
			} catch ( MdException e ) {
				_logger.error( "", e );
				throw new MetadataException( null, e );
			} catch ( RemoteException e ) {
				_logger.error( "", e );
				throw new MetadataException( null, e );
			}
		} else {
			outHierarchies = new ArrayList<Hierarchy>( _unresolvedHierarchiesWhenUnresolved );
		}
		return outHierarchies;
	}
	/**
	 * Unlike getHierarchies, the unresolved branch hands back the stored level list itself, so a
	 * caller's changes reach this dimension.
	 */
	public List<Level> getLevels() throws MetadataException {
		List<Level> outLevels;
		if ( !isUnresolved() ) {
			try {
				outLevels = getReposObjects( _omrDimension.getLevels(), Level.class );
			} catch ( MdException e ) {
				_logger.error( "", e );
				throw new MetadataException( null, e );
			} catch ( RemoteException e ) {
				_logger.error( "", e );
				throw new MetadataException( null, e );
			}
		} else {
			outLevels = _unresolvedLevelsWhenUnresolved;
		}
		return outLevels;
	}

	/**
	 * Only the first remote hierarchy counts as default; an empty list or a null first entry gives
	 * null.
	 */
	public String getDefaultHierarchy()  throws MetadataException {
		unresolvedCheck();
		String hierarchyName = null;
		try {
			List hierarchies = _omrDimension.getHierarchies();
			if ( hierarchies.size() > 0 ) {
				com.ralnoro.metadata.remote.Hierarchy omrHier = (com.ralnoro.metadata.remote.Hierarchy)hierarchies.get( 0 );
				if ( omrHier != null ) {
					hierarchyName = omrHier.getUniqueName();
				}
			}
		} catch ( MdException mde ) {
			error( mde );
		} catch ( RemoteException rme ) {
			error( rme );
		} 
		return hierarchyName;
	}

	public int getDimensionType() throws MetadataException{
		// Any type name other than the three below keeps code 2; matching ignores case, so
		// "Measures" yields 1.
		int dimType = 2;
		try{
			// unresolvedCheck sits inside the try, but only RemoteException is caught, so its
			// MetadataException still propagates.
			unresolvedCheck();
			String dimTypeName = _omrDimension.getDimensionType();
			if ( dimTypeName.equalsIgnoreCase( "TIME" ) ) {
				dimType = 0;
			} else if ( dimTypeName.equalsIgnoreCase( "MEASURES" ) ) {
				dimType = 1;
			} else if ( dimTypeName.equalsIgnoreCase( "GEO" ) ) {
				dimType = 4;
			}
		} catch ( RemoteException e ){
			error( e );
		}
		return dimType;
	}


	public Cube getOwningCube() throws MetadataException {
		OMACube outCube = _owningCube;
		// While unresolved, the locally set cube is returned unchanged.
		if ( !isUnresolved() ) {
			try {
				// Copied into a list for indexed access.
				List cubes = new ArrayList( _omrDimension.getCubes() );
				com.ralnoro.metadata.remote.Cube omrCube = null;
				String mId;
				// With exactly one remote cube it wins outright; with several, the local cube is
				// needed to choose, otherwise the result is null.
				if ( cubes.size()==1 ) {
					omrCube = (com.ralnoro.metadata.remote.Cube)cubes.get( 0 );
				} else if ( cubes.size() > 1 && (_owningCube != null) ) {
					CMetadata mObj = _owningCube.getOMAObject();
					mId = null;
					if (mObj != null) {
						mId = mObj.getId();
					}
					for ( int i=0; i<cubes.size(); i++ ) {
						omrCube = (com.ralnoro.metadata.remote.Cube)cubes.get( i );
						// Matching is by id when the local cube's remote object has one, ignoring
						// case, else by cube name. Example: remote cubes A and B, local id "b",
						// selects B.
						if ( mId != null ) {
							// match on id
							if ( mId.equalsIgnoreCase( omrCube.getId() ) ) {
								break;
							}
						} else {
							// match on name
							if ( omrCube.getName().equalsIgnoreCase( _owningCube.getCubeName() ) ) {
								break;
							}
						}
						// Cleared after each miss so a loop that ends without a break leaves no
						// cube and the method returns null.
						omrCube = null;
					}
				}

				if (omrCube!=null) {
					outCube = (OMACube)getReposObject( omrCube );
				} else {
					outCube = null;
				}

			} catch ( MdException mde ){
				error( mde );
			} catch ( RemoteException rme ) {
				error( rme );
			} 
		}
		return outCube;
	}


	/**
	 * The container is the owning cube, so no owning cube means no container.
	 */
	@Override
	public OMAResourceImpl getResourceContainer() throws MetadataException {
		return (OMAResourceImpl) getOwningCube();
	}

	@Override
	public String getRelationshipNameFromKnownConstrainer() {
		return "Dimensions";
	}

	public int getExpressionType(){
		return ExpressionUtil.getExprType( 1 );
	}

	/**
	 * Unique name is the first hierarchy's unique name, else the dimension name in brackets, e.g.
	 * "Sales" becomes "[Sales]".
	 */
	private void loadData() throws MetadataException{
		if ( !_isDataLoaded ) {
			unresolvedCheck();
			try {
				String defaultHierarchyUniqueName = null;
				List hierarchies = _omrDimension.getHierarchies();
				if ( hierarchies.size() > 0 ) {
					com.ralnoro.metadata.remote.Hierarchy defaultHierarchy = (com.ralnoro.metadata.remote.Hierarchy)hierarchies.get( 0 );
					if ( defaultHierarchy != null ) {
						defaultHierarchyUniqueName = defaultHierarchy.getUniqueName();
					}
				}
				if ( defaultHierarchyUniqueName == null) {
					_uniqueName = "[" + _omrDimension.getName() + "]";
				} else {
					_uniqueName = defaultHierarchyUniqueName;
				}
				// Set only after success, so a failed load is retried on the next getUniqueName.
				_isDataLoaded = true;
			} catch ( MdException e ) {
				error( e );
			} catch ( RemoteException e ){
				error( e );
			} 
		}
	}

	public boolean isInMeasureDimension() throws MetadataException {
		// Measure dimensions are those whose type code is 1, which needs a "MEASURES" type name.
		return getDimensionType()==1;
	}

	public Dimension getOwningDimension() throws MetadataException {
		return this;
	}

	public String getCubeName() throws MetadataException {
		Cube cube = getOwningCube();
		// Null when no owning cube is found.
		return cube == null ? null : cube.getLabel();
	}

	@Override
	public String getUniqueName() throws MetadataException {
		if ( !_isDataLoaded ) {
			loadData();
		}
		return _uniqueName;
	}

	/**
	 * Default is the dimension unique name
	 */
	@Override
	public String getUniqueNameWithHierarchyAllMember() throws MetadataException {
		return getDimensionUniqueName();
	}

	@Override
	public void consumeExternalReferenceRelatedItems( RelatedObjectListsHolder rilsHolder )
	throws SAXException {
		// The superclass consumes its items first; this dimension then takes the "Hierarchies"
		// objects, replacing any earlier list.
		super.consumeExternalReferenceRelatedItems( rilsHolder );
		_unresolvedHierarchiesWhenUnresolved = rilsHolder.consumeObjects( "Hierarchies", OMAHierarchy.class );
		setHierarchyToDimensionLinks();
	}

	/**
	 * Back-links every unresolved hierarchy so its owning dimension resolves without the remote
	 * object.
	 */
	private void setHierarchyToDimensionLinks() {
		Iterator hierarchyIterator = _unresolvedHierarchiesWhenUnresolved.iterator();
		while ( hierarchyIterator.hasNext() ) {
			OMAHierarchy unresolvedHierarchy = (OMAHierarchy)hierarchyIterator.next();
			unresolvedHierarchy.setOwningDimension( this );
		}
	}

	@Override
	protected void addRelationshipsToUnresolvedResources( IdentityHashMap mapping ) {
		// Only hierarchies are reported; unresolved levels are not passed on here.
		noteRelationshipsWithOtherUnresolvedResources( mapping, "Hierarchies",
				_unresolvedHierarchiesWhenUnresolved );
	}

	@Override
	protected void readExternalReferenceV1( Element thisElement, ReadingContext readingContext )
	throws MetadataException {
		// Superclass reading runs first, then hierarchy and level elements are read from directly
		// under this element, each list replacing the old one.
		super.readExternalReferenceV1( thisElement, readingContext );

		//read the list of unresolved hierarchies for the before 9.2 files
		_unresolvedHierarchiesWhenUnresolved = pre92_readExternalReferenceListDirectlyUnderElement( thisElement,
				readingContext, "ReposHierarchy", new Class[] { OMAHierarchy.class } );
		// Each hierarchy and level read here is pointed back at this dimension.
		Iterator hierarchyIterator = _unresolvedHierarchiesWhenUnresolved.iterator();
		while ( hierarchyIterator.hasNext() ) {
			OMAHierarchy unresolvedHierarchy = (OMAHierarchy)hierarchyIterator.next();
			unresolvedHierarchy.setOwningDimension( this );
		}

		//read the list of unresolved levels for before 9.2 files
		_unresolvedLevelsWhenUnresolved = pre92_readExternalReferenceListDirectlyUnderElement( thisElement,
				readingContext, "ReposLevel", new Class[] { OMALevel.class } );
		Iterator levelIterator = _unresolvedLevelsWhenUnresolved.iterator();
		while ( levelIterator.hasNext() ) {
			OMALevel unresolvedLevel = (OMALevel)levelIterator.next();
			unresolvedLevel.setOwningDimension( this );
		}
	}

	public void setOwningCube( OMACube inputOwningCube ) {
		_owningCube = inputOwningCube;
	}

	@Override
	public String getType() {
		return IQModelImplUtilities.getMessage("Type.Dimension.txt");
	}

	@Override
	public ExternalResourceType getResourceType() {
		return ExternalResourceType.Dimension;
	}

	@Override
	public List getChildResources( ExternalResourceType type ) throws MetadataException {
		return getHierarchies();
	}

	@Override
	public PhysicalResource getParentResource() throws MetadataException {
		return getOwningCube();
	}

	@Override
	public void addUnresolvedChildResource( PhysicalResource childResource )
	throws MetadataException {
		// Null and other resource types are skipped; contains uses equals, so an equal child
		// already present is neither added again nor relinked.
		if ( childResource != null ) {
			if ( childResource instanceof OMAHierarchy ) {
				if ( !_unresolvedHierarchiesWhenUnresolved.contains( childResource ) ) {
					_unresolvedHierarchiesWhenUnresolved.add( childResource );
					((OMAHierarchy)childResource).setOwningDimension( this );
				}
			} else if ( childResource instanceof OMALevel ) {
				if ( !_unresolvedLevelsWhenUnresolved.contains( childResource ) ) {
					_unresolvedLevelsWhenUnresolved.add( childResource );
					((OMALevel)childResource).setOwningDimension( this );
				}
			}
		}
	}

	@Override
	public void setUnresolvedParentResource( PhysicalResource parentResource )
			throws MetadataException {
		// Only an OMACube becomes the owning cube; any other parent is ignored.
		if ( parentResource != null && parentResource instanceof OMACube ) {
			setOwningCube( (OMACube)parentResource );
		}
	}
}
