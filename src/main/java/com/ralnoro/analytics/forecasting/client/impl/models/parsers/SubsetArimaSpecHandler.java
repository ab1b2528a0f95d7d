package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.models.SubsetArima;

/**
 * Class that handles parsing a subset ARIMA model specification.
 * 
 * 
 */
public class SubsetArimaSpecHandler extends ArimaSpecHandler
{

    /**
     * Default constructor
     */
    public SubsetArimaSpecHandler()
    {
        super();
        // Set after super() so the ARIMA parsing fills a SubsetArima.
        setModel(new SubsetArima());
    }

}
