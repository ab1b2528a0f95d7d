package com.ralnoro.iquery.strategies.sas.oma;

/**
 * Helpers of the code generation: identifiers and literals written the way the language
 * reads them. A name that is a valid name (a letter or underscore, then letters, digits and
 * underscores, at most 32 characters) is written as it is; any other name is written as a name
 * literal ('name'n). Language 1 is the base language (PROC SQL and the DATA step), 2 is SPDS; both follow the
 * same naming rules.
 */
public class GenerationUtil
{
    /** The longest name accepted. */
    private static final int MAX_NAME_LENGTH = 32;

    private GenerationUtil()
    {
    }

    /**
     * Whether the name is a valid name in the language given (1 base, 2 SPDS).
     */
    public static boolean isValidIdentifierName(String name, int languageID)
    {
        if (name == null || name.length() == 0 || name.length() > MAX_NAME_LENGTH)
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_';
            boolean digit = c >= '0' && c <= '9';
            if (!(letter || (i > 0 && digit)))
                return false;
        }
        return true;
    }

    /**
     * The name as an identifier: as it is where it is a valid name, else a name literal.
     */
    public static String generateEscapedIdentifier(String name)
    {
        return generateEscapedIdentifier(name, 1);
    }

    /**
     * The name as an identifier of the language given (1 base, 2 SPDS).
     */
    public static String generateEscapedIdentifier(String name, int languageID)
    {
        if (isValidIdentifierName(name, languageID))
            return name;
        return generateQuotedLiteral(name) + "n";
    }

    /**
     * library.member, the member escaped; without a library the member alone.
     */
    public static String generateFullyQualifiedIdentifier(String library, String name)
    {
        String member = generateEscapedIdentifier(name);
        if (library == null || library.trim().length() == 0)
            return member;
        return library + "." + member;
    }

    /**
     * The text as a quoted string literal: in single quotes, each single quote doubled.
     */
    public static String generateQuotedLiteral(String text)
    {
        String value = (text == null) ? "" : text;
        return "'" + value.replace("'", "''") + "'";
    }

    /** The engine of the libraries of SPDS. */
    private static final String SASSPDS_ENGINENAME = "SASSPDS"; //$NON-NLS-1$

    /**
     * Whether the expression reads SPDS data: it reads tables, each in a library of the SPDS engine.
     */
    public static boolean isSPDS(com.ralnoro.iquery.metadata.expr.ExpressionInterface expr)
        throws com.ralnoro.iquery.metadata.MetadataException
    {
        java.util.List<com.ralnoro.iquery.metadata.business.DataSourceTable> tables =
            expr.getResources(com.ralnoro.iquery.metadata.business.DataSourceTable.class, 7);
        if (tables == null || tables.isEmpty())
            return false;
        for (com.ralnoro.iquery.metadata.business.DataSourceTable table : tables)
        {
            com.ralnoro.iquery.metadata.physical.Table physical = table.getTable();
            Object schema = (physical == null) ? null : physical.getRelationalSchema();
            if (!(schema instanceof com.ralnoro.iquery.metadata.physical.SASLibrary))
                return false;
            String engine = ((com.ralnoro.iquery.metadata.physical.SASLibrary) schema).getEngine();
            if (engine == null || !engine.equalsIgnoreCase(SASSPDS_ENGINENAME))
                return false;
        }
        return true;
    }

    /**
     * The format the item's values are written with in the output: the item's format where it
     * is one that fits the item's type (and usage and aggregation), else null.
     */
    public static String getSqlOutputFormat(com.ralnoro.iquery.metadata.business.DataItem item)
    {
        String format = item.getFormat();
        if (format == null || format.trim().length() == 0)
            return null;
        format = format.trim();
        boolean valid = com.ralnoro.iquery.metadata.business.impl.DataItemImpl.isValidFormatForType(format,
            item.getExpression(), item.getUsage(), item.getAggregationType());
        return valid ? format : null;
    }

    /** Whether the item is sorted by its formatted values (as its sort formatting says; by default not). */
    public static boolean useFormattedValueForSorting(com.ralnoro.iquery.metadata.business.DataItem item)
        throws com.ralnoro.iquery.generation2.GenerationException
    {
        try
        {
            return item.getSortFormatting() == com.ralnoro.iquery.metadata.business.DataItemActionType.SORT_FORMATTING_BY_FORMATTED_VALUES
                && getSqlOutputFormat(item) != null;
        }
        catch (com.ralnoro.iquery.metadata.MetadataException e)
        {
            throw new com.ralnoro.iquery.generation2.GenerationException(e);
        }
    }

    /** The format the item is sorted by: its output format where it is sorted by formatted values, else null. */
    public static String getSortFormat(com.ralnoro.iquery.metadata.business.DataItem item)
        throws com.ralnoro.iquery.generation2.GenerationException
    {
        return useFormattedValueForSorting(item) ? getSqlOutputFormat(item) : null;
    }

    /** Whether the item is grouped by its formatted values (as its group formatting says; by default not). */
    public static boolean useFormattedValueForGrouping(com.ralnoro.iquery.metadata.business.DataItem item)
        throws com.ralnoro.iquery.generation2.GenerationException
    {
        try
        {
            return item.getGroupFormatting() == com.ralnoro.iquery.metadata.business.DataItemActionType.GROUP_FORMATTING_BY_FORMATTED_VALUES
                && getSqlOutputFormat(item) != null;
        }
        catch (com.ralnoro.iquery.metadata.MetadataException e)
        {
            throw new com.ralnoro.iquery.generation2.GenerationException(e);
        }
    }

    /**
     * Whether the SELECT writes the item's formatted value: a category grouped by its formatted
     * values is selected so, so that it is grouped by what it shows.
     */
    public static boolean useFormattedValueForSelect(com.ralnoro.iquery.metadata.business.DataItem item)
        throws com.ralnoro.iquery.generation2.GenerationException
    {
        return item.getUsage() == com.ralnoro.iquery.metadata.business.DataItemActionType.USAGE_CATEGORY
            && useFormattedValueForGrouping(item);
    }
}
