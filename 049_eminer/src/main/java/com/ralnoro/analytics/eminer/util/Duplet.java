package com.ralnoro.analytics.eminer.util;

public class Duplet {
}
