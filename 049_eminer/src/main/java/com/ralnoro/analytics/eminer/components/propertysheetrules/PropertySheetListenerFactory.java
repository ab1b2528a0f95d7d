package com.ralnoro.analytics.eminer.components.propertysheetrules;

public interface PropertySheetListenerFactory {
}
