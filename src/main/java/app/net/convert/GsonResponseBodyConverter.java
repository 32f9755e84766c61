package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.ld.ldyuncommunity.net.ApiException;
import com.ld.ldyuncommunity.net.bean.Result;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Converts the response body with gson; throws an ApiException when the
 * server result is not ok.
 * @param <T> type of the converted response
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final Charset charset = StandardCharsets.UTF_8;
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * @param value the raw content of the response.
     * @return data body
     */
    @Override
    public T convert(ResponseBody value) throws IOException {

        // Reads the whole body into memory. The body cannot be read twice, so the second parse
        // below re-reads this string.
        String response = value.string();

        // Check if the server returns the error code
        Result status = gson.fromJson(response, Result.class);
        // fromJson returns null for an empty body, so an empty response throws
        // NullPointerException here.
        if (!status.isOk()) {
            // Closed before throwing, because the finally below is not reached on this path.
            value.close();
            throw new ApiException(status.code, status.msg);
        }

        MediaType contentType = value.contentType();
        // Falls back to UTF-8 when there is no content type or it has no charset parameter.
        Charset charset = contentType != null ? contentType.charset(GsonResponseBodyConverter.charset): GsonResponseBodyConverter.charset;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closes the body whether parsing succeeds or throws.
            value.close();
        }
    }

}
