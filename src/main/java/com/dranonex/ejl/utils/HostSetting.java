package com.dranonex.ejl.utils;

import java.net.URI;

/**
 * The one setting that points the hosts the code names at another machine.
 * System property {@code ejl.hosts}: a comma list of {@code host=newhost:port} or {@code host:port=newhost:port}
 * entries (host:port is looked up first); {@code *} matches
 * every host that is not in the list. Unset, every address stays as written.
 */
public class HostSetting {

    public static String resolve(String url) {
        String setting = System.getProperty("ejl.hosts");
        if (url == null || setting == null || setting.isEmpty()) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String target = exact(setting, uri.getHost() + ":" + uri.getPort());
            if (target == null) {
                target = target(setting, uri.getHost());
            }
            if (target == null) {
                return url;
            }
            String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
            return uri.getScheme() + "://" + target + rest;
        } catch (Exception e) {
            return url;
        }
    }

    /** The host:port that replaces {@code host} (port given), or null when the setting leaves it alone. */
    public static String target(String setting, String host) {
        String any = null;
        for (String entry : setting.split(",")) {
            String[] kv = entry.trim().split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            if (kv[0].equalsIgnoreCase(host)) {
                return kv[1];
            }
            if (kv[0].equals("*")) {
                any = kv[1];
            }
        }
        return any;
    }

    private static String exact(String setting, String key) {
        String found = target(setting, key);
        return found != null && found.equals(target(setting, "\u0000")) ? null : found;
    }

    /** For socket addresses: the host:port that replaces host:port, as "host:port". */
    public static String resolveAddress(String host, int port) {
        String setting = System.getProperty("ejl.hosts");
        String target = setting == null ? null : exact(setting, host + ":" + port);
        if (target == null && setting != null) {
            target = target(setting, host);
        }
        return target == null ? host + ":" + port : target;
    }
}
