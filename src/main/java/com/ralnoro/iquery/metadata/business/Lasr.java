package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.business.impl.AbstractBusinessModel;

/**
 * The analytic server settings of a {@link LasrRule}: made for the rule's business model, for a
 * given kind of use or none.
 */
public class Lasr
{
    private final AbstractBusinessModel _businessModel;
    private final LasrType _usage;

    public Lasr(AbstractBusinessModel businessModel)
    {   this(businessModel, null);
    }

    public Lasr(AbstractBusinessModel businessModel, LasrType usage)
    {   _businessModel = businessModel;
        _usage = usage;
    }
}
