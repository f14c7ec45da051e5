package talnolor;

public final class DeleteTicketUserQuery extends SqlStatement {

    public DeleteTicketUserQuery(Database database) {
        super(database);
    }

    @Override
    public final String getSql() {
        // Deletes a single ticket_user row; the id is bound to parameter 1.
        return "DELETE FROM ticket_user WHERE id = ?";
    }
}
