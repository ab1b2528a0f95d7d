/*
 * Represents a relational schema whose tables come either from a remote metadata schema or, when
 * the schema is unresolved, from table references read out of an XML element. The constructor
 * keeps the remote schema, which getContainedTables queries while the schema is resolved. Reading
 * an external reference fills the local table list and points each of those tables back at this
 * schema. Label lookup and child-resource listing are both built on getContainedTables.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataUnresolvedException;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.CheckForNull;

import org.w3c.dom.Element;

public abstract class OMARelationalSchema extends OMASchema implements RelationalSchema
{
	/**
	 * Only the three-argument constructor sets this, so it stays null after the no-argument
	 * constructor; it is read only on the resolved path.
	 */
	private com.ralnoro.metadata.remote.RelationalSchema	omrRelationalSchema	= null;
	/**
	 * Starts empty and is replaced when an external reference is read; it is the table source for
	 * an unresolved schema.
	 */
	private List										unresolvedTablesWhenUnresolved	= new ArrayList();

	public OMARelationalSchema()
	{
	}

	public OMARelationalSchema(	com.ralnoro.metadata.remote.RelationalSchema inputOmrRelationalSchema,
									SessionContextInterface session,
									MetadataServerInterface metadataServer) throws MetadataException
	{
		super( inputOmrRelationalSchema, session, metadataServer );
		omrRelationalSchema = inputOmrRelationalSchema;
	}
	
	protected void readExternalReferenceV1(Element thisElement, ReadingContext readingContext) throws MetadataException
	{
	    super.readExternalReferenceV1(thisElement, readingContext);
	    
	    // Replaces the whole list with the references found under "ReposTable" children of this
	    // element, requested as OMATable.
	    unresolvedTablesWhenUnresolved = pre92_readExternalReferenceListDirectlyUnderElement(thisElement, readingContext, "ReposTable", new Class[] { OMATable.class });

	    // Has to run after the list is assigned so that each newly read table gets this schema as
	    // its owner.
	    setTableToSchemaLink();
	}
	
	private void setTableToSchemaLink()
	{
		for (int i = 0, size = unresolvedTablesWhenUnresolved.size(); i < size; i++)
		{
			OMATable unresolvedTable = (OMATable)unresolvedTablesWhenUnresolved.get(i);
			unresolvedTable.setOwningRelationalSchema(this);
		}
	}
	
	public List<Table> getContainedTables() throws MetadataException
	{
		_logger.debug(">> getContainedTables");
		
		List<Table> outTables; 
		
		if (!isUnresolved())
		{
			try
			{
				List remoteTables = omrRelationalSchema.getTables(true);
				// Converts the remote table objects into local Table wrappers; either kind of
				// remote failure is logged and rethrown as a MetadataException.
				outTables = getReposObjects(remoteTables, Table.class);
			} 
			catch (MdException e)
			{
				_logger.error("",e);
				throw new MetadataException(e);
			}
			catch (RemoteException e)
			{
				_logger.error("",e);
				throw new MetadataException(e);
			}
		}
		else
		{
			// Under V2 resolution rules an unresolved schema throws instead of answering.
			// Otherwise the caller gets a copy, so changing the returned list leaves the stored
			// list unchanged.
			if (getV2ResourceResolutionRelationshipsApply())
				throw new MetadataUnresolvedException(this, IQModelImplUtilities.getMessageFormatter("BusinessModelUnresolvedCheck.txt"));
			else
				outTables = new ArrayList(unresolvedTablesWhenUnresolved);
		}
		
		if (_logger.isDebugEnabled())
		{
			_logger.debug("<< getContainedTables returning: " + outTables);
		}
		
		return outTables;
	}

	public @CheckForNull Table getTableWithLabel(String tableLabel) throws MetadataException
	{
		final List<Table> tables = getContainedTables();
		return getTableWithLabel(tableLabel, tables);
	}
	
	/**
	 * Matches labels without regard to case and returns null when none match. A second match
	 * throws at once, so with tables "Orders" and "ORDERS" a search for "orders" fails instead of
	 * picking one.
	 */
	protected @CheckForNull Table getTableWithLabel(String tableLabel, final List<Table> tables) throws MetadataException
	{
		Table outTable = null;
		
		for(Table table : tables)
		{
			if (IQModelImplUtilities.sameIgnoreCase(table.getLabel(), tableLabel))
			{
				if (outTable == null)
					outTable = table;
				else
				{
					MessageFormatter errorMsg = IQModelImplUtilities.getMessageFormatter("OMARelationalSchema.DuplicateTableFound.fmt.txt", tableLabel, getLabel());
					Reason reason = new Reason(this, 6, 80, errorMsg);
					MetadataException me = new MetadataException(errorMsg, Arrays.asList(new Reason[] { reason }));
					throw me;
				}
			}
		}
		
		return outTable;
	}

	public ExternalResourceType getResourceType()
	{
		return ExternalResourceType.RelationalSchema;
	}

	public List<PhysicalResource> getChildResources( ExternalResourceType type) throws MetadataException
	{
		// Ignores the type argument and returns every contained table in a new list.
		ArrayList<PhysicalResource> physicalResources = new ArrayList<PhysicalResource>(getContainedTables());
		return physicalResources;
	}

	public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException
	{
	}

	public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException
	{
	}
	
	protected boolean isRelational()
	{
		return true;
	}
}
