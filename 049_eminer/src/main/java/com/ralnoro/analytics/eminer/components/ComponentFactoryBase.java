package com.ralnoro.analytics.eminer.components;

public abstract class ComponentFactoryBase {
}
