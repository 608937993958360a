/*
 * Marker with no members. ErrorState implements it as one of the launch load states.
 */
package app.startup;

public interface UiState {
}
