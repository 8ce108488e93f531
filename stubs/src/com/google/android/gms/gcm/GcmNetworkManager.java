// Stands in for Google Play services' com.google.android.gms.gcm.GcmNetworkManager: keeps scheduled tasks per service and tag.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static final GcmNetworkManager INSTANCE = new GcmNetworkManager();
    private static final Map<String, Map<String, Task>> TASKS = new HashMap<>();

    public static GcmNetworkManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only records the task; nothing here calls the service's onRunTask, unlike the real manager.
     */
    public void schedule(Task task) {
        synchronized (TASKS) {
            Map<String, Task> tasks = TASKS.computeIfAbsent(task.getServiceName(), k -> new LinkedHashMap<>());
            if (task.isUpdateCurrent() || !tasks.containsKey(task.getTag())) tasks.put(task.getTag(), task);
        }
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
        synchronized (TASKS) {
            TASKS.remove(service.getName());
        }
    }

    /** The tasks scheduled for this service and not cancelled, in scheduling order. */
    public static List<Task> scheduled(Class<? extends GcmTaskService> service) {
        synchronized (TASKS) {
            Map<String, Task> tasks = TASKS.get(service.getName());
            return tasks == null ? new ArrayList<>() : new ArrayList<>(tasks.values());
        }
    }
}
