package com.torridor.api;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import b.b.a.s;

import com.forcetech.android.ForceTV;
import com.torridor.MyApplication;
import com.torridor.async.ResultCallback;
import com.torridor.model2.ChannelItem;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ApiClient {

    private static final String BASE_URL = "http://api.example/liveapi/vipliveos/v5/";
    private static final int REQUEST_TIMEOUT_MS = 20000;
    private static final int VERSION_CODE = 106;

    public static void tvList(Context context, final ResultCallback callback) {
        String url = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("TVList")
                .append("/")
                .append(url).toString();

        fetchList(context, fetchUrl, new AdListCallback(callback));
    }

    private static void fetchList(Context context, String url, b.c.a.n1.f callback) {
        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        requestBuilder.g(url);
        ((b.c.a.n1.l) ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS)
                .e("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .e("Ver", String.valueOf(VERSION_CODE))
                .e("Token", MyApplication.instance.vodState.session.token)
                .b()).n_3(callback);
    }

    public static void login(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("login")
                .append("/")
                .append(password).toString();

        String search = Base64.encodeToString(MyApplication.instance.vodState.searchInfo.getBytes(StandardCharsets.UTF_8), 0)
                .replace("\n", "")
                .replace("\r", "");

        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        requestBuilder.g(fetchUrl);
        b.c.a.n1.e responseFuture = ((b.c.b.e0.b_2) ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS)
                .e("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .e("Token", MyApplication.instance.vodState.session.token)
                .e("Ver", String.valueOf(VERSION_CODE))
                .e("PackageName", MyApplication.instance.getPackageName())
                .e("Search", search)
                .f(MyApplication.instance.vodState.deviceInfo.toJson()))
                .a().e();

        ((b.c.a.n1.l) responseFuture).n_3(new AsyncHttpResponseLoginHandler(callback));
    }

    public static void mobileCode(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("MobileCode")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, new AsyncResponseDeviceListHandler(callback));
    }

    public static void vodDetail(Context context, String vodId, b.c.a.n1.f callback) {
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

        fetchJson(context, fetchUrl, new AsyncHttpResponseUpgradeHandler(callback));
    }

    public static void resetMobileCode(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ResetMobileCode")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, new AsyncResponseDeviceLoadHandler(callback));
    }

    public static void resetKey(Context context, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ResetKey")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, new AsyncResponseDeviceActionHandler(callback));
    }

    public static void resetSn(Context context, final ResultCallback callback) {
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ResetSN").toString();

        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        requestBuilder.g(fetchUrl);
        b.c.b.h0.a_2 call = ((b.c.b.e0.b_2) ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS)
                .e("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .f(MyApplication.instance.vodState.deviceInfo.toJson())).a();

        ((b.c.a.n1.l) call).n_3(new AsyncResHttpResponseToggleHandler(callback));
    }

    public static void reset(Context context, String sn, final ResultCallback callback) {
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("Reset")
                .append("/")
                .append(sn).toString();

        fetchJson(context, fetchUrl, new AsyncHttpResponseDeviceNotFoundHandler(callback));
    }

    public static void playChannel(Context context, String uri, int rateLimit, ResultCallback callback) {
        Uri data = Uri.parse(uri);
        if (data.getScheme().equalsIgnoreCase("p2p")) {
            String rateParam = "";
            if (rateLimit > 0) {
                rateParam = "&ratekbps=" + rateLimit;
            }

            String channelId = data.getLastPathSegment();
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

            fetchLocal(context, fetchUrl, new AsyncHttpResponseLocalHandler(callback, channelId));
        } else {
            stopChannel(context, new AsyncHttpResponseForcexHandler(data, callback, uri));
        }
    }

    public static void stopChannel(Context context, b.c.a.n1.f callback) {
        String fetchUrl = new StringBuilder()
                .append("http://127.0.0.1:").append(ForceTV.Port)
                .append("/cmd.xml?cmd=stop_chan").toString();

        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        requestBuilder.g(fetchUrl);
        b.c.b.e0.a_2 requestFactory = ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS);

        ((b.c.a.n1.l) requestFactory.c()).n_3(callback);
    }

    public static void playBack(Context context, b.c.a.n1.f callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("PlayBack")
                .append("/")
                .append(password).toString();

        fetchList(context, fetchUrl, callback);
    }

    public static void sendStats(Context context, ChannelItem item) {
        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        String url = "http://analysis.example:10081/collect?key=YOUR_COLLECT_KEY";
        requestBuilder.g(url);
        b.c.b.e0.a_2 requestFactory = ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS);

        s jsonObject = new s();
        jsonObject.h("MemberId", item.token);
        jsonObject.h("ContentId", item.url);
        jsonObject.h("ContentName", item.title);
        jsonObject.g("ContentType", item.channelId);
        jsonObject.g("AdId", item.type);
        jsonObject.h("AdType", item.name);
        jsonObject.g("IsClick", 0);
        jsonObject.h("IP", MyApplication.instance.vodState.ip);
        jsonObject.h("Country", MyApplication.instance.vodState.country);
        jsonObject.h("Region", MyApplication.instance.vodState.region);
        jsonObject.h("City", MyApplication.instance.vodState.city);

        b.c.b.h0.a_2 call = ((b.c.b.e0.b_2) requestFactory.f(jsonObject)).a();

        ((b.c.a.n1.l) call).n_3(new NoopResponseHandler());
    }

    public static void allVod(Context context, b.c.a.n1.f callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("AllVod")
                .append("/")
                .append(password).toString();

        fetchJson(context, fetchUrl, callback);
    }

    public static void queryChanInfo(Context context, final ResultCallback callback) {
        String fetchUrl = new StringBuilder()
                .append("http://127.0.0.1:").append(String.valueOf(ForceTV.Port))
                .append("/api")
                .append("?func=query_chan_info")
                .append("&id=").toString();
        fetchLocal(context, fetchUrl, new AsyncHttpResponseStreamTypeHandler(callback));
    }

    public static void validateChannel(Context context, String channelId, int tryCount, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("ValidateLiveChannel")
                .append("/")
                .append(password)
                .append("?channelId=")
                .append(channelId).toString();

        fetchJson(context, fetchUrl, new ChannelValidationHandler(context, tryCount, callback));
    }

    public static void voiceSearch(Context context, String searchTerm, final ResultCallback callback) {
        String password = MyApplication.instance.vodState.userKey;
        String searchName;
        try {
            String encodedSearchTerm = Base64.encodeToString(searchTerm.getBytes(StandardCharsets.UTF_8), 0)
                    .replace("\n", "")
                    .replace("\r", "");

            searchName = URLEncoder.encode(encodedSearchTerm, "UTF-8");
        } catch (Exception e) {
            searchName = searchTerm;
        }

        String fetchUrl = new StringBuilder()
                .append(BASE_URL)
                .append("voicesearch")
                .append("/")
                .append(password)
                .append("?searchName=")
                .append(searchName).toString();

        fetchJson(context, fetchUrl, new AsyncHttpResponseVoiceSearchHandler(callback));
    }

    private static void fetchJson(Context context, String url, b.c.a.n1.f callback) {
        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        requestBuilder.g(url);
        ((b.c.a.n1.l) ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS)
                .e("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .e("Ver", String.valueOf(VERSION_CODE))
                .e("Token", MyApplication.instance.vodState.session.token)
                .a()).n_3(callback);
    }

    private static void fetchLocal(Context context, String url, b.c.a.n1.f callback) {
        b.c.b.e0.d requestBuilder = b.c.b.l.e(context);
        requestBuilder.g(url);
        ((b.c.a.n1.l) ((b.c.b.e0.a_2) requestBuilder).d(REQUEST_TIMEOUT_MS)
                .e("User-Agent", MyApplication.instance.vodState.deviceInfo.userAgent)
                .e("Ver", String.valueOf(VERSION_CODE))
                .e("Token", MyApplication.instance.vodState.session.token)
                .c()).n_3(callback);
    }
}
