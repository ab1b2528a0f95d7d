package com.ralnoro.analytics.mo.model;

/** A model object that a user owns. */
public interface IOwner
{
    int getOwnerId();
}
