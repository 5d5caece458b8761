/*
 * Builds and caches Retrofit service proxies in two static maps. Services are keyed by class name
 * plus base URL, and Retrofit instances by base URL, so each URL gets one Retrofit with its own
 * OkHttp client. The one-argument createService uses the app's API root URL. Every instance uses
 * the app's bean converter ahead of Gson, the RxJava2 call adapter, and a client with header and
 * context interceptors.
 */
package smo.edian.libs.base.model.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.model.network.context.ContextInterceptor;
import smo.edian.libs.base.model.network.converter.BeanConverterFactory;
import smo.edian.libs.base.model.header.HeaderInterceptor;

/**
 * retrofit链接创建
 */
public class RetrofitManager {
	private static Map<String, Retrofit> retrofitCache = new HashMap<>();
	private static Map<String, Object> serviceCache = new HashMap<>();

	public static <T> T createService(Class<T> serviceClass) {
		return createService(BaseApp.getApp().getApiRootUrl(), serviceClass);
	}

	public static <T> T createService(String baseUrl, Class<T> serviceClass) {
		// The class name is joined directly to the base URL with no separator, so class A at URL B
		// and class A at URL C are cached separately.
		String serviceKey = serviceClass.getName() + baseUrl;
		Object service = serviceCache.get(serviceKey);
		if (null == service) {
			service = getRetrofit(baseUrl).create(serviceClass);
			serviceCache.put(serviceKey, service);
		}
		// The key contains the class name, so the cached object came from the same serviceClass.
		return (T) service;
	}

	private static Retrofit getRetrofit(String baseUrl) {
		Retrofit retrofit = retrofitCache.get(baseUrl);
		if (null == retrofit) {
			// Retrofit consults converter factories in the order added, so the bean converter gets
			// the first chance and Gson handles what it declines. Nothing is cached if build
			// throws.
			retrofit = new Retrofit.Builder()
					.client(buildClient())
					.baseUrl(baseUrl)
					.addConverterFactory(BeanConverterFactory.create(BaseApp.getApp().getItemBeanFactory()))
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.build();
			retrofitCache.put(baseUrl, retrofit);
		}
		return retrofit;
	}

	/**
	 * A fresh client is built for each new base URL; its interceptors run in the order added,
	 * headers first, then context.
	 */
	private static OkHttpClient buildClient() {
		return new OkHttpClient.Builder()
				.addInterceptor(new HeaderInterceptor())
				.addInterceptor(new ContextInterceptor(AppContextHolder.getContext()))
				.build();
	}
}
