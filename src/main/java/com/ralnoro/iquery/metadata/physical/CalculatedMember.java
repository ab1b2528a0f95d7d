package com.ralnoro.iquery.metadata.physical;

/**
 * A member of a cube that the OLAP server calculates from other members.
 */
public interface CalculatedMember extends PhysicalResource {
}
