package com.ralnoro.risk.scenariorepo.api;

/** Stand-in for the platform's risk scenario repository API (outside code): where an export writes its files. */
public enum ServerLocationType {
    PATH, LIBRARY
}
