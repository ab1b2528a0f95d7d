package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Class MemberTableDescriptor is the result of a MANode's #getMemberTableDescriptor method.
 * For a given MANode, returns references to the table required by a node's downstream
 * scoring node (often a split node) and the list of predecessor tasks that must be run before
 * the table is available in the data warehouse.
 */
public class MemberTableDescriptor {

	//
	// Instance variables
	//
	private MemberTableDO _memberTableDO = null;
	/**
	 * This can be null. The default constructor passes null to setPrecursorTaskList, and that null
	 * replaces the list lazyListCreation has just made. The add and set methods create a list
	 * again when needed.
	 */
	private List<String> _precursorTaskList = null;
	private boolean _createdByRequest = false;
	
	/**
	 * Default constructor
	 */
	public MemberTableDescriptor() {
		this(null, null, false);
	}

	public MemberTableDescriptor( int inputNodeCount ) {
		// inputNodeCount only sets the starting capacity; the list is still empty. Because it is a
		// raw ArrayList, element types are not checked when it is stored.
		this( null, new ArrayList( inputNodeCount ), false );
	}
	
	public MemberTableDescriptor( MemberTableDO memberTableDO, List precursorTaskList, boolean createdByRequest ) {
		setMemberTableDO( memberTableDO );
		setPrecursorTaskList(precursorTaskList);
		setCreatedByRequest( createdByRequest );
	}

	public boolean isCreatedByRequest() {
		return _createdByRequest;
	}

	public void setCreatedByRequest( boolean createdByRequest ) {
		_createdByRequest = createdByRequest;
	}

	/**
	 * @return the memberTableDO
	 */
	public MemberTableDO getMemberTableDO() {
		return _memberTableDO;
	}

	/**
	 * @param memberTableDO
	 *            the memberTableDO to set
	 */
	public void setMemberTableDO( MemberTableDO memberTableDO ) {
		this._memberTableDO = memberTableDO;
	}

	public String getTableName()
	{
		// Returns null when no MemberTableDO has been set.
		if( getMemberTableDO() == null )
		{
			return null;
		}
		else
		{
			return getMemberTableDO().getTableName();
		}
	}
	
	/**
	 * @return the precursorTaskList
	 */
	public List<String> getPrecursorTaskList() {
		return _precursorTaskList;
	}

	/**
	 * @param precursorTaskList
	 *            the precursorTaskList to set
	 */
	public void setPrecursorTaskList( List precursorTaskList ) {
		lazyListCreation();
		// The caller's list is stored as is, not copied, so later calls to addPrecursorTask or
		// setPrecursorTask also change the caller's list.
		this._precursorTaskList = precursorTaskList;
	}

	/**
	 * Always returns null.
	 */
	public String getPrecursorTask() {
		return null;
	}

	/**
	 * Sets the first precursor task in this descriptor's precursorTaskList.
	 * 
	 * @param task
	 */
	public void setPrecursorTask( String task ) {
		lazyListCreation();
		// An empty list gets the task appended. Otherwise only index 0 is replaced and any later
		// tasks are kept.
		if( _precursorTaskList.isEmpty() ) {
			_precursorTaskList.add( task );
		} else {
			_precursorTaskList.set( 0, task );
		}
	}

	/**
	 * Adds the precursor task to the precursor-task list.
	 * 
	 * @param task
	 */
	public void addPrecursorTask( String task ) {
		lazyListCreation();
		_precursorTaskList.add( task );
	}

	private void lazyListCreation() {
		if( _precursorTaskList == null ) {
			_precursorTaskList = new ArrayList<String>();
		}
	}

	
	
}
