package com.bosch.de.tt.plugins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls the plugins through the host example, on gateway files that each test writes for itself
 * into the comlib replacement's COMLIB_GATEWAYS directory.
 */
public abstract class PluginTestBase {

    protected static final String PASSWORD = "inst1234";

    protected final PluginHost host = new PluginHost();

    protected static File gatewayFile(String gatewayId) {
        return new File(System.getenv("COMLIB_GATEWAYS"), gatewayId);
    }

    /** Writes the gateway's file: its installer password, then the given resource lines. */
    protected static void writeGateway(String gatewayId, String... lines) throws Exception {
        StringBuilder text = new StringBuilder(value("/gateway/instPassword", "\"" + PASSWORD + "\"", true)).append('\n');
        for (String line : lines) {
            text.append(line).append('\n');
        }
        Files.write(gatewayFile(gatewayId).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected static String readGateway(String gatewayId) throws Exception {
        return new String(Files.readAllBytes(gatewayFile(gatewayId).toPath()), StandardCharsets.UTF_8);
    }

    /** A resource line with the value as JSON text. */
    protected static String value(String path, String value, boolean writeable) {
        return "{\"id\":\"" + path + "\",\"value\":" + value + ",\"writeable\":" + (writeable ? 1 : 0) + "}";
    }

    protected static String user(String gatewayId, String userPassword) throws Exception {
        return new JSONObject().put("gatewayId", gatewayId).put("xmppPassword", "xmpp").put("userPassword", userPassword).toString();
    }

    /** Calls a BoschPlugin action with the user data of the gateway and the further arguments. */
    protected List<String> call(String action, String gatewayId, Object... args) throws Exception {
        Object[] all = new Object[args.length + 1];
        all[0] = user(gatewayId, PASSWORD);
        System.arraycopy(args, 0, all, 1, args.length);
        return host.execute("BoschPlugin", action, new JSONArray(Arrays.asList(all)).toString());
    }
}
