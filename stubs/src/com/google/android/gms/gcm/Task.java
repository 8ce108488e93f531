// Stands in for Google Play services' com.google.android.gms.gcm.Task: a task's service, tag and constraints.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String serviceName;
    private final String tag;
    private final boolean updateCurrent;
    private final boolean persisted;
    private final int requiredNetwork;
    private final boolean requiresCharging;
    private final Bundle extras;

    Task(Builder<?> b) {
        if (b.service == null || b.tag == null) throw new IllegalArgumentException("Must provide a service and a tag");
        serviceName = b.service.getName();
        tag = b.tag;
        updateCurrent = b.updateCurrent;
        persisted = b.persisted;
        requiredNetwork = b.requiredNetwork;
        requiresCharging = b.requiresCharging;
        extras = b.extras;
    }

    public String getServiceName() { return serviceName; }
    public String getTag() { return tag; }
    public boolean isUpdateCurrent() { return updateCurrent; }
    public boolean isPersisted() { return persisted; }
    public int getRequiredNetwork() { return requiredNetwork; }
    public boolean getRequiresCharging() { return requiresCharging; }
    public Bundle getExtras() { return extras; }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        Class<? extends GcmTaskService> service;
        String tag;
        boolean updateCurrent;
        boolean persisted;
        int requiredNetwork = NETWORK_STATE_CONNECTED;
        boolean requiresCharging;
        Bundle extras;

        public B setService(Class<? extends GcmTaskService> service) { this.service = service; return (B) this; }
        public B setTag(String tag) { this.tag = tag; return (B) this; }
        public B setUpdateCurrent(boolean updateCurrent) { this.updateCurrent = updateCurrent; return (B) this; }
        public B setPersisted(boolean persisted) { this.persisted = persisted; return (B) this; }
        public B setRequiredNetwork(int requiredNetwork) { this.requiredNetwork = requiredNetwork; return (B) this; }
        public B setRequiresCharging(boolean requiresCharging) { this.requiresCharging = requiresCharging; return (B) this; }
        public B setExtras(Bundle extras) { this.extras = extras; return (B) this; }
        public abstract Task build();
    }
}
