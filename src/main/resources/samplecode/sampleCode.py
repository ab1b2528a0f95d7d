# ${batchRetrainingHeader}
# server: the address of the platform's services; data_uri: the URI of the table to retrain the
# project on, e.g. /dataTables/dataSources/cas~fs~SERVER~fs~CASLIB/tables/TABLE
import requests

server = "http://localhost:8080"
data_uri = ""
project_id = "${projectId}"
headers = {"Authorization": "${oauthToken}", "Accept": "application/json"}

job = requests.post(server + "/dataMining/projects/" + project_id + "/retrainJobs",
                    params={"dataUri": data_uri, "action": "batch"}, headers=headers).json()
print(job)

# ${jobStatusHeader}
state = requests.get(server + "/jobExecution/jobs/" + job["id"] + "/state",
                     headers={"Authorization": headers["Authorization"], "Accept": "text/plain"}).text
print(state)

# ${retrainGetChampionHeader}
models = requests.get(server + "/dataMining/projects/" + project_id + "/models", headers=headers).json()
print(models)
