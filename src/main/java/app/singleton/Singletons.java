/*
 * Eagerly creates one Singletons and one shared DefaultImpl at class load.
 */
package app.singleton;

public final class Singletons {
    public static final Singletons INSTANCE = new Singletons();

    public static final DefaultImpl defaultImpl = new DefaultImpl();
}
