package com.ralnoro.analytics.eminer.messaging;

public class SessionContextMessage {
}
