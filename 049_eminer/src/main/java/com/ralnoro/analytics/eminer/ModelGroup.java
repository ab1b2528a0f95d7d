package com.ralnoro.analytics.eminer;

public interface ModelGroup {
}
