/*
 * Builds a multipart/form-data body for Volley and hands back the raw response. getBody writes one
 * part for each text field from getParams, then one for each file from getByteData, each opened by
 * writePartHeader, and ends with the closing delimiter. getBodyContentType advertises the same
 * boundary field, so the header and body always agree. Parsing keeps the response as it came, adds
 * a cache entry from its headers, and passes it to the listener given at construction.
 */
package dubai.yellow.adapter;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request sent as multipart/form-data: the text fields of getParams() and the files of
 * getByteData(). It delivers the raw network response.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Set once per instance from the clock, for example "yellowpage42" at millisecond 42. Every
     * delimiter in getBody and the Content-Type header read this one value.
     */
    private final String boundary = "yellowpage" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The files to send, by field name; none unless a subclass gives them.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null makes getBody write no file parts, so only the text fields and the
        // closing delimiter go out.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, which skips the text parts entirely.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The value is written as UTF-8 and then ends with CRLF before the next
                    // delimiter; a null value throws a NullPointerException, which the catch below
                    // does not take.
                    writePartHeader(out, "form-data; name=\"" + entry.getKey() + "\"", "text/plain; charset=UTF-8");
                    out.write(entry.getValue().getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> entry : files.entrySet()) {
                    // Every file part is sent as application/octet-stream, whatever the file is,
                    // with the map key as field name and the DataPart's name as filename.
                    writePartHeader(out, "form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + entry.getValue().getFileName() + "\"", "application/octet-stream");
                    out.write(entry.getValue().getContent());
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing delimiter is the boundary wrapped in "--" on both sides; with no fields
            // and no files the body is this one line.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Wrapped because getBody may only throw AuthFailureError; both write and
            // getBytes("UTF-8") declare IOException.
            throw new AuthFailureError("Cannot build the multipart body", e);
        }
        return out.toByteArray();
    }

    /**
     * With boundary "yellowpage42" and field city this writes "--yellowpage42", then the
     * Content-Disposition line, then the Content-Type line, then an empty line, each ended by
     * CRLF, ready for the part's bytes.
     */
    private void writePartHeader(ByteArrayOutputStream out, String disposition, String type) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: " + disposition
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name and bytes.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.content = data;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
