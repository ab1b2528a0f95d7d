/*
 * Declares nothing but a public no-argument constructor.
 */
package com.ralnoro.modelmanager.domain;

public class PublishSegmentModelToSMRResultDTO
{
    public PublishSegmentModelToSMRResultDTO() { }
}
