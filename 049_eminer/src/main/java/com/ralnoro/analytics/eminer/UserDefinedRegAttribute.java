package com.ralnoro.analytics.eminer;

public class UserDefinedRegAttribute {
}
