/*
 * A class with no state whose only member is a public no-argument constructor.
 */
package com.ralnoro.modelmanager.domain;

public class DRReportDTO
{
    public DRReportDTO() { }
}
