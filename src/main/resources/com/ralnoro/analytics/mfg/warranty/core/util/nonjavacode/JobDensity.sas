/* Job density of the batch queue between &START_DATE and &END_DATE (datetimes), from the job
   performance table parmsl.jobperform (one row a finished job: analtype, starttime, runtime in
   milliseconds). Makes the work tables that the job density readers select from:
   work.Fulljobperformstats (analtype, referenceRuntime, n), work.Datecounts (date, count,
   longjobcounts), work.Overlays (analtype; jfh1-jfh24 jobs, cth1-cth24 run milliseconds and
   dbf1-dbf24 slower:slow counts by hour of the day), and the macro variable anal_type_count.
   THRESHVALUES: the slow and really slow cutoffs, as multiples of an analysis type's reference
   (median) runtime. */
%let SLOWCUT=%scan(%quote(&THRESHVALUES),1,%str(,));
%let SLOWERCUT=%scan(%quote(&THRESHVALUES),2,%str(,));

data work.jobs;
   set parmsl.jobperform;
   where &START_DATE <= starttime <= &END_DATE;
   date = datepart(starttime);
   hour = hour(starttime) + 1;
   format date date9.;
run;

proc sql;
   create table work.Fulljobperformstats as
      select analtype, median(runtime) as referenceRuntime, count(*) as n
      from work.jobs group by analtype;
   select count(*) into :anal_type_count trimmed from work.Fulljobperformstats;
   create table work.jobsrated as
      select j.*, (j.runtime >= &SLOWERCUT * s.referenceRuntime) as slower,
             (j.runtime >= &SLOWCUT * s.referenceRuntime) as slow
      from work.jobs j, work.Fulljobperformstats s where j.analtype = s.analtype;
   create table work.Datecounts as
      select date, count(*) as count, catx(':', sum(slower), sum(slow)) as longjobcounts length=40
      from work.jobsrated group by date;
quit;

data work.Overlays(keep=analtype jfh1-jfh24 cth1-cth24 dbf1-dbf24);
   set work.jobsrated;
   by analtype notsorted;
   array jfh{24} jfh1-jfh24;
   array cth{24} cth1-cth24;
   array slw{24} slw1-slw24;
   array slr{24} slr1-slr24;
   array dbf{24} $ 40 dbf1-dbf24;
   retain jfh1-jfh24 cth1-cth24 slw1-slw24 slr1-slr24;
   if first.analtype then do i = 1 to 24;
      jfh{i} = 0; cth{i} = 0; slw{i} = 0; slr{i} = 0;
   end;
   jfh{hour} + 1;
   cth{hour} + runtime;
   slr{hour} + slower;
   slw{hour} + slow;
   if last.analtype then do;
      do i = 1 to 24;
         dbf{i} = catx(':', slr{i}, slw{i});
      end;
      output;
   end;
run;
