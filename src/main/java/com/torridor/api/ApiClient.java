package com.torridor.api;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import com.forcetech.android.ForceTV;
import com.torridor.MyApplication;
import com.torridor.async.ResultCallback;
import com.torridor.model2.ChannelItem;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ApiClient {

    /**
     * Endpoint names are appended directly after this prefix, so it has to keep its trailing
     * slash.
     */
    private static final String BASE_URL = "http://api.example/liveapi/vipliveos/v5/";
    /**
     * Milliseconds applied to every request in this class, remote and local alike.
     */
    private static final int REQUEST_TIMEOUT_MS = 20000;
    /**
     * Sent both as the Ver header and as the v query parameter of checkUpgrade, so the two always
     * agree.
     */
    private static final int VERSION_CODE = 106;

    /**
     * Requests BASE_URL + "TVList/" + userKey and expects a JSON array, which AdListCallback turns
     * into a ResultCallback result.
     */
    public static void tvList(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("TVList")
                .append("/")
                .append(password).toString();

        fetchList(context, fetchUrl, new AdListCallback(callback));
    }

    /**
     * Same headers and timeout as fetchJson, but the body is parsed as a JSON array, so the raw
     * callback passed in must accept a JsonArray.
     */
    private static void fetchList(Context context, String url, FutureCallback callback) {
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        requestBuilder.load(url);
        ((Future) ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS)
                .setHeader("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .setHeader("Ver", String.valueOf(VERSION_CODE))
                .setHeader("Token", MyApplication.instance.vodState.login.token)
                .asJsonArray()).setCallback(callback);
    }

    /**
     * The only request that sends PackageName and Search headers and a JSON body built from
     * deviceInfo.toJson(). withResponse gives LoginCallback the whole response, not only the
     * parsed object.
     */
    public static void login(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("login")
                .append("/")
                .append(password).toString();

        // Base64 flag 0 is DEFAULT, which wraps long output and ends it with a newline; header
        // values cannot hold line breaks, so both kinds are stripped, e.g. "ab" encodes to
        // "YWI=\n" and is sent as "YWI=".
        String search = Base64.encodeToString(MyApplication.instance.vodState.searchInfo.getBytes(StandardCharsets.UTF_8), 0)
                .replace("\n", "")
                .replace("\r", "");

        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        requestBuilder.load(fetchUrl);
        Future responseFuture = ((Builders.Any.F) ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS)
                .setHeader("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .setHeader("Token", MyApplication.instance.vodState.login.token)
                .setHeader("Ver", String.valueOf(VERSION_CODE))
                .setHeader("PackageName", MyApplication.instance.getPackageName())
                .setHeader("Search", search)
                .setJsonObjectBody(MyApplication.instance.vodState.deviceInfo.toJson()))
                .asJsonObject().withResponse();

        ((Future) responseFuture).setCallback(new LoginCallback(callback));
    }

    /**
     * Requests MobileCode/<userKey> through fetchJson; DeviceListCallback adapts the JSON object
     * for the ResultCallback.
     */
    public static void mobileCode(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("MobileCode")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, new DeviceListCallback(callback));
    }

    /**
     * vodId becomes a second path segment exactly as given, without encoding, and the caller's
     * callback receives the parsed JsonObject directly.
     */
    public static void vodDetail(Context context, String vodId, FutureCallback callback) {
        String password = MyApplication.instance.vodState.userKey;

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("VodDetail")
                .append("/")
                .append(password)
                .append("/")
                .append(vodId).toString();

        fetchJson(context, fetchUrl, callback);
    }

    /**
     * Produces for example CheckUpgrade/<userKey>?v=106&p=<package name>&b=5000, and
     * UpdateCallback interprets the JSON reply.
     */
    public static void checkUpgrade(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("CheckUpgrade")
                .append("/")
                .append(password)
                .append("?v=").append(VERSION_CODE)
                .append("&p=").append(MyApplication.instance.getPackageName())
                .append("&b=5000").toString();

        fetchJson(context, fetchUrl, new UpdateCallback(callback));
    }

    /**
     * Same URL shape as mobileCode, but DeviceListResponseCallback handles the reply.
     */
    public static void resetMobileCode(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ResetMobileCode")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, new DeviceListResponseCallback(callback));
    }

    /**
     * ResetKey/<userKey> with ActionCallback wrapping the result.
     */
    public static void resetKey(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ResetKey")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, new ActionCallback(callback));
    }

    /**
     * Unlike the other remote calls, it sends no user key, Ver or Token; it sends only the
     * User-Agent header and the deviceInfo JSON body.
     */
    public static void resetSn(Context context, final ResultCallback callback) {
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ResetSN").toString();

        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        requestBuilder.load(fetchUrl);
        ResponseFuture call = ((Builders.Any.F) ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS)
                .setHeader("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .setJsonObjectBody(MyApplication.instance.vodState.deviceInfo.toJson())).asJsonObject();

        ((Future) call).setCallback(new ToggleCallback(callback));
    }

    /**
     * The caller's sn replaces the user key in the path, while fetchJson still adds the Token
     * header.
     */
    public static void reset(Context context, String sn, final ResultCallback callback) {
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("Reset")
                .append("/")
                .append(sn).toString();

        fetchJson(context, fetchUrl, new NotFoundCallback(callback));
    }

    public static void playChannel(Context context, String uri, int rateLimit, ResultCallback callback) {
        Uri data = Uri.parse(uri);
        if (data.getScheme().equalsIgnoreCase("p2p")) {
            String rateParam = "";
            // A rateLimit of zero or below leaves the ratekbps parameter out entirely.
            if (rateLimit > 0) {
                rateParam = "&ratekbps=" + rateLimit;
            }

            String channelId = data.getLastPathSegment();
            // Strips only the last extension ("a.b.ts" gives "a.b"); a name with no dot, or whose
            // only dot is its first character, is used as is.
            int dot = channelId.lastIndexOf(".");
            if (dot > 0) {
                channelId = channelId.substring(0, dot);
            }

            String fetchUrl = new StringBuilder()
                    .append("http://127.0.0.1:").append(String.valueOf(ForceTV.Port))
                    .append("/cmd.xml?cmd=switch_chan&server=")
                    .append(data.getHost()).append(":").append(data.getPort())
                    .append("&id=")
                    .append(channelId)
                    .append(rateParam).append("&")
                    .append(data.getQuery()).toString();

            // The proxy reply is read as a string; LocalProxyCallback also receives the channel id
            // that was requested.
            fetchLocal(context, fetchUrl, new LocalProxyCallback(callback, channelId));
        } else {
            stopChannel(context, new ForcexCallback(data, callback, uri));
        }
    }

    /**
     * Sends stop_chan to the local proxy with only the timeout set, and passes the raw string
     * reply to whatever callback the caller supplies.
     */
    public static void stopChannel(Context context, FutureCallback callback) {
        String fetchUrl = new StringBuilder()
                .append("http://127.0.0.1:").append(ForceTV.Port)
                .append("/cmd.xml?cmd=stop_chan").toString();

        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        requestBuilder.load(fetchUrl);
        Builders.Any.B requestFactory = ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS);

        ((Future) requestFactory.asString()).setCallback(callback);
    }

    /**
     * Shares fetchList with tvList, but the caller's callback gets the JSON array unwrapped.
     */
    public static void playBack(Context context, FutureCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("PlayBack")
                .append("/")
                .append(password).toString();

        fetchList(context, fetchUrl, callback);
    }

    /**
     * Fire-and-forget: the result goes to NoopCallback, so failures are never reported back to the
     * caller.
     */
    public static void sendStats(Context context, ChannelItem item) {
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        String url = "http://analysis.example:10081/collect?key=YOUR_COLLECT_KEY";
        requestBuilder.load(url);
        Builders.Any.B requestFactory = ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", item.token);
        jsonObject.addProperty("ContentId", item.contentId);
        jsonObject.addProperty("ContentName", item.title);
        jsonObject.addProperty("ContentType", item.contentType);
        jsonObject.addProperty("AdId", item.adId);
        jsonObject.addProperty("AdType", item.adType);
        // Always reports 0 here, since this call is made for a view and not a click.
        jsonObject.addProperty("IsClick", 0);
        jsonObject.addProperty("IP", MyApplication.instance.vodState.ip);
        jsonObject.addProperty("Country", MyApplication.instance.vodState.country);
        jsonObject.addProperty("Region", MyApplication.instance.vodState.region);
        jsonObject.addProperty("City", MyApplication.instance.vodState.city);

        ResponseFuture call = ((Builders.Any.F) requestFactory.setJsonObjectBody(jsonObject)).asJsonObject();

        ((Future) call).setCallback(new NoopCallback());
    }

    /**
     * AllVod/<userKey>; the caller's callback receives the JsonObject directly.
     */
    public static void allVod(Context context, FutureCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("AllVod")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, callback);
    }

    /**
     * The id parameter is left empty, and StreamTypeCallback interprets the proxy's string reply.
     */
    public static void queryChanInfo(Context context, final ResultCallback callback) {
        String fetchUrl = new StringBuilder()
                .append("http://127.0.0.1:").append(String.valueOf(ForceTV.Port))
                .append("/api")
                .append("?func=query_chan_info")
                .append("&id=").toString();
        fetchLocal(context, fetchUrl, new StreamTypeCallback(callback));
    }

    /**
     * channelId is added to the query without encoding. PlayUrlCallback is given the context and
     * rateLimit so it can act on the validated reply.
     */
    public static void validateChannel(Context context, String channelId, int rateLimit, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ValidateLiveChannel")
                .append("/")
                .append(password)
                .append("?channelId=")
                .append(channelId).toString();

        fetchJson(context, fetchUrl, new PlayUrlCallback(context, rateLimit, callback));
    }

    /**
     * Base64 output can contain "+", "/" and "=", which are reserved in a query string, so it is
     * URL-encoded as well, e.g. "ab" becomes "YWI=" and then "YWI%3D".
     */
    public static void voiceSearch(Context context, String searchTerm, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String searchName;
        try {
            String encodedSearchTerm = Base64.encodeToString(searchTerm.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)
                    .replace("\n", "")
                    .replace("\r", "");

            searchName = URLEncoder.encode(encodedSearchTerm, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the raw search term is placed in the URL unencoded.
            searchName = searchTerm;
        }

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("voicesearch")
                .append("/")
                .append(password)
                .append("?searchName=")
                .append(searchName).toString();

        fetchJson(context, fetchUrl, new StatusCallback(callback));
    }

    /**
     * Common path for remote JSON-object endpoints: timeout, User-Agent, Ver and Token headers,
     * with the body parsed as a JsonObject.
     */
    private static void fetchJson(Context context, String url, FutureCallback callback) {
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        requestBuilder.load(url);
        ((Future) ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS)
                .setHeader("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .setHeader("Ver", String.valueOf(VERSION_CODE))
                .setHeader("Token", MyApplication.instance.vodState.login.token)
                .asJsonObject()).setCallback(callback);
    }

    /**
     * Same headers as fetchJson, but the reply is delivered as a String because the local proxy is
     * not read as JSON here.
     */
    private static void fetchLocal(Context context, String url, FutureCallback callback) {
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
        requestBuilder.load(url);
        ((Future) ((Builders.Any.B) requestBuilder).setTimeout(REQUEST_TIMEOUT_MS)
                .setHeader("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .setHeader("Ver", String.valueOf(VERSION_CODE))
                .setHeader("Token", MyApplication.instance.vodState.login.token)
                .asString()).setCallback(callback);
    }
}
