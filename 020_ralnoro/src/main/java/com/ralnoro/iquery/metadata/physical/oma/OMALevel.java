package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.olap.olapserver.OlapServerCube;
import com.ralnoro.iquery.metadata.impl.olap.olapserver.OlapServerDimension;
import com.ralnoro.iquery.metadata.impl.olap.olapserver.OlapServerHierarchy;
import com.ralnoro.iquery.metadata.impl.olap.olapserver.OlapServerLevel;
import com.ralnoro.iquery.metadata.physical.Connection;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.CubeContainer;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Member;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.AssociationListUtil;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.metadata.remote.Hierarchy;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.olap.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wraps one remote level. Once resolved, owner and names come from the server; while unresolved,
 * the owning dimension is whatever setOwningDimension or setUnresolvedParentResource supplied.
 */
public class OMALevel extends OMAResourceImpl
implements Level {
	
	private static final long serialVersionUID = 1L;

	private com.ralnoro.metadata.remote.Level omrLevel = null;
	
	// unresolved stuff
	private OMADimension owningDimensionWhenUnresolved = null;

	private String hierAllMember = null;
	private String uniqueNameOfHierAllMember = null;
	private boolean isDataLoaded = false;
	
	private static final Logger _logger = Logger.getLogger(OMALevel.class);
    private static final Logger _OMALogger = Logger.getLogger("com.ralnoro.iquery.metadata.physical.oma");
    
    public OMALevel() {
    }
	
	/**
	 * Constructs an <code>OMALevel</code> object based on the physical source object.
	 * 
	 * @param omrLevel a physical dimension level.
	 * @param session a session context.
	 * @param metadataServer a remoting interface representing the metadata server that is managing this level.
	 */
	public OMALevel(com.ralnoro.metadata.remote.Level omrLevel, SessionContextInterface session, MetadataServerInterface metadataServer) 
		throws MetadataException {
		super(omrLevel, session, metadataServer);
		this.omrLevel = omrLevel;		
	}
	
	////////////////////////////////////////////////////////////////////////////
	   	
	// OMAResourceImpl
	protected String getDefinitionElementName() { 
		// Levels have no definition element, so any caller asking for one gets an exception.
		throw new UnsupportedOperationException();
	}
	// end OMAResourceImpl
	
	
	////////////////////////////////////////////////////////////////////////////	

	/**
	 * Default label for an OLAP Schema origin's level.
	 *
	 * @return the level name for this level object.
	 *
	 * @exception MetadataException if the level name for this level object could not be retrieved.
	 */
	public String getLevelName() throws MetadataException  	{
		return getLabel();
	}
		

	/**
	 * Default description for an OLAP Schema origin's level.
	 *
	 * @return the level caption for this level object.
	 *
	 * @exception MetadataException if the level caption for this level object could not be retrieved.
	 */
	public String getLevelCaption() throws MetadataException  {
		return getDescription();
	}
	

	/**
	 * Returns the members associated with this level object.
	 *
	 * @return the <code>List</code> of members for this level object or an empty <code>List</code> if the
	 *	level object contains no members.
	 *
	 * @exception MetadataException if members for this level object could not be retrieved.
	 */
	public List<Member> getMembers() throws MetadataException
	{
		// Fails early for an unresolved level, since the server lookup below needs this level's
		// unique name.
		unresolvedCheck();
		
		List<Member> members = null;
		
		// Get the Dimension folder
		Dimension dim = getOwningDimension();
		MetadataInterface metadata = null;
		if (dim != null) {
		
		    Cube owningCube = dim.getOwningCube();
		    
		    if (owningCube != null)
		    {
		    	/* Get ahold of the connection to use */
		    	CubeContainer olapSchema = owningCube.getOwningOlapSchema();
		    	if (olapSchema == null)
		    	{	    		
	    			// A missing schema and a missing connection are both reported with the same
	    			// "no credentials" message, naming the cube.
	    			ArrayMessageFormatter msF = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, 
			    		new Object[] { getCubeName(), IQMetadataResourceBundle.getStringResource("OLAPServerUtilitiesNoCredentials.txt") });
					throw new MetadataException(msF.toString());	    		
		    	}
		    	
		    	/* Do you Have a connection*/
		    	Connection conn = ((OMAOlapSchema)olapSchema).getConnection();
		    	if (conn == null)
		    	{
		    		ArrayMessageFormatter msF = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, 
			    		new Object[] { getCubeName(), IQMetadataResourceBundle.getStringResource("OLAPServerUtilitiesNoCredentials.txt") });
					throw new MetadataException(msF.toString());
		    	}
		    	
		    	/* Quick double check to see if we have an OMAOlapSchema like all the rest should */
		    	if (!(olapSchema instanceof OMAOlapSchema)) {
		    		ArrayMessageFormatter msF = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, 
			    		new Object[] { getCubeName(), IQMetadataResourceBundle.getStringResource("OLAPServerUtilitiesNoCredentials.txt") });
					throw new MetadataException(msF.toString());
		    	}
				
				metadata = ((OMAOlapSchema)olapSchema).getMetadata();	
		    }		    

		    // This is also reached when the dimension has no owning cube, because metadata is then
		    // still null.
		    if( metadata == null )
		    {
		    	ArrayMessageFormatter msF = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, 
		    		new Object[] { (owningCube != null ? getCubeName() : dim.getLabel()), IQMetadataResourceBundle.getStringResource("OLAPServerUtilitiesNoConnection.txt") });
				throw new MetadataException(msF.toString());
	    	}

			// Create a cube interface object.
			OlapServerCube cube = new OlapServerCube(metadata, getCubeName());

			if (_OMALogger.isDebugEnabled()) {
				_logger.debug(IQMetadataResourceBundle.getMessageString("LevelImplGetMembers.fmt.txt", getCubeName()));
				_logger.debug(IQMetadataResourceBundle.getMessageString("LevelImplGetCube.fmt.txt", cube.getCubeName()));
				_logger.debug(IQMetadataResourceBundle.getMessageString("LevelImplGetCubeLabel.fmt.txt", cube.getLabel()));
			}

			// Retrieve the dimensions.
			List dimensions = cube.getDimensions();
			boolean found = false;
			
			Iterator dimensionIterator = dimensions.iterator();
			// The found flag stops all three loops at the first level whose unique name matches.
			// Later duplicates are never examined.
			while (dimensionIterator.hasNext() && !found) {
				OlapServerDimension dimension = (OlapServerDimension) dimensionIterator.next();
				// Retrieve the hierarchy objects from the dimension.
				List hierarchies = dimension.getHierarchies();
				
				Iterator hierarchyIterator = hierarchies.iterator();
				while (hierarchyIterator.hasNext() && !found) {
					OlapServerHierarchy hierarchy = 
							(OlapServerHierarchy) hierarchyIterator.next();
					// Retrieve the level objects from the hierarchy.
					List levels = hierarchy.getLevels();
					
					Iterator levelIterator = levels.iterator();
					while (levelIterator.hasNext() && !found) {
						OlapServerLevel level = (OlapServerLevel) levelIterator.next();
						// check the unique names.
						if (this.getUniqueName().equalsIgnoreCase(level.getLevelUniqueName())) {
							// The matching server level gets this level's owning dimension and the
							// hierarchy's owning hierarchy before its members are read.
							level.setOwningDimension(this.getOwningDimension());
							level.setOwningHierarchy(hierarchy.getOwningHierarchy());
							members = level.getMembers();
							found = true;
						}
					}
				}
			}
		} else {
			if (_logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
				_logger.error(IQMetadataResourceBundle.getStringResource("OLAPServerUtilitiesNoDimension.txt"));
			}
		}
		
		// Every path that finds no members ends here: no owning dimension, or no level with a
		// matching unique name. The caller always gets a list, never null.
		if (members == null) {
			if (_logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
				_logger.error(IQMetadataResourceBundle.getStringResource("HierarchyImplErrorInMember.txt"));
			}
			members = new ArrayList<>();
		}
			
		return members;	
	}
	

	/**
	 * Returns the level number of this level object, taken from the level's cardinality.
	 * 
	 * @return the level number for this level object.
	 *
	 * @exception MetadataException if the level number for this level object could not be retrieved.
	 */
	
	public int getLevelNumber() throws MetadataException
	{
		unresolvedCheck();
		
		// Holds the level's cardinality. It stays 0 if the remote call fails and error() returns
		// normally.
		int levelNumber = 0;
		try {
			levelNumber = omrLevel.getCardinality();
		} catch (RemoteException e) {
			error(e);
		}		
		return levelNumber;
	}	
	
	public int getExpressionType()
	{
		// Levels use expression type 1, measures use 2.
		return ExpressionUtil.getExprType(1);
	}
	
	/**
	 * Returns the dimension name for this level object.
	 *
	 * @return the dimension name for this level object.
	 *
	 * @exception MetadataException if the dimension name for this level object could not be retrieved.
	 */
	
	
	public String getDimensionName() throws MetadataException
	{
		Dimension dim = getOwningDimension();
		return dim.getLabel();
	}
	
	
	/**
	 * Returns <code>true</code> if this level object is in the measure dimension.
	 *
	 * @return <code>true</code> if this level object is in the measure dimension.
	 * 
	 * @exception MetadataException if this capability could not be determined for this level object.
	 */
	
	public boolean isInMeasureDimension() throws MetadataException
	{
		int dimType = getOwningDimension().getDimensionType();
    
		// Only dimension type 1 is treated as the measure dimension.
		return (dimType == 1);
	}
	

	/**
	 * Returns the dimension object that owns this level object.
	 *
	 * @return the dimension object that owns this level object. The type of this object varies based on the type of metadata source.
	 *
	 * @exception MetadataException if the owning dimension object could not be retrieved.
	 */
	
	public Dimension getOwningDimension() throws MetadataException
	{
		// When unresolved, the result is the dimension set through setOwningDimension, which may
		// be null. When resolved, that field is ignored and the dimension is read from the server.
		OMADimension outDimension = owningDimensionWhenUnresolved;
		
		if (!isUnresolved() )
		{
			try {
				com.ralnoro.metadata.remote.Dimension omrDimension = omrLevel.getOwningDimension();
				outDimension = (OMADimension)getReposObject(omrDimension);
			} catch (MdException e) {
				error(e);
			} catch (RemoteException e) {
				error(e);
			}
		}
		return outDimension;
	}				
	

	/**
	 * Returns the cube name.
	 *
	 * @return the cube name for this level object.
	 *
	 * @exception MetadataException if the cube name for this level object could not be retrieved.
	 */
	
	public String getCubeName() throws MetadataException {
		Dimension dim = getOwningDimension();
			
		Cube cube = dim.getOwningCube();
		return cube == null ? null : cube.getLabel();
	}	
	

	/**
	 * Returns the unique name for this level object.
	 *
	 * @return the unique name for this level object.
	 *
	 * @exception MetadataException if the unique name for this level object could not be retrieved.
	 */
	

	public String getUniqueName() throws MetadataException
	{
		unresolvedCheck();
		
		String	uniqueName = null;
		try {
			uniqueName = omrLevel.getUniqueName();
		} catch (RemoteException e) {
			error(e);
		}
		return uniqueName;
	}
	
	
	/**
	 * Returns the level unique name for this level object.
	 *
	 * @return the level unique name for this level object.
	 *
	 * @exception MetadataException if the level unique name for this level object could not be retrieved.
	 */
	public String getLevelUniqueName() throws MetadataException
	{
		return getUniqueName();
	}
	

	/**
	 * Returns the <code>ALL</code> member name of the hierarchy of this level object. If the hierarchy
	 * does not define one, a name is built from the hierarchy name and its <code>AllMemberCaption</code>
	 * property.
	 *
	 * @return the <code>ALL</code> member name for this level.
	 *
	 * @exception MetadataException if the <code>ALL</code> member name for this level object could not be retrieved.
	 */
	public String getUniqueNameWithHierarchyAllMember() throws MetadataException
	{
		// All-member data is loaded on first need. The value stays null if loadData fails before
		// assigning it.
		if( !isDataLoaded )
		{
			loadData();
		}

		return uniqueNameOfHierAllMember;
	}
	
	
	/**
	 * Returns the SAS Format information for this object.
	 * 
	 * @return OLAP cubes do not have the sas format info, always return null.
	 * 
	 * @exception MetadataException if the SAS Format information for this level object could not be retrieved.
	 */
	public String getSasFormat() throws MetadataException
	{	
		return null;
	}
	
	////////////////////////////////////////////////////////////////////////////	
	public void setOwningDimension(OMADimension inputOwningDimension)
	{
		// Only read by getOwningDimension while the level is unresolved.
		owningDimensionWhenUnresolved = inputOwningDimension;
	}
		
	/////////////////////////////////////////////////////////////////////////////
	private void loadData() throws MetadataException
	{
		if( isDataLoaded ) return;
		
		unresolvedCheck();
		
		try {
			
			// Only the first hierarchy of the level is used. A level with no hierarchy makes
			// get(0) throw IndexOutOfBoundsException, which the catch blocks below do not handle.
			List<Hierarchy> hiers = AssociationListUtil.filteredSnapshot( omrLevel.getHierarchies(), Hierarchy.class );
			Hierarchy omrHier = (Hierarchy)hiers.get(0);
			
			this.hierAllMember = omrHier.getAllMember();
			
			// A null or empty all-member name is replaced by "[hierarchy
			// name].[AllMemberCaption]". For example, hierarchy "Time" with caption "All Time"
			// gives "[Time].[All Time]". Without that property the caption stays null and
			// StringBuffer appends "[Time].[null]".
			if( this.hierAllMember == null || this.hierAllMember.equalsIgnoreCase("") )
			{
				// build this member name
				StringBuffer nameBuffer = new StringBuffer();
				
				nameBuffer.append("[");
				nameBuffer.append(omrHier.getName());
				nameBuffer.append("].[");

				String allMemberCaption = null;
				
				// Property lookup failures are handled here, so the name is still built and only
				// the caption part is affected.
				try
				{
					List<Property> props = AssociationListUtil.filteredSnapshot( omrHier.getProperties(), Property.class );
					for( Iterator it = props.iterator(); it.hasNext(); )
					{
						Property p = (Property)it.next();
						// Property names are matched case-insensitively, and the first match wins.
						if( p.getPropertyName().equalsIgnoreCase("AllMemberCaption"))
						{
							allMemberCaption = p.getDefaultValue();
							break;
						}
					}
				}
				catch( RemoteException re )
				{
					error(re);
				}
				catch( MdException me )
				{
					error(me);
				}
				
				nameBuffer.append(allMemberCaption);
				nameBuffer.append("]");
				this.hierAllMember = nameBuffer.toString();				
			}

			// Both fields end up with the same value, whether it came from the server or was built
			// above.
			this.uniqueNameOfHierAllMember = this.hierAllMember;
		}
		catch( MdException me )
		{
			error(me);
		}
		catch( RemoteException re )
		{
			error(re);
		}
	}
	
	/**
	 * Returns the object type
	 * 
	 * @return object type
	 */
	public String getType()
	{
		return IQModelImplUtilities.getMessage("Type.Level.txt");
	}

	/**
	 * Gets the resource type
	 * 
	 * @return the type enum
	 */
	public ExternalResourceType getResourceType()
	{
		return ExternalResourceType.Level;
	}

	/**
	 * Gets the child resources
	 * 
	 * @return always <code>null</code>
	 * @exception MetadataException
	 */
	public List getChildResources( ExternalResourceType type )
		throws MetadataException
	{
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

	/**
	 * Gets the parent resource
	 * 
	 * @return the parent resource of this level
	 *         (which is the container)
	 */
	public PhysicalResource getParentResource() throws MetadataException
	{
		return getResourceContainer();
	}

	/**
	 * Adds an unresolved child resource (which will be resolved later)
	 * @param childResource the <code>PhysicalResource</code>
	 */
	public void addUnresolvedChildResource( PhysicalResource childResource )
		throws MetadataException
	{
		// levels are not composed of real resources so
		// no need to take care of this
	}

	/**
	 * Sets the parent resource for an unresolved level
	 * 
	 * @param parentResource
	 * @exception MetadataException
	 */
	public void setUnresolvedParentResource( PhysicalResource parentResource )
		throws MetadataException
	{
		// Parents other than OMADimension, including null, are ignored and leave the owning
		// dimension unchanged.
		if( parentResource != null && 
			(parentResource instanceof OMADimension) )
		{
			// set the owning dimension
			setOwningDimension( (OMADimension)parentResource );
		}
	}
}
