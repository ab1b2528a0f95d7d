package com.ralnoro.tap.controller.batch;

import java.io.Serializable;

/**
 * An engine of the cluster: the address and port at which it is reached. Two infos of the same
 * address and port are the same engine.
 */
public class EngineInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String _address;

    private final long _port;

    public EngineInfo(String address, long port)
    {
        _address = address;
        _port = port;
    }

    public String getAddress()
    {
        return _address;
    }

    public long getPort()
    {
        return _port;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof EngineInfo))
            return false;
        EngineInfo other = (EngineInfo) obj;
        return _port == other._port && (_address == null ? other._address == null : _address.equals(other._address));
    }

    @Override
    public int hashCode()
    {
        return 31 * (_address == null ? 0 : _address.hashCode()) + (int) (_port ^ (_port >>> 32));
    }

    @Override
    public String toString()
    {
        return _address + ":" + _port;
    }
}
