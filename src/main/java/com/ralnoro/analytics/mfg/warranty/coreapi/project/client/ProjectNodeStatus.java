/*
 * Defines the fixed set of project node statuses as constants on top of EnumeratedType, each
 * pairing an ordinal with a resource key. getStringResource turns such a key into text for a given
 * locale through RB.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Project Node Status.
 */
public final class ProjectNodeStatus extends EnumeratedType
{
    private static final long serialVersionUID = 16448L;

    /**
     * Ordinals run 0 to 5 in declaration order, and each string is a resource key, not display
     * text.
     */
    public static final ProjectNodeStatus NOT_READY = new ProjectNodeStatus( 0, "ProjectNodeStatus.NotReady.txt" ); //$NON-NLS-1$
    public static final ProjectNodeStatus UPDATING = new ProjectNodeStatus( 1, "ProjectNodeStatus.Updating.txt" ); //$NON-NLS-1$
    public static final ProjectNodeStatus READY = new ProjectNodeStatus( 2, "ProjectNodeStatus.Ready.txt" ); //$NON-NLS-1$
    public static final ProjectNodeStatus ERROR = new ProjectNodeStatus( 3, "ProjectNodeStatus.Error.txt" ); //$NON-NLS-1$
    public static final ProjectNodeStatus OUTDATED_DEF = new ProjectNodeStatus( 4, "ProjectNodeStatus.OutdatedDef.txt" ); //$NON-NLS-1$
    public static final ProjectNodeStatus OUTDATED_DATA = new ProjectNodeStatus( 5, "ProjectNodeStatus.OutdatedData.txt" ); //$NON-NLS-1$

    /**
     * Create a Project Node Status Enumerated Type
     * @param ord
     */
    public ProjectNodeStatus( int ord, String strRep )
    {
        super( ord, strRep );
    }
    

    /**
     * Unlike ProjectNodeType, every key here goes straight to RB with no special case.
     */
    protected String getStringResource( String rbKey, Locale locale )
    {
        return RB.getStringResource( rbKey, locale );
    }
}
