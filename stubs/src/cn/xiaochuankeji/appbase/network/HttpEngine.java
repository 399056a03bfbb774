// Stand-in for the vendor library's HttpEngine: Retrofit + OkHttp + fastjson, RxJava 1 calls on the
// io scheduler. Base URL from the system property community.api.url; {"ret":1,"data":x} gives x,
// any other ret fails with an IOException carrying msg.
package cn.xiaochuankeji.appbase.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.schedulers.Schedulers;

public class HttpEngine {
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private static HttpEngine instance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private HttpEngine(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(new OkHttpClient())
                .addConverterFactory(new FastJsonConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /** Built again when community.api.url has changed since the last build. */
    public static synchronized HttpEngine getInstance() {
        String url = System.getProperty("community.api.url", "https://api.community.invalid/");
        if (instance == null || !instance.baseUrl.equals(url)) instance = new HttpEngine(url);
        return instance;
    }

    public static <T> T createAPI(Class<T> service) {
        return getInstance().create(service);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private static class FastJsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    try {
                        JSONObject root = JSON.parseObject(body.string());
                        if (root == null || root.getIntValue("ret") != 1) {
                            throw new IOException(root == null ? "empty response" : root.getString("msg"));
                        }
                        String data = root.getString("data");
                        return JSON.parseObject(data == null ? "{}" : data, type);
                    } finally {
                        body.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return RequestBody.create(JSON_TYPE, JSON.toJSONString(value));
                }
            };
        }
    }
}
