/*
 * ModelFunction subtype with no methods of its own, so it offers only getType.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface MFuncClustering extends ModelFunction {

}
