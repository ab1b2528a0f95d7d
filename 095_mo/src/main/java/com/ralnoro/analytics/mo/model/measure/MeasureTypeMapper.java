package com.ralnoro.analytics.mo.model.measure;

public class MeasureTypeMapper
{
}
