/*
 * Adds nothing to EntityType.Regular and gives it a concrete subclass.
 */
package com.ralnoro.analytics.simulation.entity;

public class DefaultEntityType extends EntityType.Regular{
}
