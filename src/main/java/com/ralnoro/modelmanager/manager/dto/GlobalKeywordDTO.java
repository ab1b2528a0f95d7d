/*
 * A data holder with no fields and only a no-argument constructor.
 */
package com.ralnoro.modelmanager.manager.dto;

public class GlobalKeywordDTO
{
    public GlobalKeywordDTO() { }
}
