package io.mpos.core.common.obfuscated

import io.mpos.component.CoreComponent
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Provider

/**
 * Sends the stored token as a bearer token, and stores a new one a response brings in its
 * "Authorization: Bearer" header.
 */
class JwtAuthenticationInterceptor @Inject constructor(
    private val tokenRepository: JwtTokenRepository,
    private val coreComponent: Provider<CoreComponent>,
    private val scheduler: Executor
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenRepository.token
        // Without a stored token, the request goes out unchanged. With one, any existing
        // Authorization header is replaced.
        val request = if (token == null) chain.request() else chain.request().newBuilder().header(AUTHORIZATION, "$BEARER$token").build()
        val response = chain.proceed(request)
        // Only a header starting exactly with "Bearer " replaces the stored token. Any other
        // response keeps it, whatever its status code.
        response.header(AUTHORIZATION)?.takeIf { it.startsWith(BEARER) }?.let { tokenRepository.token = it.removePrefix(BEARER) }
        return response
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
        const val BEARER = "Bearer "
    }
}
