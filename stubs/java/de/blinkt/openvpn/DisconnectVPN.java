// Stand-in for the OpenVPN engine's disconnect activity: marks the VPN down and broadcasts the state.
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;
import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPN extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        OpenVPNService.setRunning(this, false);
        finish();
    }
}
