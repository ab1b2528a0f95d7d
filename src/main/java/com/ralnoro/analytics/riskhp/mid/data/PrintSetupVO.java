/*
 * A concrete print setup type that adds nothing to PrintSetupVOBase.
 */
package com.ralnoro.analytics.riskhp.mid.data;

public class PrintSetupVO extends PrintSetupVOBase {
}
