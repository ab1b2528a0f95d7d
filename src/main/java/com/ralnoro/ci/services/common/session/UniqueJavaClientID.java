package com.ralnoro.ci.services.common.session;

/**
 * The kinds of Java client that call the services, sent with each remote call by name.
 */
public enum UniqueJavaClientID {
    CI_MIGRATION_DRIVER,
    MA_LAUNCHER,
    MA_INT_UTILS
}
