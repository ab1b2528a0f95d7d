/*
 * Produces uniform pseudorandom values through java.util.Random's public methods, which draw their
 * bits from the overridden next, a 48-bit linear congruential step on this class's own seed field.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import java.util.Random;

public class RandomUniform extends Random {
	private static final long multiplier = 0x5DEECE66DL;
	private static final long addend = 0xBL;
	private static final long mask = (1L << 48) - 1;
	private long seed;

	public RandomUniform() {
	}
	
	public RandomUniform(long seed) {
		setSeed(seed);
	}
	
	protected synchronized int next(int bits) {
		long nextseed = (seed * multiplier + addend) & mask;
		seed = nextseed;
		// Keeps the highest bits of the 48-bit state; for example, bits=32 returns state bits
		// 47..16.
		return ((int) (nextseed >>> (48 - bits)));
	}
	
    public synchronized void setSeed(long seed) {
           // Stores the seed XORed with the multiplier and cut to 48 bits; getSeed undoes the XOR,
           // so it returns the low 48 bits of the value given here.
           this.seed = (seed ^ multiplier) & mask;
           super.setSeed(seed);
	}

    public long getSeed() {
    	return (seed ^ multiplier) & mask;
    }
}
