package com.ralnoro.analytics.eminer.components;

public class ComponentFactoryException extends Exception {
}
