/*
 * A method-free interface exposing the Singletons instance as a constant.
 */
package app.singleton;

public interface Provider {
    public static final Singletons INSTANCE = Singletons.INSTANCE;
}
