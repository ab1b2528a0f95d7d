
# ${savedPlanHeader}
plan = requests.get(server + "${planUri}", headers=headers).json()
print(plan)

# ${currentPlanHeader}
current_plan = requests.get(server + "/dataMining/projects/" + project_id + "/dataPlan", headers=headers).json()
print(current_plan)
