package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;

public class DetailRankQueryRunner extends AbstractSingleResultComposite {

  /**
   * All result calls go to a TopOrBottomNQueryRunner, which is given the detail rank directly.
   */
  public DetailRankQueryRunner(QueryProperties queryProperties) {
    // Build the rank for the one detail rank by hand
    RankForGroupBy rankForGroupBy = RankHelper.getDetailRankForGroupBy(queryProperties);
    // The Rank is not attached to the QueryProperties here.
    _result = new com.ralnoro.bidata.result.TopOrBottomNQueryRunner(queryProperties, rankForGroupBy);
  }
}
