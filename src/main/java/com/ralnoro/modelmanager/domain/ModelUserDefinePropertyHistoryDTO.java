/*
 * A class with no state, holding only a public no-argument constructor.
 */
package com.ralnoro.modelmanager.domain;

public class ModelUserDefinePropertyHistoryDTO
{
    public ModelUserDefinePropertyHistoryDTO() { }
}
