package io.mpos.shared.provider.configuration;

/**
 * What a transaction runs against: the online or the offline configuration.
 */
public interface Configuration {
    /**
     * AbstractConfiguration leaves this to each subclass.
     */
    boolean isConfigured();

    io.mpos.shared.provider.ProcessingOptionsContainer getProcessingOptionsContainer();
}
