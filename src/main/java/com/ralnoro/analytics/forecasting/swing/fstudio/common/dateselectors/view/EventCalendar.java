/*
 * Builds a calendar view for an interval type from stored settings, shows it, and returns the
 * dates the user confirmed. A caller first gets an instance from one of the getInstance factories,
 * which store the interval type name, period calculator, format, multiplier, shift, optional
 * weekend string and two flags; select then maps the type name to a view class, attaches the
 * parent dialog, shows the view and reads back its result. For several interval types the
 * multiplier decides whether a dedicated view or the general OtherIntervalsView is built. Selected
 * holiday names go back through the caller's list, and the dates are the return value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.DateInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;

import java.text.Format;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;

/**
 * Instances can only be made through the static getInstance factories, because the constructor is
 * private. Each instance keeps its settings unchanged after construction, and select reads them
 * every time it is called.
 */
public class EventCalendar

{

    /**
     * Holds the instance most recently built by getInstance. Each factory call replaces it, and
     * nothing in this class reads it except to return it.
     */
    private static  EventCalendar _eventCalendarInst;
    /**
     * Matched against DateInterval.INTERVAL_NAMES without regard to case; a name that matches none
     * of them leads to OtherIntervalsView.
     */
    private String _intervalType;
    private Format _format;
    /**
     * Divisor test for the year-based and day-based views, and passed to every view. A value of 0
     * makes the remainder tests in select throw ArithmeticException for the semiyear, quarter,
     * month, semimonth, hour, minute and second cases.
     */
    private int _multiplier;
    private int _shift;
    private boolean _isHolidaysShown;
    /**
     * Passed unchanged to every view that select builds, whichever branch is taken.
     */
    private boolean _onlySingleValinSelViewAllowed;

    /**
     * Given only to WeekDayCalendarView. It stays null when the seven-argument getInstance is
     * used.
     */
    private  String _weekends =  null;
    private  IntervalPeriodCalculator _calculator=null;

    /**
     * Stores the arguments as given, with no checks; null values are only detected later, when
     * select or a view uses them.
     */
    private EventCalendar(String type,IntervalPeriodCalculator calculator ,Format format,
                                                                    int multiplier ,
                                                                    int shift,
                                                                    String weekends,
                                                                    boolean isHolidaysShown,
                                                                    boolean onlySingleValinSelViewAllowed

    )
    {
        _intervalType=type;
        _format=format;
        _multiplier=multiplier;
        _shift=shift ;
        _isHolidaysShown=isHolidaysShown;
        _onlySingleValinSelViewAllowed=onlySingleValinSelViewAllowed;
        _weekends=weekends;
        _calculator=calculator;
    }

    /**
     * Same as the eight-argument factory with weekends set to null, so a weekday view built from
     * this instance gets no weekend string.
     */
    public static EventCalendar getInstance( String intervalType,
                                             IntervalPeriodCalculator calculator ,
                                             Format format,
                                             int multiplier ,
                                             int shift,
                                             boolean isHolidaysShown,
                                             boolean onlySingleValinSelViewAllowed

    )
    {
        return getInstance(intervalType,  calculator ,
                           format,
                           multiplier ,
                           shift,
                           null,
                           isHolidaysShown,
                           onlySingleValinSelViewAllowed
                           );
    }

    /**
     * Builds a new instance on every call rather than reusing an earlier one, so each caller gets
     * its own settings. The static field only ever points at the latest instance.
     */
    public static EventCalendar getInstance( String intervalType,
                                             IntervalPeriodCalculator calculator ,
                                             Format format,
                                             int multiplier ,
                                             int shift,
                                             String weekends,
                                             boolean isHolidaysShown,
                                             boolean onlySingleValinSelViewAllowed

    )
    {
        _eventCalendarInst =new EventCalendar( intervalType,  calculator ,
                           format,
                           multiplier ,
                           shift,
                           weekends,
                           isHolidaysShown,
                           onlySingleValinSelViewAllowed
                          );
        return _eventCalendarInst;
    }

     /**
      * Returns a zero-length array when the view was not confirmed with OK. When holidays are
      * shown and OK is pressed, the chosen holiday names are appended to selectedHolidays. That
      * list is not cleared first, so it must be non-null and modifiable, and earlier entries stay
      * in it.
      */
     public Date[] select(JDialog parent, Date defaultDate,List selectedHolidays)
     {

          // This empty default is the result when the dialog is cancelled or closed without OK.
          Date[] selectedDates=new Date[0] ;

          // The position of the matching name becomes the switch key, so the case numbers below
          // depend on the order of INTERVAL_NAMES. For example, a type matching the entry at
          // position 3 takes the month branch.
          String[] intervalArr= DateInterval.INTERVAL_NAMES;
          int cnt=-1 ;
          // A null _intervalType throws NullPointerException at the first equalsIgnoreCase call.
          // If no name matches, cnt stays -1 and the default branch is taken.
          for( int i=0;i<intervalArr.length;i++)
          {
              if(_intervalType.equalsIgnoreCase(intervalArr[i]))
              {
                  cnt=i;
                  // Setting i to the array length ends the loop at the first match, so if names
                  // repeat, the earliest one wins.
                  i=intervalArr.length;
              }
          }

          BaseCalendarView calendarView=null;

          // Every branch, including default, assigns calendarView, so it is never null after the
          // switch.
          switch(cnt)
          {
             // Year is the only case that builds a dedicated view without passing the holidays
             // flag, and it has no multiplier test.
             case 0:  //year
                                                        calendarView =new YearCalendarView("",_calculator,defaultDate,
                                                        _format ,
                                                        _multiplier ,
                                                        _shift,
                                                        _onlySingleValinSelViewAllowed);

                                                 break;

             case 1:  //semiyear
                                                        // The dedicated view is used only when the
                                                        // multiplier divides 2, that is 1 or 2; a negative
                                                        // value such as -2 also passes, because Java's
                                                        // remainder 2 % -2 is 0. Any other value, say 3,
                                                        // gives a remainder of 2 and falls back to
                                                        // OtherIntervalsView.
                                                        if((2 % _multiplier)==0)
                                                        {
                                                            calendarView =new SemiYearCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);

                                                             }
                                                 break;

             case 2:   //quarter
                                                         // Quarter uses 4 as the divisor: a multiplier of 2
                                                         // gives 4 % 2 = 0 and a QtrCalendarView, while 3
                                                         // leaves 1 and falls back.
                                                         if((4 % _multiplier)==0)
                                                        {
                                                            calendarView =new QtrCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format ,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;

            case 3:     //month
                                                        // Month uses 12 as the divisor: a multiplier of 3, 4
                                                        // or 6 keeps MonthCalendarView, while 5 gives 12 % 5
                                                        // = 2 and falls back.
                                                        if((12 % _multiplier)==0)
                                                        {
                                                            calendarView =new MonthCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format ,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;

            case    4: //semimonth
                                                        // Semimonth uses 24 as the divisor, so a multiplier
                                                        // of 8 is accepted (24 % 8 = 0) and 5 is not.
                                                        if((24 % _multiplier)==0)
                                                        {
                                                            calendarView =new SemiMonthCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format ,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;

            // Tenday, week, weekday and day have no multiplier test, so any multiplier, including
            // 0, goes straight to the dedicated view.
            case    5: //tenday
                                                      {
                                                            calendarView =new TendayCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                             }

                                                 break;

           case     6: //week
                                                       {
                                                            calendarView =new WeekCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;

         // This is the only branch that passes the weekend string.
         case       7: //weekday
                                                       {
                                                             calendarView =new WeekDayCalendarView("",_calculator,defaultDate,
                                                             _format ,
                                                             _multiplier ,
                                                             _shift,
                                                             _weekends,
                                                             _isHolidaysShown,
                                                             _onlySingleValinSelViewAllowed) ;


                                                             }
                                                 break;

          case      8: //day
                                                      {
                                                            calendarView =new DayCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;

         case 9:   //hour
                                                        // Hour also uses 24 as the divisor: a multiplier of
                                                        // 6 gives a HourCalendarView, while 7 leaves 3 and
                                                        // falls back.
                                                        if((24 % _multiplier)==0)
                                                        {
                                                            calendarView =new HourCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format ,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;

        case  10: //minute
                                                        // Minute and second both use 60 as the divisor, so
                                                        // multipliers such as 15 or 20 keep the dedicated
                                                        // view, and 7 or 25 fall back.
                                                        if((60 % _multiplier)==0)
                                                        {
                                                            calendarView =new MinuteCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format ,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;


        case   11: // second
                                                         if((60 % _multiplier)==0)
                                                        {
                                                            calendarView =new SecondCalendarView("",_calculator,defaultDate,
                                                            _format ,
                                                            _multiplier ,
                                                            _shift,
                                                            _isHolidaysShown,
                                                            _onlySingleValinSelViewAllowed);
                                                        }
                                                        else {calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                        _format ,
                                                        _intervalType ,
                                                        _multiplier ,
                                                        _shift,
                                                        false,
                                                        _onlySingleValinSelViewAllowed);
                                                             }
                                                 break;


           // Reached when cnt is -1 or any position past 11, so unknown or extra interval names
           // still get a general-purpose view.
           default:  //other
                                                     calendarView =new OtherIntervalsView("",_calculator,defaultDate,
                                                     _format ,
                                                     _intervalType ,
                                                     _multiplier ,
                                                     _shift,
                                                     false,
                                                     _onlySingleValinSelViewAllowed);
                                                 break;

          }

        // The parent must be set before show, so that the view is attached to the caller's dialog
        // when it appears.
        calendarView.setParent(parent);
        calendarView.show();

        // The OK state and the selections are read straight after show returns; any other way of
        // closing the view leaves the empty default array.
        if(calendarView.isOKpressed())
        {
            selectedDates =calendarView.getselectedDates();
            // Holidays are collected whenever the flag is set, including when a fallback view was
            // built with holidays turned off. Names are appended one by one, in the view's order,
            // without checking for duplicates.
            if(_isHolidaysShown) {
                String[] holsArr=calendarView.getSelectedHolidays();
                for( int i=0;i<holsArr.length;i++)
                selectedHolidays.add(holsArr[i]);

            }
        }


       return selectedDates;

    }
}
