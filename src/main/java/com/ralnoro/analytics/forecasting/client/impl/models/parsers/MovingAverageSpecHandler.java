package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.MovingAverage;

import org.xml.sax.Attributes;

/**
 * Class that handles parsing a moving average model specification.
 * 
 * 
 */
public class MovingAverageSpecHandler extends ArimaSpecHandler
{

    /**
     * Default constructor
     * 
     * @throws ForecastingException
     *             if there is a problem setting the model
     */
    public MovingAverageSpecHandler() throws ForecastingException
    {
        super();
        // Window 1 is only a starting value; handleARIMAXTable resets it to 0.
        setModel(new MovingAverage(1)); // cause we have to start somewhere
    }

    /**
     * {@inheritDoc}
     * <dl>
     * <dt><b>Notes:</b></dt>
     * <dd>Resets the window of the moving average after the ARIMAX table has been handled.</dd>
     * </dl>
     */
    @Override
    protected void handleARIMAXTable(Attributes attrs)
    {
        super.handleARIMAXTable(attrs);

        // This override declares no checked exceptions, so ForecastingException is rethrown as
        // IllegalStateException.
        try
        {
            ((MovingAverage) getModel()).setWindow(0);
        }
        catch (ForecastingException e)
        {
            throw new IllegalStateException(e);
        }

    }

}
