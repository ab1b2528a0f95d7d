package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * The Project Node Types.
 */
public final class ProjectNodeType extends EnumeratedType
{
    private static final long serialVersionUID = 16448L;

    /**
     * Unlike the others, this string is literal text rather than a resource key.
     */
    public static final ProjectNodeType ROOT_NODE = new ProjectNodeType( 0, "ROOT (should not appear in UI)" ); //$NON-NLS-1$
    public static final ProjectNodeType DATA_NODE = new ProjectNodeType( 1, "ProjectNodeType.DataNode.txt" ); //$NON-NLS-1$
    public static final ProjectNodeType ANALYSIS_NODE = new ProjectNodeType( 2, "ProjectNodeType.AnalysisNode.txt" ); //$NON-NLS-1$

    /**
     * Create a Project Node Type Enumerated Type
     * @param ord
     */
    private ProjectNodeType( int ord, String rbKey )
    {
        // The private constructor limits the node types to these three constants.
        super( ord, rbKey );
    }
    
    
    protected String getStringResource( String rbKey, Locale locale )
    {
        // the root node's representation is not a resource key
        if( ROOT_NODE.getStringRep().equals( rbKey ) )
        {
        	// Null instead of a lookup, since the root's text is not a resource key.
        	return null;
        }
        else
        {
        	return RB.getStringResource( rbKey, locale );
        }
    }
}
