/*
 * A separate singleton: report prefixes each line with the runtime class name, and its slot config
 * map is kept apart from ReportManager's.
 */
package com.google.ads;

/**
 * ReportManager under the name the MAX adapters use.
 */
public class MaxReportManager extends ReportManager {
    private static final MaxReportManager instance = new MaxReportManager();

    public static MaxReportManager getInstance() {
        return instance;
    }
}
