/*
 * Exposes ComLib's two XMPP service types as static fields, and a disconnect that always uses the
 * REST-over-XMPP service type.
 */
package com.bosch.de.tt.simplecomliboperations;

import com.bosch.de.tt.comlib.ComLib;
import com.bosch.de.tt.comlib.service_type_t;
import com.bosch.de.tt.comlib.userdata_t;

public class SimpleComlibOperations {

	public static service_type_t SERVICE_TYPE_REST_OVER_XMPP = service_type_t.SERVICE_TYPE_REST_OVER_XMPP;
	public static service_type_t SERVICE_TYPE_GSERVICE_OVER_XMPP = service_type_t.SERVICE_TYPE_GSERVICE_OVER_XMPP;

	public static void disconnect(userdata_t user) {
		ComLib.Disconnect(user, service_type_t.SERVICE_TYPE_REST_OVER_XMPP);
	}

}
