/*
 * Holds MessageFormat patterns, each read once when the class loads, through this package's RB.
 */
package com.ralnoro.analytics.modelmanager.core.i18n;

public class FMT
{
    // MessageFormat
    public static final String CANT_PASTE = RB.getStringResource( "mmRepositoryImpl_cantPaste.fmt" ); //$NON-NLS-1$

    public static final String COPY_OF = RB.getStringResource( "mmRepositoryImpl_copyOf.fmt" ); //$NON-NLS-1$    
}
