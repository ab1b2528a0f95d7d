/*
 * Pairs a report property type with its string value; both start null.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;

import java.io.Serializable;

public class ReportingTaskPropertyVO implements Serializable {

    public ReportTemplate.ReportPropertyType type;

    public String value;

}
