/*
 * Runs BoschPlugin actions on gateways that time out, lack values, refuse a write or get a wrong
 * password, and on user data that is not JSON. Each test checks the exact ERROR or status reply
 * and, where a write is refused, that the gateway file is byte for byte unchanged.
 */
package com.bosch.de.tt.plugins;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The error paths that the BoschPlugin actions rest on: gateways that time out, refuse or lack a
 * value, and user data that is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFaultsTest extends PluginTestBase {

    @Test
    public void aGatewayThatTimesOutGivesOnlyTheTimeoutStatus() throws Exception {
        // timeout-1 has no file, so each model carries only its request-level code, 504, and no
        // values. The two keys differ in case: parametersRequestCode and
        // MonitorizationRequestCode.
        assertEquals(Collections.singletonList("OK {\"statusCode\":{\"parametersRequestCode\":504}}"), call("getParameters", "timeout-1"));
        assertEquals(Collections.singletonList("OK {\"statusCode\":{\"MonitorizationRequestCode\":504}}"), call("getMonitorizationData", "timeout-1"));
    }

    @Test
    public void aGatewayThatCannotCountItsHeatingCircuitsGivesOnlyThatStatus() throws Exception {
        // Without a heating-circuit list, counting the circuits fails with 404, and that one code
        // replaces all other values.
        writeGateway("count-none", value("/gateway/DateTime", "\"2026-12-16T10:00:00\"", true));

        assertEquals(Collections.singletonList("OK {\"statusCode\":{\"parametersRequestCode\":404}}"), call("getParameters", "count-none"));
        assertEquals(Collections.singletonList("OK {\"statusCode\":{\"MonitorizationRequestCode\":404}}"), call("getMonitorizationData", "count-none"));
    }

    @Test
    public void aWrongUserPasswordIsRefusedAndNothingIsWritten() throws Exception {
        writeGateway("wrong-password", value("/gateway/DateTime", "\"2026-12-16T10:00:00\"", true));
        String before = readGateway("wrong-password");

        // The password guess differs from the gateway's, so the request is refused before anything
        // is written.
        String args = new JSONArray().put(user("wrong-password", "guess")).put("2026-12-16T11:30:00").toString();
        assertEquals(Collections.singletonList("ERROR Unauthorized"), host.execute("BoschPlugin", "setInternetTime", args));
        assertEquals(before, readGateway("wrong-password"));
    }

    @Test
    public void changePasswordChecksTheNewPasswordWhenThePutFails() throws Exception {
        writeGateway("password-locked", value("/gateway/uuid", "\"password-locked\"", false));
        // Flips the password entry to not writeable, so the put in changePassword fails.
        String locked = readGateway("password-locked").replace(value("/gateway/instPassword", "\"" + PASSWORD + "\"", true),
                value("/gateway/instPassword", "\"" + PASSWORD + "\"", false));
        Files.write(gatewayFile("password-locked").toPath(), locked.getBytes(StandardCharsets.UTF_8));

        // After the failed put, the new password is checked against the stored one, and a
        // different password gives Unauthorized.
        assertEquals(Collections.singletonList("ERROR Unauthorized"), call("changePassword", "password-locked", "newpass1"));
        // Giving the stored password itself passes that check, so the action replies OK despite
        // the failed put.
        assertEquals(Collections.singletonList("OK OK"), call("changePassword", "password-locked", PASSWORD));
    }

    @Test
    public void setHcSuWiThresholdWithoutTheHotWaterSetpointWritesNothing() throws Exception {
        writeGateway("threshold-none", value("/heatingCircuits/hc1/suWiThreshold", "17", true));
        String before = readGateway("threshold-none");

        // The hot-water setpoint is read before the threshold is written, so its 404 ends the
        // action with no write.
        assertEquals(Collections.singletonList("ERROR Not found"), call("setHcSuWiThreshold", "threshold-none", "19", "1"));
        assertEquals(before, readGateway("threshold-none"));
    }

    @Test
    public void checkInstWriteAccesWithoutAValueRepliesOff() throws Exception {
        writeGateway("access-none");

        // A missing value is replied as off, but under ERROR rather than OK.
        assertEquals(Collections.singletonList("ERROR {\"value\":\"off\"}"), call("checkInstWriteAcces", "access-none"));
    }

    @Test
    public void unregisteringADeviceThatIsNotRegisteredFails() throws Exception {
        // No registration was made for this gateway, so there is no line to remove.
        assertEquals(Collections.singletonList("ERROR No such device registration"),
                call("unregisterGatewayFromBackendServer", "push-none", "key-none", "app-1"));
    }

    @Test
    public void userDataThatIsNotJsonIsRefused() throws Exception {
        // The user argument is a bare string, not a user object, so parsing fails before any
        // gateway is contacted.
        assertEquals(Collections.singletonList("ERROR Undefined JSON error"), host.execute("BoschPlugin", "getParameters", "[\"not json\"]"));
    }
}
