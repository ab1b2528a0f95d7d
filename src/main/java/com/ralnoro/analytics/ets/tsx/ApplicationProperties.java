package com.ralnoro.analytics.ets.tsx;

/**
 * Properties defined at Application level
 *
 */
public abstract class ApplicationProperties
{
    /** Package root for where the TSX API is based. E.g. com.ralnoro.analytics.ets.tsx */
    public static final String KEY_API_PACKAGE_ROOT = "tss.api.package.root";

    /** Suffix (appended to base package name) for where the locally stored TSX Impl classes are based. */
    public static final String KEY_IMPLLOCAL_PACKAGE_SUFFIX = "tss.impllocal.package.suffix";

    /** Suffix to append to interface class name to form implementation class name */
    public static final String KEY_IMPL_CLASS_SUFFIX = "tss.impl.class.suffix";

}
