/*
 * Base for API services, supplying shared HTTP plumbing and a memoized result. The constructor
 * calls init, which builds a Jackson mapper, a caching and a plain OkHttp-backed RestTemplate, and
 * a thread pool. Subclasses override fetchWrapper. getResult runs it synchronously, while
 * getResultAsync runs it on the pool and posts an ApiResponseRunnable to a UI handler. Both paths
 * share the wrapper field as an in-memory cache, unless useInMemory is false.
 */
package com.cyrolin.vokol.android.service;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.OkHttpClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public class BaseService {

    private static final int CORE_POOL_SIZE = 1;
    /**
     * The queue below is unbounded, so the executor never grows past the core size, and tasks run
     * one at a time.
     */
    private static final int MAXIMUM_POOL_SIZE = 4;
    private static final long KEEP_ALIVE_TIME = 10;
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final long HTTP_CACHE_SIZE = 50 * 1024 * 1024;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * This queue is static, so executors created by different BaseService instances all pull from
     * it.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingDeque<>();

    /**
     * These fields are static, so every init call replaces the mapper, clients and templates for
     * all instances. The cache is the exception: it is created only once.
     */
    private static Cache responseCache = null;
    private static RestTemplate cachingRestTemplate;
    private static RestTemplate restTemplate;
    private static ObjectMapper objectMapper;
    private static OkHttpClient cachingOkHttpClient;
    private static OkHttpClient okHttpClient;

    private final Vokol vokol;
    /**
     * When false, both getResult paths discard the memoized wrapper and refetch on every call.
     */
    private boolean useInMemory = true;
    /**
     * The memoized result of the last successful fetchWrapper call. It stays null while fetches
     * fail.
     */
    protected ApiResultWrapper wrapper;

    private ThreadPoolExecutor threadPoolExecutor;

    public BaseService(Vokol application) {
        this.vokol = application;
        init();
    }

    public void init() {
        objectMapper = new ObjectMapper();
        // Unknown JSON properties are ignored instead of failing the read. The naming strategy
        // maps a field like conferenceId to the JSON key conference_id.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
        cachingOkHttpClient = new OkHttpClient();
        // Request logging is attached only to the caching client. The plain client below has no
        // interceptor.
        cachingOkHttpClient.networkInterceptors().add(new LoggingInterceptor());
        try {
            // If the cache cannot be built, the exception is printed and this client simply runs
            // without a disk cache.
            cachingOkHttpClient.setCache(getHttpCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachingRestTemplate = new RestTemplate();
        cachingRestTemplate.setRequestFactory(new OkHttpClientHttpRequestFactory(cachingOkHttpClient));
        configureRestTemplateDefaults(cachingRestTemplate);
        okHttpClient = new OkHttpClient();
        restTemplate = new RestTemplate();
        restTemplate.setRequestFactory(new OkHttpClientHttpRequestFactory(okHttpClient));
        configureRestTemplateDefaults(restTemplate);
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, WORK_QUEUE);
    }


    private Cache getHttpCache() throws Exception {
        // The cache is built once per process. evictAll then clears any entries left on disk from
        // an earlier run.
        if (responseCache == null) {
            File cacheDir = new File(vokol.getCacheDir(), "vokol_http_response_cache");
            responseCache = new Cache(cacheDir, HTTP_CACHE_SIZE);
            responseCache.evictAll();
        }
        return responseCache;
    }

    /**
     * Removes any built-in Jackson converter and appends one bound to the shared snake-case
     * mapper, so every JSON conversion uses the same settings.
     */
    private void configureRestTemplateDefaults(RestTemplate restTemplate) {
        List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
        for (Iterator<HttpMessageConverter<?>> it = messageConverters.iterator(); it.hasNext(); ) {
            if (it.next() instanceof MappingJackson2HttpMessageConverter) {
                it.remove();
            }
        }
        MappingJackson2HttpMessageConverter jacksonConverter = new MappingJackson2HttpMessageConverter();
        jacksonConverter.setObjectMapper(objectMapper);
        messageConverters.add(jacksonConverter);
        restTemplate.setMessageConverters(messageConverters);
        // Any 4xx or 5xx status is flagged as an error. Because handleError is empty, no exception
        // is thrown, and RestTemplate goes on to convert the error body like a normal response.
        restTemplate.setErrorHandler(new ResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse httpResponse) throws IOException {
                return (httpResponse.getStatusCode().is4xxClientError() || httpResponse.getStatusCode().is5xxServerError());
            }

            @Override
            public void handleError(ClientHttpResponse httpResponse) throws IOException {
                
            }
        });
    }

    /**
     * Blocking call that must not run on the main thread when a fetch is needed. If fetchWrapper
     * throws, the wrapper stays null, null is returned, and the next call tries again.
     */
    public ApiResultWrapper getResult() {
        if (!useInMemory) {
            wrapper = null;
        }
        if (wrapper == null) {
            try {
                wrapper = fetchWrapper();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wrapper;
    }

    /**
     * The callback is always posted to uiHandler, either immediately with the cached wrapper or
     * after a pooled fetch. If the fetch fails, it receives a null wrapper.
     */
    public void getResultAsync(final ApiResponseRunnable callback, final Handler uiHandler) {
        if (!useInMemory) {
            wrapper = null;
        }
        if (wrapper == null) {
            getThreadPoolExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        wrapper = fetchWrapper();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.setWrapper(wrapper);
                    uiHandler.post(callback);
                }
            });
        } else {
            callback.setWrapper(wrapper);
            uiHandler.post(callback);
        }
    }

    /**
     * Subclasses must override this method; calling the base version always throws.
     */
    protected ApiResultWrapper fetchWrapper() {
        throw new IllegalStateException("You must override fetchWrapper in your subclass!");
    }

    public Vokol getVokol() {
        return vokol;
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getCachingOkHttpClient() {
        return cachingOkHttpClient;
    }

    public RestTemplate getCachingRestTemplate() {
        return cachingRestTemplate;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    public boolean isUseInMemory() {
        return useInMemory;
    }

    public void setUseInMemory(boolean useInMemory) {
        this.useInMemory = useInMemory;
    }

    /**
     * Logs each request and its response, with elapsed time measured by nanoTime. For example, t2
     * − t1 = 12,345,678 ns is formatted as 12.3ms.
     */
    private class LoggingInterceptor implements Interceptor {
        @Override
        @SuppressLint("DefaultLocale")
        public Response intercept(Chain chain) throws IOException {
            Logger logger = Logger.getLogger("BaseService");
            Request request = chain.request();
            long t1 = System.nanoTime();
            logger.info(String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            logger.info(String.format("Received a %s response for %s in %.1fms%n%s",
                    response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            return response;
        }
    }
}
