package com.ralnoro.analytics.mo.model.moma;

/** An object of the marketing automation (CRM) server, known by its id and name. */
public interface IMAModel
{
    String getId();
    void setId(String id);
    String getName();
}
