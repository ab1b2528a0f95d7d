package com.ralnoro.bidata.excel;

import com.ralnoro.bidata.servercontext.ServerContextInterface;

import java.util.Locale;

/**
 * What an export needs to create the data models it exports: the server context the queries run
 * in and the data locale.
 */
public interface DataProviderCreationAttributes
{
    public ServerContextInterface getServerContext();

    public Locale getLocale();
}
