/*
 * Declares no fields or methods, only a public no-argument constructor.
 */
package com.ralnoro.modelmanager.domain;

public class MMJobStatusDTO
{
    public MMJobStatusDTO() { }
}
