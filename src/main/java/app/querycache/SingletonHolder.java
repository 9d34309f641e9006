/*
 * Holds the one JsonMapFactory created when this class initializes.
 */
package app.querycache;

final class SingletonHolder {
    static final JsonMapFactory INSTANCE = new JsonMapFactory();
}
