/*
 * Gives Room a reusable SQL statement that deletes the ticket_user row whose id matches the single
 * bound parameter.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTicketUserQuery extends SharedSQLiteStatement {

    public DeleteTicketUserQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ticket_user WHERE id = ?";
    }
}
