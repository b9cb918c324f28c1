// Stand-in for the push SDK's extension config parser, JSON shape {"extensions":{"key":{"fileName":"f.jar"}}}.
package com.igexin.push.core.parser;

import com.igexin.push.core.bean.ExtensionConfig;
import com.igexin.push.core.bean.ExtensionInfo;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionConfigParser {
    private static ExtensionConfigParser instance;

    public static synchronized ExtensionConfigParser getInstance() {
        if (instance == null) instance = new ExtensionConfigParser();
        return instance;
    }

    public ExtensionConfig fromJson(JSONObject json) throws JSONException {
        ExtensionConfig c = new ExtensionConfig();
        JSONObject e = json.optJSONObject("extensions");
        if (e != null) {
            for (Iterator<String> i = e.keys(); i.hasNext(); ) {
                String k = i.next();
                c.getExtensions().put(k, new ExtensionInfo(e.getJSONObject(k).getString("fileName")));
            }
        }
        return c;
    }

    public String toJson(ExtensionConfig c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, ExtensionInfo> e : c.getExtensions().entrySet()) {
            m.put(e.getKey(), Collections.singletonMap("fileName", e.getValue().getFileName()));
        }
        return new JSONObject(Collections.singletonMap("extensions", m)).toString();
    }
}
