package com.ralnoro.analytics.mo.model;

/** A model object that can be copied. */
public interface ICopyable
{
    Object copy();
}
