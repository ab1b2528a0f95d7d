/*
 * Resource collection of compute log lines, preset to start 0, version 1, the log-line accept type
 * and empty link and item lists; the logger serializes it whole as file content.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.compute.representations.Logline;

import java.util.ArrayList;

public class LoglineCollection extends ResourceCollection<Logline> {

    public LoglineCollection() {
        super();
        setName("loglineCollection");
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.compute.log.line");
        setLinks(new ArrayList<>());
        setItems(new ArrayList<>());
    }
}
