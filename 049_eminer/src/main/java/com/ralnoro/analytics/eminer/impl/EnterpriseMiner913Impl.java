package com.ralnoro.analytics.eminer.impl;

public class EnterpriseMiner913Impl {
}
