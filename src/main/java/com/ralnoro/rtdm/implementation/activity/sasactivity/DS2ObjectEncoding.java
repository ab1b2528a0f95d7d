package com.ralnoro.rtdm.implementation.activity.sasactivity;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The values that cannot pass a DS2 call as one SQL parameter (arrays, tables, the flow's settings
 * and its hit counts) travel as one string each. The string names its type, so that the reading
 * side needs no definition:
 * <ul>
 * <li>a value: its length, a colon and its text ({@code 5:hello}); a missing value is {@code .};
 * numbers in Java's text form, booleans {@code 1}/{@code 0}, date-times as milliseconds since
 * 1970 (UTC);</li>
 * <li>an array: {@code TYPE[} the count {@code ]} and the values ({@code INT[2]2:423:-17});
 * a missing array {@code TYPE[.]};</li>
 * <li>a table: {@code TABLE[} the column count {@code ]}, each column's name and type as values,
 * then {@code [} the row count {@code ]} and the rows' values, column by column in each row;</li>
 * <li>the flow's settings: {@code CONTEXT[2]}, whether hit counters are on and the client's time
 * zone; the outputs: {@code CONTEXT[1]} and the hit counts table (or a missing value).</li>
 * </ul>
 */
public final class DS2ObjectEncoding
{
    private DS2ObjectEncoding()
    {
    }

    public static String encodeArrayStr(Variable var)
    {
        StringBuilder sb = new StringBuilder();
        @SuppressWarnings("unchecked")
        List<Object> values = (List<Object>) var.getValue();
        sb.append(var.getType().name()).append('[');
        if (values == null)
        {
            return sb.append(".]").toString();
        }
        sb.append(values.size()).append(']');
        for (Object value : values)
        {
            appendValue(sb, var.getType(), value);
        }
        return sb.toString();
    }

    public static List<Object> decodeArrayStr(String text)
    {
        Reader in = new Reader(text);
        DataTypes type = DataTypes.valueOf(in.until('['));
        String count = in.until(']');
        if (".".equals(count))
        {
            return null;
        }
        List<Object> values = new ArrayList<Object>();
        for (int i = Integer.parseInt(count); i > 0; i--)
        {
            values.add(in.value(type));
        }
        return values;
    }

    public static String encodeTableStr(Variable var)
    {
        return encodeTable((RTDMTable) var.getValue());
    }

    public static RTDMTable decodeTableStr(String text)
    {
        return readTable(new Reader(text));
    }

    public static String encodeContext(FlowExecutionContext.DS2Inputs inputs)
    {
        StringBuilder sb = new StringBuilder("CONTEXT[2]");
        appendValue(sb, DataTypes.BOOLEAN, Boolean.valueOf(inputs.hitCountersOn()));
        appendValue(sb, DataTypes.STRING, inputs.getClientTimeZoneId());
        return sb.toString();
    }

    public static FlowExecutionContext.DS2Outputs decodeContext(String text)
    {
        if (text == null)
        {
            return new FlowExecutionContext.DS2Outputs(null);
        }
        Reader in = new Reader(text);
        if (!"CONTEXT".equals(in.until('[')) || !"1".equals(in.until(']')))
        {
            throw new RDMAssertionException("Not the outputs of a DS2 flow: " + text);
        }
        RTDMTable hitCounts = in.peek() == '.' ? null : readTable(in);
        return new FlowExecutionContext.DS2Outputs(hitCounts);
    }

    /** Records the hit counts that the DS2 flow returned with the engine's statistics. */
    public static void decodeContext(FlowExecutionContext.DS2Outputs outputs, FlowExecutionContext context)
    {
        if (outputs.getHitCounts() != null)
        {
            context.getRTDMObjectFactory().getCache().getstatisticsManager().recordHitCountsFromDS2FlowExecution(outputs.getHitCounts());
        }
    }

    private static String encodeTable(RTDMTable table)
    {
        StringBuilder sb = new StringBuilder("TABLE[");
        if (table == null)
        {
            return sb.append(".]").toString();
        }
        List<RTDMTable.Column> columns = table.getColumns();
        sb.append(columns.size()).append(']');
        for (RTDMTable.Column column : columns)
        {
            appendValue(sb, DataTypes.STRING, column.getName());
            appendValue(sb, DataTypes.STRING, column.getType().name());
        }
        sb.append('[').append(table.rowCount()).append(']');
        for (RTDMTable.Row row : table)
        {
            for (RTDMTable.Column column : columns)
            {
                appendValue(sb, column.getType(), row.columnDataGet(column.getName()));
            }
        }
        return sb.toString();
    }

    private static RTDMTable readTable(Reader in)
    {
        if (!"TABLE".equals(in.until('[')))
        {
            throw new RDMAssertionException("Not a table: " + in._text);
        }
        String count = in.until(']');
        if (".".equals(count))
        {
            return null;
        }
        RTDMTable table = new RTDMTable();
        List<DataTypes> types = new ArrayList<DataTypes>();
        for (int i = Integer.parseInt(count); i > 0; i--)
        {
            String name = (String) in.value(DataTypes.STRING);
            DataTypes type = DataTypes.valueOf((String) in.value(DataTypes.STRING));
            table.columnAdd(name, type);
            types.add(type);
        }
        in.until('[');
        for (int rows = Integer.parseInt(in.until(']')); rows > 0; rows--)
        {
            List<Object> row = new ArrayList<Object>();
            for (DataTypes type : types)
            {
                row.add(in.value(type));
            }
            table.rowAdd(row);
        }
        return table;
    }

    private static void appendValue(StringBuilder sb, DataTypes type, Object value)
    {
        if (value == null)
        {
            sb.append('.');
            return;
        }
        String text;
        switch (type)
        {
        case BOOLEAN:
            text = ((Boolean) value).booleanValue() ? "1" : "0";
            break;
        case DATETIME:
            text = Long.toString(((Calendar) value).getTimeInMillis());
            break;
        default:
            text = value.toString();
        }
        sb.append(text.length()).append(':').append(text);
    }

    /** Reads an encoded string from its start. */
    private static final class Reader
    {
        private final String _text;
        private int _pos;

        Reader(String text)
        {
            _text = text;
        }

        char peek()
        {
            return _text.charAt(_pos);
        }

        String until(char end)
        {
            int at = _text.indexOf(end, _pos);
            if (at < 0)
            {
                throw new RDMAssertionException("Malformed DS2 value: " + _text);
            }
            String part = _text.substring(_pos, at);
            _pos = at + 1;
            return part;
        }

        Object value(DataTypes type)
        {
            if (peek() == '.')
            {
                _pos++;
                return null;
            }
            int length = Integer.parseInt(until(':'));
            String text = _text.substring(_pos, _pos + length);
            _pos += length;
            switch (type)
            {
            case INT:
                return Long.valueOf(text);
            case FLOAT:
                return Double.valueOf(text);
            case BOOLEAN:
                return Boolean.valueOf("1".equals(text));
            case DATETIME:
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(Long.parseLong(text));
                return cal;
            default:
                return text;
            }
        }
    }
}
