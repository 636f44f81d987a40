/*
 * Binds the JWT token repository implementation as a singleton and exposes the JWT authentication
 * interceptor as an Interceptor under the name that HttpServiceWrapperModule injects. That module
 * includes this one.
 */
package io.mpos.shared.provider.di.module

import dagger.Binds
import dagger.Module
import io.mpos.core.common.obfuscated.JwtAuthenticationInterceptor
import io.mpos.core.common.obfuscated.JwtTokenRepository
import io.mpos.core.common.obfuscated.JwtTokenRepositoryImpl
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor

@Module
interface JwtAuthenticationInterceptorModule {

    @Singleton
    @Binds
    fun bindJwtTokenRepository(repositoryImpl: JwtTokenRepositoryImpl): JwtTokenRepository

    @Named("JwtAuthenticationInterceptor")
    @Binds
    fun bindJwtAuthenticationInterceptor(interceptor: JwtAuthenticationInterceptor): Interceptor
}
