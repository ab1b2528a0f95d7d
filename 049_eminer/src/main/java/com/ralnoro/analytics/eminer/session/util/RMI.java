package com.ralnoro.analytics.eminer.session.util;

public class RMI {
}
