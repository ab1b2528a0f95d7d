/*
 * Checks a UCM model's structure in a fixed order, throwing ModelError with a numeric code at the
 * first broken rule. It returns false only for an invalid deplag and true otherwise. One flag,
 * stochCompPresent, is set while walking the irregular, level, slope, autoreg, season, cycle and
 * block-season parts. It is tested only after all of them and the deplag check. Season, cycle and
 * block-season lists are each capped in size and scanned pairwise for duplicates before their
 * variances are read, and predictors are checked last, so a model with several faults reports the
 * earliest in this order.
 */
package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.models.Ucm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UcmValidator extends ModelValidator
  {
    /**
     * Caps on list sizes: a list of exactly the cap passes and one more throws, so three seasons
     * are accepted and four are not.
     */
    private final int UCM_MAX_N_SEASON = 3;
    private final int UCM_MAX_N_CYCLE = 50;
    private final int UCM_MAX_N_BLOCKSEASON = 5;

    public boolean isValid(Ucm model)
      {
        // Set by any present component whose variance is NaN or positive; a variance of zero or
        // below leaves it unchanged.
        boolean stochCompPresent = false;
        if (model.getIrregular().isPresent())
          if (Double.isNaN(model.getIrregular().getVariance()) ||
              model.getIrregular().getVariance() > 0)
            stochCompPresent = true;
        if (model.getLevel().isPresent())
          if (Double.isNaN(model.getLevel().getVariance()) ||
              model.getLevel().getVariance() > 0)
            stochCompPresent = true;
        if (model.getSlope().isPresent())
          {
            // SLOPE without LEVEL throws 34065 before the slope variance is read, so this error
            // wins even when the slope would count as stochastic.
            if (!model.getLevel().isPresent())
              throw new ModelError("If a model has SLOPE it must have LEVEL also!", 34065);
            if (Double.isNaN(model.getSlope().getVariance()) ||
                model.getSlope().getVariance() > 0)
              stochCompPresent = true;
          }
        if (model.getAutoreg().isPresent())
          if (Double.isNaN(model.getAutoreg().getVariance()) ||
              model.getAutoreg().getVariance() > 0)
            stochCompPresent = true;
        List seasons = model.getSeasons();
        // A null or empty list skips every season check.
        if (seasons != null && seasons.size() > 0)
          {
            if (seasons.size() > UCM_MAX_N_SEASON)
              {
                String defaultMessage = "There are "+seasons.size()+" season components in the model.";
                defaultMessage += "There can be no more than "+UCM_MAX_N_SEASON+"season components in a model.";
                throw new ModelError(defaultMessage, 34066, new String[]{""+seasons.size(),""+UCM_MAX_N_SEASON});
              }
            int nseasons = seasons.size();
            // Pairwise scan over i<j with zero-based indices in the message: lengths 12, 7, 12
            // throw 34067 for seasons 0 and 2. A single season leaves the loop empty.
            for (int i = 0; i<nseasons-1; i++)
              {
                int length = ((UcmSeason)seasons.get(i)).getLength();
                for (int j = i+1; j<nseasons; j++)
                  if (length == ((UcmSeason)seasons.get(j)).getLength())
                    {
                      String msg = "Seasons: "+i+" and "+j+" have same lengths!";
                      throw new ModelError(msg, 34067, new String[]{""+i,""+j});
                    }
              }  
            for (int i = 0; i<nseasons; i++)
              if (Double.isNaN(((UcmSeason)seasons.get(i)).getVariance()) ||
                  ((UcmSeason)seasons.get(i)).getVariance() > 0)
                stochCompPresent = true;
          }
        ArrayList cycles = (ArrayList)model.getCycles();
        if (cycles != null && cycles.size() > 0)
          {
            int ncycles = cycles.size();
            if (cycles.size() > UCM_MAX_N_CYCLE)
              {
                String msg = "There are "+cycles.size()+" cycle components in the model.";
                msg += "There can be no more than "+UCM_MAX_N_CYCLE+"cycle components in a model.";
                throw new ModelError(msg, 34068, new String[]{""+cycles.size(),""+UCM_MAX_N_CYCLE});
              }
            for (int i=0; i<ncycles-1; i++)
              {
                double period = ((UcmCycle)cycles.get(i)).getPeriod();
                // A NaN period is skipped as the first of a pair, and as the second it never
                // equals anything, so NaN periods never clash. Periods 12.0, NaN, 12.0 throw 34069
                // for cycles 0 and 2.
                if (!Double.isNaN(period))
                for (int j=i+1; j<ncycles; j++)
                  if (period == ((UcmCycle)cycles.get(j)).getPeriod())
                    {
                      String msg = "Cycles:"+i+"and"+j+"have same periods!";
                      throw new ModelError(msg, 34069, new String[]{""+i,""+j});
                    }
              }    
            for (int i = 0; i<ncycles; i++)
              if (Double.isNaN(((UcmCycle)cycles.get(i)).getVariance()) ||
                  ((UcmCycle)cycles.get(i)).getVariance() > 0)
                stochCompPresent = true;
          }
        List blockseasons = model.getBlockSeasons();
        if (blockseasons != null && blockseasons.size() > 0)
          {
            if (blockseasons.size() > UCM_MAX_N_BLOCKSEASON)
              {
                String msg = "There are "+blockseasons.size()+" BlockSeason components in the model.";
                msg += "There can be no more than "+UCM_MAX_N_BLOCKSEASON+"BlockSeason components in a model.";
                throw new ModelError(msg, 34070, new String[]{""+blockseasons.size(),""+UCM_MAX_N_BLOCKSEASON});
              }
            int nseasons = blockseasons.size();
            for (int i=0; i<nseasons-1; i++)
              {
                int length = ((UcmBlockSeason)blockseasons.get(i)).getLength();
                int blocksize = ((UcmBlockSeason)blockseasons.get(i)).getBlocksize();
                // A clash needs both length and block size equal: entries (7,24) and (7,12) pass,
                // while two (7,24) entries throw 34071.
                for (int j=i+1; j<nseasons; j++)
                   if (length == ((UcmBlockSeason)blockseasons.get(j)).getLength() &&
                       blocksize == ((UcmBlockSeason)blockseasons.get(j)).getBlocksize())
                    {
                      String msg = "BlockSeasons:"+i+"and"+j+"have same block sizes and lengths!";
                      throw new ModelError(msg, 34071, new String[]{""+i,""+j});
                    }
              }  
            for (int i=0; i<blockseasons.size(); i++)
              if (Double.isNaN(((UcmBlockSeason)blockseasons.get(i)).getVariance()) ||
                  ((UcmBlockSeason)blockseasons.get(i)).getVariance() > 0)
                stochCompPresent = true;
          }
        if (model.getDeplag().isPresent())
          {
            // An invalid deplag returns false instead of throwing. It happens before the
            // stochastic test, so the caller sees false even when 34064 would also apply.
            if (!model.getDeplag().isValid())return false;
          }
        // Runs only after every component has been seen, so one stochastic part anywhere is
        // enough.
        if (!stochCompPresent)
          throw new ModelError("Model must have at least one stochastic component!", 34064);
        Iterator iter = model.getPredictors().iterator();
        while (iter.hasNext())
          {
            Predictor pred = (Predictor)iter.next();
            DelayDifference dif = pred.getDelayDifference();
            if (dif != null)
              {
                Iterator iter2 = dif.getDifferenceOrders().iterator();
                while (iter2.hasNext())
                  if (((Integer)iter2.next()).intValue() == -1)
                    {
                      throw new ModelError("Wildcard found in input variable's differencing value.", 34072);
                    }
              } 
          }
        return true;
      }
  }
