/*
 * Fetches nothing: it sorts, by physical name, the list the command already holds, which may mix
 * events and processes. That list has to be in place before the command runs, and args is not
 * read.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;

import java.util.Collections;
import java.util.Comparator;

/**
 * Command that sorts a list of events and processes by physical name.
 */
public class ListEventsProcessesCommand extends ListDefinitionsCommand {
    protected void executeProgress(Object args) throws Exception {
        Collections.sort(getList(), new EventsProcessesComparator());
    }

    /**
     * A comparator to order events and processes by physical name.
     */
    private class EventsProcessesComparator implements Comparator {
        /**
         * Each side is turned into a string on its own, so an event and a process are compared on
         * the same footing, whichever order they arrive in.
         */
        public int compare(Object o1, Object o2) {
            String s1 = "";
            String s2 = "";
            EventConciseDO b1;
            ProcessConciseDO b2;
            // An object that is neither an event nor a process keeps the empty string, so it sorts
            // as if its physical name were "".
            if (o1 instanceof EventConciseDO) {
                b1 = (EventConciseDO) o1;
                // A null physical name becomes the text "null" through the concatenation, for
                // events and processes alike.
                s1 = "" + b1.getPhysicalName();
            } else if (o1 instanceof ProcessConciseDO) {
                b2 = (ProcessConciseDO) o1;
                s1 = "" + b2.getPhysicalName();
            }
            if (o2 instanceof EventConciseDO) {
                b1 = (EventConciseDO) o2;
                s2 = "" + b1.getPhysicalName();
            } else if (o2 instanceof ProcessConciseDO) {
                b2 = (ProcessConciseDO) o2;
                s2 = "" + b2.getPhysicalName();
            }
            return BaseDO.compareStrings(s1, s2);
        }
    }
}
