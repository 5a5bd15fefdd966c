/*
 * Runs each BoschPlugin action through the plugin host on gateways that each test writes as files,
 * then checks the reply text and, for writes, the file content afterwards. Replies are lists of
 * strings that begin with OK or ERROR, followed by a space and the message, often JSON. Each test
 * uses its own gateway id, so state written by one test does not feed another, except where a test
 * deliberately calls two actions in a row.
 */
package com.bosch.de.tt.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.bosch.de.tt.crypter.Crypter;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One test for each BoschPlugin action, on the comlib replacement and the gateway files each test
 * writes.
 */
@RunWith(RobolectricTestRunner.class)
public class BoschPluginTest extends PluginTestBase {

    /**
     * One circuit reference, hc1, with four values. The third argument of value is the flag the
     * fault test flips to make a value refuse writes.
     */
    private static final String[] HEATING_CIRCUIT = {
        "{\"id\":\"/heatingCircuits\",\"references\":[{\"id\":\"/heatingCircuits/hc1\"}]}",
        value("/heatingCircuits/hc1/status", "\"active\"", false),
        value("/heatingCircuits/hc1/operationMode", "\"auto\"", true),
        value("/heatingCircuits/hc1/roomtemperature", "21.5", false),
        value("/heatingCircuits/hc1/temperatureRoomSetpoint", "22.5", false),
    };

    /**
     * Drops the status word and its space before parsing: "OK {\"a\":1}" becomes {"a":1}. A reply
     * without a space has indexOf -1, so it is parsed whole.
     */
    private static JSONObject json(String reply) throws Exception {
        return new JSONObject(reply.substring(reply.indexOf(' ') + 1));
    }

    /**
     * Returns a new array with more appended, leaving lines unchanged: with(HEATING_CIRCUIT, a, b)
     * has 5 + 2 = 7 entries.
     */
    private static String[] with(String[] lines, String... more) {
        String[] all = Arrays.copyOf(lines, lines.length + more.length);
        System.arraycopy(more, 0, all, lines.length, more.length);
        return all;
    }

    @Test
    public void getStoreVersionRepliesTheAppsVersionName() throws Exception {
        // The action takes no arguments, so the arguments are the empty array "[]".
        assertEquals(Collections.singletonList("OK 1.0.0"), host.execute("BoschPlugin", "getStoreVersion", "[]"));
    }

    @Test
    public void checkGatewaysHealthStatusListsEachGatewayAndOfflineForOneThatTimesOut() throws Exception {
        writeGateway("health-1", value("/system/healthStatus", "\"ok\"", false));
        // The action takes one argument, a JSON string holding an array of user objects.
        // health-none has no gateway file, so its request times out.
        String gateways = new JSONArray().put(new JSONObject(user("health-1", PASSWORD))).put(new JSONObject(user("health-none", PASSWORD))).toString();

        String reply = host.execute("BoschPlugin", "checkGatewaysHealthStatus", new JSONArray().put(gateways).toString()).get(0);

        // Gateways are listed in request order, and one that times out gets healthStatus Offline
        // rather than failing the whole reply.
        assertEquals("OK [{\"gatewayId\":\"health-1\",\"healthStatus\":\"ok\"},{\"gatewayId\":\"health-none\",\"healthStatus\":\"Offline\"}]", reply);
    }

    @Test
    public void getNotificationsRepliesTypeValuesAndStatusCode() throws Exception {
        writeGateway("notifications-1", "{\"id\":\"/notifications\",\"type\":\"errorList\",\"values\":[{\"code\":\"A11\"}]}");

        JSONObject reply = json(call("getNotifications", "notifications-1").get(0));

        // The notifications reply keys its status code by values, not by a field name of its own.
        assertEquals(200, reply.getJSONObject("statusCode").getInt("values"));
        assertEquals("errorList", reply.getString("type"));
        assertEquals("A11", reply.getJSONArray("values").getJSONObject(0).getString("code"));
    }

    @Test
    public void getMonitorizationDataRepliesValuesWithStatusCodesAndHyphenForMissingOnes() throws Exception {
        // No collector value is written, so collectorTemp must come back as "-" with status 404.
        writeGateway("monitor-1", with(HEATING_CIRCUIT, value("/system/sensors/temperatures/outdoor_t1", "4.5", false),
                value("/heatSources/numberOfStarts", "4321", false)));

        JSONObject reply = json(call("getMonitorizationData", "monitor-1").get(0));

        assertEquals("4.5", reply.getString("outdoorTemp"));
        assertEquals("4321", reply.getString("burnerStarts"));
        assertEquals("-", reply.getString("collectorTemp"));
        assertEquals(200, reply.getJSONObject("statusCode").getInt("outdoorTemp"));
        assertEquals(404, reply.getJSONObject("statusCode").getInt("collectorTemp"));
        JSONObject circuit = reply.getJSONArray("heatingCircuits").getJSONObject(0);
        assertEquals("active", circuit.getString("status"));
        assertEquals("auto", circuit.getString("controlType"));
        assertEquals("21.5", circuit.getString("roomActualTemp"));
        assertEquals("22.5", circuit.getString("temperatureRoomSetPoint"));
    }

    @Test
    public void getMonitorizationDataReadsTheEms1PathsOnlyOfAGatewayWithoutTheDefaultOnes() throws Exception {
        // This gateway has none of the default-path values, only setTemperature,
        // supply_t1_setpoint and actualPower, yet all three reply fields must still be filled.
        writeGateway("monitor-ems1", "{\"id\":\"/heatingCircuits\",\"references\":[]}",
                value("/dhwCircuits/dhw1/setTemperature", "55", false),
                value("/system/sensors/temperatures/supply_t1_setpoint", "48", false),
                value("/heatSources/actualPower", "12.5", false));

        JSONObject reply = json(call("getMonitorizationData", "monitor-ems1").get(0));

        assertEquals("55", reply.getString("hotWaterCurrentSetPoint"));
        assertEquals("48", reply.getString("actualSupplyTempSetPoint"));
        assertEquals("12.5", reply.getString("modulationBurnerActualPower"));

        // An empty references list gives this gateway no heating circuits.
        writeGateway("monitor-default", "{\"id\":\"/heatingCircuits\",\"references\":[]}",
                value("/dhwCircuits/dhw1/currentSetpoint", "60", false),
                value("/heatSources/supplyTemperatureSetpoint", "52", false),
                value("/heatSources/actualModulation", "30", false));
        // A later gateway is read on the default paths, each time after its probe of them has answered.
        for (int i = 0; i < 10; i++) {
            // Repeating the call checks that the default paths win on every call, not just the
            // first, and that the choice made for the earlier gateway does not carry over.
            reply = json(call("getMonitorizationData", "monitor-default").get(0));

            assertEquals("60", reply.getString("hotWaterCurrentSetPoint"));
            assertEquals("52", reply.getString("actualSupplyTempSetPoint"));
            assertEquals("30", reply.getString("modulationBurnerActualPower"));
        }
    }

    @Test
    public void getParametersRepliesDateTimeAndCircuitValuesWithLimits() throws Exception {
        // The raw designTemp entry supplies minValue and maxValue. suWiThreshold has no limits, so
        // its min and max must come back as "-".
        writeGateway("parameters-1", with(HEATING_CIRCUIT, value("/gateway/DateTime", "\"2026-12-16T10:00:00\"", true),
                "{\"id\":\"/heatingCircuits/hc1/designTemp\",\"value\":45,\"minValue\":25,\"maxValue\":90,\"writeable\":1}",
                value("/heatingCircuits/hc1/suWiThreshold", "17", true)));

        JSONObject reply = json(call("getParameters", "parameters-1").get(0));

        assertEquals("2026-12-16T10:00:00", reply.getString("dateTime"));
        JSONObject circuit = reply.getJSONArray("heatingCircuits").getJSONObject(0);
        assertEquals("active", circuit.getString("status"));
        assertEquals("45", circuit.getString("designTemp"));
        assertEquals("25", circuit.getString("minDesignTemp"));
        assertEquals("90", circuit.getString("maxDesignTemp"));
        assertEquals("17", circuit.getString("suWiThreshold"));
        assertEquals("-", circuit.getString("minSuWiThreshold"));
        // The status key counts circuits from zero (hc0) while the gateway path counts from one
        // (hc1).
        assertEquals(200, reply.getJSONObject("statusCode").getInt("hc0/designTemp"));
    }

    @Test
    public void disconnectRepliesAndTheNextActionForTheGatewayCompletes() throws Exception {
        writeGateway("disconnect-1", value("/gateway/instWriteAccess", "\"on\"", false));

        // The second call proves that disconnect leaves the gateway free for the next action,
        // which must reply rather than hang.
        assertEquals(Collections.singletonList("OK OK"), call("disconnect", "disconnect-1"));
        assertEquals(Collections.singletonList("OK {\"value\":\"on\"}"), call("checkInstWriteAcces", "disconnect-1"));
    }

    @Test
    public void setInternetTimeWritesTheGatewaysDateTime() throws Exception {
        writeGateway("time-1", value("/gateway/DateTime", "\"2026-12-16T10:00:00\"", true));

        // The arguments are gateway and new time, and the plain reply is "OK OK".
        assertEquals(Collections.singletonList("OK OK"), call("setInternetTime", "time-1", "2026-12-16T11:30:00"));
        // The written entry keeps its writeable flag, so the whole line matches.
        assertTrue(readGateway("time-1").contains(value("/gateway/DateTime", "\"2026-12-16T11:30:00\"", true)));
    }

    @Test
    public void setHcDesignTempWritesTheCircuitsDesignTemperature() throws Exception {
        writeGateway("design-1", value("/heatingCircuits/hc2/designTemp", "45", true));

        // The arguments are value and circuit number. Circuit 2 is written to the hc2 path, which
        // counts from one here.
        assertEquals(Collections.singletonList("OK OK"), call("setHcDesignTemp", "design-1", "47.5", "2"));
        assertTrue(readGateway("design-1").contains(value("/heatingCircuits/hc2/designTemp", "47.5", true)));
    }

    @Test
    public void setHcSuWiThresholdWritesTheThresholdWhenTheHotWaterSetpointAnswers() throws Exception {
        writeGateway("threshold-1", value("/dhwCircuits/dhw1/currentSetpoint", "60", false),
                value("/heatingCircuits/hc1/suWiThreshold", "17", true));

        // Only circuit 1 is addressed. The threshold is written after the hot-water setpoint has
        // been read.
        assertEquals(Collections.singletonList("OK OK"), call("setHcSuWiThreshold", "threshold-1", "19", "1"));
        // "19" comes back as "19.0", so the threshold is written as a decimal number, not as the
        // text given.
        assertTrue(readGateway("threshold-1").contains(value("/heatingCircuits/hc1/suWiThreshold", "19.0", true)));
    }

    @Test
    public void startApplicationOpensTheStorePageOfAPartnerAppThatIsNotInstalled() throws Exception {
        // Partner index 1 has no installed app, so the plugin opens its store page and replies
        // with an empty message.
        assertEquals(Collections.singletonList("OK "), call("startApplication", "start-1", 1));

        Intent intent = host.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.bosch.tt.junkers", intent.getDataString());
    }

    @Test
    public void startApplicationStartsTheInstalledPartnerAppWithTheEncryptedCredentials() throws Exception {
        // Registers a launcher activity for the partner package in Robolectric's package manager,
        // so that the app counts as installed.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName launcher = new ComponentName("com.bosch.tt.buderus", "com.bosch.tt.buderus.Launcher");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);

        assertEquals("OK ", call("startApplication", "start-2", 2).get(0));

        Intent intent = host.nextStartedActivity();
        // The started component is a fixed splash-screen class in the partner package, not the
        // launcher registered above.
        assertEquals(new ComponentName("com.bosch.tt.buderus", "com.bosch.de.tt.heathub.mvc.splashscreen.SplashScreenController"), intent.getComponent());
        // Crypter's output is Base64 of a 16-byte IV followed by the cipher text, so the IV is
        // read from bytes 0 to 15 and decryption starts at byte 16.
        byte[] sent = Base64.decode(intent.getStringExtra("encryptedString"), Base64.DEFAULT);
        // The key is read from Crypter's private field by reflection, so the test follows any
        // change to it.
        Field key = Crypter.class.getDeclaredField("KEY");
        key.setAccessible(true);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((byte[]) key.get(null), "AES"), new IvParameterSpec(sent, 0, 16));
        // The plain text is key=value pairs, each ending with "&", including the last.
        assertEquals("personalPassword=" + PASSWORD + "&gatewayId=start-2&gatewayPassword=xmpp&userAgent=InstallerPeer&",
                new String(cipher.doFinal(sent, 16, sent.length - 16), StandardCharsets.UTF_8));
    }

    @Test
    public void changePasswordWritesTheNewInstallerPassword() throws Exception {
        // Even with no extra values, the gateway file holds the installer password entry that
        // changePassword replaces.
        writeGateway("password-1");

        assertEquals(Collections.singletonList("OK OK"), call("changePassword", "password-1", "newpass1"));
        assertTrue(readGateway("password-1").contains(value("/gateway/instPassword", "\"newpass1\"", true)));
    }

    @Test
    public void registerGatewayOnBackendServerAddsTheDeviceRegistration() throws Exception {
        // The arguments are gateway, key and app, but the devices file line orders them as
        // gateway, app, key.
        assertEquals(Collections.singletonList("OK OK"), call("registerGatewayOnBackendServer", "push-1", "key-1", "app-1"));
        assertTrue(readGateway("devices").contains("push-1 app-1 key-1\n"));
    }

    @Test
    public void updatePushNotificationTokenOnBackendServerSwapsTheOldKeyForTheNew() throws Exception {
        call("registerGatewayOnBackendServer", "push-2", "key-1", "app-1");

        // The arguments are gateway, old key, new key and app. The assertions below check both
        // that the new line appears and that the old line is gone.
        assertEquals(Collections.singletonList("OK OK"), call("updatePushNotificationTokenOnBackendServer", "push-2", "key-1", "key-2", "app-1"));
        assertTrue(readGateway("devices").contains("push-2 app-1 key-2\n"));
        assertFalse(readGateway("devices").contains("push-2 app-1 key-1\n"));
    }

    @Test
    public void unregisterGatewayFromBackendServerRemovesTheDeviceRegistration() throws Exception {
        call("registerGatewayOnBackendServer", "push-3", "key-1", "app-1");

        assertEquals(Collections.singletonList("OK OK"), call("unregisterGatewayFromBackendServer", "push-3", "key-1", "app-1"));
        // Only the exact gateway, app and key line is removed.
        assertFalse(readGateway("devices").contains("push-3 app-1 key-1\n"));
    }

    @Test
    public void checkInstWriteAccesRepliesTheGatewaysValue() throws Exception {
        writeGateway("access-1", value("/gateway/instWriteAccess", "\"on\"", false));

        // The value is replied inside a JSON object, not as bare text.
        assertEquals(Collections.singletonList("OK {\"value\":\"on\"}"), call("checkInstWriteAcces", "access-1"));
    }
}
