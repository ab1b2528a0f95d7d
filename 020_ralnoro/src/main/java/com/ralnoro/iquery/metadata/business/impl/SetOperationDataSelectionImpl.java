/*
 * Combines two or more data selections into one composite data selection through a set operation,
 * UNION by default. The selections are held in one list. Most reads about the shape or
 * presentation of the result are answered by the first selection in that list: result and selected
 * items, sort, totals, steps, rules, business model and input structure. When the list is empty
 * these reads fall back to an empty list, null or a fixed default. Validation, persistability,
 * prompt values, entities, objects, resources and data sources instead walk every selection.
 * Besides the identity and listener setters handled by the superclass, only the set operation, the
 * selection list, the inline-query property and cancel enablement can change; most other mutators
 * throw UnsupportedOperationException.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.entities.AggregateEntity;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessGroup;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalLocationType;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalModeType;
import com.ralnoro.iquery.metadata.business.BusinessRule;
import com.ralnoro.iquery.metadata.business.CancelQuerySupport;
import com.ralnoro.iquery.metadata.business.CascadeRuleSet;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.DrillThroughToDetail;
import com.ralnoro.iquery.metadata.business.FilterCascadeRule;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.iquery.metadata.business.Model;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.QueryWriteOption;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.RunStoredProcess;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import com.ralnoro.iquery.metadata.business.TotalingType;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.CubeContainer;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.RelationalServer;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.editableproperties.UnexpectedLocalizationException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;

public class SetOperationDataSelectionImpl extends AbstractBusinessModel implements SetOperationDataSelection, CancelQuerySupport.CancellableQuery
{
	/**
	 * Constituent selections in the order given; index 0 is the one whose result shape the
	 * delegating getters report. It starts empty, is replaced as a whole by setDataSelections, and
	 * is emptied when references are cleared.
	 */
	private List<DataSelection> _dataSelections;

	/**
	 * The operation applied across the selections, UNION at construction. Besides toString, it
	 * decides RETURN_DISTINCT_VALUES in getQueryProperty.
	 */
	private SetOperationType _setOperation;

	/**
	 * Backs the INLINE_SETOPERATIONDATASELECTION query property; false until setQueryProperty
	 * changes it.
	 */
	private boolean _generateInlineQuery;

	/**
	 * Starts with no selections, so until setDataSelections is called every first-selection getter
	 * returns its empty fallback and validation reports that two selections are required.
	 */
	public SetOperationDataSelectionImpl( AbstractBusinessModel parentBusinessModel )
	{
		super( parentBusinessModel );
		_dataSelections = new ArrayList<DataSelection>( );
		_setOperation = SetOperationType.UNION;
		_generateInlineQuery = false;
	}

	@Override
	public void setDataSelections( List<DataSelection> dataSelections )
	{
		Preconditions.ensureNonNull( dataSelections, "dataSelections" );

		// A list of exactly one selection is refused, while an empty list passes and leaves the
		// object in its unfilled starting state; the minimum of two is enforced by validation, not
		// by this setter.
		if( dataSelections.size( ) == 1 )
		{
			MessageFormatter mf = IQMetadataResourceBundle.getMessageFormatter( "SetOperationDataSelectionImpl.InvalidArgOneDataSelection.txt" );
			throw new IQueryServicesIllegalArgumentException( mf );
		}

		// The caller's list is copied into a new ArrayList, so later changes to the caller's list
		// do not reach this object; the selection objects themselves are shared, not duplicated.
		_dataSelections = new ArrayList<DataSelection>( dataSelections );
	}

	@Override
	public List<DataSelection> getDataSelections( )
	{
		return _dataSelections;
	}

	@Override
	public void setSetOperation( SetOperationType operation )
	{
		// Stored as given; the new value is next seen by RETURN_DISTINCT_VALUES in
		// getQueryProperty and by toString.
		_setOperation = operation;
	}

	@Override
	public SetOperationType getSetOperation( )
	{
		return _setOperation;
	}

	/**
	 * Returns the selection at index 0, or null when the list is empty; that null is what each
	 * delegating getter below tests to choose its fallback.
	 */
	private DataSelection _getFirstDataSelection( )
	{
		DataSelection returnValue = null;
		if( !_dataSelections.isEmpty( ) )
		{
			returnValue = _dataSelections.get( 0 );
		}
		return returnValue;
	}

	/**
	 * Checks what a set operation needs from its constituents and returns one Reason per broken
	 * rule per offending selection, or per offending column for the type check. With fewer than
	 * two selections only the two-selections-required reason is produced and none of the other
	 * checks run.
	 */
	private List<Reason> _getReasonsNotValid( )
	{
		List<Reason> reasons = new ArrayList<Reason>( );

		ArrayList<ArrayList<DataItem>> nonHiddenResultItems = new ArrayList<ArrayList<DataItem>>( );
		if( _dataSelections.size( ) >= 2 ) // at least 2 selections are required; otherwise a single reason is returned
		{
			// 1. collect the column items of each selection
			// and check the roles of all result items
			Iterator<DataSelection> it = _dataSelections.iterator( );
			while( it.hasNext( ) )
			{
				// Only COLUMN items are gathered, in each selection's own order, because these are
				// the values the set operation lines up position by position across selections.
				ArrayList<DataItem> columnResultItems = new ArrayList<DataItem>( );
				DataSelection selection = it.next( );
				for( Iterator resultIt = selection.getSelectedItems( ).iterator( ); resultIt.hasNext( ); )
				{
					SelectedItem si = (SelectedItem) resultIt.next( );
					Role role = si.getRole( );

					if( role == Role.COLUMN )
					{
						DataItem item = (DataItem) si.getItem( );
						columnResultItems.add( item );
					}
					else
					{
						// Any other role that appears in the output is not allowed.
						boolean isOutputResultItem = Role.isOutputResultRole( selection, role );
						if( isOutputResultItem )
						{
							// One reason is added for each offending item, so a selection with two
							// items in disallowed output roles contributes two reasons.
							Reason reason = new Reason( this, 5, 3, "DataSourceRelationalQueryImpl.InvalidRole.txt" );
							reasons.add( reason );
						}
					}

				}
				// nonHiddenResultItems holds one column list per selection, in the same order as
				// _dataSelections, so position j in it matches selection j in the type check
				// below.
				nonHiddenResultItems.add( columnResultItems );
			}

			// 2. check for number of result items
			DataSelection firstQuery = (DataSelection) _dataSelections.get( 0 );
			ArrayList<DataItem> firstQueriesItems = nonHiddenResultItems.get( 0 );
			// The first selection's column count is the reference. The loop also compares that
			// list with itself, so one mismatch reason is added for each other selection whose
			// count differs; counts of 3, 3 and 2 give exactly one reason.
			int expectedCount = firstQueriesItems.size( );
			boolean isMatchingCounts = true;
			for( Iterator<ArrayList<DataItem>> resultItemsIt = nonHiddenResultItems.iterator( ); resultItemsIt.hasNext( ); )
			{
				ArrayList<DataItem> columnresultItems = resultItemsIt.next( );
				if( columnresultItems.size( ) != expectedCount )
				{
					Reason reason = new Reason( this, 5, 83, "SetOperationDataSelectionImpl.UnequalNumberNonHiddenItems.fmt.txt",
							getIdentityString( ) );
					reasons.add( reason );
					// Any count mismatch skips the type check, because reading a shorter column
					// list at the first selection's positions would run past its end.
					isMatchingCounts = false;
				}
			}

			// 3. check for Types

			if( isMatchingCounts )
			{
				// For each column position, every selection's item at that position must have the
				// same expression type as the first selection's item at that position.
				for( int index = 0; index < expectedCount; index++ )
				{
					DataItem nonHiddenResultItem = (DataItem) firstQueriesItems.get( index );
					int expectedType = nonHiddenResultItem.getExpressionType( );
					int j = 0;
					for( Iterator<ArrayList<DataItem>> resultItemsIt = nonHiddenResultItems.iterator( ); resultItemsIt.hasNext( ); j++ )
					{
						ArrayList<DataItem> columnresultItems = resultItemsIt.next( );
						DataItem item = (DataItem) columnresultItems.get( index );
						if( item.getExpressionType( ) != expectedType )
						{
							// The message arguments use one-based positions: a mismatch in the
							// third column of the second selection has j = 1 and index = 2 and
							// reports "2" and "3", along with both selections, both items and both
							// numeric types.
							Reason reason = new Reason( this, 5, 84,
									"SetOperationDataSelectionImpl.TypesNotSame.fmt.txt", getIdentityString( ), Integer.toString( j + 1 ), Integer.toString( index + 1 ),
									firstQuery.getIdentityString( ), nonHiddenResultItem.getIdentityString( ), Integer.toString( expectedType ),
									(_dataSelections.get( j ) ).getIdentityString( ), item.getIdentityString( ), Integer.toString( item.getExpressionType( ) ) );
							reasons.add( reason );
						}
					}

				}
			}

			// 4. check if constituent queries are relational
			for( it = _dataSelections.iterator( ); it.hasNext( ); )
			{
				DataSelection selection = it.next( );
				// Runs for every selection whatever the count and type results were, so a
				// selection that is not relational is reported even when its columns already
				// failed.
				if( !selection.getInputStructure( ).isRelational( ) )
				{
					Reason reason = new Reason( this, 5, 85, "SetOperationDataSelectionImpl.OnlyRelationalQueriesSupported.fmt.txt",
							getIdentityString( ) );
					reasons.add( reason );
				}
			}

			// 5. check if 'return unformatted data' property is same for all query selections
			boolean expectedFormatting = firstQuery.getQueryProperty( BusinessQueryProperty.RETURN_UNFORMATTED_DATA );
			for( Iterator<DataSelection> dsit = _dataSelections.iterator( ); dsit.hasNext( ); )
			{
				DataSelection selection = dsit.next( );
				if( selection.getQueryProperty( BusinessQueryProperty.RETURN_UNFORMATTED_DATA ) != expectedFormatting )
				{
					Reason reason = new Reason( this, 5, 86, "SetOperationDataSelectionImpl.FormatsDoNotMatch.fmt.txt",
							getIdentityString( ) );
					reasons.add( reason );
				}
			}
		}
		else
		{
			// Reached whenever fewer than two selections are held, including the empty list the
			// constructor starts with.
			Reason reason = new Reason( this, 5, 82, "SetOperationDataSelectionImpl.TwoSelectionsRequired.fmt.txt",
					getIdentityString( ) );
			reasons.add( reason );

		}
		return reasons;
	}

	@Override
	public void addResultItem( DataItem dataItem, Role role ) throws MetadataException
	{
		// Result items are read from the first selection, so this composite rejects direct edits
		// to them. The other result-item, selected-item and step mutators below do the same.
		throw new UnsupportedOperationException( );
	}

	@Override
	public void addResultItems( List<? extends DataItem> dataItems, Role role ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void addStep( StepInterface step, Role stepRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DataSelection copy( ) throws MetadataException
	{
		// The copy is created through the factory under the same parent business model and then
		// given the set operation and the current selections. Because setDataSelections copies the
		// list, the two objects hold separate lists of the same selection objects. Only these two
		// values are set on the new object.
		SetOperationDataSelection selection = DataSelectionFactory.getInstance( ).newSetOperationDataSelection( getParentBusinessModel( ) );
		selection.setSetOperation( _setOperation );
		selection.setDataSelections( _dataSelections );
		return selection;
	}

	@Override
	protected void fireChangeEvent( String eventID )
	{
		super.fireChangeEvent( eventID );
	}

	@Override
	public BusinessModel getBusinessModel( )
	{
		// Null when there are no selections; otherwise the first selection's business model stands
		// for the whole composite.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			return null;
		}
		return firstDataSelection.getBusinessModel( );
	}

	@Override
	public List<FilterItem> getEffectiveFilters( )
	{
		// getFilters always yields a new empty list, so the composite reports no effective filters
		// of its own.
		return getFilters( );
	}

	@Override
	public List<DataItem> getEffectiveResultItems( )
	{
		// Resolves to the first selection's result items, or to a new empty list when there are
		// none.
		return getResultItems( );
	}

	@Override
	public <T extends BusinessRule> List<T> getEffectiveRules( final Class<T> type )
	{
		// Rules come only from the first selection. Here the empty fallback is the immutable
		// Collections.emptyList, while getRelevantRules returns a new ArrayList.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			return Collections.emptyList( );
		}
		return firstDataSelection.getEffectiveRules( type );
	}

	@Override
	public List<DataItem> getEffectiveSortOrderPrecedence( )
	{
		return getSortOrderPrecedence( );
	}

	@Override
	public String getEmptyDataFormat( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			return null;
		}
		return firstDataSelection.getEmptyDataFormat( );
	}

	@Override
	public EntityInterface getEntity( )
	{
		// Each selection's entity is added under its list index as a string key, "0", "1" and so
		// on. With fewer than two selections the aggregate stays empty.
		AggregateEntity entity = new AggregateEntity( );
		if( _dataSelections != null && _dataSelections.size( ) >= 2 )
		{
			for( int index = 0; index < _dataSelections.size( ); index++ )
			{
				DataSelection selection = (DataSelection) _dataSelections.get( index );
				entity.addEntity( selection.getEntity( ), Integer.toString( index ) );
			}
		}
		return entity.getEntityInterface( );
	}

	@Override
	public PromptValuesInterface getPromptValues( )
	{
		// The prompts of all selections are exposed through one hidden group whose label uses the
		// default viewer locale for this object.
		Locale labelLocale = LocaleUtilities.getDefaultViewerLocale( this );

		PromptGroup pGroup = new PromptGroup( );
		pGroup.setPromptGroupHidden( true );
		pGroup.setPromptGroupLabel( "SetOperationDataSelection PromptGroup", labelLocale );
		PromptValues values = new PromptValues( pGroup, null );
		if( _dataSelections != null && _dataSelections.size( ) >= 2 )
		{
			for( int index = 0; index < _dataSelections.size( ); index++ )
			{
				DataSelection selection = (DataSelection) _dataSelections.get( index );
				PromptValuesInterface pv = selection.getPromptValues( );
				// Each selection's prompt values are attached as a delegate, in selection order.
				// With fewer than two selections the result carries no delegates.
				values.addPromptValuesDelegate( pv );
			}
		}
		return values;
	}

	@Override
	public List<FilterItem> getFilters( )
	{
		return new ArrayList<FilterItem>( );
	}

	@Override
	public StructureOfData getInputStructure( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			// With no selections a new default StructureOfData is returned rather than null, so
			// callers always receive an object to query.
			StructureOfData inputStructure = new StructureOfData( );
			return inputStructure;
		}
		return firstDataSelection.getInputStructure( );
	}

	@Override
	public DataSelection getParentDataSelection( )
	{
		// The parent is taken from the first selection rather than from this composite; null when
		// there is no selection.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			return null;
		}
		return firstDataSelection.getParentDataSelection( );
	}

	@Override
	public BusinessQuery getParentQuery( )
	{
		// A set operation never reports a parent query.
		return null;
	}

	@Override
	public boolean getQueryProperty( BusinessQueryProperty key )
	{
		// Keys other than the three handled below read as false.
		boolean result = false;
		if( key == BusinessQueryProperty.RETURN_UNFORMATTED_DATA )
		{
			// Unformatted output follows the first selection; validation requires every selection
			// to agree on this flag.
			DataSelection firstDataSelection = _getFirstDataSelection( );
			if( firstDataSelection != null )
			{
				result = firstDataSelection.getQueryProperty( key );
			}
		}
		else if( key == BusinessQueryProperty.RETURN_DISTINCT_VALUES )
		{
			// Distinct rows are reported for every operation except UNION_ALL, so the default
			// UNION reports true.
			if( _setOperation != SetOperationType.UNION_ALL )
			{
				result = true;
			}
		}
		else if( key == BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION )
		{
			result = _generateInlineQuery;
		}

		return result;
	}

	@Override
	protected void accumulateReasonsNotPersistable( List<Reason> reasons )
	{
		// The superclass reasons come first, then each selection's reasons in list order; the
		// combined list is not deduplicated.
		super.accumulateReasonsNotPersistable( reasons );
		for( DataSelection ds : _dataSelections )
		{
			reasons.addAll( ds.getReasonsNotPersistable( ) );
		}
	}

	@Override
	public List<Reason> getReasonsNotValid( )
	{
		List<Reason> reasons = new ArrayList<Reason>( );

		// A cycle yields only the cycle reason: the selections are not asked for their own reasons
		// and the set-operation checks do not run.
		if( hasCycleInDownwardDefinition( ) )
		{
			reasons.add( new Reason( this, 2, 200, "AbstractModelItem.ObjectHasCycleInItsDefinition.fmt.txt",
					getIdentityString( ) ) );
		}
		else
		{
			// Otherwise each selection's own reasons come first, in list order, followed by the
			// set-operation checks from _getReasonsNotValid.
			for( DataSelection ds : _dataSelections )
			{
				List<Reason> moreReasons = ds.getReasonsNotValid( );
				reasons.addAll( moreReasons );
			}
			reasons.addAll( _getReasonsNotValid( ) );
		}

		return reasons;
	}

	@Override
	public BusinessModelReferenceInfo getReferenceInfo( )
	{
		return new BusinessModelReferenceInfoImpl( this, getID( ) );
	}

	@Override
	public <T extends BusinessRule> List<T> getRelevantRules( final Class<T> type )
	{
		// Returns a new modifiable empty list when there are no selections.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			return new ArrayList<T>( );
		}
		return firstDataSelection.getRelevantRules( type );
	}

	@Override
	public Role getResultItemRole( DataItem dataItem ) throws MetadataException
	{
		// The item's role is looked up only in the first selection; null when there is none.
		Role resultItemRole = null;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			resultItemRole = firstDataSelection.getResultItemRole( dataItem );
		}
		return resultItemRole;
	}

	@Override
	public List<DataItem> getResultItems( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<DataItem> resultItems;
		if( firstDataSelection != null )
		{
			resultItems = firstDataSelection.getResultItems( );
		}
		else
		{
			resultItems = new ArrayList<DataItem>( );
		}
		return resultItems;
	}

	@Override
	public List<SelectedItem> getSelectedItems( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<SelectedItem> resultItems;
		if( firstDataSelection != null )
		{
			resultItems = firstDataSelection.getSelectedItems( );
		}
		else
		{
			resultItems = new ArrayList<SelectedItem>( );
		}
		return resultItems;
	}

	@Override
	public List<DataItem> getResultItems( Role withThisRole ) throws MetadataException
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<DataItem> resultItems;
		if( firstDataSelection != null )
		{
			resultItems = firstDataSelection.getResultItems( withThisRole );
		}
		else
		{
			resultItems = new ArrayList<DataItem>( );
		}
		return resultItems;
	}

	@Override
	public List<SelectedItem> getSelectedItems( Role withThisRole ) throws MetadataException
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<SelectedItem> resultItems;
		if( firstDataSelection != null )
		{
			resultItems = firstDataSelection.getSelectedItems( withThisRole );
		}
		else
		{
			resultItems = new ArrayList<SelectedItem>( );
		}
		return resultItems;
	}

	@Override
	public int getResultSetIndex( String dataItemID )
	{
		// Returns -1 when there are no selections; otherwise the position comes from the first
		// selection's result set.
		int index = -1;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			index = firstDataSelection.getResultSetIndex( dataItemID );
		}
		return index;
	}

	@Override
	public List<DataItem> getSolveOrderPrecedence( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<DataItem> solveOrder;
		if( firstDataSelection != null )
		{
			solveOrder = firstDataSelection.getSolveOrderPrecedence( );
		}
		else
		{
			solveOrder = new ArrayList<DataItem>( );
		}
		return solveOrder;
	}

	@Override
	public List<Object> getSortCriteria( Role businessSortRole )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<Object> sortCriteria;
		if( firstDataSelection != null )
		{
			sortCriteria = firstDataSelection.getSortCriteria( businessSortRole );
		}
		else
		{
			sortCriteria = new ArrayList<Object>( );
		}
		return sortCriteria;
	}

	@Override
	public BusinessQueryActionType getSortDirection( Role businessSortRole )
	{
		// SORT_NONE is reported when there are no selections.
		BusinessQueryActionType sortDirection = BusinessQueryActionType.SORT_NONE;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			sortDirection = firstDataSelection.getSortDirection( businessSortRole );
		}
		return sortDirection;
	}

	@Override
	public List<DataItem> getSortItems( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<DataItem> sortItems;
		if( firstDataSelection != null )
		{
			sortItems = firstDataSelection.getSortItems( );
		}
		else
		{
			sortItems = new ArrayList<DataItem>( );
		}
		return sortItems;
	}

	@Override
	public List<DataItem> getSortOrderPrecedence( )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		List<DataItem> sortOrder;
		if( firstDataSelection != null )
		{
			sortOrder = firstDataSelection.getSortOrderPrecedence( );
		}
		else
		{
			sortOrder = new ArrayList<DataItem>( );
		}
		return sortOrder;
	}

	@Override
	public StepInterface getStep( int stepNumber, Role stepRole )
	{
		DataSelection firstDataSelection = _getFirstDataSelection( );
		StepInterface step;
		if( firstDataSelection != null )
		{
			step = firstDataSelection.getStep( stepNumber, stepRole );
		}
		else
		{
			step = null;
		}
		return step;
	}

	@Override
	public List<StepInterface> getSteps( Role stepRole )
	{
		// The first selection's steps are copied into a new list, so the returned list is separate
		// from the one the selection returned.
		List<StepInterface> steps = new ArrayList<StepInterface>( );
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			steps.addAll( firstDataSelection.getSteps( stepRole ) );
		}

		return steps;
	}

	@Override
	public String getTotalLabel( Role businessTotalRole, String typeOfTotal )
	{
		String label = null;

		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			label = firstDataSelection.getTotalLabel( businessTotalRole, typeOfTotal );
		}
		return label;
	}

	@Override
	public BusinessQueryTotalLocationType getTotalLocation( )
	{
		// Null without a selection, as in getTotalMode below.
		BusinessQueryTotalLocationType totalLocation = null;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			totalLocation = firstDataSelection.getTotalLocation( );
		}
		return totalLocation;
	}

	@Override
	public BusinessQueryTotalModeType getTotalMode( )
	{
		BusinessQueryTotalModeType totalMode = null;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			totalMode = firstDataSelection.getTotalMode( );
		}
		return totalMode;
	}

	@Override
	public String getTotalType( Role businessTotalRole )
	{
		// TOTAL_NONE is used when there are no selections. A null totaling type from the first
		// selection is returned as null rather than as a string.
		TotalingType totalingType = TotalingType.TOTAL_NONE;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			totalingType = firstDataSelection.getTotalingType( businessTotalRole );
		}
		return totalingType == null ? null : totalingType.toString( );
	}

	@Override
	public List<BusinessQueryActionType> getValidActions( )
	{
		// The inline set-operation property is the only action listed, and isActionSupported
		// accepts exactly this one.
		ArrayList<BusinessQueryActionType> returnList = new ArrayList<BusinessQueryActionType>( );

		returnList.add( BusinessQueryActionType.PROPERTY_INLINE_SETOPERATIONDATASELECTION );

		return returnList;
	}

	/**
	 * No state is taken from the base model; the content comes only from setDataSelections.
	 */
	@Override
	public void initialize( BusinessModel baseModel )
	{
		// DO NOTHING
	}

	@Override
	public LookThroughDataSelection insertNewChild( List aboveTheseChildren ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public LookThroughDataSelection insertNewChild( LookThroughDataSelection currentChildDS ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void insertResultItemsAt( DataItem dataItem, Role role, int index ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void insertSelectedItemAt( SelectedItem item, int index ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public boolean isActionSupported( BusinessQueryActionType actionType )
	{
		boolean supported = ( actionType == BusinessQueryActionType.PROPERTY_INLINE_SETOPERATIONDATASELECTION );

		return supported;
	}

	@Override
	public boolean isValid( )
	{
		// Builds the full list from getReasonsNotValid on every call, which includes each
		// selection's own validation.
		return getReasonsNotValid( ).size( ) == 0;
	}

	@Override
	public void removeChildAndCollapse( LookThroughDataSelection child ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void removeResultItem( DataItem dataItem ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void removeSelectedItem( SelectedItem item ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void removeResultItems( List<? extends DataItem> dataItems ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void removeStep( int stepNumber, Role stepRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public String retrieveStrategyClassName( )
	{
		// use the iQuery Relational strategy
		String strategyClassName = "com.ralnoro.iquery.strategies.sas.oma.relational.RelationalStrategy";

		// The same relational strategy name is returned whatever the selections hold; validation
		// separately reports any selection that is not relational.
		return strategyClassName;
	}

	@Override
	public void setActionSupported( BusinessQueryActionType actionType, boolean actionSupported ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setEmptyDataFormat( String replacementString ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setFilters( List<? extends FilterItem> inputFilters ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setQueryProperty( BusinessQueryProperty key, boolean value ) throws MetadataException
	{
		// Only the inline flag can be written, and the change event fires after the field is
		// updated. Every other key throws, including RETURN_UNFORMATTED_DATA and
		// RETURN_DISTINCT_VALUES, which getQueryProperty derives from the first selection and the
		// set operation.
		if( key == BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION )
		{
			_generateInlineQuery = value;
			fireChangeEvent( "A query property has changed" );
		}
		else
		{
			throw new UnsupportedOperationException( );
		}
	}

	@Override
	public void setResultItemRole( DataItem dataItem, Role role ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setResultItems( List<? extends DataItem> dataItems ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setSelectedItems( List<? extends SelectedItem> newSelectedItems ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setSolveOrderPrecedence( List<? extends DataItem> solveOrderPrecedence ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setSortCriteria( List<? extends Object> criteria, Role businessSortRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setSortDirection( BusinessQueryActionType sortDirection, Role businessSortRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setSortOrderPrecedence( List<? extends DataItem> inputPrecedence ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setSteps( List<StepInterface> setOfSteps, Role stepRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setTotalLabel( String totalLabel, Role businessTotalRole, String typeOfTotal ) throws IllegalArgumentException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setTotalType( String totalingType, Role businessTotalRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setTotalLocation( BusinessQueryTotalLocationType totalLocation )
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setTotalMode( BusinessQueryTotalModeType totalMode )
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setAxisValuesCoalesced( boolean indicator )
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	protected String getDefinitionElementName( )
	{
		return "SetOperationDataSelection";
	}

	@Override
	public synchronized void addBusinessItem( BusinessItem businessItem ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public synchronized void addBusinessItem( int index, BusinessItem businessItem ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void addBusinessRule( BusinessRule rule ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void addBusinessRule( int index, BusinessRule rule ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void addDataSource( DataSource dataSource ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void addDataSource( int index, DataSource dataSource ) throws MetadataException
	{
		throw new UnsupportedOperationException( );

	}

	@Override
	public boolean contains( boolean includeBaseModels, BusinessModelObject businessModelObject )
	{
		return super.contains( includeBaseModels, businessModelObject );
	}

	@Override
	public boolean contains( BusinessModelObject businessModelObject )
	{
		return super.contains( businessModelObject );
	}

	@Override
	public String generateIntraModelID( String proposedID )
	{
		return super.generateIntraModelID( proposedID );
	}

	@Override
	public BusinessModel getBaseModel( )
	{
		return super.getBaseModel( );
	}

	@Override
	public List<String> getBaseModelIDs( )
	{
		return super.getBaseModelIDs( );
	}

	@Override
	public BusinessItem getBusinessItemByID( final String id ) throws MetadataException
	{
		return super.getBusinessItemByID( id );
	}

	@Override
	public BusinessRule getBusinessRuleByID( final String id ) throws MetadataException
	{
		return super.getBusinessRuleByID( id );
	}

	@Override
	public List getChildren( )
	{
		return super.getChildren( );
	}

	@Override
	public DataSource getDataSourceByID( final String id ) throws MetadataException
	{
		return super.getDataSourceByID( id );
	}

	@Override
	public List getDescendents( )
	{
		return super.getDescendents( );
	}

	@Override
	public String getDescription( )
	{
		return super.getDescription( );
	}

	@Override
	public String getFamilyStateDebugString( )
	{
		return super.getFamilyStateDebugString( );
	}

	@Override
	public String getID( )
	{
		return super.getID( );
	}

	@Override
	public String getLabel( )
	{
		return super.getLabel( );
	}

	@Override
	public IntelligentQueryMetadataServiceInterface getMetadataService( )
	{
		return super.getMetadataService( );
	}

	@Override
	public synchronized <T> List<T> getObjects( boolean includeBaseModels, final @Nonnull Class<T> type )
	{
		return super.getObjects( includeBaseModels, type );
	}

	@Override
	public <T> List<T> getObjects( int flags, Class<T> type )
	{
		// Gathers each selection's objects in list order without going through the superclass;
		// addAll keeps every entry, so an object returned by two selections appears twice. The
		// boolean-flag overload above is answered by the superclass instead.
		ArrayList<T> objects = new ArrayList<T>( );

		for( DataSelection ds : _dataSelections )
		{
			objects.addAll( ds.getObjects( flags, type ) );
		}

		return objects;
	}

	@Override
	public <T extends BusinessModelObject> List<T> getObjectsBasedOn( BusinessModelObject baseObject, final Class<T> type ) throws MetadataException
	{
		return super.getObjectsBasedOn( baseObject, type );
	}

	@Override
	public synchronized <T extends BusinessModelObject> List<T> getObjectsWithInvalidIDs( final @Nonnull Class<T> type )
	{
		return super.getObjectsWithInvalidIDs( type );
	}

	@Override
	public BusinessModel getParentBusinessModel( )
	{
		return super.getParentBusinessModel( );
	}

	@Override
	public List<Reason> getReasonsUnusable( )
	{

		List<Reason> reasons = new ArrayList<Reason>( );

		// As in getReasonsNotValid, a cycle returns only the cycle reason and the selections are
		// not consulted. Otherwise only the selections' unusable reasons are gathered, and this
		// object adds none of its own.
		if( hasCycleInDownwardDefinition( ) )
		{
			reasons.add( new Reason( this, 2, 200, "AbstractModelItem.ObjectHasCycleInItsDefinition.fmt.txt",
					getIdentityString( ) ) );
		}
		else
		{
			for( DataSelection ds : _dataSelections )
			{
				reasons.addAll( ds.getReasonsUnusable( ) );
			}
		}

		return reasons;
	}

	@Override
	public <T> List<T> getResources( Class<T> type, int flags )
	{
		// Concatenates each selection's resources in list order; the overload without flags is
		// answered by the superclass instead.
		ArrayList<T> resources = new ArrayList<T>( );

		for( DataSelection ds : _dataSelections )
		{
			resources.addAll( ds.getResources( type, flags ) );
		}

		return resources;
	}

	@Override
	public <T> List<T> getResources( Class<T> type )
	{
		return super.getResources( type );
	}

	@Override
	public ServerProperties getServerProperties( ) throws MetadataException
	{
		return super.getServerProperties( );
	}

	@Override
	public SessionContextInterface getSession( )
	{
		return super.getSession( );
	}

	@Override
	public StructureOfData getStructure( )
	{
		return super.getStructure( );
	}

	@Override
	public List<BusinessModelResource> getUnresolvedResources( )
	{
		return super.getUnresolvedResources( );
	}

	@Override
	public boolean isDataSourceCompatible( DataSource dataSource )
	{
		// Always false, in line with the addDataSource overloads, which throw.
		return false;
	}

	@Override
	public boolean isIntraModelIDInUse( String ID )
	{
		return super.isIntraModelIDInUse( ID );
	}

	@Override
	public boolean isLegalID( String ID )
	{
		return super.isLegalID( ID );
	}

	@Override
	public boolean isPersistable( )
	{
		return super.isPersistable( );
	}

	@Override
	public boolean isReadOnly( )
	{
		return super.isReadOnly( );
	}

	@Override
	public boolean isUsableInQuery( )
	{
		return super.isUsableInQuery( );
	}

	@Override
	public boolean isValidLabel( String label )
	{
		return super.isValidLabel( label );
	}

	@Override
	public CompoundFilter newCompoundFilter( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public boolean isAxisValuesCoalesced( )
	{
		// False when there are no selections.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			return firstDataSelection.isAxisValuesCoalesced( );
		}
		else
		{
			return false;
		}
	}

	@Override
	public RootDataItem newDataItem( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public RootDataItem newDataItem( PhysicalResource physicalResource, Properties options ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DataItemReference newDataItemReference( DataItem baseDataItem ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	public DataSourceCube newDataSourceCube( final SASOlapServer sasOlapServer, final CubeContainer accessingSchema, final Cube cube ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DataSourceTable newDataSourceTable( final RelationalServer server, RelationalSchema accessingSchema, Table table ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DrillThroughToDetail newDrillThroughToDetail( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public FilterItem newFilterItem( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public Governing newGoverning( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public Join newJoin( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public Prompt newPrompt( ) throws MetadataException
	{
		// With no selections this returns null; once any selection is held the call throws
		// instead.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection == null )
		{
			return null;
		}
		throw new UnsupportedOperationException( );
	}

	@Override
	public RunStoredProcess newRunStoredProcess( ) throws MetadataException
	{
		// Mirrors newPrompt: it throws only when a first selection exists and returns null
		// otherwise.
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			throw new UnsupportedOperationException( );
		}
		return null;
	}

	@Override
	public synchronized List<BusinessItem> removeBusinessItem( BusinessItem businessItem ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public List<BusinessRule> removeBusinessRule( BusinessRule rule ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void removeChild( BusinessModel child )
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public List<BusinessModelObject> removeDataSource( DataSource dataSource ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void replaceResource( BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void replaceResource( BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel, boolean recursive ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void replaceResource( BusinessModelResource oldResource, BusinessModelResource newResource ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void replaceResource( BusinessModelResource oldResource, BusinessModelResource newResource, boolean recursive ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public synchronized void setBusinessItems( List<BusinessItem> businessItemsToSet ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public void setDescription( String description )
	{
		super.setDescription( description );
	}

	@Override
	public void setID( String ID ) throws MetadataException
	{
		super.setID( ID );
	}

	@Override
	public void setLabel( String label ) throws MetadataException
	{
		super.setLabel( label );
	}

	@Override
	public void setReadOnly( )
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public String toString( )
	{
		// Describes the object by its set operation alone; no selection or identifier appears in
		// the text.
		return _setOperation.toString( );
	}

	@Override
	public <T extends BusinessModelObject> List<T> getObjectsBasedOn( PhysicalResource baseResource, Class<T> type ) throws MetadataException
	{
		return super.getObjectsBasedOn( baseResource, type );
	}

	@Override
	public DataSourceCube newDataSourceCube( AccessPathToOlapData accessPath, Cube cube ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DataSourceCube newDataSourceCube( OlapServer olapServer, OlapSchema accessingSchema, Cube cube ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DataSourceRelationalQuery newDataSourceRelationalQuery( BusinessQuery businessQuery ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public DataSourceTable newDataSourceTable( AccessPath accessPath, Table table ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public <T extends BusinessModelResource> List<T> getQueryResources( Class<T> type, int flags )
	{
		// Reports no query resources of its own; the selections' resources are reached through
		// getResources with flags.
		return new ArrayList<T>( );
	}

	@Override
	public void addListener( PropertyChangeListener listener )
	{
		super.addListener( listener );
	}

	@Override
	public void removeListener( PropertyChangeListener listener )
	{
		super.removeListener( listener );
	}

	@Override
	public List<PropertyChangeListener> getListeners( )
	{
		return super.getListeners( );
	}

	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
		super.propertyChange( event );
	}

	@Override
	public List<DataSource> getEffectiveDataSources( ) throws MetadataException
	{
		ArrayList<DataSource> combinedDataSources = new ArrayList<DataSource>( );

		// Walks the selections in list order and passes each one's effective data sources,
		// together with the combined list, to Utils.addButNoDuplicates; the combined list is
		// returned.
		for( Iterator<DataSelection> it = _dataSelections.iterator( ); it.hasNext( ); )
		{
			DataSelection selection = (DataSelection) it.next( );
			List<DataSource> selectionsDataSources = selection.getEffectiveDataSources( );
			Utils.addButNoDuplicates( combinedDataSources, selectionsDataSources );
		}

		return combinedDataSources;
	}

	@Override
	public List<Join> getEffectiveJoinPath( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public AbstractModelReference getModelReference( ) throws MetadataException
	{
		// DataSelection does not have a model reference
		return null;
	}

	@Override
	protected void replaceDirectReferences( Object replaceThis, Object withThis )
	{
	// DataSelection has no direct references that need to be replaced.
	}

	@Override
	protected void clearReferencesToModelItems( )
	{
		// Superclass cleanup runs first. Then this query is removed from cancel support and the
		// selection list is emptied. Afterwards the first-selection getters all take their empty
		// fallbacks, and validation reports that two selections are required.
		super.clearReferencesToModelItems( );

		CancelQuerySupport.unRegisterQuery( this );

		if( _dataSelections != null )
		{
			_dataSelections.clear( );
		}
	}

	@Override
	protected void accumulateDirectlyReferencedModelsInDownwardDefinition( List<? super Model> intoList )
	{
		super.accumulateDirectlyReferencedModelsInDownwardDefinition( intoList );

		if( _dataSelections != null )
		{
			// The selections themselves are reported as the models this one directly references,
			// after whatever the superclass adds.
			intoList.addAll( _dataSelections );
		}
	}

	/**
	 * Whether this query can be cancelled; starts with the default from {@link CancelQuerySupport}.
	 */
	boolean _cancelEnabled = CancelQuerySupport.isCancelQueryEnabledByDefault( );

	@Override
	public boolean isCancelEnabled( )
	{
		return _cancelEnabled;
	}

	/**
	 * Sets whether this query can be cancelled. Disabling it unregisters the query from cancel support.
	 */
	@Override
	public void setCancelEnabled( boolean enable )
	{
		// Unregistering happens before the flag changes. Enabling only sets the flag; no
		// registration happens here.
		if( !enable )
		{
			CancelQuerySupport.unRegisterQuery( this );
		}

		_cancelEnabled = enable;
	}

	@Override
	protected void resolveExternalDependenciesV1( ReadingContext resolutionContext ) throws MetadataException
	{
		// Do nothing for now.
	}

	@Override
	public FilterCascadeRule newFilterCascadeRule( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public CascadeRuleSet getCascadeRuleSet( ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public Map<String, Object> write( Element parentElement, Map<QueryWriteOption, Object> writeOptions ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public PropertyList getLocalizableProperties( ) throws UnexpectedLocalizationException
	{
		// No localizable properties are reported; callers get null rather than an empty list.
		return null;
	}

	@Override
	public void setLocalizableProperties( PropertyMap map ) throws UnexpectedLocalizationException
	{
	// DO NOTHING FOR NOW.
	}

	@Override
	public void setGroups( List<BusinessGroup> group ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public List<BusinessGroup> getGroups( )
	{
		// This and the other group queries below each return a new empty list, since setGroups
		// throws and the composite holds no groups of its own.
		return new ArrayList<BusinessGroup>( );
	}

	@Override
	public List<BusinessGroup> getEffectiveGroups( )
	{
		return new ArrayList<BusinessGroup>( );
	}

	@Override
	public List<BusinessGroup> getEffectiveGroupsByType( BusinessGroup.Type type )
	{
		return new ArrayList<BusinessGroup>( );
	}

	@Override
	public List<BusinessGroup> getEffectiveGroupsContaining( BusinessModelObject bi, BusinessGroup.Type type )
	{
		return new ArrayList<BusinessGroup>( );
	}

	@Override
	public List<BusinessGroup> getEffectiveGroupsContaining( BusinessModelObject bi )
	{
		return new ArrayList<BusinessGroup>( );
	}

	@Override
	public List<BusinessGroup> getGroupsContaining( BusinessModelObject bmObject, BusinessGroup.Type type )
	{
		return new ArrayList<BusinessGroup>( );
	}

	@Override
	public void setTotalingType( TotalingType totalingType, Role businessTotalRole ) throws MetadataException
	{
		throw new UnsupportedOperationException( );
	}

	@Override
	public TotalingType getTotalingType( Role businessTotalRole )
	{
		// Same fallback as getTotalType, but the enum is returned: TOTAL_NONE when there are no
		// selections, otherwise whatever the first selection returns, null included.
		TotalingType totalingType = TotalingType.TOTAL_NONE;
		DataSelection firstDataSelection = _getFirstDataSelection( );
		if( firstDataSelection != null )
		{
			totalingType = firstDataSelection.getTotalingType( businessTotalRole );
		}
		return totalingType;
	}
}
