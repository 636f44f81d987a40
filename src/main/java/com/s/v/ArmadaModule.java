/*
 * Supplies the Dagger bindings for the Armada client chain, from an environment-based URL provider
 * through a CrpcClient and the ArmadaApi to the config downloader that uses it. The package's
 * factories call these methods through the static instance. The ArmadaApi implementation class is
 * not named in code; its name is rebuilt from the byte table and loaded by reflection.
 */
package com.s.v;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.dagger.Armada;
import com.stripe.jvmcore.environment.EnvironmentProvider;
import com.stripe.jvmcore.environment.dagger.ProdEnvironmentModule;
import com.stripe.jvmcore.logwriter.LogWriter;
import com.stripe.proto.api.armada.ArmadaApi;

import dagger.Provides;

import javax.inject.Singleton;

import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

/**
 * Dagger module that provides the Armada API client and its dependencies.
 */
@dagger.Module(
    includes = {
        ProdEnvironmentModule.class,
        Object.class
    }
)
public final class ArmadaModule {

    private static byte[] encodedData;

    public static int tableSeed = 0;

    public static final ArmadaModule instance;

    static {
        // Fills the table before instance is published, so any factory that reaches instance finds
        // the table loaded.
        loadEncodedData();
        instance = new ArmadaModule();
    }

    private ArmadaModule() {}

    @Armada
    @Provides
    public final CrpcClient.BaseUrlProvider provideBaseUrl(EnvironmentProvider environment) {
        return new EnvironmentBaseUrlProvider(environment);
    }

    @Armada
    @Provides
    public final CrpcClient provideCrpcClient(OkHttpClient okHttpClient,
        @Armada CrpcClient.BaseUrlProvider baseUrlProvider, CrpcClient.CrpcRequestContextProvider requestContextProvider, LogWriter tracer) {

        // This method has no @Singleton, so each call builds a separate client.
        return new CrpcClient.Builder(
            okHttpClient,
            baseUrlProvider,
            requestContextProvider,
            tracer
        ).build();
    }

    @Provides
    @Singleton
    public final CrpcClient.CrpcRequestContextProvider provideRequestContextProvider() {
        return (CrpcClient.CrpcRequestContextProvider) RequestContextProvider.INSTANCE;
    }

    @Provides
    @Singleton
    public final ArmadaApi provideArmadaApi(@Armada CrpcClient crpcClient) {
        try {
            try {
                Object[] constructorArgs = {crpcClient};
                byte[] data = encodedData;
                // The length, the first character and the starting read position all derive from
                // the byte at index 15, so that byte must agree with the bytes that follow it.
                byte key = data[15];
                byte keyByte = key;
                int current = keyByte * 2 + 99;
                int length = keyByte * 2 + 37;
                int position = 3 - key * 3;
                byte[] nameBytes = new byte[length];
                int lastIndex = length - 1;
                int outIndex;
                if (data == null) {
                    int last;
                    lastIndex = last = lastIndex;
                    outIndex = 0;
                    current = position + last + 2;
                } else {
                    outIndex = 0;
                }
                // Decodes the implementation class name from the byte table, then instantiates it reflectively.
                while (true) {
                    // Each pass stores the running value as one character, then advances it by the
                    // next table byte plus two, until length characters have been written.
                    position++;
                    nameBytes[outIndex] = (byte) current;
                    if (outIndex == lastIndex) {
                        // Each byte becomes a char with a zero high byte, and the loaded class
                        // needs a constructor that takes just a CrpcClient.
                        return (ArmadaApi) Class.forName(new String(nameBytes, 0)).getDeclaredConstructor(CrpcClient.class)
                                .newInstance(constructorArgs);
                    }
                    outIndex++;
                    current = current + data[position] + 2;
                }
            } catch (Throwable error) {
                // Reflective construction wraps failures thrown by the constructor, so the cause
                // is rethrown in place of the wrapper when there is one.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Provides
    @Singleton
    public final com.taldanex.reader.MobilePosConfigDownloader provideScope(
        ArmadaApi armadaApi, CrpcClient.CrpcRequestContextProvider requestContextProvider) {

        return new com.taldanex.reader.MobilePosConfigDownloader(
            armadaApi,
            requestContextProvider,
            Dispatchers.getIO()
        );
    }

    static void loadEncodedData() {
        encodedData = new byte[]{124, 110, 105, -103, 10, -4, -65, 67, -1, -4, -11, 5, -13, -57, 64, 0, -5, 3, -7, -67, 49,
                13, -9, -61, 49, 15, -7, -14, 1, -5, -53, 17, 47, -7, -14, 1, -5, -34, 45, -9};
        tableSeed = 149;
    }

    // The unchecked cast lets a checked throwable leave without a throws clause; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
