/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ralnoro.risk.dimensions.objs;

public class INames
{
}
