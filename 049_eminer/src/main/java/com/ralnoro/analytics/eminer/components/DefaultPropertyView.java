package com.ralnoro.analytics.eminer.components;

public class DefaultPropertyView {
}
