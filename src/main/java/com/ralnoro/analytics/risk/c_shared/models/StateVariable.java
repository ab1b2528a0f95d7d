package com.ralnoro.analytics.risk.c_shared.models;

public interface StateVariable extends Variable
{
   // nothing new to add
}
