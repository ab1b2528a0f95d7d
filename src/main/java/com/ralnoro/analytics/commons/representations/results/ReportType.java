package com.ralnoro.analytics.commons.representations.results;

/** The kind of a report. */
public enum ReportType {
    TABLE, COMBO_BOX, GRAPH;
}
