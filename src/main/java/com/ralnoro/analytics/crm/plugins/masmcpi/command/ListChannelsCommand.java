/*
 * Loads every channel definition and the valid channel definitions for the session in one run.
 * Both lists are sorted by name; the full list is kept as objects, while only the labels of the
 * valid channels are kept. The two getters return null until the command has run.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Loads all channels and also valid channels
 *
 */
public class ListChannelsCommand extends ProgressCommand {

    /**
     * Resolved once, when the command is constructed.
     */
    private MAConfigInterface config = MASession.getConfigManager();

    /**
     * The manager's list, sorted in place by name.
     */
    private List _allChannels = null;
    /**
     * Labels of the valid channels, ordered by channel name rather than by label.
     */
    private List _channelLabels = null;

    public ListChannelsCommand() {
    }

    protected void executeProgress(Object obj) throws Exception {
        _allChannels = config.getAllChannelDefinitions(MASession.getSID());
        // Sorts the manager's list in place, so getAllChannels returns it in name order.
        Collections.sort(_allChannels, new ChannelComparator());

        //Retrieve the valid channels and keep them as a list of labels
        _channelLabels = new ArrayList();
        List validChannels = config.getValidChannelDefinitions(MASession.getSID());

        // Sorting by name before copying the labels puts the labels in name order: channels named
        // A and B with labels Y and X give [Y, X].
        Collections.sort(validChannels, new ChannelComparator());

        Iterator iter = validChannels.iterator();
        while (iter.hasNext()) {
            ChannelDefinitionDO def = (ChannelDefinitionDO) iter.next();
            // Only the label is kept, so callers can't get the other fields of a valid channel
            // from this command.
            _channelLabels.add(def.getLabel());
        }
    }

    /**
     * Returns the stored list itself, not a copy; it is null before the command runs.
     */
    public List getAllChannels() {
        return _allChannels;
    }

    public List getValidChannelLabels() {
        return _channelLabels;
    }


    public String getProgressMessage() {
        return SMCResources.getString("Common.RetrievingChannels.txt");
    }


    /**
     * Local class used by Collection.sort(...)
     */
    private class ChannelComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ChannelDefinitionDO b1 = (ChannelDefinitionDO) o1;
            ChannelDefinitionDO b2 = (ChannelDefinitionDO) o2;

            String s1 = "" + b1.getName(); //Protects against the attribute being null by converting it to "null"
            String s2 = "" + b2.getName();

            // Both arguments must be ChannelDefinitionDO instances; anything else throws
            // ClassCastException.
            return BaseDO.compareStrings(s1, s2);
        }
    }
}
