/*
 * Operations a filterable list panel exposes: apply custom conditions, list filter fields, toggle
 * waiting, reload rows and report the selected filter item.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.client.FilterItemDO;

import java.util.List;

public interface FilterPanelInterface {

    public void applyCustomFilter(List conditions);

    public List getFilterFields();

    public void setWaitingState(boolean b);

    public void refreshData(List data);

    public FilterItemDO getSelectedFilter();

}
