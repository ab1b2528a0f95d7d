/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFileServicePackage;

public enum TypeCategory {
    TypeCategoryFile, TypeCategoryDirectory, TypeCategoryExtension;

    public int value() { return ordinal(); }
}
