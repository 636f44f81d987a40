/*
 * Builds an HttpServiceWrapper from five dependencies: a list of OkHttp interceptors, an
 * AssetsLoader, a Profiler, an SdkBuildType and one more Interceptor kept separate from the list.
 * get() pulls one value from each provider and hands them to the static httpServiceWrapper method,
 * which forwards them unchanged to the module and rejects a null result. The factory holds nothing
 * besides the module and the five providers, so each get() reruns the module method.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.platform.AssetsLoader;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.helper.SdkBuildType;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class HttpServiceWrapperModule_HttpServiceWrapperFactory implements Factory<HttpServiceWrapper> {
  private final HttpServiceWrapperModule module;

  private final Provider<List<Interceptor>> interceptorsProvider;

  private final Provider<AssetsLoader> assetsLoaderProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<SdkBuildType> sdkBuildTypeProvider;

  /**
   * Kept apart from interceptorsProvider, so this single interceptor reaches the module as its own
   * argument rather than as an entry of the list.
   */
  private final Provider<Interceptor> jwtAuthenticationInterceptorProvider;

  public HttpServiceWrapperModule_HttpServiceWrapperFactory(HttpServiceWrapperModule module,
      Provider<List<Interceptor>> interceptorsProvider,
      Provider<AssetsLoader> assetsLoaderProvider, Provider<Profiler> profilerProvider,
      Provider<SdkBuildType> sdkBuildTypeProvider,
      Provider<Interceptor> jwtAuthenticationInterceptorProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
    this.assetsLoaderProvider = assetsLoaderProvider;
    this.profilerProvider = profilerProvider;
    this.sdkBuildTypeProvider = sdkBuildTypeProvider;
    this.jwtAuthenticationInterceptorProvider = jwtAuthenticationInterceptorProvider;
  }

  @Override
  public HttpServiceWrapper get() {
    // Providers are resolved left to right in parameter order; if one throws, the later ones are
    // not asked and the module method does not run.
    return httpServiceWrapper(module, interceptorsProvider.get(), assetsLoaderProvider.get(), profilerProvider.get(), sdkBuildTypeProvider.get(), jwtAuthenticationInterceptorProvider.get());
  }

  public static HttpServiceWrapperModule_HttpServiceWrapperFactory create(
      HttpServiceWrapperModule module, Provider<List<Interceptor>> interceptorsProvider,
      Provider<AssetsLoader> assetsLoaderProvider, Provider<Profiler> profilerProvider,
      Provider<SdkBuildType> sdkBuildTypeProvider,
      Provider<Interceptor> jwtAuthenticationInterceptorProvider) {
    return new HttpServiceWrapperModule_HttpServiceWrapperFactory(module, interceptorsProvider, assetsLoaderProvider, profilerProvider, sdkBuildTypeProvider, jwtAuthenticationInterceptorProvider);
  }

  /**
   * Every parameter after the module carries an already-resolved object; none of them is a
   * Provider.
   */
  public static HttpServiceWrapper httpServiceWrapper(HttpServiceWrapperModule instance,
      List<Interceptor> interceptorsProvider, AssetsLoader assetsLoaderProvider,
      Profiler profilerProvider, SdkBuildType sdkBuildTypeProvider,
      Interceptor jwtAuthenticationInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.httpServiceWrapper(interceptorsProvider, assetsLoaderProvider, profilerProvider, sdkBuildTypeProvider, jwtAuthenticationInterceptor));
  }
}
