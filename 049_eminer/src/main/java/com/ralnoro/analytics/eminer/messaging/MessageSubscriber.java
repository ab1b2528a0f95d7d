package com.ralnoro.analytics.eminer.messaging;

public interface MessageSubscriber {
}
