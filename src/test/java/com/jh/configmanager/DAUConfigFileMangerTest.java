/*
 * Checks how the config manager chooses its ad config. On a first launch it uses the bundled asset
 * for the device country, otherwise the other asset, and copies it to a local file. On later
 * launches it uses a downloaded config saved with modifyNetConfig when that config fits. The app
 * id comes from the manager's given value before the config. Because the manager is a singleton,
 * each test clears it and the given app id before and after running.
 */
package com.jh.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pdragon.common.BaseActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DAUConfigFileMangerTest {
    private static final String OTHER = "{\"appId\":\"20260001\",\"adzPlat\":[]}";
    private static final String CN = "{\"appId\":\"20260086\",\"adzPlat\":[]}";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void newProcess() throws Exception {
        // The manager is a process-wide singleton: each test starts it as a new launch would.
        Field instance = DAUConfigFileManger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The given app id is cleared too, since one test sets it and it would otherwise carry
        // into the next test.
        DHgm.Su.dl.WNb.getInstance().appId = null;
    }

    /**
     * Stores the launch count the manager reads; the value 3 used below makes the call a later
     * launch rather than the first.
     */
    private void launches(int before) {
        app.getSharedPreferences(BaseActivityHelper.LAUNCHER_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(BaseActivityHelper.LAUNCHER_COUNT, before).commit();
    }

    private File local() {
        return new File(app.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE);
    }

    /**
     * Trims the text so trailing whitespace in the saved file doesn't affect comparisons.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    @Test
    public void firstLaunchReturnsTheAssetAndSeedsTheLocalFile() throws Exception {
        DAUConfigFileManger manager = DAUConfigFileManger.getInstance();
        // With no launches recorded, the other asset is returned and also written to the local
        // file.
        assertEquals(OTHER, manager.getConfigContant(app));
        assertEquals(OTHER, read(local()));
        assertEquals("20260001", DAUConfigFileManger.getAdzConfigAppId(app));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theCountryAssetWinsOverOther() {
        assertEquals(CN, DAUConfigFileManger.getInstance().getConfigContant(app));
        assertEquals("20260086", DAUConfigFileManger.getAdzConfigAppId(app));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void otherWinsOverCnWhenTheCountryHasNoAsset() {
        assertEquals(OTHER, DAUConfigFileManger.getInstance().getConfigContant(app));
    }

    @Test
    public void theAppIdTheManagerWasGivenWins() {
        DHgm.Su.dl.WNb.getInstance().appId = "given";
        assertEquals("given", DAUConfigFileManger.getAdzConfigAppId(app));
    }

    @Test
    public void laterLaunchUsesTheDownloadedConfigOnlyWhenItMatches() throws Exception {
        launches(3);
        DAUConfigFileManger manager = DAUConfigFileManger.getInstance();
        String net = "{\"appId\":\"20260001\",\"country\":\"US\"}";
        // The saved config has the asset's app id and a country field, so it replaces the asset.
        assertTrue(manager.modifyNetConfig(app, net));
        assertEquals(net, manager.getConfigContant(app));

        // A config with a different app id is saved but not used, and the asset comes back.
        assertTrue(manager.modifyNetConfig(app, "{\"appId\":\"other\",\"country\":\"US\"}"));
        assertEquals(OTHER, manager.getConfigContant(app));

        // The same app id without a country field also falls back to the asset.
        assertTrue(manager.modifyNetConfig(app, "{\"appId\":\"20260001\"}"));
        assertEquals(OTHER, manager.getConfigContant(app));
    }

    @Test
    public void theSecondCallOfAFirstLaunchReadsTheLocalFile() {
        DAUConfigFileManger manager = DAUConfigFileManger.getInstance();
        // The first call seeds the local file and later calls read it, so the saved download is
        // returned.
        manager.getConfigContant(app);
        String net = "{\"appId\":\"20260001\",\"country\":\"CN\"}";
        manager.modifyNetConfig(app, net);
        assertEquals(net, manager.getConfigContant(app));
    }

    @Test
    public void modifyNetConfigMovesTheOldFileToTheBackup() throws Exception {
        DAUConfigFileManger manager = DAUConfigFileManger.getInstance();
        assertTrue(manager.modifyNetConfig(app, "first"));
        // A temp file left by an earlier failed save is replaced, not added to.
        File temp = new File(app.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE_TEMP);
        Files.write(temp.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        assertTrue(manager.modifyNetConfig(app, "second"));
        assertEquals("second", read(local()));
        // The old local file has become the backup, and the stale temp file is gone after the
        // move.
        assertEquals("first", read(new File(app.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE_BK)));
        assertFalse(temp.exists());

        // Nothing to save is a failure, and the current config stays.
        assertFalse(manager.modifyNetConfig(app, null));
        assertEquals("second", read(local()));
    }

    @Test
    public void plainAndUndecodableTextComeBackUnchanged() {
        DAUConfigFileManger manager = DAUConfigFileManger.getInstance();
        // Text that is plain JSON or that does not decode is returned as given.
        assertEquals(OTHER, manager.getDecryptConfig(OTHER));
        assertEquals("c2VjcmV0", manager.getDecryptConfig("c2VjcmV0"));
    }
}
