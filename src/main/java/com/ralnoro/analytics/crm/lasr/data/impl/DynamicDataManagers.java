/*
 * Builds DynamicDataManager instances backed by LASRDataManager. The three factories differ only
 * in where the LASR client comes from: a file-based test client, a direct host and port
 * connection, or a client the caller already holds. The default tag is passed through unchanged.
 */
package com.ralnoro.analytics.crm.lasr.data.impl;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.lasr.data.impl.lasr.LASRDataManager;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRClients;
import com.ralnoro.lasr.LASRClientInterface;

/**
 * Static methods that contain factories for creating implementations of the {@link DynamicDataManager} interface.
 */
public class DynamicDataManagers {
    public static DynamicDataManager lasrTableManager(String defaultTag, String lasrFilename) {
        return new LASRDataManager(LASRClients.newTestClient(lasrFilename), defaultTag);
    }

    public static DynamicDataManager lasrTableManager(String defaultTag, String host, int port, String lasrKeyCommand) {
        return new LASRDataManager(LASRClients.newDirectClient(host, port, lasrKeyCommand), defaultTag);
    }

    /**
     * The manager keeps this reference as given and opens no client of its own.
     */
    public static DynamicDataManager lasrTableManager(String defaultTag, LASRClientInterface client) {
        return new LASRDataManager(client, defaultTag);
    }

}
