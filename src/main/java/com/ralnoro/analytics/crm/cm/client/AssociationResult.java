package com.ralnoro.analytics.crm.cm.client;

/**
 * The outcome of creating an association: the association, and whether it was just added.
 */
public class AssociationResult
{
    private AssociationDO _association;

    private boolean _justAdded;

    public AssociationResult(AssociationDO association, boolean justAdded)
    {
        _association = association;
        _justAdded = justAdded;
    }

    public AssociationDO getAssociation()
    {
        return _association;
    }

    public boolean isJustAdded()
    {
        return _justAdded;
    }
}
