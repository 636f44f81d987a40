package io.mpos.shared.util;

/**
 * Two values carried together, e.g. a result and an error.
 */
public class Pair<A, B> {

    /**
     * The fields are final, but the values they hold may still be mutable.
     */
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Lets the compiler infer both type arguments.
     */
    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }
}
