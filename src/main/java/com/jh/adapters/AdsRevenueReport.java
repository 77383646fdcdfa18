/*
 * Turns each reported ad revenue amount into two kinds of reports. Once init has parsed the
 * ad_top_revenue online setting into a day window and revenue levels, reportAdsReveue adds every
 * amount to a running total kept in shared preferences and sends an event for each level newly
 * reached inside that window. The same amount also feeds two persisted buffers, flushed to
 * tbUB.SwG and to a client_ad_revenue event once they pass 0.01 and a configurable threshold.
 * Without a successful init only the buffers work. State lives both in fields and in preferences,
 * and the fields are loaded lazily on first use.
 */
package com.jh.adapters;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserAppHelper;
import com.pdragon.common.utils.FMjQC;
import com.pdragon.common.utils.SVSOB;
import com.pdragon.common.utils.SharedPreferencesUtil;
import com.pdragon.common.utils.StatisticUtils;
import com.wedobest.common.statistic.QOFk;
import com.wedobest.common.statistic.tbUB;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdsRevenueReport {
    private static final String TAG = "AdsRevenueReport";
    private static final String SP_LOCAL_VALUE = "sp_local_total_new_value";
    private static final String SP_LOCAL_AF_VALUE = "sp_local_total_af_new_value";

    /**
     * Null until init parses successfully; it gates all level logic in reportAdsReveue.
     */
    private AdsRevenueLtvBean ltvBean;
    /**
     * Null until cacheAccumulationRevenue first reads it from preferences.
     */
    private Float accumulatedRevenue;
    /**
     * Level last returned by getSatisfiedLimitLabel; it sets where the next search starts and
     * suppresses a repeat of the same level.
     */
    private AdsRevenueLtvBean.LtvLevel lastLabel;
    /**
     * First day number of the current window; null until set, so the getter falls back to
     * preferences.
     */
    private Long accumulatedDay;
    /**
     * Keys (label followed by limit) of levels already sent in the current window, stored in
     * preferences joined by "=".
     */
    private List<String> uploadedList;

    // 每 24：00 为一天 ，valueMicros 为 1 时 value 以微单位 0.000001 计
    public void reportAdsReveue(float originValue,int adPlatform, String adFormat,
                                String adSourceName, int adRevenuePrecisionType, int valueMicros) {

        // With valueMicros 1 the amount is in micros, so 250000 becomes 0.25.
        float value = originValue;

        if (valueMicros ==1){
            value = value / 1000000f;
        }
        FMjQC.SwG(TAG, "reportAdsRevenue valueMicros == " + value);

        if (ltvBean != null) {
            // uploadedList is loaded here because init calls cacheUploadedListString before it
            // builds ltvBean.
            List<AdsRevenueLtvBean.LtvLevel> uploadLevelData = addAccumulationForUploadLevels(value);

            if (uploadLevelData != null && uploadLevelData.size() > 0) {
                for (AdsRevenueLtvBean.LtvLevel ltvLevel : uploadLevelData) {
                    // With a 7-day window and label "b" the event is "ads_revenue_7days_b".
                    String eventName = "ads_revenue_" + ltvBean.getDays() + "days_" + ltvLevel.getLabel();
                    HashMap<String, Object> eventParameters = new HashMap<>();
                    eventParameters.put("att", true);
                    StatisticUtils.onNewEventOnlyOnce(eventName, eventParameters,  new int[]{4, 3});
                    FMjQC.SwG(TAG, "onEventAdsRevenue eventName == " + eventName);
                }
            }
        }

        // First buffer: with amounts of 0.004 the totals 0.004 and 0.008 are saved, and the third
        // makes 0.012, which is sent whole and the stored total reset to 0.
        float localTotalValue = SharedPreferencesUtil.getInstance()
                .getFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, 0f);
        localTotalValue = localTotalValue + value;

        if (localTotalValue < 0.01f) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, localTotalValue);
            FMjQC.SwG(TAG, "0.01 limit save localTotalValue == " + localTotalValue);
        } else {
            FMjQC.SwG(TAG, "0.01 limit report localTotalValue == " + localTotalValue);
            tbUB.SwG(localTotalValue, adPlatform, adFormat, adSourceName, adRevenuePrecisionType);
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, 0f);
        }

        float localAfTotalValue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, 0f);
        localAfTotalValue = localAfTotalValue + value;

        // The setting falls back to 0.05, and a parsed value of exactly 0 is also replaced by
        // 0.05, so this buffer is never flushed at a zero threshold.
        String adCumulativeRevenue = BaseActivityHelper.getOnlineConfigParams("ad_cumulative_revenue");
        float adCumulativeRevenueFloat = SVSOB.dl(adCumulativeRevenue, 0.05f);
        FMjQC.SwG(TAG, "ad_cumulative_revenue == " + adCumulativeRevenueFloat);
        if (adCumulativeRevenueFloat == 0) {
            adCumulativeRevenueFloat = 0.05f;
        }

        // With a threshold of 0.05 and amounts of 0.02, totals of 0.02 and 0.04 are kept, and 0.06
        // is sent as value and the buffer cleared.
        if (localAfTotalValue < adCumulativeRevenueFloat) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, localAfTotalValue);
            FMjQC.SwG(TAG, adCumulativeRevenueFloat + " limit save localAfTotalValue == " + localAfTotalValue);
        } else {
            FMjQC.SwG(TAG, adCumulativeRevenueFloat + " limit report localAfTotalValue == " + localAfTotalValue);


            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("att", true);

            eventValues.put("value", localAfTotalValue);
            eventValues.put("ad_platform", String.valueOf(adPlatform));
            eventValues.put("ad_source", adSourceName);
            eventValues.put("ad_format", adFormat);
            eventValues.put("precision_type", adRevenuePrecisionType);
            eventValues.put("currency", "USD");
            QOFk.XMj("client_ad_revenue", eventValues,3);

            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, 0f);
        }
    }

    /**
     * Parses "days,label_limit,...", for example "7,c_1.0,b_0.5,a_0.1" gives a 7-day window and
     * three levels. Any empty or malformed item stops parsing, and ltvBean then stays as it was.
     */
    public void init() {
        String onlineValue = BaseActivityHelper.getOnlineConfigParams("ad_top_revenue");
        String format = SVSOB.Yi(onlineValue, null);
        if (TextUtils.isEmpty(format)) {
            FMjQC.SwG(TAG, "Not found ads_ltv online params");
            return;
        }
        // Loaded before parsing so uploadedList is ready whenever ltvBean becomes non-null.
        cacheUploadedListString();

        String[] items = format.split(",");
        List<AdsRevenueLtvBean.LtvLevel> ltvLevelList = new ArrayList<AdsRevenueLtvBean.LtvLevel>();
        int days = 0;

        boolean isParseSuccess = true;
        String errorMsg = null;
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                // 第一位一定是 limit days
                String day = items[0];
                if (TextUtils.isEmpty(day)) {
                    errorMsg = "Day empty error! ads_ltv == " + format;
                    isParseSuccess = false;
                    break;
                }
                try {
                    days = Integer.parseInt(day);
                } catch (NumberFormatException e) {
                    errorMsg = "Day format error! ads_ltv == " + format;
                    isParseSuccess = false;
                    break;
                }
            } else {
                // 非 0 位置为具体 limit 级别
                String str = items[i];
                if (TextUtils.isEmpty(str)) {
                    errorMsg = "Limit empty error! ads_ltv == " + format;
                    isParseSuccess = false;
                    break;
                }
                // Each level needs exactly one underscore with text on both sides, so "a_b_1" or
                // "a_" is rejected.
                String[] split = str.split("_");
                if (split.length != 2) {
                    errorMsg = "Limit format error! ads_ltv == " + format;
                    isParseSuccess = false;
                    break;
                }
                String label = split[0];
                String limit = split[1];
                if (TextUtils.isEmpty(label) || TextUtils.isEmpty(limit)) {
                    errorMsg = "Limit format error! ads_ltv == " + format;
                    isParseSuccess = false;
                    break;
                }
                float limitFloat = 0f;
                try {
                    limitFloat = Float.parseFloat(limit);
                } catch (NumberFormatException e) {
                    errorMsg = "Limit format error! ads_ltv == " + format;
                    isParseSuccess = false;
                    break;
                }
                AdsRevenueLtvBean.LtvLevel ltvLevel = new AdsRevenueLtvBean.LtvLevel(label, limitFloat);
                ltvLevelList.add(ltvLevel);
            }
        }
        if (isParseSuccess) {
            ltvBean = new AdsRevenueLtvBean(days, ltvLevelList);
            // Reversed in place, so the example above becomes a 0.1, b 0.5, c 1.0.
            // getSatisfiedLimitLabel treats the list as ascending, so the setting has to list
            // levels from highest limit to lowest.
            Collections.reverse(ltvBean.getData());
            FMjQC.SwG(TAG, "Parse ads_ltv success");
        } else {
            FMjQC.SwG(TAG, errorMsg);
        }
    }

    /**
     * Returns every level up to and including the one just reached that is not yet sent in this
     * window, or null when no new level was reached. With levels a 0.1, b 0.5, c 1.0 and a jump
     * from 0 to 1.2, all three are returned.
     */
    private List<AdsRevenueLtvBean.LtvLevel> addAccumulationForUploadLevels(float value) {
        AdsRevenueLtvBean.LtvLevel satisfiedLevel = addAccumulationForUploadLevel(value);
        if (satisfiedLevel != null) {
            List<AdsRevenueLtvBean.LtvLevel> notReportedLevelList = new ArrayList<>();

            int satisfiedLevelIdx = ltvBean.getData().indexOf(satisfiedLevel);

            for (int i = 0; i <= satisfiedLevelIdx; i++) {
                AdsRevenueLtvBean.LtvLevel currentLevel = ltvBean.getData().get(i);
                // For label "a" and limit 0.1f the key is "a0.1".
                String key = currentLevel.getLabel() + currentLevel.getLimit();

                if (!this.uploadedList.contains(key)) {
                    notReportedLevelList.add(currentLevel);
                    this.uploadedList.add(key);
                }
            }
            storeUploadedListString(); // 存储上报的 level
            return notReportedLevelList;
        } else {
            return null;
        }
    }

    private AdsRevenueLtvBean.LtvLevel addAccumulationForUploadLevel(float value) {
        // Day number counted from the epoch with an 8-hour shift, so days turn at 16:00 UTC:
        // 57,600,000 ms plus 28,800,000 is exactly one day, giving day 1.
        long day = (System.currentTimeMillis() + 8 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000L);

        if (day < 0) {
            return null;
        }

        // The stored start day defaults to 0, so the first call on a device always takes the reset
        // branch.
        long accumulationStartDay = getAccumulationAccumulatedStartDay();
        // Loading the stored total may set lastLabel, so it must happen before the level search
        // below.
        cacheAccumulationRevenue();

        long dayDiff = day - accumulationStartDay;
        // With a 7-day window starting on day 100, day 107 gives a difference of 7 and starts a
        // new window; a negative difference from a clock moved back does too.
        if (dayDiff >= ltvBean.getDays() || dayDiff < 0) {
            // 需要重置累计的起始时间
            //  reset current accumulation day and revenue
            FMjQC.SwG(TAG, "Reset Accumulation. current limit day is == " + ltvBean.getDays());
            lastLabel = null;
            setAccumulationAccumulatedStartDay(day);
            setAccumulationRevenue(value);

            // Clearing the sent keys makes every level reportable again in the new window.
            emptyUploadReportFlag();
            return getSatisfiedLimitLabel(value);
        } else {
            // current accumulated value
            float currentValue = new BigDecimal(Float.toString(accumulatedRevenue)).add(new BigDecimal(Float.toString(value))).floatValue();
            setAccumulationRevenue(currentValue);
            return getSatisfiedLimitLabel(currentValue);
        }
    }

    /**
     * When a non-zero total is restored, the search is run once for its side effect of setting
     * lastLabel, so the level already reached is not returned again.
     */
    private void cacheAccumulationRevenue() {
        if (accumulatedRevenue == null) {
            accumulatedRevenue =SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", 0);
            if (accumulatedRevenue != 0) {
                getSatisfiedLimitLabel(accumulatedRevenue);
            }
        }
    }

    private long getAccumulationAccumulatedStartDay() {
        if (accumulatedDay == null) {
            return SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", 0L);
        }
        return accumulatedDay;
    }

    /**
     * Restores the sent keys by splitting the stored string on "="; with nothing stored the list
     * starts empty.
     */
    private void cacheUploadedListString() {
        if (uploadedList == null) {
            uploadedList = new ArrayList<>();
            String uploadedListString = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
            if (!TextUtils.isEmpty(uploadedListString)) {
                String[] split = uploadedListString.split("=");
                if (split.length > 0) {
                    uploadedList = new ArrayList<>(Arrays.asList(split));
                }
            }
        }
    }

    private void setAccumulationAccumulatedStartDay(long currentStartDay) {
        this.accumulatedDay = currentStartDay;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", this.accumulatedDay);
    }

    private void setAccumulationRevenue(float value) {
        this.accumulatedRevenue = value;
        FMjQC.SwG(TAG, "Current accumulation revenue is == " + value);
        SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", this.accumulatedRevenue);
    }

    /**
     * Does nothing while uploadedList is null, that is before init has run.
     */
    private void emptyUploadReportFlag() {
        if (uploadedList != null) {
            uploadedList.clear();
            storeUploadedListString();
        }
    }

    /**
     * Searches from lastLabel's index for the level whose limit is at most currentValue and below
     * the next limit. With a 0.1, b 0.5, c 1.0: 0.6 gives b, a later 0.7 gives null because b is
     * lastLabel, and 1.2 gives c.
     */
    private AdsRevenueLtvBean.LtvLevel getSatisfiedLimitLabel(float currentValue) {
        int startIdx = 0;
        if (lastLabel != null) {
            startIdx = ltvBean.getData().indexOf(lastLabel);
        }
        for (int i = startIdx; i < ltvBean.getData().size(); i++) {
            AdsRevenueLtvBean.LtvLevel current = ltvBean.getData().get(i);
            if (i < ltvBean.getData().size() - 1) {
                AdsRevenueLtvBean.LtvLevel next = ltvBean.getData().get(i + 1);
                if (currentValue >= current.getLimit() && currentValue < next.getLimit()) {
                    if (lastLabel == current) {
                        FMjQC.SwG(TAG, "Current limit level already uploaded.");
                        return null;
                    } else {
                        lastLabel = current;
                    }
                    return current;
                }
            } else {
                // The highest level has no upper bound.
                if (currentValue >= current.getLimit()) {
                    if (lastLabel == current) {
                        FMjQC.SwG(TAG, "Current limit level already uploaded.");
                        return null;
                    } else {
                        lastLabel = current;
                    }
                    return current;
                }
            }
        }
        // Reached when the value is below the first searched limit or there are no levels.
        return null;
    }

    /**
     * An empty list is stored as null rather than an empty string.
     */
    private void storeUploadedListString() {
        if (uploadedList != null && uploadedList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < uploadedList.size(); i++) {
                builder.append(uploadedList.get(i));
                if (i != uploadedList.size() - 1) {
                    builder.append("=");
                }
            }
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", builder.toString());
        } else {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
        }
    }

    @Keep
    static class AdsRevenueLtvBean {
        private int days;
        private List<LtvLevel> data;


        /**
         * Declares no equals, so indexOf and == both match levels by identity.
         */
        static class LtvLevel {
            private String label;
            private float limit;

            public LtvLevel(String label, float limit) {
                this.label = label;
                this.limit = limit;
            }

            public String getLabel() {
                return label;
            }

            public float getLimit() {
                return limit;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLimit(float limit) {
                this.limit = limit;
            }

        }

        public AdsRevenueLtvBean(int days, List<LtvLevel> data) {
            this.days = days;
            this.data = data;
        }

        public List<LtvLevel> getData() {
            return data;
        }

        public int getDays() {
            return days;
        }

        public void setData(List<LtvLevel> data) {
            this.data = data;
        }

        public void setDays(int days) {
            this.days = days;
        }

    }

}
