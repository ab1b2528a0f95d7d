// Stand-in for the platform's metadata-server client factory (com.ralnoro.metadata.remote.MdFactoryImpl):
// holds the connection handle it is given; no metadata server exists here, so every query fails.
package com.ralnoro.metadata.remote;

public class MdFactoryImpl implements MdFactory {
    private final MdOMRConnection connection = new MdOMRConnection();
    private final MdOMIUtil util = new MdOMIUtil(connection);

    public MdOMRConnection getConnection() { return connection; }

    public MdOMIUtil getOMIUtil() { return util; }

    public MdObjectStore createObjectStore() { return new MdObjectStore(); }

    public void dispose() { connection.setCMRHandle(null); }

    private boolean useServerFormattedDates = true;

    public void setUseServerFormattedDates(boolean value) { useServerFormattedDates = value; }
}
