/*
 * Holds two folder paths read from configuration properties, each left null when its property is
 * unset; refresh scope lets the bean be recreated on a configuration refresh so the getters see
 * new values.
 */
package com.ralnoro.analytics.datamining.provider.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * Configuration for data mining.
 */
@Configuration
@RefreshScope
public class DataMiningConfiguration {

    @Value("${sas.datamining.javaFolder:#{null}}")
    private String javaFolder;

    @Value("${sas.datamining.codeFolder:#{null}}")
    private String codeFolder;

    public DataMiningConfiguration() {
    }

    public String getJavaFolder() {
        return javaFolder;
    }

    public String getCodeFolder() {
        return codeFolder;
    }
}
