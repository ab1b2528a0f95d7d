package com.ralnoro.ci.services.staging.tasking;

public class TaskManager {
}
