/*
 * An empty class with no fields and only a public no-argument constructor.
 */
package com.ralnoro.analytics.modelmanager.dto;

public class HPPInfoDTO
{
    public HPPInfoDTO() { }
}
