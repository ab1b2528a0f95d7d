package com.ralnoro.analytics.eminer.impl;

public class MiningDataSourceCreationImpl {
}
