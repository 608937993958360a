/*
 * Declares an empty final class with no fields, methods or constants.
 */
package app.data;

public final class Constants {
}
