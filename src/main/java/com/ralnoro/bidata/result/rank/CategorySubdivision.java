package com.ralnoro.bidata.result.rank;

/**
 * The outer bounds of a category data item's values, which a query keeps by data item
 * (QueryProperties.storeCategoryOuterBounds) while it subdivides the categories of a ranked query.
 */
public class CategorySubdivision
{
}
