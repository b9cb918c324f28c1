// Stand-in for the OpenVPN engine's connect activity: marks the named profile connected, broadcasts the state and returns RESULT_OK (RESULT_FIRST_USER without a name).
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;
import de.blinkt.openvpn.core.OpenVPNService;

public class LaunchVPN extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        String name = getIntent().getStringExtra("de.blinkt.openvpn.shortcutProfileName");
        if (name == null || name.isEmpty()) {
            setResult(RESULT_FIRST_USER);
        } else {
            OpenVPNService.setRunning(this, true);
            setResult(RESULT_OK);
        }
        finish();
    }
}
