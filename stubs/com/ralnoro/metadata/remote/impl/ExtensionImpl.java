// Stand-in for the metadata server's extension object (com.ralnoro.metadata.remote.impl.ExtensionImpl): a name and a
// value kept on the object here.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.Extension;

public class ExtensionImpl implements Extension
{
    private String name;
    private String value;

    public ExtensionImpl(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }
}
