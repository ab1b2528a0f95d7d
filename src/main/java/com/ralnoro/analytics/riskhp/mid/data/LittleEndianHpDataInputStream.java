package com.ralnoro.analytics.riskhp.mid.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Little endian version of the data input stream.
 */
public class LittleEndianHpDataInputStream extends DefaultHpDataInputStream {
    /**
     * Kept separately so raw values can be read through it and then byte-swapped.
     */
    private DataInputStream _in;
    
    public LittleEndianHpDataInputStream(DataInputStream in, String encoding) {
    	super(in,encoding);
        _in = in;
    }
  
    public short readShort() throws IOException {
        return StreamUtil.shortSwap(_in.readShort());
    }
  
    public long readLong() throws IOException {
        return StreamUtil.longSwap(_in.readLong());
    }
    
    public double readDouble() throws IOException {
    	// The missing-value check compares the raw bytes before any swap.
    	long n = _in.readLong();
    	// raw bit pattern used on the wire for a missing value
    	if ( n == 0xFFFFFE0000000000L )	return Double.NaN;
        return Double.longBitsToDouble(StreamUtil.longSwap(n));
    }

    public int readInt() throws IOException {
        return StreamUtil.intSwap(_in.readInt());
    }
}
