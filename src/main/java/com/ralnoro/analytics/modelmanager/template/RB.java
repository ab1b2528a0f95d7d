package com.ralnoro.analytics.modelmanager.template;

import com.ralnoro.util.RBBase;

/**
 * The messages of the lifecycle templates, from the bundle Resources of this package.
 */
public final class RB extends RBBase
{
    private static RB rb = new RB();

    public RB()
    {
        super( "Resources" ); //$NON-NLS-1$
    }

    public static String getStringResource( String key )
    {
        return rb._getStringResource( key );
    }
}
