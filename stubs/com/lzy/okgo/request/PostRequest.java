/*
 * Stand-in for OkGo's POST request, which no registry here serves: a JSON body, a ready-made
 * OkHttp body, or a multipart form of files.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private RequestBody body;
    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    /** Sends the object's JSON text as the body. */
    public PostRequest<T> upJson(JSONObject jsonObject) {
        return upJson(jsonObject.toString());
    }

    /** Sends the JSON text as the body, typed application/json;charset=utf-8. */
    public PostRequest<T> upJson(String json) {
        this.body = RequestBody.create(MEDIA_TYPE_JSON, json);
        return this;
    }

    /** Sends the given body as it is. */
    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.body = requestBody;
        return this;
    }

    /** Adds the files as multipart form parts, each named key; any file part makes the body multipart. */
    public PostRequest<T> addFileParams(String key, List<File> files) {
        List<File> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        list.addAll(files);
        return this;
    }

    @Override
    protected void applyMethod(okhttp3.Request.Builder builder) {
        builder.post(generateBody());
    }

    private RequestBody generateBody() {
        // File parts take precedence here and drop any upJson or upRequestBody body; in OkGo an
        // explicit body wins and the files are sent only when no body is set.
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                for (File file : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(guessMediaType(file.getName()), file));
                }
            }
            return multipart.build();
        }
        if (body != null) {
            return body;
        }
        // With no files and no body, an empty untyped body is sent, where OkGo sends an empty
        // form-urlencoded body.
        return RequestBody.create(null, new byte[0]);
    }

    private static MediaType guessMediaType(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? MEDIA_TYPE_STREAM : mediaType;
    }
}
