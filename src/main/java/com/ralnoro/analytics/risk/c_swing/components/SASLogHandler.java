/*
 * A log handler that adds nothing to its parent stream handler. The constructor passes true to the
 * parent constructor, and publish forwards the line, line-type and carriage-control holders
 * unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.log.SASLineStreamHandler;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public
class SASLogHandler extends SASLineStreamHandler
        {
    public
    SASLogHandler
    (
    )
            {
        super(true);
    }

    /*
     * Publishes the string buffer.
     */
    public
    void                        publish
    (
        StringSeqHolder                 line
    ,   LineTypeSeqHolder           type
    ,   CarriageControlSeqHolder    cc
    )
            {
        super.publish(line, type, cc);
    }
}
