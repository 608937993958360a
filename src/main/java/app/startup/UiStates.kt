/*
 * Two stateless singleton states of the startup UI: loading and ready.
 */
package app.startup

object LoadingState : UiState

object ReadyState : UiState
