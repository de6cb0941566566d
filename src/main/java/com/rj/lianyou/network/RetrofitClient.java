package com.rj.lianyou.network;

import android.text.TextUtils;

import com.dorrivex.baselibrary.utils.SPUtil;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.api.HostUrl;
import com.rj.lianyou.network.api.HttpServices;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client of the app. Every request carries the stored user's token in the "token"
 * header, since no HttpServices method passes it.
 */
public class RetrofitClient {

    private static OkHttpClient client;
    private static HttpServices httpServices;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = getToken();
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
        }
        return client;
    }

    // Not validated eagerly: HttpServices holds a form method without fields that nobody calls.
    public static synchronized HttpServices getHttpServices() {
        if (httpServices == null) {
            httpServices = new Retrofit.Builder()
                    .baseUrl(HostUrl.HOST_URL)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpServices.class);
        }
        return httpServices;
    }

    /**
     * Signed payload for the second host: data is a JSON text with the token and the time,
     * apisign its MD5 in hex.
     */
    public static JSONObject getdata() throws JSONException {
        JSONObject data = new JSONObject();
        String token = getToken();
        data.put("token", token == null ? "" : token);
        data.put("time", System.currentTimeMillis() / 1000);
        String text = data.toString();
        JSONObject result = new JSONObject();
        result.put("apisign", md5(text));
        result.put("data", text);
        return result;
    }

    /**
     * Blocking form POST; call it off the main thread. Returns the reply body text.
     */
    public static String SenPost(String url, FormBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = getClient().newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }

    private static String getToken() {
        UserInfoBean user = SPUtil.readObjG(Constants.KEY_USER, UserInfoBean.class);
        return user == null ? null : user.getToken();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
