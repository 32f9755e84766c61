package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Custom gson conversion
 */
public class GsonConverterFactory extends Converter.Factory {

    /**
     * One Gson instance is shared by every request and response converter this factory creates.
     */
    private final Gson gson;

    /**
     * Create an instance using {@code gson} for conversion.
     *
     * @throws NullPointerException if {@code gson == null}
     */
    private GsonConverterFactory(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    /**
     * Uses Gson with default settings. Pass a configured Gson to create() for custom adapters or
     * naming.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     *
     * @throws NullPointerException if {@code gson == null}
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * @param type 想要进行转码的原始数据
     * @param parameterAnnotations api 中 方法参数 注解
     * @param methodAnnotations api 中 方法 注解
     * @param retrofit Retrofit 对象
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved for the full declared type, so generic arguments such as
        // List<Foo> are kept.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * @param type 原始响应类型
     * @param annotations api 中 方法参数 注解
     * @param retrofit Retrofit 对象
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Response conversion rejects non-ok results before the body is parsed into the declared
        // type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

}
