/*
 * Checks that a portfolio connection recomputes its page count after a filter matches nothing. The
 * server interface is a dynamic proxy that answers only three methods. The first portfolio query
 * supplies the unfiltered result, and a filter count of 0 then leaves no pages.
 */
package com.ralnoro.analytics.riskhp.mid.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.risk.common.data.QueryOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

public class HpPortfolioDataConnectionTest {

    @Test
    void aFilterWithNoResultLeavesNoPages() throws Exception {
        // Each portfolioQuery call takes the next element: first the unfiltered result, then null.
        final Iterator<PortfolioQueryResult> pages = Arrays.asList(new PortfolioQueryResult(1, 120, null), null).iterator();
        HPRiskServicesInterface hpRisk = (HPRiskServicesInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HPRiskServicesInterface.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getPortfolioColumns")) {
                        return new ArrayList<Object>();
                    }
                    if (method.getName().equals("portfolioFilter")) {
                        // The filter reports zero matching rows.
                        return 0;
                    }
                    // Methods other than the three named ones answer null.
                    return method.getName().equals("portfolioQuery") ? pages.next() : null;
                });
        HpPortfolioDataConnection connection = new HpPortfolioDataConnection(hpRisk, "cube", "portfolio", 50);
        // With the page size of 50 passed to the constructor, the unfiltered result gives three
        // pages.
        assertEquals(3, connection.getCurrentPageCount());

        connection.applyQueryOptions(new QueryOptions("region = 'none'", null, null));

        // After the empty filter, the count drops to zero; it does not keep the old three pages.
        assertEquals(0, connection.getCurrentPageCount());
    }
}
