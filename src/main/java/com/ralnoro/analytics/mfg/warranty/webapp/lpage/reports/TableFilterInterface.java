package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports;

import javax.swing.table.TableModel;

/**
 * applyFilter builds a new model. When isStartsWith is false, rows are matched on whether they
 * contain the text.
 */
public interface TableFilterInterface
{
    /**
     * Returns the filtered table model
     *
     *@param isStartsWith Boolean; flag indicating whether or not contains or startswith is in play.
     *@param searchCriteria The filter/search parameter
     *
     */
    public TableModel applyFilter( boolean isStartsWith, String searchCriteria );

}
