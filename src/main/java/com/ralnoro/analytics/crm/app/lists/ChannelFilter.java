/*
 * Hides table rows whose channel column differs, ignoring case, from the chosen channel, and
 * builds the list of channel choices for a filter control. A null channel, set initially and by
 * clear, or the ALL_CHANNELS_FILTER key lets every row through. createFilterItems puts the "all
 * channels" item first, then one item per channel from AppHelper, using the channel name as both
 * label and key.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.client.FilterItemDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

public class ChannelFilter implements FilterInterface {
    private String _channel = null;

    /**
     * Model column index of the channel value, fixed at construction; isRowVisible casts that
     * column's value to String.
     */
    private int _channelCol;

    /**
     * Key of the "all channels" item, so choosing it disables filtering like a null channel does.
     */
    public static final String ALL_CHANNELS_FILTER = "allChannels";

    public ChannelFilter(int col) {
        _channelCol = col;
    }

    public void setChannel(String s) {
        this._channel = s;
    }

    public void clear() {
        _channel = null;
    }

    public boolean isRowVisible(int row, TableModel model) {
        boolean rval = true;
        if (_channel != null && !_channel.equals(ALL_CHANNELS_FILTER)) {
            String rowChannel = (String) model.getValueAt(row, _channelCol);
            // equalsIgnoreCase returns false for a null cell, so rows with no channel are hidden
            // once a specific channel is set.
            rval = _channel.equalsIgnoreCase(rowChannel);
        }

        return rval;
    }

    public static List createFilterItems() {
        List items = new ArrayList();
        FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ChannelFilter.allChannelFilter.txt"), ALL_CHANNELS_FILTER, null, null);
        items.add(allItem);

        Iterator iter = AppHelper.getChannels().iterator();
        while (iter.hasNext()) {
            String channelName = (String) iter.next();
            FilterItemDO item = new FilterItemDO(channelName, channelName, null, null);
            items.add(item);
        }

        return items;
    }
}
