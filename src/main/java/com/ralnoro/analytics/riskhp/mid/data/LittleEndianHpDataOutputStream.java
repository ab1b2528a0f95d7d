/*
 * Writes shorts, ints, longs and doubles in swapped byte order by passing each value through
 * StreamUtil before the big-endian DataOutputStream writes it. A NaN double is written as the
 * fixed StreamUtil.SAS_NAN pattern instead.
 */
package com.ralnoro.analytics.riskhp.mid.data;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Little endian version of the data output stream.
 */
public class LittleEndianHpDataOutputStream extends DefaultHpDataOutputStream {  
    DataOutputStream _out;
    
    public LittleEndianHpDataOutputStream(DataOutputStream out, String encoding) {
    	super(out,encoding);
        _out = out;
    }
    
    /**
     * The cast keeps only the low 16 bits of n before the swap.
     */
    public void writeShort(int n) throws IOException {
        _out.writeShort(StreamUtil.shortSwap((short)n));
    }
    
    public void writeInt(int n) throws IOException {
        _out.writeInt(StreamUtil.intSwap(n));
    }
    
    public void writeLong(long n) throws IOException {
        _out.writeLong(StreamUtil.longSwap(n));
    }
    
    public void writeDouble(double d) throws IOException {
        _out.writeLong(doubleToLong(d));
    }
    
    /**
     * The NaN check comes first, because doubleToLongBits would otherwise turn every NaN into the
     * standard NaN bits.
     */
    private long doubleToLong(double n) {
    	// NaN is written as a fixed missing-value bit pattern
    	if (Double.isNaN(n)) { return StreamUtil.SAS_NAN; }
        return StreamUtil.longSwap(Double.doubleToLongBits(n));
    }
}
