/*
 * Every report method turns one event into a single debug log line through report, tagged with the
 * runtime class name and the slot id; no counts are kept. getAdmobChildConfig creates one SwG per
 * slot id on first use and returns that same object on later calls.
 */
package com.google.ads;

import DHgm.Su.EkFt.Su;
import DHgm.Su.SwG.SwG;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each slot's requests, fills, shows, clicks and errors to the log.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private final Map<String, SwG> childConfigs = new HashMap<>();

    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * Protected, so subclasses can change how events are written. The class name prefix tells
     * MaxReportManager's lines apart from this class's lines.
     */
    protected void report(String event, String slotId) {
        Su.LogDByDebug(getClass().getSimpleName() + " " + event + " slot " + slotId);
    }

    public void reportRequestAd(String slotId) {
        report("request", slotId);
    }

    public void reportRequestAdScucess(String slotId) {
        report("success", slotId);
    }

    public void reportShowAd(String slotId) {
        report("show", slotId);
    }

    public void reportClickAd(String slotId) {
        report("click", slotId);
    }

    /**
     * Code and message are folded into the event text; for example, code 3 with message "no fill"
     * logs "error 3 no fill slot X".
     */
    public void reportRequestAdError(String slotId, int code, String message) {
        report("error " + code + " " + message, slotId);
    }

    /**
     * Synchronized so that two threads asking for a new slot id share one SwG. A null slot id is a
     * valid HashMap key and gets its own entry.
     */
    public synchronized SwG getAdmobChildConfig(String slotId) {
        SwG config = childConfigs.get(slotId);
        if (config == null) {
            config = new SwG();
            childConfigs.put(slotId, config);
        }
        return config;
    }
}
