/*
 * Orders ProjectNodeDescriptor objects either by sequence number or by node ID, chosen by the
 * CompareBy key given at construction. Each compare call tests that key against the two shared
 * constants and throws for any other key.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import java.util.Comparator;

public class ProjectNodeDescriptorComparator implements Comparator
{
    public static class CompareBy
    {
        private String _id;
        
        /**
         * Package-private, so callers outside this package can only use the SEQNO and ID
         * constants.
         */
        CompareBy( String id )
        {
            _id = id;
        }

        /**
         * Two keys match when their id strings are equal, even if they are distinct instances.
         */
        public boolean equals( Object o )
        {
            if( o instanceof CompareBy )
            {
                return ((CompareBy)o)._id.equals( _id );
            }
            else
            {
                return false;
            }
        }
    }
    
    public static final CompareBy SEQNO = new CompareBy( "seqno" ); //$NON-NLS-1$
    public static final CompareBy ID = new CompareBy( "id" ); //$NON-NLS-1$
    
    private final CompareBy _compareBy;

    
    public ProjectNodeDescriptorComparator( CompareBy compareBy )
    {
        // A null key falls back to sequence-number ordering.
        _compareBy = compareBy != null ? compareBy : SEQNO;
    }
    
    
    public int compare( Object o1, Object o2 )
    {
        if( SEQNO.equals( _compareBy ) )
        {
            // Negative when o1 comes first: seqNo 2 against 5 gives -3.
            return ((ProjectNodeDescriptor)o1).getSeqNo() - ((ProjectNodeDescriptor)o2).getSeqNo();
        }
        else if( ID.equals( _compareBy ) )
        {
            // Uses the ID type's own compareTo ordering.
            return ((ProjectNodeDescriptor)o1).getNodeId().compareTo( ((ProjectNodeDescriptor)o2).getNodeId() );
        }
        else
        {
            throw new IllegalStateException( "Unsupported CompareBy: " + _compareBy ); //$NON-NLS-1$
        }
    }
}
