package com.ralnoro.analytics.eminer.session;

public class ServicesUtil {
}
