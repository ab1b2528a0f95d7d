// Stand-in for the platform query engine's total mode of a query (com.ralnoro.iquery.metadata.business.BusinessQueryTotalModeType):
// the values the risk client names. 020_ralnoro holds the engine's own copy, which is not built: it extends the engine's
// enumeration base, whose web needs engine types that no part holds; this stand-in is built until it is.
package com.ralnoro.iquery.metadata.business;

public final class BusinessQueryTotalModeType {
    public static final BusinessQueryTotalModeType CUBE_VALUES = new BusinessQueryTotalModeType("CubeValues");
    private final String _name;
    private BusinessQueryTotalModeType(String name) {
        _name = name;
    }
    public String toString() {
        return _name;
    }
}
