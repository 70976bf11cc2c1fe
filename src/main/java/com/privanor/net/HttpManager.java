/*
 * Static helpers that send HTTP requests through HttpURLConnection and return the response body as
 * a String, for callers such as the background task in MyAsyncTask. The three POST methods and
 * getRequest share one path: open the connection, write any body, follow up to five 3xx answers
 * through createConnection, then read a 200 body with convertStreamToString, unzipping it first
 * when Content-Encoding names gzip. Failures come back as strings, not exceptions: a non-200
 * status or a refused connection becomes a small JSON object whose code is "500", and other errors
 * are logged and yield an empty string. postFile and postMultiPartParams reduce their maps to a
 * one-entry file map for formUpload, which writes a multipart body; downloadVoiceMessage saves a
 * body to a file and lets its exceptions reach the caller.
 */
package com.privanor.net;

import android.net.Uri;

import com.privanor.util.InfoPrinter;
import com.privanor.util.LogUtil;
import com.privanor.util.media.PathUtil;
import com.privanor.util.postfix.MimeType;
import com.privanor.util.postfix.MimeTypeUtil;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 用于连接服务器的
 *
 */

public class HttpManager {

    // 进行post请求，并带有参数

    public static String postData(Map<String,Object> params, String php) {
        StringBuilder buffer = new StringBuilder();
        // Declared outside the try so the finally block can disconnect whichever connection is
        // current at exit, including one opened for a redirect.
        HttpURLConnection connection = null;
        try {
            URL urlString = new URL(php);
            buffer = new StringBuilder();
            connection = (HttpURLConnection) urlString.openConnection();

            // Each pair is written as "&key=value" with the value passed through String.valueOf,
            // so {a=1, b=null} gives "&a=1&b=null", in the map's iteration order; an empty or null
            // map leaves a zero-length body.
            if (params != null && params.keySet().size() > 0) {
                for (String key : params.keySet()) {
                    buffer.append("&" + key + "=" + String.valueOf(params.get(key)));
                }
            }

            // setDoOutput must be true before getOutputStream, which opens the connection and
            // sends the headers, so connect() after the body is written has nothing left to do.
            connection.setRequestMethod("POST");
            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            OutputStream out = connection.getOutputStream();
            byte[] data = buffer.toString().getBytes("UTF-8");

            out.write(data);
            out.flush();
            out.close();

            connection.connect();

            // response / 100 == 3 matches every 3xx code (302 / 100 = 3). The first response plus
            // five followed hops are checked; a sixth 3xx breaks out with that status still set,
            // so it falls through to the error JSON.
            int redirectCount = 0;
            int response = connection.getResponseCode();
            while (response / 100 == 3) {
                if (redirectCount < 5) {
                    // Location is read before the old connection is disconnected; the follow-up
                    // comes from createConnection with the default GET method, so the form body is
                    // not sent again.
                    HttpURLConnection previous = connection;
                    connection = createConnection(previous
                            .getHeaderField("Location"));
                    previous.disconnect();
                    response = connection.getResponseCode();
                    redirectCount++;
                } else {
                    break;
                }

            }
            // Only 200 counts as success; any other status, 201 and 204 included, returns the
            // error JSON.
            if (response == 200) {
                String json;
                // The header may be absent, hence the null check; a gzip body is unzipped before
                // being decoded as UTF-8 text.
                if (connection.getContentEncoding() != null && connection.getContentEncoding().contains("gzip")) {
                    InputStream istr = new BufferedInputStream(connection.getInputStream());
                    GZIPInputStream zinstream = new GZIPInputStream(istr);

                    json = convertStreamToString(zinstream);
                } else {
                    InputStream instr = connection.getInputStream();
                    json = convertStreamToString(instr);
                }
                return json;
            } else {
                // The code field is always "500"; the real HTTP status appears only in the message
                // text, e.g. a 404 puts 404 at the end of the message.
                return "{\"code\":\"500\",\"message\":\"请求响应码" + response + "\"}";
            }
        } catch (Exception e) {
            // Only ConnectException, raised when nothing accepts the connection, gets its own
            // reply; timeouts, unknown hosts and malformed URLs are only logged and end with the
            // empty string below.
            if (e instanceof ConnectException) {
                return "{\"code\":\"500\",\"message\":\"服务器拒绝连接\"}";
            }
            InfoPrinter.printLog("http_response_exception-postData:"
                    + e.toString());
        } finally {
            // Also runs after the return statements above, so every exit releases the current
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // An empty string signals a logged failure, distinct from the JSON error replies; callers
        // have to handle both.
        return "";
    }


    // 进行post请求，并带有对象映射作为参数
    public static String postDataNew(BaseDeviceRequestBean baseDeviceRequestBean, String php) {
        // Same request and redirect flow as postData, but the body is the Gson JSON form of the
        // bean and Content-Type declares JSON; a null bean is written as the text null.
        HttpURLConnection connection = null;
        try {
            URL urlString = new URL(php);
            connection = (HttpURLConnection) urlString.openConnection();
            connection.setRequestMethod("POST");// 设置POST方式连接
            connection.setRequestProperty("headerdata", "ceshiyongde");
            connection.setRequestProperty("Content-Type", "application/Json; charset=UTF-8");//设置请求头格式

            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            Gson gson = new Gson(); //使用Gson解析
            String personJson = gson.toJson(baseDeviceRequestBean);
            byte[] data = personJson.getBytes("UTF-8");
            out.write(data);
            out.flush();
            out.close();
            connection.connect();

            int redirectCount = 0;
            int response = connection.getResponseCode();
            while (response / 100 == 3) {
                if (redirectCount < 5) {
                    connection = createConnection(connection
                            .getHeaderField("Location"));
                    response = connection.getResponseCode();
                    redirectCount++;
                } else {
                    break;
                }

            }
            if (response == 200) {
                String json;
                if (connection.getContentEncoding() != null
                        && connection.getContentEncoding().contains("gzip")) {
                    InputStream istr = new BufferedInputStream(connection
                            .getInputStream());
                    GZIPInputStream zinstream = new GZIPInputStream(istr);

                    json = convertStreamToString(zinstream);
                } else {
                    InputStream instr = connection.getInputStream();
                    json = convertStreamToString(instr);
                }
                return json;
            } else {
                return "{\"code\":\"500\",\"message\":\"请求响应码" + response + "\"}";
            }
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                return "{\"code\":\"500\",\"message\":\"服务器拒绝连接\"}";
            }
            InfoPrinter.printLog("http_response_exception-postDataNew:"
                    + e.toString());
        }
        return "";
    }

    // 进行post请求，并带有参数 app版本
    public static String postDataAppRevision(Map<String,Object> params, String php) {
        HttpURLConnection connection = null;
        try {
            URL urlString = new URL(php);
            connection = (HttpURLConnection) urlString.openConnection();
            connection.setRequestMethod("POST");// 设置POST方式连接
            connection.setRequestProperty("headerdata", "ceshiyongde");
            connection.setRequestProperty("Content-Type", "application/Json; charset=UTF-8");//设置请求头格式

            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // This is the only POST helper that sets a connect timeout on its first connection;
            // the others use the platform default there, while createConnection sets timeouts for
            // redirect hops.
            connection.setConnectTimeout(5000);//设置连接超时时间 单位毫秒
            OutputStream out = connection.getOutputStream();
            Gson gson = new Gson(); //使用Gson解析
            // Gson writes the map as a JSON object, so {version=3} becomes {"version":3}.
            String personJson = gson.toJson(params);
            byte[] data = personJson.getBytes("UTF-8");
            out.write(data);
            out.flush();
            out.close();
            connection.connect();

            int redirectCount = 0;
            int response = connection.getResponseCode();
            while (response / 100 == 3) {
                if (redirectCount < 5) {
                    connection = createConnection(connection
                            .getHeaderField("Location"));
                    response = connection.getResponseCode();
                    redirectCount++;
                } else {
                    break;
                }

            }
            if (response == 200) {
                String json;
                if (connection.getContentEncoding() != null
                        && connection.getContentEncoding().contains("gzip")) {
                    InputStream istr = new BufferedInputStream(connection
                            .getInputStream());
                    GZIPInputStream zinstream = new GZIPInputStream(istr);

                    json = convertStreamToString(zinstream);
                } else {
                    InputStream instr = connection.getInputStream();
                    json = convertStreamToString(instr);
                }
                return json;
            } else {
                return "{\"code\":\"500\",\"message\":\"请求响应码" + response + "\"}";
            }
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                return "{\"code\":\"500\",\"message\":\"服务器拒绝连接\"}";
            }
            InfoPrinter.printLog("http_response_exception-postDataNew:"
                    + e.toString());
        }
        return "";
    }

    /**
     * Builds, without connecting, a connection for a redirect target with a 5-second connect and
     * 20-second read timeout; the caller's getResponseCode sends the request.
     */
    protected static HttpURLConnection createConnection(String url)
            throws IOException {
        String path = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL requestUrl = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        return conn;
    }

    /**
     * Reads the whole stream as UTF-8 lines and joins them with no separator, so a body of "a\nb"
     * comes back as "ab".
     */
    public static String convertStreamToString(InputStream instream)
            throws UnsupportedEncodingException {
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                instream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // 读取中断时返回空内容
            sb.setLength(0);
        } finally {
            // Both closes run whether reading succeeded or not; a failure while closing is only
            // logged and does not change the returned text.
            try {
                reader.close();
                instream.close();
            } catch (IOException e) {
                InfoPrinter.printLog(e.toString());
            }
        }
        return sb.toString();

    }

    /**
     * 不带参数的get请求,从服务器获取字符串
     *
     * @param request
     * @return
     */
    public static String getRequest(String request) {
        HttpURLConnection connection = null;
        URL url = null;
        try {
            url = new URL(request);

            // A fresh HttpURLConnection uses GET, so opening and connecting sends the request with
            // no body.
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            int redirectCount = 0;
            int response = connection.getResponseCode();
            while (response / 100 == 3) {
                if (redirectCount < 5) {
                    connection = createConnection(connection
                            .getHeaderField("Location"));
                    response = connection.getResponseCode();
                    redirectCount++;
                } else {
                    break;
                }

            }
            if (response == 200) {
                String json;
                if (connection.getContentEncoding() != null
                        && connection.getContentEncoding().contains("gzip")) {
                    InputStream istr = new BufferedInputStream(connection
                            .getInputStream());
                    GZIPInputStream zinstream = new GZIPInputStream(istr);
                    json = convertStreamToString(zinstream);
                } else {
                    InputStream instr = connection.getInputStream();
                    json = convertStreamToString(instr);
                }
                return json;
            } else {
                return "{\"code\":\"500\",\"message\":\"请求响应码" + response + "\"}";
            }
        } catch (MalformedURLException e) {
            InfoPrinter.printLog("http_response_exception:" + e.toString());
        } catch (IOException e) {
            if (e instanceof ConnectException) {
                return "{\"code\":\"500\",\"message\":\"服务器拒绝连接\"}";
            }
            InfoPrinter.printLog("http_response_exception-getRequest:"
                    + e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * http post上传文件
     *
     * @param url      上传地址
     * @param listener 监听进度者
     * @return
     */
    public static String postFile(String url, Map<String, String> params,
                                  ProgressChangeListener listener,String outPath) {
        String response = "";
        try {
            // Maps the value of "filename" to the path in "file", e.g. {filename=a.jpg,
            // file=/sd/a.jpg} gives {a.jpg=/sd/a.jpg}, which formUpload uses to locate the file.
            Map<String, String> fileMap=new HashMap<String,String>();//map传data文件传参
            String fileKey=params.get("filename");//filename键
            String fileValue=params.get("file");//file键
            fileMap.put(fileKey,fileValue);
            response= formUpload(url,params,fileMap);

        } catch (Exception e) {
            // A null params map throws NullPointerException above; it is printed and the empty
            // string is returned.
            e.printStackTrace();
        }
        return response;
    }

    public static String postMultiPartParams(HashMap<String, Object> params,String url){
        String response = "";
        try {
            Map<String, String> fileMap=new HashMap<String,String>();//map传data文件传参
            // A missing "filename" or "file" entry makes toString throw NullPointerException,
            // caught below, so the result is an empty string.
            String fileKey=params.get("filename").toString();//filename键
            String fileValue=params.get("file").toString();//file键
            fileMap.put(fileKey,fileValue);
            response= formUpload(url,null,fileMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param urlStr     上传数据的url
     * @param textMap    表单文本参数（未写入请求）
     * @param fileMap    文件参数map
     * @return
     */
    @SuppressWarnings("unchecked")
    public static String formUpload(String urlStr, Map<String, String> textMap,
                                    Map<String, String> fileMap) {
        String res = "";
        HttpURLConnection conn = null;
        // Fixed boundary that frames every part in the body and is declared in the Content-Type
        // header below.
        String boundary = "---------------------------123821742118716";
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Five seconds to connect and thirty to read, longer than createConnection allows, for
            // large uploads.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
            OutputStream out = new DataOutputStream(conn.getOutputStream());
            // file表单（非文本框）
            if (fileMap != null) {
                // Entries with a null path or a path that does not exist are skipped with only a
                // log line, so with no usable file the request still goes out containing just the
                // closing boundary.
                Iterator iter = fileMap.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String inputName = (String) entry.getKey();
                    String inputValue = (String) entry.getValue();
                    if (inputValue == null)
                        continue;
                    File file = new File(inputValue);
                    LogUtil.e("post file file path?:" + inputValue);
                    LogUtil.e("post file file exist?:" + file.exists());
                    if (file.exists()) {
                        String filename = file.getName();
                        int index = MimeTypeUtil.getFileContentTypeIndex(filename);
                        String contentType = MimeTypeUtil.getFileContentType(filename);
                        StringBuffer strBuf = new StringBuffer();
                        // Each part opens with CRLF, "--" plus the boundary, then CRLF; the CRLF
                        // before the first boundary falls in the multipart preamble, which
                        // receivers ignore.
                        strBuf.append("\r\n").append("--").append(boundary)
                                .append("\r\n");

                        // A type whose MimeType index from MimeTypeUtil is below FILE_ANY's index
                        // is sent under the field name "image", any other under "file".
                        if (MimeType.FILE_ANY.getIndex() > index) {
                            strBuf.append("Content-Disposition: form-data; name=\""
                                    + "image" + "\"; filename=\"" + filename
                                    + "\"\r\n");
                        } else {
                            strBuf.append("Content-Disposition: form-data; name=\""
                                    + "file" + "\"; filename=\"" + filename
                                    + "\"\r\n");
                        }
                        // The blank line produced by the double CRLF ends the part headers, and
                        // the raw file bytes follow directly.
                        strBuf.append("Content-Type:" + contentType + "\r\n\r\n");

                        out.write(strBuf.toString().getBytes());

                        DataInputStream in = new DataInputStream(
                                new FileInputStream(file));
                        int bytes = 0;
                        // The file is copied in 4096-byte chunks, and the input is closed in
                        // finally even when a write fails.
                        byte[] bufferOut = new byte[4096];
                        try {
                            while ((bytes = in.read(bufferOut)) != -1) {
                                out.write(bufferOut, 0, bytes);
                            }
                        } finally {
                            in.close();
                        }
                    }
                }
            }
            // Closing delimiter "\r\n--" + boundary + "--\r\n" marks the end of the last part.
            byte[] endData = ("\r\n--" + boundary + "--\r\n").getBytes();
            out.write(endData);
            out.flush();
            out.close();
            conn.connect();
            if (conn.getResponseCode() == 200) {
                // 读取返回数据
                int contentLength = conn.getContentLength();
                LogUtil.e("post File  conn==null？:" + (conn == null));
                LogUtil.e("post File  conn.getContentLength:" + conn.getContentLength());
                // getContentLength returns -1 when the length is unknown, e.g. a chunked reply,
                // and the code then reads to end of stream; a known length is read exactly with
                // readFully, which throws EOFException if the stream ends early, landing in the
                // catch below. A length of 0 gives an empty string.
                if (contentLength >= 0) {
                    byte[] data = new byte[conn.getContentLength()];
                    InputStream inputStream = conn.getInputStream();
                    new DataInputStream(inputStream).readFully(data);
                    // Decoding raw bytes keeps the body's line breaks, unlike the line-joining
                    // fallback.
                    res = new String(data, "UTF-8");
                } else {
                    res = convertStreamToString(conn.getInputStream());
                }

            }else {
                res = "{\"code\":\"500\",\"message\":\"请求响应码" + conn.getResponseCode() + "\"}";
            }
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                return "{\"code\":\"500\",\"message\":\"服务器拒绝连接\"}";
            }
            InfoPrinter.printLog("http_response_exception-fromUpload:" + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }

    /**
     * Callback type that postFile accepts, carrying an int progress value.
     */
    public interface ProgressChangeListener {
        void hasFinished(int progress);
    }

    /**
     * 接收语音信息
     *
     * @param httpUrl 语音消息的请求地址
     * @throws Exception
     */
    public static String downloadVoiceMessage(String httpUrl) throws Exception {
        // Unlike the other helpers, nothing is caught: a bad URL, an IO failure or an HTTP error
        // status, which makes getInputStream throw, reaches the caller.
        URL url = new URL(httpUrl);
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.connect();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = connection.getInputStream();
            byte[] buffer = new byte[1024];
            // FileOutputStream replaces any existing file at this path, so a repeated path
            // overwrites the previous download.
            String filrPath = PathUtil.getVoiceFilePath();
            fos = new FileOutputStream(filrPath);
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            return filrPath;
        } finally {
            // Nested finally blocks make each step run even if the one before it throws: input
            // stream, then file, then disconnect.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
        }
    }

}
