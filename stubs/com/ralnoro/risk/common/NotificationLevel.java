package com.ralnoro.risk.common;

/** Stand-in for the platform's levels at which the end of a risk session is told (outside code). */
public enum NotificationLevel {
    SESSION, APPLICATION, INFRASTRUCTURE
}
