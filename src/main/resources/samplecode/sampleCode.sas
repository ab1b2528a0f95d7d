/* ${batchRetrainingHeader} */
/* server: the address of the platform's services; dataUri: the URI of the table to retrain the
   project on, e.g. /dataTables/dataSources/cas~fs~SERVER~fs~CASLIB/tables/TABLE */
%let server=http://localhost:8080;
%let dataUri=;
%let projectId=${projectId};
%let token=${oauthToken};

filename job temp;
proc http method="POST" out=job
    url="&server/dataMining/projects/&projectId/retrainJobs?dataUri=&dataUri%nrstr(&)action=batch";
    headers "Authorization"="&token" "Accept"="application/json";
run;
libname job json fileref=job;
data _null_;
    set job.root;
    call symputx('jobId', id);
run;

/* ${jobStatusHeader} */
filename state temp;
proc http method="GET" out=state url="&server/jobExecution/jobs/&jobId/state";
    headers "Authorization"="&token" "Accept"="text/plain";
run;
data _null_;
    infile state;
    input;
    put _infile_;
run;

/* ${retrainGetChampionHeader} */
filename models temp;
proc http method="GET" out=models url="&server/dataMining/projects/&projectId/models";
    headers "Authorization"="&token" "Accept"="application/json";
run;
libname models json fileref=models;
proc print data=models.alldata;
run;

${dataPlanMessage};
