// Stand-in for the OpenVPN engine's profile: a profile known by its name.
package de.blinkt.openvpn;

public class VpnProfile {
    private final String name;

    VpnProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
