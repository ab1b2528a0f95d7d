package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
* Model for variable width bar plotter.
*/
@SuppressWarnings("serial")
@Deprecated
public class VariableWidthBarModel extends DefaultTableModel implements Comparator<Object>
{
	/**
	 * Column index of the bar value in each row (ID, percent cases, bar value); compare() sorts on
	 * it.
	 */
	private final static int DATACOL = 2;
	private final static double ZERO = 0.0;


	/**
	 * Creates the column names.  This sets the proper name for the percent data column.
	 * @param percentDataColName the name of the percent data column.
	 */
	private void createColumns( String percentDataColName )
	{
		// Column names are cleared first so that repeated calls do not keep adding columns.
		columnIdentifiers.removeAllElements();

		addColumn( com.ralnoro.analytics.dtree.RB.getSTRING( "AreaBarModel-id.txt" ) ); //$NON-NLS-1$
		addColumn( com.ralnoro.analytics.dtree.RB.getSTRING( "AreaBarModel-percentCases.txt" ) ); //$NON-NLS-1$
		addColumn( percentDataColName );
	}
	


	/**
	* Fills this table model with the statistics that will be
	* used to plot bars for a particular target that is being displayed
	* in the variable width bar plotter. The rows are sorted by the
	* bar value in descending order.
	*
	* @param leafNodes the leaf nodes to extract the data model from.
	* @param rootNodeCount the sum of the count of cases for all the leaf nodes
	* @param barEvent index into the probability list of the event shown as the bar.
	* @param barType the kind of statistic that will be displayed as the bar.
	*
	* @param percentDataColName - the name of the column header that 
	* will be displayed at the top of the table in the GUI.
	*
	* @param selectedTarget - non-null string that identifies the target 
	* variable in the current leaf node statistics map.
	*/
	public void getDataModelPerTarget( DTreeNode leafNodes[],
									   int rootNodeCount,
									   int barEvent,
									   int barType,
									   String percentDataColName,
									   String selectedTarget )
	{
		// Columns are rebuilt on every call, so the third header always matches the current bar
		// statistic.
		createColumns( percentDataColName );

		//clear out the table
		while( this.getRowCount() > 0 )
			for( int i = 0; i < getRowCount(); i++ )
				this.removeRow(i);


		// With no cases at the root, the table is left empty, but listeners are still told so the
		// view clears.
		if( rootNodeCount <= 0 )
		{
			// no need to continue if the root does not have any cases
			this.fireTableDataChanged();


			return;
		}

		//if the tree has not been grown yet leafNodes could be null
		if( leafNodes != null )
		{
			//iterate through all the leaf nodes
			for( int i = 0; i < leafNodes.length; i++ )
			{
				DTreeNode cn = leafNodes[i];
				Map<String,DTreeNodeStatistics> stats = cn.getNodeStatistics();
				DTreeNodeStatistics targetStats = stats.get( selectedTarget );


				//add a new row of data
				this.addRow( getRowVector( barEvent, barType, targetStats, cn.getID(), rootNodeCount ) );
			}
		}

		// Rows are ordered by descending bar value through compare(). Collections.sort is stable,
		// so rows with equal values keep their leaf order.
		Collections.sort( dataVector, this );
		fireTableDataChanged();
	}


	/********************************************************************************
	 * Gets a populated row vector for the table model
	 * @param barEvent - index into the probability list of the event to populate the bar with
	 * @param barType - the kind of statistic to populate the bar with
	 * @param targetStats - the statistics for this target
	 * @param nodeID - the ID of the node
	 * @param rootCount - the number of records at the root node
	 * @return a populated row vector with the specified data
	 ********************************************************************************/
	private Vector<Number> getRowVector( int barEvent, int barType, DTreeNodeStatistics targetStats, int nodeID, int rootCount )
	{

		// Row layout is node ID, percent of root cases, then the bar value chosen by barType.
		Vector<Number> v = new Vector<Number>();
		v.add( new Integer( nodeID ) ); // add the node ID
		
		//if the root has 0 cases then just continue... 
		if( rootCount == 0 )
			return v;
		
		//add the percent cases
		if( targetStats == null )
			v.add( ZERO ); //$NON-NLS-1$ 
		else
		{
			// Share of root cases in this leaf, as a percent; for example, a count of 25 with
			// rootCount 200 gives 12.5.
			double percentCases = ((double)targetStats.getCount())/rootCount*100;
			v.add( new Double( percentCases ) );
		}

		// Only the barType codes listed below add a bar value; any other code leaves the row at
		// two entries.
		switch( barType )
		{
			// Probability of the barEvent entry scaled to a percent; for example, 0.35 gives 35.0.
			case 1:
			{
				//append the target percent to the vector
				if( targetStats == null )
					v.add( ZERO ); //$NON-NLS-1$
				else if( targetStats.getProbabilityList() == null ||
						 targetStats.getProbabilityList().size() == 0 )
					v.add( ZERO ); //$NON-NLS-1$
				else
					v.add( new Double( (targetStats.getProbabilityList().get( barEvent ) ).doubleValue() * 100));

				break;
			}
			//these two bar types plot the same statistic so they share the
			//same case statement
			case 2:
			// Types 2 and 3 both plot the adjusted-priors count.
			case 3:
			{
				if( targetStats == null )
					v.add( ZERO ); //$NON-NLS-1$
				else
					v.add( new Double( targetStats.getNAdjustedPriors() ) );
				break;
			}
			case 4:
			{
				if( targetStats == null )
					v.add( ZERO ); //$NON-NLS-1$
				else if( targetStats.getProbabilityList() == null ||
						 targetStats.getProbabilityList().size() == 0 )
				{
					v.add( ZERO ); //$NON-NLS-1$
				}
				else
				{
					// The predicted target index is used as 1-based, so 1 is subtracted to index
					// the probability list.
					v.add( new Double( (targetStats.getProbabilityList().get( targetStats.getPredictedTargetIndex() - 1 ) ).doubleValue() * 100 ) );
				}
				break;
			}
			case 5:
			{
				if( targetStats == null )
					v.add( ZERO ); //$NON-NLS-1$
				else
					v.add( new Double( targetStats.getNAdjustedPriors() ) );
				break;
			}
			case 7:
			{
				if( targetStats == null )
					v.add( ZERO ); //$NON-NLS-1$
				else
					v.add( new Double( targetStats.getAverage() ) );
				break;
			}
			default:
				break;
		}

		return v;
	}


	/**
	 * Orders rows by their bar value in descending order; null rows go last.
	 */
	public int compare( Object o1, Object o2 )
	{
		Vector val1 = (Vector)o1;
		Vector val2 = (Vector)o2;

		// A null row sorts after any non-null row.
		if( val1 == null && val2 == null )
			return 0;

		if( val1 == null )
			return 1;

		if( val2 == null )
			return -1;

		Double i1 = (Double)val1.get( DATACOL );
		Double i2 = (Double)val2.get( DATACOL );

		// Equal bar values compare as 0, so the stable sort keeps their relative order.
		if( i1.doubleValue() == i2.doubleValue() )
		{
			return 0;
		}
		else
		{
			// The larger value comes first, which gives descending order.
			if( i1.doubleValue() < i2.doubleValue() )
				return 1;
			else
				return -1;
		}
	}

} // end of VariableWidthBarModel
