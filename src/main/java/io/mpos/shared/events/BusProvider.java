package io.mpos.shared.events;

/**
 * The SDK-wide event bus.
 */
public class BusProvider {
    /**
     * One bus per class loader, created when this class loads.
     */
    private static final Bus INSTANCE = new Bus();

    public static Bus getInstance() {
        return INSTANCE;
    }
}
