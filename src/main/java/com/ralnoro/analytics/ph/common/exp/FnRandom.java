/*
 * Produces a pseudo-random number from a single Random held by this node: a uniform value in [0,1)
 * for RANUNI or UNIFORM, or a standard normal value for RANNOR or NORMAL. An optional first
 * argument is a seed, and the generator is reseeded only when that seed differs from the last one
 * applied. Repeated calls with the same seed therefore continue one sequence rather than
 * restarting it.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Random;

public class FnRandom
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // local fields
   //------------------------------------------------------------------------
   private long m_seed = Long.MAX_VALUE;
   /**
    * m_seed starts at Long.MAX_VALUE, so the first call with any other seed reseeds. Without a
    * seed argument the Random keeps its default seeding.
    */
   private Random m_rand = new Random();
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnRandom(Token tok)
   {
      super(tok);
   }

   //------------------------------------------------------------------------
   // ParseTreeEvaluator implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getDoubleValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected double getDoubleValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      ParseTree left = left(true);
      if (null != left ) {
         long seed = left.getLongValue(cxt);
         if (seed != m_seed ) {
            setSeed(seed);
         }
      }
      
      if ( _fnType == FnType.RANUNI || _fnType == FnType.UNIFORM) {
         return m_rand.nextDouble();    
      } else if ( _fnType == FnType.RANNOR || _fnType == FnType.NORMAL) {
         return m_rand.nextGaussian();
      } else {
         throw new RDMAssertionException("Unexpected token in function Random");   
      }
   }
   
   protected synchronized void setSeed(long seed)
   {
      // This is checked again under the lock, so concurrent callers passing the same new seed
      // reseed only once.
      if(seed != m_seed) {
         m_seed = seed;
         m_rand.setSeed(m_seed);
      }
   }
}
