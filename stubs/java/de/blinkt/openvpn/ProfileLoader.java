// Stand-in for the OpenVPN engine's config importer: reads an OpenVPN profile, named after the host of its first remote line (null without one).
package de.blinkt.openvpn;

import android.content.Context;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class ProfileLoader {
    public static VpnProfile load(Context context, InputStream in) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                String[] t = l.trim().split("\\s+");
                if (t.length > 1 && t[0].equals("remote")) return new VpnProfile(t[1]);
            }
            return new VpnProfile(null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
