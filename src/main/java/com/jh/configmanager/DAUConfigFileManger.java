/*
 * Gives the ad config JSON from two sources. One is a bundled asset, chosen by OS country with
 * fallbacks to OTHER and then CN, cached in memory, and copied into the files dir as
 * AdzConfig.json when that file is absent. The other is that stored file, which modifyNetConfig
 * replaces. getConfigContant picks between them by launch count, matching appId and a "country"
 * marker. Text lacking "appId" goes through WNb.Su with API_KEY before use. A single lazily
 * created instance holds the cache and the first-launch flag.
 */
package com.jh.configmanager;

import DHgm.Su.EkFt.Su;
import DHgm.Su.dl.WNb;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserAppHelper;

import gson.config.bean.local.AdzConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@Keep
public class DAUConfigFileManger {
    private static DAUConfigFileManger instance;

    private DAUConfigFileManger() {
    }

    public static DAUConfigFileManger getInstance() {
        // The lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if (instance == null) {
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }


    /**
     * 密码
     */
    private static String API_KEY = "CONFIG_KEY_PLACEHOLDER";

    /**
     * Prefix for per-country asset names: country "us" gives "AdzConfig_US.json".
     */
    public static final String ADZ_CONFIG = "AdzConfig_";
    /**
     * One file in the files dir holds both the asset copy and later net configs.
     */
    public static final String ADZ_CONFIG_FILE = "AdzConfig.json";
    public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk.json";
    public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp.json";
    public static final String ADZ_CONFIG_FILE_OTHER = "AdzConfig_OTHER.json";
    public static final String ADZ_CONFIG_FILE_CN = "AdzConfig_CN.json";

    public static final String JSON_NAME = ".json";
    /** 配置文件md5 */
    private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";
    /**
     * Once non-empty, readAssest returns this without reading the assets again.
     */
    private String mAssetsData;

    /**
     * Prefers WNb's appId and otherwise parses the asset config. It gives "" when the asset text
     * is empty, and may give null when parsing fails or appId is empty.
     */
    public static String getAdzConfigAppId(Context context){

        Su.LogDForConfig("getAdzConfigAppId DAUAdzManager.getInstance().appId :" + WNb.getInstance().appId);
        if(!TextUtils.isEmpty(WNb.getInstance().appId)){
            return  WNb.getInstance().appId;
        }
        String assetsData = DAUConfigFileManger.getInstance().readAssest(context);
        if(!TextUtils.isEmpty(assetsData)){
            return DAUConfigFileManger.getInstance().getAppid(assetsData);
        }
        return "";
    }

    /**
     * Parsed with Gson into AdzConfig. It gives null on null or empty input, on a parse exception
     * (logged), or on an empty appId.
     */
    private String getAppid(String config) {
        if(config == null || config.length() == 0){
            return null;
        }
        Gson gson = new Gson();
        AdzConfig cfg = null;
        try {
            cfg = gson.fromJson(config, AdzConfig.class);
        } catch (Exception e) {
            Su.LogDForConfig("Exception e : " + config );
        }
        if (cfg != null && !TextUtils.isEmpty(cfg.getAppId())){
            Su.LogDForConfig("getAppid appid : " + cfg.getAppId());
            return  cfg.getAppId();
        }else{
            return  null;
        }
    }

    /**
     * Lines are joined with no separator. A missing or unreadable asset is logged and gives "", so
     * the caller can fall back to the next file.
     */
    private String getCountryAsset(Context context,String file){
        StringBuilder total = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(assetManager.open(file)))) {
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }

        }catch (IOException e){
            Su.LogDForConfig(String.format("%s:getCountryAsset失败",file));
        }
        return total.toString();
    }

    private String readAssest(Context context) {
        Su.LogDForConfig(" readAssest mAssetsData != null ? : " + (mAssetsData != null));
        if(!TextUtils.isEmpty(mAssetsData)){
            return mAssetsData;
        }

        String country = UserAppHelper.getOsCountryCode(context);
        Su.LogDForConfig("readAssest country :" + country);

        String file = "";
        String assetsData = "";
        // The country file is tried first, then OTHER, then CN. The first non-empty one wins, and
        // file keeps its name.
        if(!TextUtils.isEmpty(country)){
            file = String.format("%s%s%s",ADZ_CONFIG,country.toUpperCase(),JSON_NAME);
            assetsData = getCountryAsset(context,file);
        }

        if(TextUtils.isEmpty(assetsData)){
            Su.LogDForConfig("readAssest OTHER :");
            file = ADZ_CONFIG_FILE_OTHER;
            assetsData = getCountryAsset(context,file);
        }

        if(TextUtils.isEmpty(assetsData)){
            Su.LogDForConfig("readAssest CN :");
            file = ADZ_CONFIG_FILE_CN;
            assetsData = getCountryAsset(context,file);
        }

        if(TextUtils.isEmpty(assetsData)){
            Su.LogDForConfig("readAssest 失败 :");
        }

        // The asset is copied only if AdzConfig.json does not exist yet, so a stored net config is
        // not overwritten here. If every asset was empty, file holds the CN name.
        File localFile = new File(context.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE);
        if(!localFile.exists()){
            copyAssets(context,file,localFile);
        }

        // An empty result is cached too, but the isEmpty check at the top makes the next call read
        // again.
        String dest = getDecryptConfig(assetsData);
        this.mAssetsData = dest;
        return dest;
    }

    /**
     * 逐行读取文件中的内容并返回
     */
    private String readConfigContant(File configPath) {

        // Reads UTF-8, trims each line and joins the lines with no separator. Any error, a missing
        // file included, gives null.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(configPath), "UTF-8"))) {
            String line = "";
            StringBuffer configString = new StringBuffer();
            String temp = "";

            while ((line = br.readLine()) != null) {
                temp = line.trim();
                temp = temp.replaceAll("\r|\n", "");
                // 直接相加拼成一整个String
                configString.append(temp);
            }

            return configString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * On a launch count of at most 1, the first call returns the asset config and sets
     * firstLuncherAssest, so later calls look at the stored file. The stored file wins only when
     * its appId equals the asset's and its text contains "country". A differing appId or an
     * unreadable file gives the asset config.
     */
    public String getConfigContant(Context context) {
        final String localConfig = readAssest(context);

        int luncherCount = BaseActivityHelper.getUserLauncherCount();
        Su.LogDForConfig("getConfigContant luncherCount :" + luncherCount);
        if(luncherCount > 1 || firstLuncherAssest){
            File config = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
            String netConfig = readConfigContant(config);
            netConfig = getDecryptConfig(netConfig);

            String localAppid = getAppid(localConfig);
            String netAppid = getAppid(netConfig);
            if (TextUtils.equals(localAppid,netAppid)&& hasCountry(netConfig)) {
                return netConfig;
            }else{
                return  localConfig;
            }

        }else{
            firstLuncherAssest = true;
            return  localConfig;
        }
    }

    private boolean firstLuncherAssest = false;

    /**
     * A plain substring test on the raw text, not a check of a JSON key.
     */
    private boolean hasCountry(String netConfig) {
        if(netConfig == null){
            return false;
        }

        return netConfig.contains("country");
    }

    /**
     * Streams the asset in 1 KB chunks into a file that FileOutputStream creates or truncates. It
     * gives false and logs on any IOException.
     */
    private boolean copyAssets(Context context, String file, File localFile) {
        AssetManager manager = context.getAssets();
        try (InputStream open = manager.open(file); OutputStream os = new FileOutputStream(localFile)) {
            byte[] temp = new byte[1024];
            int len = 0;
            while ((len = open.read(temp)) != -1) {
                os.write(temp, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Su.LogDForConfig(String.format("%s:Copy失败", file));
            return false;
        }
        return true;
    }

    public String getDecryptConfig(String netConfig) {
        // Text that already contains "appId" is taken as plain JSON and returned unchanged, as is
        // empty text. If WNb.Su throws, the input is logged and returned unchanged.
        if (!TextUtils.isEmpty(netConfig) && !netConfig.contains("appId")) {
            try {
                netConfig = com.pdragon.common.utils.WNb.Su(netConfig, API_KEY, null);
            } catch (Exception e) {
                Su.LogDForConfig("getDecryptConfig e : " + e.getMessage());
                e.printStackTrace();
            }
        }
        return netConfig;
    }

    /**
     * Writes AdzConfigtemp.json first, then renames the current file to AdzConfigbk.json and the
     * temp file into its place, so a failed write leaves AdzConfig.json as it was. The backup
     * rename's result is not checked, and true only follows a successful final rename.
     */
    public boolean modifyNetConfig(Context context, String netConfig) {

        File oldFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File newFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);

        boolean writeSuc = writeConfigContant(context, newFile, netConfig);
        if (writeSuc) {
            oldFile.renameTo(new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK));
            if (newFile.renameTo(oldFile)) {
                return true;
            }
        }

        Su.LogE("写入失败");

        return false;
    }

    /**
     * The trailing line separator does no harm on reading, since readConfigContant trims and joins
     * lines.
     */
    public boolean writeConfigContant(Context context, File configFile, String content) {

        // Null content is a failure: nothing is written.
        if (content == null) {
            return false;
        }

        // The file is overwritten, so text left from an earlier failed write is dropped. The
        // content is followed by a line separator.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(configFile, false))) {
            bw.write(content);
            bw.newLine();
            bw.flush();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
