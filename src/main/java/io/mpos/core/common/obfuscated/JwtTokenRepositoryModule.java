/*
 * A single shared factory whose get returns a new in-memory token repository on every call.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

/** Dagger factory for the JwtTokenRepository binding. */
public final class JwtTokenRepositoryModule implements Factory<JwtTokenRepository> {
  /**
   * The only instance; create always returns it.
   */
  private static final JwtTokenRepositoryModule INSTANCE = new JwtTokenRepositoryModule();

  @Override
  public JwtTokenRepository get() {
    // Each call makes a new repository, so two results of get do not share a token.
    return new JwtTokenRepositoryImpl();
  }

  public static JwtTokenRepositoryModule create() {
    return INSTANCE;
  }
}
