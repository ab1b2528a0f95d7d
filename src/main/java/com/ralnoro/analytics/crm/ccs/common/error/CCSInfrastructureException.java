/*
 * Declares an empty class with no members or behaviour.
 */
package com.ralnoro.analytics.crm.ccs.common.error;

public class CCSInfrastructureException {
}
