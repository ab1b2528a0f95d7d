package com.ralnoro.analytics.commons.representations.results;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of reports. */
public class ReportCollection extends ResourceCollection<Report> {
}
