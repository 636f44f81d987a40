/*
 * Builds a JwtAuthenticationInterceptor on each get from the token repository and executor that
 * its providers return at that time.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;
import io.mpos.component.CoreComponent;
import java.util.concurrent.Executor;
import javax.inject.Provider;

/** Dagger factory for JwtAuthenticationInterceptor. */
public final class JwtAuthenticationInterceptorFactory implements Factory<JwtAuthenticationInterceptor> {
  private final Provider<JwtTokenRepository> tokenRepositoryProvider;

  /**
   * Unlike the other two providers, this one is handed on itself rather than resolved.
   */
  private final Provider<CoreComponent> coreComponentProvider;

  private final Provider<Executor> schedulerProvider;

  /**
   * Only stores the three providers; none of them is called here.
   */
  public JwtAuthenticationInterceptorFactory(Provider<JwtTokenRepository> tokenRepositoryProvider,
      Provider<CoreComponent> coreComponentProvider, Provider<Executor> schedulerProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.coreComponentProvider = coreComponentProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public JwtAuthenticationInterceptor get() {
    // The token repository and executor are resolved on every call. The core component provider
    // goes in unresolved, so the interceptor decides when to ask it for a value.
    return new JwtAuthenticationInterceptor(tokenRepositoryProvider.get(), coreComponentProvider, schedulerProvider.get());
  }

  /**
   * Takes the same parameters as the constructor and returns a new factory on each call.
   */
  public static JwtAuthenticationInterceptorFactory create(Provider<JwtTokenRepository> tokenRepositoryProvider,
      Provider<CoreComponent> coreComponentProvider, Provider<Executor> schedulerProvider) {
    return new JwtAuthenticationInterceptorFactory(tokenRepositoryProvider, coreComponentProvider, schedulerProvider);
  }
}
