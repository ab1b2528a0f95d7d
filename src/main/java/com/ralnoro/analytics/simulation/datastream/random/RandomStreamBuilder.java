package com.ralnoro.analytics.simulation.datastream.random;

/**
 * In CMRGBuilder, auto-seeding-only mode makes createStream(Object) ignore the given seed and
 * return an automatically seeded, seed-locked stream.
 */
public interface RandomStreamBuilder {
	/**
	 * Returns a new random number stream that is seeded automatically.
	 * 
	 * @return a new automatically seeded random number stream
	 */
	public RandomStream createStream();

	/**
	 * Returns a new random number stream and seeds it with the specific seed.
	 * 
	 * @return a new random number stream and seeds it with the specific seed
	 */
	public RandomStream createStream(Object seed);

	/**
	 * If auto seeding only is on, createStream returns a RandomStream which is always seeded automatically and seed locked; otherwise createStream returns a
	 * RandomStream which can be seeded later.
	 * 
	 * @param autoSeedingOnly
	 *            autoseeding only if autoSeedingOnly is true; otherwise not.
	 */
	public void setAutoSeedingOnly(boolean autoSeedingOnly);

	/**
	 * Return true if auto seeding only; otherwise false.
	 * 
	 * @return true if auto seeding only; otherwise false.
	 */
	public boolean isAutoSeedingOnly();

	

}
