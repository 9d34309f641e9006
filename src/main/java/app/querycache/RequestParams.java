/*
 * A final class with no fields or methods of its own.
 */
package app.querycache;

public final class RequestParams {
}
