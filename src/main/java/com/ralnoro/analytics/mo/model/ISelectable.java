package com.ralnoro.analytics.mo.model;

/** A model object that the user can select in a list. */
public interface ISelectable
{
    boolean isSelected();
}
