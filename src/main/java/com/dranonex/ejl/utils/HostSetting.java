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
            String target = target(setting, uri.getHost(), uri.getPort());
            if (target == null) {
                return url;
            }
            String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
            return uri.getScheme() + "://" + target + rest;
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * The host:port that replaces host:port: a "host:port" entry first, then a "host" entry, then "*";
     * null when the setting leaves the address alone.
     */
    private static String target(String setting, String host, int port) {
        String byHost = null;
        String any = null;
        for (String entry : setting.split(",")) {
            String[] kv = entry.trim().split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            if (kv[0].equalsIgnoreCase(host + ":" + port)) {
                return kv[1];
            }
            if (kv[0].equalsIgnoreCase(host)) {
                byHost = kv[1];
            } else if (kv[0].equals("*")) {
                any = kv[1];
            }
        }
        return byHost != null ? byHost : any;
    }

    /** For socket addresses: the host:port that replaces host:port, as "host:port". */
    public static String resolveAddress(String host, int port) {
        String setting = System.getProperty("ejl.hosts");
        String target = setting == null ? null : target(setting, host, port);
        return target == null ? host + ":" + port : target;
    }
}
