/*
 * Validates an unobserved components model in a fixed order, throwing an unchecked forecasting
 * exception with a code at the first rule broken. It first walks the irregular, level, slope and
 * autoreg components, then the season, cycle and block-season lists. Along the way it sets a
 * shared flag whenever a present component or any list entry has a positive or NaN variance. The
 * lists are also checked for count limits and for duplicate lengths, periods, or
 * length-and-block-size pairs. After that come the deplag check, the requirement that the flag be
 * set, and a scan of the predictors' difference orders for the wildcard.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.exceptions.UncheckedForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UcmValidator extends ModelValidator {

    /**
     * These are upper limits on list sizes: more than 3 seasons, 50 cycles or 5 block seasons
     * throws, with the actual count and the limit passed as message arguments.
     */
    private final int UCM_MAX_N_SEASON = 3;
    private final int UCM_MAX_N_CYCLE = 50;
    private final int UCM_MAX_N_BLOCKSEASON = 5;

    public UcmValidator() {

    }

    public boolean isValid(Ucm m) {

        // boolean flag is to make sure the model has at least one key stochastic
        // component
        boolean covarPresent = false;

        if (m.getIrregular().isPresent()) {
            // A NaN variance, which the later rule treats as unspecified, counts the same as a
            // positive one; a zero or negative variance does not mark the component as stochastic.
            if (Double.isNaN(m.getIrregular().getVariance()) || m.getIrregular().getVariance() > 0.0) {

                covarPresent = true;
            }
        }

        if (m.getLevel().isPresent()) {
            if (Double.isNaN(m.getLevel().getVariance()) || m.getLevel().getVariance() > 0.0) {

                covarPresent = true;
            }
        }

        if (m.getSlope().isPresent()) {
            // Slope is only allowed alongside level, and this runs before the slope variance is
            // read, so a model with slope but no level fails here even when slope is its only
            // stochastic component.
            if (!m.getLevel().isPresent()) {
                throw new UncheckedForecastingException("If a model has SLOPE it must have LEVEL also!", 34065, null);
            }

            if (Double.isNaN(m.getSlope().getVariance()) || m.getSlope().getVariance() > 0.0) {

                covarPresent = true;
            }
        }

        if (m.getAutoreg().isPresent()) {
            if (Double.isNaN(m.getAutoreg().getVariance()) || m.getAutoreg().getVariance() > 0.0) {

                covarPresent = true;

            }
        }

        // A null or empty season list skips all season checks and leaves the stochastic flag
        // unchanged.
        List<UcmSeason> seasons = m.getSeasons();
        if (seasons != null && seasons.size() > 0) {
            // confirm season count limit
            if (seasons.size() > UCM_MAX_N_SEASON) {
                String defaultMessage = "There are " + seasons.size() + " season components in the model."
                        + "There can be no more than " + UCM_MAX_N_SEASON + "season components in a model.";

                throw new UncheckedForecastingException(defaultMessage, 34066,
                        new String[] { seasons.size() + "", UCM_MAX_N_SEASON + "" });

            }

            // confirm that there were no two seasons with the same length
            int nseasons = seasons.size();
            // The pairwise scan over i < j reports the first clashing pair in index order; for
            // example, lengths 12, 7, 12 fail with the zero-based indexes 0 and 2.
            for (int i = 0; i < nseasons - 1; i++) {
                int length = seasons.get(i).getLength();
                for (int j = i + 1; j < nseasons; j++) {
                    if (length == seasons.get(j).getLength()) {
                        String msg = "Seasons: " + i + " and " + j + " have same lengths!";
                        throw new UncheckedForecastingException(msg, 34067, new String[] { i + "", j + "" });

                    }
                }
            }

            for (int i = 0; i < nseasons; i++) {
                if (Double.isNaN(seasons.get(i).getVariance()) || seasons.get(i).getVariance() > 0.0) {

                    covarPresent = true;

                }
            }
        }

        ArrayList<UcmCycle> cycles = (ArrayList<UcmCycle>) m.getCycles();
        if (cycles != null && cycles.size() > 0) {
            // get cycle count
            int ncycles = cycles.size();
            // confirm cycle count limit
            if (cycles.size() > UCM_MAX_N_CYCLE) {
                String msg = "There are " + cycles.size() + " cycle components in the model." + "There can be no more than "
                        + UCM_MAX_N_CYCLE + "cycle components in a model.";

                throw new UncheckedForecastingException(msg, 34068, new String[] { cycles.size() + "", UCM_MAX_N_CYCLE + "" });

            }
            // confirm that there were no two cycles with the same period

            for (int i = 0; i < ncycles - 1; i++) {
                double period = cycles.get(i).getPeriod();

                // A NaN period is skipped as the first of a pair, and since NaN never equals
                // anything, two NaN periods never clash.
                if (!Double.isNaN(period)) {
                    for (int j = i + 1; j < ncycles; j++)
                        if (period == cycles.get(j).getPeriod()) {
                            String msg = "Cycles:" + i + "and" + j + "have same periods!";
                            throw new UncheckedForecastingException(msg, 34069, new String[] { i + "", j + "" });
                        }
                }
            }

            for (int i = 0; i < ncycles; i++) {
                if (Double.isNaN(cycles.get(i).getVariance()) || cycles.get(i).getVariance() > 0.0) {
                    covarPresent = true;
                }
            }
        }

        List<UcmBlockSeason> blockseasons = m.getBlockSeasons();

        if (blockseasons != null && blockseasons.size() > 0) {
            // confirm season count
            if (blockseasons.size() > UCM_MAX_N_BLOCKSEASON) {
                String msg = "There are " + blockseasons.size() + " BlockSeason components in the model."
                        + "There can be no more than " + UCM_MAX_N_BLOCKSEASON + "BlockSeason components in a model.";

                String[] values = new String[] { blockseasons.size() + "", UCM_MAX_N_BLOCKSEASON + "" };
                throw new UncheckedForecastingException(msg, 34070, values);
            }

            // confirm that there were no two Blockseasons with the same length and block size
            int nseasons = blockseasons.size();

            // Two block seasons clash only when both length and block size match, so equal lengths
            // with different block sizes are allowed.
            for (int i = 0; i < nseasons - 1; i++) {
                int length = blockseasons.get(i).getLength();
                int blocksize = blockseasons.get(i).getBlocksize();
                for (int j = i + 1; j < nseasons; j++) {
                    if (length == blockseasons.get(j).getLength()
                            && blocksize == blockseasons.get(j).getBlocksize()) {
                        String msg = "BlockSeasons:" + i + "and" + j + "have same block sizes and lengths!";

                        String[] values = new String[] { i + "", j + "" };
                        throw new UncheckedForecastingException(msg, 34071, values);
                    }
                }
            }

            for (int i = 0; i < blockseasons.size(); i++) {
                if (Double.isNaN(blockseasons.get(i).getVariance())
                        || blockseasons.get(i).getVariance() > 0.0) {
                    covarPresent = true;
                }
            }

        }
        // An invalid deplag returns false instead of throwing. Because this check comes before the
        // stochastic-component rule, such a model reports false even when it also lacks a
        // stochastic component.
        if (m.getDeplag().isPresent() && !m.getDeplag().isValid()) {

            return false;
        }

        // a Unobserved Component Model must have at least one covariate parm which is positive or not specified
        if (!covarPresent) {
            throw new UncheckedForecastingException("Model must have at least one stochastic component!", 34064, null);
        }

        // detect if the differencing list contains -1 wildcard
        for (Iterator iter = m.getPredictors().iterator(); iter.hasNext();) {
            Predictor pred = (Predictor) iter.next();

            DelayDifference dif = pred.getDelayDifference();
            if (dif != null) {
                for (Iterator iter2 = dif.getDifferenceOrders().iterator(); iter2.hasNext();) {

                    // Any predictor whose delay-difference list contains -1 is rejected, while
                    // predictors with no delay difference are skipped.
                    if (((Integer) iter2.next()).intValue() == -1) // differencing = DIF(*)
                    {
                        throw new UncheckedForecastingException(
                                "Wildcard found in input variable's differencing value.", 34072, null);
                    }
                }
            }

        }

        // Reaching this point means the count, uniqueness, slope, deplag and stochastic-component
        // checks and the predictor scan all passed.
        return true;
    }

}
