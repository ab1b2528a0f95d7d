package com.ralnoro.analytics.eminer;

public class Utility {
}
