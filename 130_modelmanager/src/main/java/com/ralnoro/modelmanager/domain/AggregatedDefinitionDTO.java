package com.ralnoro.modelmanager.domain;

public class AggregatedDefinitionDTO
{
    public AggregatedDefinitionDTO() { }
}
