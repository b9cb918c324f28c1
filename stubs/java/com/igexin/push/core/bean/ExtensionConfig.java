// Stand-in for the push SDK's extension config: extensions by key.
package com.igexin.push.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExtensionConfig {
    private final Map<String, ExtensionInfo> extensions = new LinkedHashMap<>();

    public Map<String, ExtensionInfo> getExtensions() {
        return extensions;
    }
}
