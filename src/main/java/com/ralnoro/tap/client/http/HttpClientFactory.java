package com.ralnoro.tap.client.http;

import java.util.Properties;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Makes the HTTP client of an HTTP connection resource: one client over a pool of connections,
 * shared by every caller of the resource. The connection properties that name an HTTP client
 * parameter set it: "http.connection.timeout" and "http.socket.timeout" (milliseconds),
 * "http.connection-manager.max-total" and "http.connection-manager.max-per-host"; others are
 * ignored.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static CloseableHttpClient createHttpClient(Properties connectionProperties) {
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
        RequestConfig.Builder config = RequestConfig.custom();
        if (connectionProperties != null) {
            String value = connectionProperties.getProperty("http.connection.timeout");
            if (value != null) {
                config.setConnectTimeout(Integer.parseInt(value.trim()));
            }
            value = connectionProperties.getProperty("http.socket.timeout");
            if (value != null) {
                config.setSocketTimeout(Integer.parseInt(value.trim()));
            }
            value = connectionProperties.getProperty("http.connection-manager.max-total");
            if (value != null) {
                connectionManager.setMaxTotal(Integer.parseInt(value.trim()));
            }
            value = connectionProperties.getProperty("http.connection-manager.max-per-host");
            if (value != null) {
                connectionManager.setDefaultMaxPerRoute(Integer.parseInt(value.trim()));
            }
        }
        return HttpClients.custom().setConnectionManager(connectionManager)
                .setDefaultRequestConfig(config.build()).build();
    }
}
