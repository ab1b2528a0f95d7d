package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one sub-query per rank permutation and combines their results into one, kept in permutation
 * order.
 */
public class MultiRankQueryRunner extends AbstractMultipleSingleResultsCombinedToOne {

  public MultiRankQueryRunner( QueryProperties queryProperties) {
    super( queryProperties );
    RankDefinition rankDefinition = queryProperties.getRankDefinition();
    List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();
    RankPermutationGenerator rankPermutationGenerator = new RankPermutationGenerator(rankForGroupByList);
    List<RankPermutation> rankPermutationList = rankPermutationGenerator.getRankPermutationList();
    for( RankPermutation rankPermutation : rankPermutationList ) {
      List<RankForGroupByWithUsage> rankForByGroupWithUsageList = rankPermutation.getRankForGroupByWithUsageList();
      // clone the query properties then remove the rank definition
      QueryProperties permutationQueryProperties = new QueryProperties(queryProperties);
      // An empty rank definition stops the sub-query from ranking again. The ranking is expressed
      // instead by the filters built below.
      permutationQueryProperties.setRankDefinition(new RankDefinition());
      // Extra rank filter is the combination of the all other filters and rank filters.
      Filter extraRankfilter = new Filter();
      List<String> identifierForAllOtherList = new ArrayList<String>(); 
      for( RankForGroupByWithUsage rankForGroupByWithUsage : rankForByGroupWithUsageList ) {
        // Add in some filters (note that the logic behind AllOther is anchored in the rolling up of
        // the values in RankHelper.rollUpAllOtherIdentifiers
        if( rankForGroupByWithUsage.isAllOther() ) {
          //----
          //---- allother filter
          //----
          Filter thisFilter = rankForGroupByWithUsage.getAllOtherFilter();
          extraRankfilter.add( thisFilter );
          
          // store identifier for which this filter was created and its linked columns
          List<String> identifierAndLinkedColumnList = RankHelper.getListIncludingColumnIdentifierAndLinkedColumsIdentifiers(rankForGroupByWithUsage.getRankForGroupBy().getLevelIdentifier(), queryProperties);
          // These identifiers go into the "other" row metadata set after the loop.
          identifierForAllOtherList.addAll( identifierAndLinkedColumnList );
        }
        else {
          //----
          //---- rank filter
          //----
          Filter thisFilter = rankForGroupByWithUsage.getRankFilter();
          extraRankfilter.add( thisFilter );
        }
      }
      
      // Add it as a detail filter to the data and brush
      permutationQueryProperties.addDetailFilterToDataAndBrush(extraRankfilter);
      
      // Now to roll up the columns which have All Other within it
      for( RankForGroupByWithUsage rankForGroupByWithUsage : rankForByGroupWithUsageList ) {
        // Roll-up runs only after the combined filter has been added to the permutation
        // properties.
        if( rankForGroupByWithUsage.isAllOther() ) {
          RankForGroupBy rankForGroupBy = rankForGroupByWithUsage.getRankForGroupBy();
          List<HierarchyCategoryColumnIdentifier> byGroupIdentifierList = rankForGroupBy.getByGroupList();
          RankHelper.rollUpAllOtherIdentifiers( byGroupIdentifierList, permutationQueryProperties );
        }
      }
      // Mark all rows with the "other" metadata
      
      permutationQueryProperties.markAllRowsWithRowMetadata(RowMetadata.getInstanceForOther( identifierForAllOtherList, extraRankfilter ) );
     
      // The factory picks the sub-query type from the permutation properties, which now have no
      // rank definition.
      InternalResultInterface internalQuery = ResultQueryRunnerFactory.getInternalQueryRunner( permutationQueryProperties );
      _listOfResults.add(internalQuery);
    }
  }
  @Override
  public void initialize() {
    super.initialize();
  }
}
