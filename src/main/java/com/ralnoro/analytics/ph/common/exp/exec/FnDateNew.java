/*
 * Builds a date in a chosen time zone from either a date value or a date string. The zone is the
 * client zone from the execution context unless an optional second argument names one. The first
 * argument's data type then decides whether to rebuild a calendar from its fields or to parse the
 * string in that zone.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exec.ex.DateFormatInvalidEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnDateNew extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   public FnDateNew( AbstractTreeFactory factory, CompiledTree inVal )
   {
      super( factory, inVal );
   }

   @Override
   protected Calendar getDateValue( ParseTreeExecutionContext cxt )
      throws EvaluationException
   {
      String timeZoneID = cxt.getClientTimeZoneID();
      ExecutableTree arg2 = getOptionalArg( 2 );
      if ( null != arg2 )
      {
         timeZoneID = arg2.getStringValue( cxt );
      }
      
      // The zone is resolved once here, so both branches below use the same one.
      TimeZone timeZone = LiteralDate.getTimeZone( timeZoneID, getText(), 2 );
      
      ExecutableTree arg1 = getArg( 1 );
      Object arg1Value = arg1.exec( cxt );

      if ( arg1.getDataType() == ParseTreeType.DATE )
      {
         return getValueForLiteral( (Calendar)arg1Value, timeZone );
      }
      else if ( arg1.getDataType() == ParseTreeType.STRING )
      {
         return getValueForString( (String)arg1Value, timeZone );
      }
      else 
      {
         throw new RDMAssertionException( "Invalid first argument" );
      }
   }

   /**
    * Copies year, month, day, hour, minute and second as read in the source calendar's own zone
    * and applies them in the target zone. So 10:00 stays 10:00 on the wall clock, and the instant
    * moves when the two zones differ.
    */
   protected static Calendar getValueForLiteral( Calendar cal, TimeZone timeZone )
   {
      return com.ralnoro.analytics.ph.common.exp.LiteralDate.createCalendar( cal.get( Calendar.YEAR ), cal.get( Calendar.MONTH ), cal.get( Calendar.DATE ),
                                         cal.get( Calendar.HOUR_OF_DAY ), cal.get( Calendar.MINUTE ), cal.get( Calendar.SECOND ), timeZone );
   }
   
   /**
    * Any parse failure, whatever its exception type, is reported as
    * DateFormatInvalidEvaluationException carrying the original string.
    */
   public static Calendar getValueForString( String dtString, TimeZone timeZone )
   {
      try
      {
         return com.ralnoro.analytics.ph.common.exp.LiteralDate.parseDateString( null, dtString, timeZone );
      }
      catch( Exception ex )
      {
         throw new DateFormatInvalidEvaluationException( dtString );
      }
   }
}
