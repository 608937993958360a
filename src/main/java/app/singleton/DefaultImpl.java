/*
 * An empty Provider implementation that Singletons shares as one instance.
 */
package app.singleton;

public final class DefaultImpl implements Provider {
}
