/*
 * Builds a named portfolio statistics object with two statistic requests and checks how validate
 * treats their result names, the third argument of each request.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics.StatisticRequest;
import com.ralnoro.analytics.risk.c_shared.models.Statistic;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import org.junit.jupiter.api.Test;

/**
 * The checks a portfolio statistics object makes before it is saved.
 */
class IPortfolioStatisticsTest
{
    @Test
    void validateRefusesTwoRequestsWithTheSameResultName() throws Exception
    {
        IPortfolioStatistics statistics = new IPortfolioStatistics(null);
        statistics.setName("STATS1");
        statistics.addStatisticRequest(new StatisticRequest(Statistic.MEAN, "LOSS", "LOSS_OUT"));
        // This result name differs from LOSS_OUT only in case, yet validate still throws a
        // RiskException, so result names are compared without regard to case.
        statistics.addStatisticRequest(new StatisticRequest(Statistic.MAX, "GAIN", "loss_out"));
        assertThrows(RiskException.class, statistics::validate);
    }

    @Test
    void validateAcceptsDistinctResultNames() throws Exception
    {
        IPortfolioStatistics statistics = new IPortfolioStatistics(null);
        statistics.setName("STATS1");
        // These result names are distinct, so validate must return without an exception, even
        // though both requests share the second argument LOSS.
        statistics.addStatisticRequest(new StatisticRequest(Statistic.MEAN, "LOSS", "LOSS_AVG"));
        statistics.addStatisticRequest(new StatisticRequest(Statistic.MAX, "LOSS", "LOSS_MAX"));
        statistics.validate();
    }
}
