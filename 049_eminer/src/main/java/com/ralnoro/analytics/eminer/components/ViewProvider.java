package com.ralnoro.analytics.eminer.components;

public interface ViewProvider {
}
