/*
 * Checks the revenue reporter's events as they appear in Robolectric's log under QOFk.TAG.
 * Per-amount ad_revenue events are held until they add up to a cent, client_ad_revenue is gated by
 * a cumulative threshold, and level events fire once each from the online ad_top_revenue setting.
 * Settings are written to the online config preferences before init. The 7-day window state lives
 * in SharedPreferencesUtil keys, which a later report either extends or resets.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.utils.SharedPreferencesUtil;
import com.wedobest.common.statistic.QOFk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsRevenueReportTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes an online setting synchronously with commit, so the reporter sees it when it is
     * created or on its next report.
     */
    private void online(String key, String value) {
        app.getSharedPreferences(BaseActivityHelper.ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Collects the messages logged under the reporter's tag that start with prefix, in log order.
     */
    private static List<String> events(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QOFk.TAG)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static AdsRevenueReport started() {
        AdsRevenueReport report = new AdsRevenueReport();
        report.init();
        return report;
    }

    @Test
    public void levelEventsAreSentOnceEachAsRevenueCrossesThem() {
        // The window is 7 days, level top10 is at 1.0 and top50 is at 0.2. A running total of 0.1
        // crosses nothing. Adding 0.2 gives 0.3, which is past 0.2, so top50 goes out once for
        // platform 4 and once for platform 3.
        online("ad_top_revenue", "7,top10_1.0,top50_0.2");
        AdsRevenueReport report = started();
        report.reportAdsReveue(0.1f, 1, "inters", "admob", 2, 0);
        assertEquals(0, events("event ads_revenue_").size());
        report.reportAdsReveue(0.2f, 1, "inters", "admob", 2, 0);
        assertEquals(List.of("event ads_revenue_7days_top50 platform 4 {att=true}",
                "event ads_revenue_7days_top50 platform 3 {att=true}"), events("event ads_revenue_"));
        // The total becomes 0.8, then 1.2 crosses 1.0 and sends top10 as the third and fourth
        // events. The last 0.4 brings the total to 1.6 and resends nothing.
        report.reportAdsReveue(0.5f, 1, "inters", "admob", 2, 0);
        report.reportAdsReveue(0.4f, 1, "inters", "admob", 2, 0);
        report.reportAdsReveue(0.4f, 1, "inters", "admob", 2, 0);
        List<String> sent = events("event ads_revenue_");
        assertEquals(4, sent.size());
        assertTrue(sent.get(2).startsWith("event ads_revenue_7days_top10 platform 4"));
    }

    @Test
    public void oneJumpPastBothLevelsSendsBoth() {
        online("ad_top_revenue", "7,top10_1.0,top50_0.2");
        // 1.5 passes both levels at once. top50, the lower level, is sent first, then top10, each
        // as a pair.
        started().reportAdsReveue(1.5f, 1, "inters", "admob", 2, 0);
        List<String> sent = events("event ads_revenue_");
        assertEquals(4, sent.size());
        assertTrue(sent.get(0).contains("top50"));
        assertTrue(sent.get(2).contains("top10"));
    }

    @Test
    public void malformedTopRevenueTurnsLevelEventsOff() {
        // A non-numeric window, a level without an amount, a non-numeric amount and an empty entry
        // each turn level events off, even for a report of 5 that would cross every level.
        for (String bad : new String[]{"x,top10_1.0", "7,top10", "7,top10_x", "7,,top50_0.2"}) {
            online("ad_top_revenue", bad);
            started().reportAdsReveue(5f, 1, "inters", "admob", 2, 0);
        }
        assertEquals(0, events("event ads_revenue_").size());
    }

    @Test
    public void smallAmountsAreHeldUntilTheyReachOneCent() {
        AdsRevenueReport report = started();
        // 0.004 and then 0.008 stay below 0.01 and are held. The third call brings the total to
        // 0.012 and sends it with that call's platform, format, source and precision.
        report.reportAdsReveue(0.004f, 1, "banner", "admob", 2, 0);
        report.reportAdsReveue(0.004f, 1, "banner", "admob", 2, 0);
        assertEquals(0, events("ad_revenue").size());
        report.reportAdsReveue(0.004f, 3, "inters", "max", 1, 0);
        List<String> sent = events("ad_revenue");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("ad_revenue value 0.012 platform 3 format inters source max precision 1"));
        // The total was reset, so the next small amount is held again.
        report.reportAdsReveue(0.004f, 1, "banner", "admob", 2, 0);
        assertEquals(1, events("ad_revenue").size());
    }

    @Test
    public void microUnitsAreDividedByAMillion() {
        // The last argument 1 marks the value as micros: 25000 / 1,000,000 = 0.025.
        started().reportAdsReveue(25000f, 1, "banner", "admob", 2, 1);
        assertTrue(events("ad_revenue").get(0).startsWith("ad_revenue value 0.025 "));
    }

    @Test
    public void cumulativeRevenueThresholdGatesClientAdRevenue() {
        AdsRevenueReport report = started();
        // 0.03 is below the default threshold of 0.05. The second 0.03 takes the total to 0.06 and
        // sends one event on platform 3.
        report.reportAdsReveue(0.03f, 1, "banner", "admob", 2, 0);
        assertEquals(0, events("event client_ad_revenue").size());
        report.reportAdsReveue(0.03f, 1, "banner", "admob", 2, 0);
        assertEquals(1, events("event client_ad_revenue").size());
        assertTrue(events("event client_ad_revenue").get(0).contains("platform 3"));

        // A configured 0 falls back to 0.05; a configured 0.5 holds 0.06.
        online("ad_cumulative_revenue", "0");
        report.reportAdsReveue(0.06f, 1, "banner", "admob", 2, 0);
        assertEquals(2, events("event client_ad_revenue").size());
        online("ad_cumulative_revenue", "0.5");
        report.reportAdsReveue(0.06f, 1, "banner", "admob", 2, 0);
        assertEquals(2, events("event client_ad_revenue").size());
    }

    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();

    /** A 7-day window that started daysAgo, with its revenue and uploaded keys so far; returns today. */
    private long window(int daysAgo, float revenue, String uploaded) {
        online("ad_top_revenue", "7,top10_1.0,top50_0.2");
        // Counts days from the epoch on a clock eight hours ahead of UTC, which must equal the day
        // index the reporter stores.
        long today = (System.currentTimeMillis() + 8 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000L);
        sp.setLong(app, "FirebaseRevenueAccumulatedDayKey", today - daysAgo);
        sp.setFloat(app, "FirebaseRevenueAccumulatedNewKey", revenue);
        sp.setString(app, "FirebaseRevenueUploadedListKey", uploaded);
        return today;
    }

    @Test
    public void aNewDayWindowResetsLevelAndUploadedKeys() {
        // The window started 7 days ago, so it has run out. Uploaded keys are a level name plus
        // its amount, joined with '='.
        long today = window(7, 1.5f, "top500.2=top101.0");

        started().reportAdsReveue(0.3f, 1, "inters", "admob", 2, 0);
        // The old 1.5 is dropped, leaving only the new 0.3. That crosses 0.2 again, so only top50
        // is kept as uploaded.
        assertEquals(0.3f, sp.getFloat(app, "FirebaseRevenueAccumulatedNewKey", 0f), 1e-6);
        assertEquals(today, sp.getLong(app, "FirebaseRevenueAccumulatedDayKey", 0L));
        assertEquals("top500.2", sp.getString(app, "FirebaseRevenueUploadedListKey", null));
    }

    @Test
    public void withinTheWindowRevenueAddsUpAndUploadedLevelsStay() {
        // Six days in, the window still holds: 0.5 + 0.6 = 1.1 crosses 1.0, so top10 is sent and
        // appended. The already uploaded top50 is not sent again.
        window(6, 0.5f, "top500.2");

        started().reportAdsReveue(0.6f, 1, "inters", "admob", 2, 0);
        assertEquals(1.1f, sp.getFloat(app, "FirebaseRevenueAccumulatedNewKey", 0f), 1e-6);
        assertEquals("top500.2=top101.0", sp.getString(app, "FirebaseRevenueUploadedListKey", null));
        assertEquals(2, events("event ads_revenue_7days_top10").size());
        assertEquals(0, events("event ads_revenue_7days_top50").size());
    }
}
