package app.database;

/**
 * A query's SQL (getBindArgs) and the typed values it binds into its program.
 */
public interface SqlQuery {
    String getBindArgs();

    void bindArgs(StatementBinder binder);
}
