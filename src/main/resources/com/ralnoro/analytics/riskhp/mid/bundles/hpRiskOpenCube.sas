proc hprisk cube="$cubePath" host="$host" port=$port type=$cubeType apiversion=$apiVersion;
run;
