/*
 * Holds plain text, not a MessageFormat pattern, read once when the class loads, through RB.
 */
package com.ralnoro.analytics.modelmanager.core.i18n;

public class TXT
{
    // Non-MessageFormat
    public static final String COPY_OF = RB.getStringResource( "mmRepositoryImpl_copyOf.txt" ); //$NON-NLS-1$
}
