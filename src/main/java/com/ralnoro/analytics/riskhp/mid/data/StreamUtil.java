/*
 * Reverses the byte order of long, int and short values, converting between big- and little-endian
 * layouts. Each method masks out one byte at a time and shifts it to its mirror position. The
 * masks never overlap, so adding the parts gives the same result as OR-ing them.
 */
package com.ralnoro.analytics.riskhp.mid.data;

public class StreamUtil {

	static final long SAS_NAN = 0xFFFFFE0000000000L;
	// Swapped version of SAS_NAN for comparison
	static final long SWAPPED_SAS_NAN = 0x0000000000FEFFFFL;
	
	public static long longSwap(long n) {
		// Byte swap long
		// Bytes 8-7-6-5-4-3-2-1
		return (
				((n & 0x00000000000000FFL) << 56) + // 1→8
				((n & 0x000000000000FF00L) << 40) + // 2→7
				((n & 0x0000000000FF0000L) << 24) +	// 3→6
				((n & 0x00000000FF000000L) << 8) +	// 4→5
				((n & 0x000000FF00000000L) >>> 8) + // 5→4
				((n & 0x0000FF0000000000L) >>> 24) + // 6→3
				((n & 0x00FF000000000000L) >>> 40) + // 7→2
				((n & 0xFF00000000000000L) >>> 56) // 8→1
				);
	}
	
	public static int intSwap(int n) {
		// Bytes 4-3-2-1
		return (
				((n & 0x000000FF) << 24) + // 1→4
				((n & 0x0000FF00) << 8) + // 2→3
				((n & 0x00FF0000) >>> 8) + // 3→2
				((n & 0xFF000000) >>> 24) // 4→1
				);
	}
	
	/**
	 * The cast keeps the low 16 bits, so shortSwap(0x1234) yields 0x3412.
	 */
	public static short shortSwap(short n) {
		// Bytes 2-1
		return (short)(
				((n & 0xFF) << 8) + 
				((n & 0xFF00) >> 8) 
				); 
	}
}
