/*
 * Serves ticket_meta queries and writes for a Room database. Methods with their own SQL acquire a
 * statement sized to their ? count, bind values from index 1, and give it to a callable.
 * RoomCoroutines either wraps that callable in a flow tied to ticket_meta or runs it once in a
 * suspending call. Writes, the delete check and getAllTickets instead run callables inside
 * executeInTransaction, and each callable receives this DAO.
 */
package talnolor

import android.os.CancellationSignal
import de.rendavia.mticket.database.MobileShopRoomDatabase_Impl
import de.rendavia.mticket.peer.ticket.TicketMetaEntity
import kotlinx.coroutines.flow.Flow

class TicketMetaDaoImpl(val __db: MobileShopRoomDatabase_Impl) : TicketMetaDao {
    /**
     * Each adapter is built once from __db in init and kept for the lifetime of the DAO.
     */
    val __insertAdapterOfTicketMetaEntity: TicketMetaInsertAdapter

    val __deleteAdapterOfTicketMetaEntity: TicketMetaDeleteAdapter

    val __updateAdapterOfTicketMetaEntity: TicketMetaUpdateAdapter

    val __upsertAdapterOfTicketMetaEntity: TicketMetaUpsertAdapter

    val __replaceAdapterOfTicketMetaEntity: TicketMetaReplaceAdapter

    init {
        this.__insertAdapterOfTicketMetaEntity = TicketMetaInsertAdapter(__db)
        this.__deleteAdapterOfTicketMetaEntity = TicketMetaDeleteAdapter(__db)
        this.__updateAdapterOfTicketMetaEntity = TicketMetaUpdateAdapter(__db)
        TicketMetaStatement(__db)
        this.__upsertAdapterOfTicketMetaEntity = TicketMetaUpsertAdapter(__db)
        this.__replaceAdapterOfTicketMetaEntity = TicketMetaReplaceAdapter(__db)
    }

    /**
     * A ticket's effective end is display_validity_end when that is set and above 0, otherwise
     * validity_end; for example, a display value of 0 with validity_end 900 gives 900. Every row
     * whose effective end is after currentTime matches, including tickets not yet begun. Rows are
     * ordered by earliest begin, with purchase time and then validity_end breaking ties.
     */
    override fun getValidTicketsFlow(currentTime: Long): Flow<List<TicketMetaEntity>> {
        val _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? ORDER BY validity_begin ASC, purchase_timestamp ASC, validity_end ASC"
        val _statement = RoomSqlQuery.acquire(1, _sql)
        _statement.bindLong(1, currentTime)
        // Names ticket_meta as the only table the resulting flow depends on.
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            ValidTicketsCallable(this, _statement)
        )
    }

    override fun getLatestActiveTicketFlow(currentTime: Long): Flow<List<TicketMetaEntity>> {
        val _sql =
            "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND validity_begin <= ? ORDER BY purchase_timestamp DESC LIMIT ?"
        // The three parameters are currentTime twice, for an effective end after it and a begin at
        // or before it, and a row limit of 1. At most one row, the most recently purchased,
        // reaches the list. With currentTime 100, a ticket from 50 to 200 qualifies, but one
        // beginning at 150 does not.
        val _statement = RoomSqlQuery.acquire(3, _sql)
        _statement.bindLong(1, currentTime)
        _statement.bindLong(2, currentTime)
        _statement.bindLong(3, 1)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            LatestActiveTicketCallable(this, _statement)
        )
    }

    override fun getNextUpcomingTicketFlow(currentTime: Long): Flow<List<TicketMetaEntity>> {
        val _sql =
            "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND validity_begin > ? ORDER BY purchase_timestamp LIMIT ?"
        // The binds match the latest-active query, but the begin must lie after currentTime.
        // Ascending purchase_timestamp then picks the earliest-purchased future ticket, not the
        // one starting soonest.
        val _statement = RoomSqlQuery.acquire(3, _sql)
        _statement.bindLong(1, currentTime)
        _statement.bindLong(2, currentTime)
        _statement.bindLong(3, 1)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            NextUpcomingTicketCallable(this, _statement)
        )
    }

    override fun getExpiredTicketsFlow(currentTime: Long): Flow<List<TicketMetaEntity>> {
        // Expired is the complement of valid: the effective end is at or before currentTime.
        // Sorting uses the raw validity_end rather than the effective end.
        val _sql =
            "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END <= ? ORDER BY validity_end DESC"
        val _statement = RoomSqlQuery.acquire(1, _sql)
        _statement.bindLong(1, currentTime)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            ExpiredTicketsCallable(this, _statement)
        )
    }

    override fun getValidAnonymousTicketsFlow(currentTime: Long): Flow<List<TicketMetaEntity>> {
        val _sql =
            "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND anonymous = ? ORDER BY validity_begin ASC, purchase_timestamp ASC, validity_end ASC"
        val _statement = RoomSqlQuery.acquire(2, _sql)
        _statement.bindLong(1, currentTime)
        // The second parameter is bound to 1, so only anonymous rows match; otherwise the rule
        // equals getValidTicketsFlow.
        _statement.bindLong(2, 1)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            ValidAnonymousTicketsCallable(this, _statement)
        )
    }

    override fun getExpiredAnonymousTicketsFlow(currentTime: Long): Flow<List<TicketMetaEntity>> {
        val _sql =
            "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END <= ? AND anonymous = ? ORDER BY validity_end DESC"
        val _statement = RoomSqlQuery.acquire(2, _sql)
        _statement.bindLong(1, currentTime)
        // Works as the anonymous counterpart of the expired query, with 1 bound for the anonymous
        // flag.
        _statement.bindLong(2, 1)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            ExpiredAnonymousTicketsCallable(this, _statement)
        )
    }

    override fun getAnonymousTicketsFlow(): Flow<List<TicketMetaEntity>> {
        val _sql = "SELECT * FROM ticket_meta WHERE anonymous = 1"
        // The statement is acquired with 0 arguments because the anonymous flag is written
        // literally into the SQL, and there is no time filter.
        val _statement = RoomSqlQuery.acquire(0, _sql)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            AnonymousTicketsCallable(this, _statement)
        )
    }

    override fun getTicketFlow(purchaseId: String): Flow<TicketMetaEntity?> {
        // LIMIT 1 caps the result at one row, which fits the single nullable element type.
        val _sql = "SELECT * FROM ticket_meta WHERE purchase_id = ? LIMIT 1"
        val _statement = RoomSqlQuery.acquire(1, _sql)
        _statement.bindString(1, purchaseId)
        return RoomCoroutines.createFlow(
            __db,
            false,
            arrayOf("ticket_meta"),
            TicketByPurchaseIdCallable(this, _statement)
        )
    }

    override suspend fun getAllOrderedByPurchaseTime(): List<TicketMetaEntity> {
        val _sql = "SELECT * FROM ticket_meta ORDER BY purchase_timestamp DESC"
        val _statement = RoomSqlQuery.acquire(0, _sql)
        // A fresh CancellationSignal is created per call, and rows come back newest purchase
        // first.
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            AllByPurchaseTimeCallable(this, _statement)
        )
    }

    override suspend fun getAll(): List<TicketMetaEntity> {
        val _sql = "SELECT * FROM ticket_meta"
        val _statement = RoomSqlQuery.acquire(0, _sql)
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            AllTicketsCallable(this, _statement)
        )
    }

    override suspend fun getAllTickets(): List<TicketMetaEntity> {
        // There is no SQL here: GetAllTicketsCallable does the reading inside a transaction on
        // __db.
        return RoomCoroutines.executeInTransaction(
            __db,
            GetAllTicketsCallable(this)
        )
    }

    override suspend fun getByPurchaseIds(
        purchaseIds: List<String>
    ): List<TicketMetaEntity> {
        // One placeholder is appended per id, so the acquire count equals purchaseIds.size. With
        // two ids the IN list gets two placeholders, and the loop fills index 1 and then index 2.
        val _stringBuilder = SqlStringBuilders.create("SELECT * FROM ticket_meta WHERE purchase_id IN (")
        val _inputSize = purchaseIds.size
        SqlPlaceholders.append(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _statement = RoomSqlQuery.acquire(_inputSize, _sql)
        var _argIndex = 1
        for (_item in purchaseIds) {
            _statement.bindString(_argIndex, _item)
            _argIndex++
        }
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            ByPurchaseIdsCallable(this, _statement)
        )
    }

    override suspend fun insertAll(
        purchaseIds: ArrayList<Any?>
    ) {
        // The whole list goes to one InsertAllCallable, which runs inside a single transaction.
        return RoomCoroutines.executeInTransaction(
            __db,
            InsertAllCallable(this, purchaseIds)
        )
    }

    override suspend fun hasTicketToDelete(
        purchaseId: String,
        checkNotRevoked: Boolean,
        checkNotSynced: Boolean,
        checkNotMigrated: Boolean
    ): Boolean {
        // The three flags go to the callable ahead of purchaseId, so the callable's argument order
        // differs from this method's.
        return RoomCoroutines.executeInTransaction(
            __db,
            HasTicketToDeleteCallable(
                this,
                checkNotRevoked,
                checkNotSynced,
                checkNotMigrated,
                purchaseId
            )
        )
    }

    override suspend fun updateAll(
        purchaseIds: ArrayList<Any?>
    ) {
        return RoomCoroutines.executeInTransaction(
            __db,
            UpdateAllCallable(this, purchaseIds)
        )
    }

    override suspend fun getByPurchaseId(purchaseId: String): TicketMetaEntity? {
        // Uses the same SQL as getTicketFlow, but runs it once instead of observing it.
        val _sql = "SELECT * FROM ticket_meta WHERE purchase_id = ? LIMIT 1"
        val _statement = RoomSqlQuery.acquire(1, _sql)
        _statement.bindString(1, purchaseId)
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            ByPurchaseIdCallable(this, _statement)
        )
    }

    override suspend fun getActiveTickets(
        currentTime: Long,
        displayTicketTemplateTimeGracePeriod: Long
    ): List<TicketMetaEntity> {
        // The second placeholder compares validity_begin with displayTicketTemplateTimeGracePeriod
        // rather than with currentTime. That argument alone sets the latest begin a returned
        // ticket may have.
        val _sql =
            "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND validity_begin <= ? ORDER BY validity_begin ASC, purchase_timestamp ASC, validity_end ASC"
        val _statement = RoomSqlQuery.acquire(2, _sql)
        _statement.bindLong(1, currentTime)
        _statement.bindLong(2, displayTicketTemplateTimeGracePeriod)
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            ActiveTicketsCallable(this, _statement)
        )
    }

    override suspend fun getLatestValidityEnd(
        currentTime: Long,
        deviceIdentifier: String
    ): Long? {
        // Only security-enabled rows for the given device whose effective end is after currentTime
        // are counted. Each aggregate MAX skips nulls within its column, but SQLite's
        // multi-argument MAX returns NULL when any argument is NULL. The result is therefore null
        // if no row matches or if one of the three columns is null in every matching row.
        val _sql =
            "SELECT MAX(MAX(validity_end), MAX(display_validity_end), MAX(display_ticket_template_end))\n" +
                    "        FROM ticket_meta\n" +
                    "        WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 \n" +
                    "        THEN display_validity_end ELSE validity_end END > ?\n" +
                    "        AND ticket_security_enabled = 1\n" +
                    "        AND device_identifier = ? LIMIT 1"
        val _statement = RoomSqlQuery.acquire(2, _sql)
        _statement.bindLong(1, currentTime)
        _statement.bindString(2, deviceIdentifier)
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            LatestValidityEndCallable(this, _statement)
        )
    }

    override suspend fun getEarliestValidityBegin(
        currentTime: Long,
        deviceIdentifier: String
    ): Long? {
        // Takes the MIN of validity_begin over the same row set as getLatestValidityEnd, and the
        // result is null when no row matches.
        val _sql =
            "SELECT MIN(validity_begin) FROM ticket_meta\n" +
                    "        WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 \n" +
                    "        THEN display_validity_end ELSE validity_end END > ?\n" +
                    "         AND ticket_security_enabled = 1\n" +
                    "         AND device_identifier = ? LIMIT 1"
        val _statement = RoomSqlQuery.acquire(2, _sql)
        _statement.bindLong(1, currentTime)
        _statement.bindString(2, deviceIdentifier)
        return RoomCoroutines.execute(
            __db,
            false,
            CancellationSignal(),
            EarliestValidityBeginCallable(this, _statement)
        )
    }

    override suspend fun upsert(ticketMetaEntity: TicketMetaEntity) {
        // Upsert runs its callable inside a transaction, as does clearTickets below.
        return RoomCoroutines.executeInTransaction(
            __db,
            UpsertCallable(this, ticketMetaEntity)
        )
    }

    override suspend fun clearTickets() {
        return RoomCoroutines.executeInTransaction(
            __db,
            ClearTicketsCallable(this)
        )
    }
}
