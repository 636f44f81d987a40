package com.s.p;

/**
 * The screen a ClickHandler reports to. access$13100 is the accessor the compiler made for its
 * private click action, which is the one the host was made with.
 */
public class Host {
    private final Runnable onClick;

    public Host(Runnable onClick) {
        this.onClick = onClick;
    }

    /**
     * Runs the action the host was made with; a null action throws here.
     */
    static void access$13100(Host host) {
        host.onClick.run();
    }
}
