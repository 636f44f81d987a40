/*
 * Supplies a List of OkHttp Interceptor objects from the stored HttpServiceWrapperModule's
 * interceptors() method.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
import okhttp3.Interceptor;

/**
 * Factory for the extra HTTP interceptors of the module.
 */
public final class HttpServiceWrapperModule_InterceptorsFactory implements Factory<List<Interceptor>> {
  private final HttpServiceWrapperModule module;

  public HttpServiceWrapperModule_InterceptorsFactory(HttpServiceWrapperModule module) {
    this.module = module;
  }

  @Override
  public List<Interceptor> get() {
    return interceptors(module);
  }

  public static HttpServiceWrapperModule_InterceptorsFactory create(HttpServiceWrapperModule module) {
    return new HttpServiceWrapperModule_InterceptorsFactory(module);
  }

  public static List<Interceptor> interceptors(HttpServiceWrapperModule instance) {
    // An empty list passes the check; only null is rejected, with NullPointerException. The list
    // is returned as the module gave it, not copied.
    return Preconditions.checkNotNullFromProvides(instance.interceptors());
  }
}
