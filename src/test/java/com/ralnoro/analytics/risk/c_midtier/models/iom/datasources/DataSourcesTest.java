package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSourceFormat;

import org.junit.jupiter.api.Test;

/**
 * The data set location of a data source, built from its library and member names without a
 * workspace server.
 */
class DataSourcesTest
{
    @Test
    void newLibraryNameChangesTheDataSetName() throws Exception
    {
        PortfolioDataSource source = IPortfolioInstDataSource.newInstance(null, (PortfolioDataSourceFormat) null);
        source.setMemberName("mylib.trades");
        assertEquals("mylib.trades", source.getDataSetName());

        source.setLibraryName("otherlib");
        assertEquals("otherlib.trades", source.getDataSetName());
    }
}
