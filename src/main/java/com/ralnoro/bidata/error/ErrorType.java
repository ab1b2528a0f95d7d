package com.ralnoro.bidata.error;

/**
 * This represents a type of an error corresponding to the operations performed by the data ui.
 * 
 */
public enum ErrorType {
    DataSourceNotFound, //generated only when Data Source itself cannot be found
    ServerNotFound, //generated only when server is not found
    QueryFailed, //can be used by renderer to flag a failure in query
    ServerNotResponsive, //generated when the server is not responding after several attempts.
    MetadataAcquisitionFailure,
    /**
     * This type and AuthorizationFailure each have their own lookup method on the error handler.
     */
    AuthenticationFailure,
    AuthorizationFailure,
    InvalidDataItemsForQuery,
    ParseError,
    WriteError,
    /**
     * DataErrorHandler logs this type at debug or warn whatever its level, never at error.
     */
    DataTruncated, // Applicable for any data that has more than max no of rows 
    TiesTruncatedInMiddleOfRanking,
    TooManyPoints,
    BoxPlotOutliersNotShown,
    GeoMapDatasetsNotFound,
    GeoMapNoMatchesFoundForRequestedItems,
    ColumnNotFound,
    FormatError,
    InvalidInternalState,
    UnsupportedOperation,
    InteractiveDataNotSupported,
    ExcessivePeriodCalculationsMissingValuesReported,
    MultipleTimeframesCausingMissingValuesReported,
    MissingContextFiles,
    DistinctCountCardinalityLimitReached,
    QueryCancelledByUser,
    TimeIntervalChangedForecaseNoLongerUsable,
    Generic;
}
