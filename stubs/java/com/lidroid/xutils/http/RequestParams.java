// Stand-in for the xUtils request parameters: holds the body parameters and files, in order, for C2BHttpRequest to send with OkHttp.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    public static class Part {
        public final String name, value, mimeType;
        public final File file;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final List<Part> bodyParams = new ArrayList<Part>();
    private final List<Part> fileParams = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Part(name, value, null, null));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        fileParams.add(new Part(name, null, file, mimeType));
    }

    public List<Part> getBodyParams() {
        return bodyParams;
    }

    public List<Part> getFileParams() {
        return fileParams;
    }
}
