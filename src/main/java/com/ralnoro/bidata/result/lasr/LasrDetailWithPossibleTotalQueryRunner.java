package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.GrandTotalHelper;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.List;

/**
 * <p>Specific LASR Detail Runner that knows about totals level.
 * <p>
 */
public class LasrDetailWithPossibleTotalQueryRunner extends AbstractMultipleSingleResultsCombinedToOne
{
    /**
     * Constructor.
     * <p>
     * @param queryProperties    information about the query results to be rendered.
     */
    public LasrDetailWithPossibleTotalQueryRunner(QueryProperties queryProperties)
    {
        super(queryProperties);

        // The detail runner's constructor rewrites the properties it receives, so it is given its
        // own instance built from the caller's.
        QueryProperties detailQueryProperties = new QueryProperties(queryProperties);
        
        InternalResultInterface detailResult = new LasrDetailQueryRunner(detailQueryProperties);

        _listOfResults.add(detailResult);

        // Use the data step to determine if the grand total should be added.
        if (GrandTotalHelper.shouldWegenerateGrandTotalRelationalConsideration(queryProperties))
        {
            // The grand total goes after the detail rows when totals are on the bottom, otherwise
            // before them at index 0.
            if (queryProperties.getTotalsOnBottom())
            {
                _listOfResults.add(queryProperties.getGrandTotalResult());
            }
            else
            {
                _listOfResults.add(0, queryProperties.getGrandTotalResult());
            }
        }

    }

    /**
     * Returns the ColumnInfo for this columnIndex.
     * <p>
     * Uses the column info of the result that holds the row if one exists.
     * 
     * @param rowIndex the row index used to locate the correct result.
     * @param columnIndex 0-based column number.
     * @return Column information for the cell at rowIndex, columnIndex.
     */
    public ColumnInfoInterface getHiddenAndVisibleColumnInfo(long rowIndex, int columnIndex)
    {
        ResultAndRowIndex resultAndRowIndex = getResultAndRowIndex(rowIndex);

        // Rows that no result holds get invalid column info instead of null.
        if (resultAndRowIndex.getResult() != null)
        {
            return resultAndRowIndex.getResult().getColumnInfo(columnIndex);
        }
        else 
        {
            // return invalid column info.
            return new InvalidColumnInfo();
        }
    }


    /**
     * Returns the ColumnInfo for this columnIndex.
     * <p>
     * @param columnIndex 0-based column number.
     * 
     * @return Column information for the column at columnIndex.
     */
    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex)
    {
        // Column info comes from the result located for row 0, which is the grand total when
        // totals are placed on top.
        return getHiddenAndVisibleColumnInfo(0,columnIndex);
    }
    
    @Override
    public boolean totalsExist()
    {
        return _queryProperties.totalsExist();
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
    {
        return null;
    }

    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType)
    {
        
        return false;
    }
    
}
