package talnolor;

public final class HtaccessDeleteQuery extends SharedStatement {

    public HtaccessDeleteQuery(Database database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // No WHERE clause, so every row in htaccess is deleted.
        return "DELETE FROM htaccess";
    }
}
