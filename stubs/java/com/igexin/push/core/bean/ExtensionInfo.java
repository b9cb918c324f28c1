// Stand-in for the push SDK's extension entry: the file an extension is stored in.
package com.igexin.push.core.bean;

public class ExtensionInfo {
    private final String fileName;

    public ExtensionInfo(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
