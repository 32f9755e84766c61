/*
 * Abstract cache of Retrofit proxies for one service interface, keyed by base URL; subclasses name
 * the interface in getServiceClass(). getService() looks up the base URL from ApiConfig.
 * getServiceByUrl creates a missing proxy through RetrofitClient, and clear() empties the map so
 * later calls create fresh proxies.
 */
package app.net;

import app.event.base.Clearable;
import app.event.base.RxSchedulers;
import app.util.CommonUtils;

import io.reactivex.Flowable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Service cache
 */
public abstract class ServiceCache<T> implements Clearable {

    public ConcurrentHashMap<String, T> services = new ConcurrentHashMap<>();

    public abstract Class<T> getServiceClass();

    public <H> Flowable<H> applySchedulers(final Flowable<H> observable) {
        return observable.compose(RxSchedulers.flowableTransformer());
    }

    public T getService() {
        String baseUrl = ApiConfig.getBaseUrl();
        CommonUtils.requireNonNullWithMessage(baseUrl, "please init APIConfig setBaseUrl method in your application!");
        return getServiceByUrl(baseUrl);
    }

    @Override
    public void clear() {
        if (services != null) {
            services.clear();
        }
    }

    public T getServiceByUrl(String url) {
        T service = services.get(url);
        if (service == null) {
            T newService = RetrofitClient.getInstance().create(url, getServiceClass());
            // Two threads that miss at once may both create a proxy. putIfAbsent keeps the first
            // one stored and returns it to the other thread, whose own proxy is discarded.
            service = services.putIfAbsent(url, newService);
            if (service == null) {
                service = newService;
            }
        }
        return service;
    }
}
