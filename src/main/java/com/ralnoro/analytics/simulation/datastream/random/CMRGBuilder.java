package com.ralnoro.analytics.simulation.datastream.random;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * The CMRGBuilder implements the MRG32k3a combined multiple recursive generator with two components of order three.
 * </p>
 * 
 */

public final class CMRGBuilder implements RandomStreamBuilder {
	/* Constants of MRG32k3a */
	private static final double norm = 2.328306549295728e-10; /* = 1/(m1 + 1) */

	private static final double m1 = 4294967087.0; /* Prime modulus */
	private static final double m2 = 4294944443.0; /* Prime modulus */

	private static final double a12 = 1403580.0;
	private static final double a13n = 810728.0;
	private static final double a21 = 527612.0;
	private static final double a23n = 1370589.0;

	private static final double two17 = 131072.0;
	private static final double two53 = 9007199254740992.0;

	private static final double invtwo24 = 5.960464477539063e-8;

	/* Inverses of the transition matrices */

	private static final double InvA1[][] = { { 184888585.0, 0.0, 1945170933.0 }, { 1.0, 0.0, 0.0 }, { 0.0, 1.0, 0.0 } };

	private static final double InvA2[][] = { { 0.0, 360363334.0, 4225571728.0 }, { 1.0, 0.0, 0.0 }, { 0.0, 1.0, 0.0 } };

	/* Initializations for MRG32k3a */

	/* Transition matrix of LCG mod m1 */
	private static final double A1p0[][] = { { 0.0, 1.0, 0.0 }, { 0.0, 0.0, 1.0 }, { -a13n, a12, 0.0 } };
	/* Transition matrix of LCG mod m2 */
	private static final double A2p0[][] = { { 0.0, 1.0, 0.0 }, { 0.0, 0.0, 1.0 }, { -a23n, 0.0, a21 } };

	/* Transition matrices used by advance() to jump to the next substream */

	private static final double A1p76[][] = { { 82758667.0, 1871391091.0, 4127413238.0 }, { 3672831523.0, 69195019.0, 1871391091.0 },
			{ 3672091415.0, 3528743235.0, 69195019.0 } };

	private static final double A2p76[][] = { { 1511326704.0, 3759209742.0, 1610795712.0 }, { 4292754251.0, 1511326704.0, 3889917532.0 },
			{ 3859662829.0, 4292754251.0, 3708466080.0 } };

	/* Transition matrix to jump 2^127 steps forward */

	private static final double A1p127[][] = { { 2427906178.0, 3580155704.0, 949770784.0 }, { 226153695.0, 1230515664.0, 3580155704.0 },
			{ 1988835001.0, 986791581.0, 1230515664.0 } };

	private static final double A2p127[][] = { { 1464411153.0, 277697599.0, 1610723613.0 }, { 32183930.0, 1464411153.0, 1022607788.0 },
			{ 2824425944.0, 32183930.0, 2093834863.0 } };

	/* Package Start state (in package scratch area) */

	private static double packageState[] = { 12345.0, 12345.0, 12345.0, 12345.0, 12345.0, 12345.0 };

	/**
	 * Reference count of live streams per stream number. createStream skips any number with an
	 * entry, and releaseSeed removes the entry when the count reaches zero.
	 */
	private HashMap<Long, Long> _usedSeeds= new HashMap<Long, Long>();
	/* initial state of the stream associated with the builder */
	private double[] initialState = new double[6];

	/* Start state of next stream to be created by this builder */
	private double[] nextState = new double[6];

	/* stream number of next stream to be created */
	private long _nextStreamNumber;

	private boolean _isToLockSeeds = false;

	private ArrayList<RandomStream> _seedLockedStreams = null;

	@SuppressWarnings("rawtypes")
	private HashMap _reservedStreamNumbers = new HashMap();

	@SuppressWarnings("rawtypes")
	private HashMap _streams = new HashMap();

	/**
	 * Returns (a * sn + c) mod m in [0, m) without losing precision. If the product would reach
	 * 2^53, a is split as q * 2^17 + remainder, and the high part is reduced mod m before it is
	 * recombined.
	 */
	private static double multModM(double a, double sn, double c, double m) {
		double v;
		int q;
		v = a * sn + c;
		if (v >= two53 || v <= -two53) {
			q = (int) (a / two17);
			a -= q * two17;
			v = q * sn;
			q = (int) (v / m);
			v -= q * m;

			v = v * two17 + a * sn + c;
		}

		q = (int) (v / m);

		v -= q * m;

		if (v < 0.0) {
			v += m;
		}

		return v;
	}

	/*-------------------------------------------------------------------------*/

	private static void matVecModM(double A[][], double s[], double v[], double m) {
		int i;
		double x[] = new double[3]; /* Necessary if v and s share the same space */
		for (i = 0; i < 3; ++i) {
			x[i] = multModM(A[i][0], s[0], 0.0, m);
			x[i] = multModM(A[i][1], s[1], x[i], m);
			x[i] = multModM(A[i][2], s[2], x[i], m);

		}
		for (i = 0; i < 3; ++i) {
			v[i] = x[i];
		}
	}

	/*-------------------------------------------------------------------------*/

	private static void matMatModM(double A[][], double B[][], double C[][], double m) {
		// W holds the result until the end, so C may be the same array as A or B; matPowModM and
		// matTwoPowModM rely on this.
		double V[] = new double[3];
		double W[][] = new double[3][3];
		int i, j;
		for (i = 0; i < 3; ++i) {
			for (j = 0; j < 3; ++j) {
				V[j] = B[j][i];
			}

			matVecModM(A, V, V, m);
			for (j = 0; j < 3; ++j) {
				W[j][i] = V[j];
			}

		}
		for (i = 0; i < 3; ++i) {
			for (j = 0; j < 3; ++j) {
				C[i][j] = W[i][j];
			}

		}
	}

	/*-------------------------------------------------------------------------*/

	private static void matTwoPowModM(double A[][], double B[][], double m, int e) {
		// Squares B e times, so B = A^(2^e) mod m; e = 63 gives A^(2^63). A and B may be the same
		// array.
		int i, j;
		/* initialize: B = A */
		if (A != B) {
			for (i = 0; i < 3; ++i) {
				for (j = 0; j < 3; ++j) {
					B[i][j] = A[i][j];
				}

			}
		}
		/*
		 * Compute B = A^(2^e) mod m
		 */
		for (i = 0; i < e; i++) {
			matMatModM(B, B, B, m);
		}

	}

	/*-------------------------------------------------------------------------*/

	private static void matPowModM(double A[][], double B[][], double m, long n) {
		// Binary exponentiation, B = A^n mod m. For example n = 5 (binary 101) multiplies B by C
		// and then by C^4. For n <= 0 B stays the identity.
		double C[][] = new double[3][3];
		long c;
		int i, j;
		/* Initialize: C = A, B = identity */
		c = n;
		for (i = 0; i < 3; ++i) {
			for (j = 0; j < 3; ++j) {
				C[i][j] = A[i][j];

				B[i][j] = 0.0;
			}

		}
		for (j = 0; j < 3; ++j) {
			B[j][j] = 1.0;
		}
		while (c > 0) {
			if (c % 2 == 1) {
				matMatModM(C, B, B, m);
			}
			matMatModM(C, C, C, m);
			c /= 2;
		}

	}

	/*-------------------------------------------------------------------------*/

	private static int checkState(double state[]) {
		// A valid state has entries 0..2 in [0, m1) and 3..5 in [0, m2), and neither triple is all
		// zero. On failure it prints a message and returns -1 without throwing.
		int i;
		/* Check the initial seed values */
		for (i = 0; i < 3; ++i) {
			if (state[i] >= m1 || state[i] < 0.0) {
				System.out.println("****************************************\n" + "ERROR: Seed[" + i + "],   Seed is not set." + "\n"
						+ "****************************************\n");

				return -1;

			}

		}
		for (i = 3; i < 6; ++i) {
			if (state[i] >= m2 || state[i] < 0.0) {
				System.out.println("*****************************************\n" + "ERROR: Seed[" + i + "],   Seed is not set." + "\n"
						+ "*****************************************\n");
				return -1;
			}
		}
		if (state[0] == 0.0 && state[1] == 0.0 && state[2] == 0.0) {
			System.out.println("****************************\n" + "ERROR: First 3 seeds = 0.\n" + "****************************\n");
			return -1;
		}
		if (state[3] == 0.0 && state[4] == 0.0 && state[5] == 0.0) {
			System.out.println("****************************\n" + "ERROR: Last 3 seeds = 0.\n" + "****************************\n");
			return -1;
		}
		return 0;
	}

	/*-------------------------------------------------------------------------*/

	/** Set package state. **/

	public static boolean setPackageState(double seedArray[]) {

		int j;
		// packageState is read only by the constructor, so this affects only builders created
		// afterwards.
		if (checkState(seedArray) != 0) {
			return false;
		}

		for (j = 0; j < 6; ++j) {
			packageState[j] = seedArray[j];
		}
		return true;

	}

	/*-------------------------------------------------------------------------*/

	/** Set starting state to a user specified seed. **/

	public boolean setInitState(double seedArray[]) {

		int j;
		// Changes the base of seeded streams (calcStreamInitState) only; auto-seeded streams keep
		// following nextState.
		if (checkState(seedArray) != 0) {
			return false;
		}

		for (j = 0; j < 6; ++j) {
			initialState[j] = seedArray[j];
		}

		return true;

	}

	/*-------------------------------------------------------------------------*/

	/** Set next stream start from a user specified seed. **/

	public boolean setNextState(double seedArray[]) {

		int j;
		if (checkState(seedArray) != 0) {
			return false;
		}

		for (j = 0; j < 6; ++j) {
			nextState[j] = seedArray[j];
		}

		return true;

	}

	/*-------------------------------------------------------------------------*/

	/* Computes the start state of the stream with the given stream number from the initial state. */

	private double[] calcStreamInitState(long seed) {

		// Stream number n starts at (A^(2^127))^n applied to initialState, so streams are 2^127
		// steps apart. A negative seed is read as unsigned: the 2^63 jump plus the low 63 bits.
		// For example -1 maps to stream 2^64 - 1.
		double[] initState = new double[6];
		double B1[][] = new double[3][3];
		double B2[][] = new double[3][3];
		double C1[][];
		double C2[][];
		double nextState[];
		int j;
		long n;
		if (seed == 0) {
			for (j = 0; j < 6; ++j) {
				initState[j] = initialState[j];
			}

			return initState;

		}
		/* Negative seed: start from A^(2^63) and jump by the seed without its sign bit */
		else if (seed < 0) {

			matTwoPowModM(A1p127, B1, m1, 63);
			matTwoPowModM(A2p127, B2, m2, 63);
			// -1 becomes Long.MAX_VALUE, which together with the 2^63 jump gives 2^64 - 1.
			n = (seed << 1) >>> 1; // clear the sign bit
		} else {
			// it's just A^0
			n = seed;
			// B1 and B2 are freshly zeroed, so setting the diagonal makes them identity matrices.
			for (j = 0; j < 3; ++j) {
				B1[j][j] = 1.0;
				B2[j][j] = 1.0;
			}
		}

		if (n > 0) { /* Can't jump by 0 */

			C1 = new double[3][3];
			C2 = new double[3][3];

			matPowModM(A1p127, C1, m1, n);
			matPowModM(A2p127, C2, m2, n);

			matMatModM(B1, C1, B1, m1);
			matMatModM(B2, C2, B2, m2);

		}

		nextState = new double[3];
		/* Use (powered matrices) * (initial seed) */
		matVecModM(B1, initialState, initState, m1);
		for (j = 0; j < 3; ++j) {
			nextState[j] = initialState[j + 3];

		}
		matVecModM(B2, nextState, nextState, m2);
		for (j = 0; j < 3; ++j) {
			initState[j + 3] = nextState[j];

		}
		return initState;
	}

	/*-------------------------------------------------------------------------*/

	/* Library Initialization -- Initialize other data structures for this generator */

	public CMRGBuilder()// Library Default data initializations
	{
		int j;
		for (j = 0; j < 6; ++j) {
			// Each builder takes its own copy; later calls to setPackageState do not reach
			// existing builders.
			initialState[j] = nextState[j] = packageState[j];
		}
	}

	public void setAutoSeedingOnly(boolean autoSeedingOnly) {
		// Returning early keeps the tracking list from being replaced, which would lose the
		// streams already locked.
		if (isAutoSeedingOnly() == autoSeedingOnly) {
			return;
		}

		if (autoSeedingOnly) {
		// change from autoSeedingOnly == false to be true
		_seedLockedStreams = new ArrayList<RandomStream>();

		} else {// change from autoSeedingOnly == true to be false
			// Every stream locked while the mode was on is unlocked before tracking stops.
			for (RandomStream stream : _seedLockedStreams) {
				stream.setSeedLocked(false);
			}
			_seedLockedStreams.clear();
			_seedLockedStreams = null;
		}
	}

	public boolean isAutoSeedingOnly() {
		return _seedLockedStreams!=null;
	}

	
	/**
	 * Returns a new random number stream and seeds it with next default seed value.
	 * 
	 * @return a new random number stream
	 */
	
	public RandomStream createStream() {
		CMRGStream stream=null;
		boolean toDiscard = true;
		while (toDiscard) {
			// stream numbers already in use are skipped
			toDiscard = _usedSeeds.containsKey(_nextStreamNumber);
			// The stream copies nextState in init, so advancing nextState in place below does not
			// change the stream.
			if (!toDiscard) {
				stream = new CMRGStream(this, _nextStreamNumber, nextState);
			}
			matVecModM(A1p127, nextState, nextState, m1);
			double[] tmpArr = new double[3];
			for (int j = 0; j < 3; ++j) {
				tmpArr[j] = nextState[j + 3];
			}
			
			matVecModM(A2p127, tmpArr, tmpArr, m2);
			for (int j = 0; j < 3; ++j) {
				nextState[j + 3] = tmpArr[j];
			}
			++_nextStreamNumber;
		}
		
		

		if (isAutoSeedingOnly()) {
			// lock seed
			stream.setSeedLocked(true);
			// add to tracking list
			_seedLockedStreams.add(stream);
		}

		return stream;
	}
	/**
	 * Returns a new random number stream and seeds it with specific seed value.
	 * @param seed the seed value for the new stream
	 * @return a new CMRG random number stream
	 */
	public RandomStream createStream(long seed) {
		RandomStream stream;
		// In auto-seeding-only mode the requested seed is ignored.
		if (this.isAutoSeedingOnly()) {
			stream = createStream();
		} else {
			// Negative seeds are accepted here, unlike CMRGStream.setSeed.
			stream = new CMRGStream(this, seed);
		}
		return stream;
	}

	/**
	 * Returns a new random number stream and seeds it with the specific seed value.
	 * @param seed a seed value for the new stream. The seed has to be a Long value
	 * @return a new CMRG random number stream
	 * 
	 * @throws IllegalArgumentException
	 *            if seed is not a Long value
	 */
	public RandomStream createStream(Object seed) {
		// Only a boxed Long is accepted; an Integer is rejected.
		if (!(seed instanceof Long)) {
			throw new IllegalArgumentException("seed of CMRG stream should be a Long value");
		}

		return createStream(((Long) seed).longValue());
	}
	/**
	 * disposes a stream which is built by this builder.
	 * 
	 * @param stream
	 *            the stream to be disposed
	 * @return true if the stream is disposed successfully; otherwise false
	 */
	public boolean disposeStream(RandomStream stream) {
		if (!(stream instanceof CMRGStream)) {
			return false;
		}

		CMRGStream cmrgStream = (CMRGStream) stream;

		// A stream from another builder is refused so that each builder's seed counts stay
		// consistent.
		if (cmrgStream.getBuilder() != this) {
			return false;
		}
		releaseSeed((Long) cmrgStream.getSeed());

		if (isAutoSeedingOnly()) { // stream is always seed locked; and should be
			// removed from the tracking list
			_seedLockedStreams.remove(stream);
		}
		return true;
	}

	
	private void seizeSeed(Long seed) {
		Long count;
		if (_usedSeeds.containsKey(seed)) {
			count = _usedSeeds.get(seed);
			++count;
		} else {
			count = 1L;
		}
		_usedSeeds.put(seed, count);

	}

	private void releaseSeed(Long seed) {
		Long count;
		if (!_usedSeeds.containsKey(seed)) {
			return;
		}
		count = _usedSeeds.get(seed);
		if (count == 1) {
			_usedSeeds.remove(seed);
		} else {
			--count;
			_usedSeeds.put(seed, count);
		}
	}

	/*-------------------------------------------------------------------------*/

	private class CMRGStream extends AbstractRandomStream {

		// current state
		private double[] Cg = new double[6];
		// start of the current substream
		private double[] Bg = new double[6];
		// start of the stream
		private double[] Ig = new double[6];
		private double[] mark = new double[6];
		private boolean prec53;
		private CMRGBuilder _myBuilder;
		private boolean _isSeedLocked = false;

		/* Calculate and put beginning of stream in position */

		CMRGStream(CMRGBuilder builder, long seed, double[] calculatedInitSeed) {
			super();

			_myBuilder = builder;
			double[] state = calculatedInitSeed;
			// A null state means the start state is derived from the seed.
			if (state == null) {
				state = builder.calcStreamInitState(seed);
			}
			this.init(state);
			// Calls the base setter directly, bypassing the lock check and parsing in the
			// overriding setSeed.
			super.setSeed(seed);
			builder.seizeSeed(seed);
		}

		CMRGStream(CMRGBuilder builder, long seed) {
			this(builder, seed, null);
		}

		public void setSeedLocked(boolean toLock) {
			_isSeedLocked = toLock;
		}

		public boolean isSeedLocked() {
			return _isSeedLocked;
		}

		public void setSeed(Object seed) {
			// A locked stream silently ignores the call.
			if (isSeedLocked()) {
				return;
			}
			if (seed instanceof String) {
				Long tmpLong;
				try {
					tmpLong = Long.parseLong(seed.toString());
					// Only canonical text is converted; "042" or "+42" parses but stays a String
					// and is rejected below.
					if (tmpLong.toString().equals(seed.toString())) {
						seed = tmpLong;
					}
				} catch (NumberFormatException ex) {
					throw new IllegalArgumentException("random stream  seed should be a long integer");
				}
			}
			if ((seed instanceof Long) == false) {
				throw new IllegalArgumentException("random stream seed should be a long integer");
			}
			long s = ((Number) seed).longValue();
			if (s < 0) {
				throw new IllegalArgumentException("random stream seed should not be negative");
			}

			double[] calculatedInitSeed = _myBuilder.calcStreamInitState(s);
			init(calculatedInitSeed);
			// The old seed is released before the new one is seized, so setting the same seed
			// leaves its count unchanged.
			_myBuilder.releaseSeed((Long) this.getSeed());
			super.setSeed(s);
			_myBuilder.seizeSeed(s);

		}

		public RandomStreamBuilder getBuilder() {
			return _myBuilder;
		}

		/*-------------------------------------------------------------------------*/

		/*
		 * If the given state is valid, sets the current, substream, stream start and mark states to it.
		 */

		private boolean init(double s[]) {
			int i;

			// On an invalid state all four arrays are left unchanged.
			if (checkState(s) != 0) {
				return false;
			}

			for (i = 0; i < 6; ++i) {
				Ig[i] = Bg[i] = Cg[i] = mark[i] = s[i];

			}

			return true;
		}

		/*-------------------------------------------------------------------------*/

		/* Reset state to be the starting state */

		public void reset() {
			int j;
			for (j = 0; j < 6; ++j) {
				// The mark is not touched.
				Cg[j] = Bg[j] = Ig[j];
			}

		}

		/*-------------------------------------------------------------------------*/

		/*
		 * Reset state to be the starting point of the current substream.
		 */

		public void resetSubstream() {
			int j;
			for (j = 0; j < 6; ++j) {
				Cg[j] = Bg[j];
			}

		}

		/*-------------------------------------------------------------------------*/

		/* Move to the start of the next substream */

		public void advance() {
			double s[] = new double[3];
			int i;
			// Moves the substream start forward. The current position is discarded, whatever was
			// sampled.
			matVecModM(A1p76, Bg, Bg, m1);
			for (i = 0; i < 3; ++i) {
				s[i] = Bg[i + 3];
			}

			matVecModM(A2p76, s, s, m2);
			for (i = 0; i < 3; ++i) {
				Bg[i + 3] = s[i];
			}

			for (i = 0; i < 6; ++i) {
				Cg[i] = Bg[i];

			}

		}

		/*-------------------------------------------------------------------------*/

		/*
		 * Marks the current state to be reseted later (must be called before next resetToMark call)
		 */

		public void mark() {
			int i;
			for (i = 0; i < 6; ++i) {
				// Overwritten on each call; only the last mark is kept.
				mark[i] = Cg[i];

			}

		}

		/*-------------------------------------------------------------------------*/

		/* Reset the current state to that of the current mark. */

		public void resetToMark() {
			int i;
			for (i = 0; i < 6; ++i) {
				Cg[i] = mark[i];

			}

		}

		/*-------------------------------------------------------------------------*/

		/* Enables or disables 53-bit precision for sample(). */

		public void increasePrecision(boolean increase) {
			prec53 = increase;

		}

		public boolean isPrecisionIncreased() {
			return prec53;
		}

		/*-------------------------------------------------------------------------*/

		private double U01() {
			double p1, p2, u;
			int k;
			/* Component 1 */

			p1 = a12 * Cg[1] - a13n * Cg[0];
			k = (int) (p1 / m1);
			p1 -= k * m1;

			if (p1 < 0.0) {
				p1 += m1;
			}

			Cg[0] = Cg[1];
			Cg[1] = Cg[2];
			Cg[2] = p1;

			/* Component 2 */

			p2 = a21 * Cg[5] - a23n * Cg[3];
			k = (int) (p2 / m2);
			p2 -= k * m2;

			if (p2 < 0.0) {
				p2 += m2;
			}

			Cg[3] = Cg[4];
			Cg[4] = Cg[5];
			Cg[5] = p2;

			/* Combination */

			u = ((p1 > p2) ? (p1 - p2) * norm : (p1 - p2 + m1) * norm);
			if (this.isAntitheticOn()) {
				u = 1.0 - u;
			}
			return u;

		}

		private double U01d() {
			double u;

			u = U01();

			if (this.isAntitheticOn()) {
				// Both draws are already antithetic here. A second draw scaled by 2^-24 fills the
				// low bits, and the result is wrapped back into [0, 1).
				u += (U01() - 1.0) * invtwo24;

				return (u < 0.0 ? u + 1.0 : u);
			} else {
				u += U01() * invtwo24;
				return (u < 1.0 ? u : u - 1.0);
			}
		}

		
		/**
		 * Returns the next (pseudo)random number 0 <= num < 1 from this random number stream's sequence. the frequency of the next obtained (pseudo)random number
		 * obeying uniform distribution.
		 * 
		 * @return a random value
		 */
		public double sample() {
			return (prec53) ? U01d() : U01();
		}

		/**
		 * Returns a random integer between minValue and maxValue, both inclusive.
		 */
	
		public int sampleInt(int minValue, int maxValue) {
			// [minValue, maxValue]
			return minValue + (int) (sample() * (maxValue - minValue + 1.0));
		}
	}
}
