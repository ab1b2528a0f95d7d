package com.ralnoro.bidata.packager;

import java.util.Map;

/**
 * The properties a package query runs with: a map from property names to their values (the
 * relational form, PackageRelationalQueryProperties, keeps them under fixed keys with typed
 * setters and getters). The runners read a property with containsKey and get.
 */
public interface PackageQueryPropertiesInterface extends Map<String, Object>
{
}
