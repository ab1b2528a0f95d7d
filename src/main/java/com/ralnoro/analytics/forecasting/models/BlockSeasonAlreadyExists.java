/*
 * Unchecked Error for adding a block season already present; its message includes that season's
 * string form.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.UcmBlockSeason;

public class BlockSeasonAlreadyExists extends Error {

	public BlockSeasonAlreadyExists(UcmBlockSeason bs) {

		super("Block Seasons must be unique. This block season already exists in the model: " + bs);

	}

}
