package com.ralnoro.analytics.eminer;

public class EMSgDataModelCSV {
}
