package com.ralnoro.analytics.risk.c_shared.models;

/**
 * <p>
 * Title: $NormalCopula.java
 * </p>
 * <p>
 * Description: Interface for the NormalCopula
 * </p>
 *
 */


public interface NormalCopula extends EllipticalCopula{

}
