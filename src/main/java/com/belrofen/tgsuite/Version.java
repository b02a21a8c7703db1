package com.belrofen.tgsuite;

/**
 * A version such as "2.0.3", compared part by part as numbers; a missing part counts as 0.
 */
public class Version {
    private final String version;

    public Version(String version) {
        this.version = version;
    }

    public int compareTo(Version that) {
        String[] these = version.split("\\.");
        String[] those = that.version.split("\\.");
        for (int i = 0; i < Math.max(these.length, those.length); i++) {
            int a = i < these.length ? Integer.parseInt(these[i].trim()) : 0;
            int b = i < those.length ? Integer.parseInt(those[i].trim()) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
