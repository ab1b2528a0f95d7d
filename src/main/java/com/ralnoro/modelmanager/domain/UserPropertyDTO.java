package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

/**
 * One user-defined property of a repository object: its id, key, type and value.
 */
public class UserPropertyDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String id;
    public String key;
    public String type;
    public String value;

    public UserPropertyDTO() { }

    public String getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }
}
