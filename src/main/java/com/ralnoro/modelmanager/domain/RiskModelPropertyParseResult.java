/*
 * A class with no fields whose only member is a public no-argument constructor.
 */
package com.ralnoro.modelmanager.domain;

public class RiskModelPropertyParseResult
{
    public RiskModelPropertyParseResult() { }
}
