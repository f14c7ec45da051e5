/*
 * Reads ticket metadata rows from the Room database held by TicketMetaDaoImpl and maps each row to
 * a TicketMetaEntity, returning them as a list when called. Each column's index is fetched once by
 * name before the loop and reused for every row. Optional text columns are checked with isNull,
 * the return-trip bounds become boxed Longs, and integer flags become booleans. The finally block
 * closes the cursor and calls l() on the query whether the mapping finishes or throws.
 */
package talnolor;

import android.database.Cursor;

import de.rendavia.mticket.database.MobileShopRoomDatabase_Impl;
import de.rendavia.mticket.peer.ticket.TicketMetaEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TicketMetaLoader implements Callable {
    /**
     * The DAO whose database field the query runs against.
     */
    public final TicketMetaDaoImpl database;
    /**
     * The query to run; it gets its l() call in the finally block after the rows are read.
     */
    public final rqc queryRef;

    public TicketMetaLoader(TicketMetaDaoImpl database, rqc queryRef) {
        this.database = database;
        this.queryRef = queryRef;
    }

    @Override
    public final Object call() {
        MobileShopRoomDatabase_Impl mobileShopRoomDatabase_Impl = this.database.database;
        rqc query = this.queryRef;
        Cursor cursor = ut2.b(mobileShopRoomDatabase_Impl, query, false);
        try {
            int metaIdIndex = ar2.b(cursor, "meta_id");
            int purchaseIdIndex = ar2.b(cursor, "purchase_id");
            int titleIndex = ar2.b(cursor, "title");
            int descriptionIndex = ar2.b(cursor, "description");
            int anonymousIndex = ar2.b(cursor, "anonymous");
            int customerCodeIndex = ar2.b(cursor, "customer_code");
            int validityBeginIndex = ar2.b(cursor, "validity_begin");
            int validityEndIndex = ar2.b(cursor, "validity_end");
            int displayValidityEndIndex = ar2.b(cursor, "display_validity_end");
            int displayTicketTemplateEndIndex = ar2.b(cursor, "display_ticket_template_end");
            int validDateTimeIndex = ar2.b(cursor, "valid_date_time");
            int purchaseTimestampIndex = ar2.b(cursor, "purchase_timestamp");
            int distributionMethodIndex = ar2.b(cursor, "distribution_method");
            int nextActionsIndex = ar2.b(cursor, "next_actions");
            int priceIndex = ar2.b(cursor, "price");
            int vatIndex = ar2.b(cursor, "vat");
            int currencyIndex = ar2.b(cursor, "currency");
            int deviceIdentifierIndex = ar2.b(cursor, "device_identifier");
            int activationIndex = ar2.b(cursor, "activation");
            int returnTripValidityBeginIndex = ar2.b(cursor, "return_trip_validity_begin");
            int returnTripValidityEndIndex = ar2.b(cursor, "return_trip_validity_end");
            int hasTemplateIndex = ar2.b(cursor, "has_template");
            int loadingIndex = ar2.b(cursor, "loading");
            int downloadErrorIndex = ar2.b(cursor, "download_error");
            int ticketSecurityEnabledIndex = ar2.b(cursor, "ticket_security_enabled");
            int ticketSecurityFallbackIndex = ar2.b(cursor, "ticket_security_fallback");
            // Presized to the row count, so the list never grows inside the loop; an empty result
            // returns an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // meta_id, purchase_id, title, customer_code, distribution_method, next_actions
                // and activation are read without an isNull check.
                String metaId = cursor.getString(metaIdIndex);
                String purchaseId = cursor.getString(purchaseIdIndex);
                String title = cursor.getString(titleIndex);
                String description;
                // Optional text columns are checked first, so a SQL NULL reaches the entity as a
                // real null.
                if (cursor.isNull(descriptionIndex)) {
                    description = null;
                } else {
                    description = cursor.getString(descriptionIndex);
                }
                // Flags are stored as integers; any nonzero value counts as true.
                boolean anonymous = cursor.getInt(anonymousIndex) != 0;
                String customerCode = cursor.getString(customerCodeIndex);
                // Timestamps are read as plain longs; only the return-trip bounds below tell a
                // NULL apart from a number.
                long validityBegin = cursor.getLong(validityBeginIndex);
                long validityEnd = cursor.getLong(validityEndIndex);
                long displayValidityEnd = cursor.getLong(displayValidityEndIndex);
                long displayTicketTemplateEnd = cursor.getLong(displayTicketTemplateEndIndex);
                String validDateTime;
                if (cursor.isNull(validDateTimeIndex)) {
                    validDateTime = null;
                } else {
                    validDateTime = cursor.getString(validDateTimeIndex);
                }
                long purchaseTimestamp = cursor.getLong(purchaseTimestampIndex);
                String distributionMethod = cursor.getString(distributionMethodIndex);
                // next_actions and activation are passed on as raw strings; nothing here parses
                // them.
                String nextActions = cursor.getString(nextActionsIndex);
                // Price and VAT stay as text, so no precision is lost here; Ticket.setPrice and
                // setVat also take strings.
                String price;
                if (cursor.isNull(priceIndex)) {
                    price = null;
                } else {
                    price = cursor.getString(priceIndex);
                }
                String vat;
                if (cursor.isNull(vatIndex)) {
                    vat = null;
                } else {
                    vat = cursor.getString(vatIndex);
                }
                String currency;
                if (cursor.isNull(currencyIndex)) {
                    currency = null;
                } else {
                    currency = cursor.getString(currencyIndex);
                }
                String deviceIdentifier;
                if (cursor.isNull(deviceIdentifierIndex)) {
                    deviceIdentifier = null;
                } else {
                    deviceIdentifier = cursor.getString(deviceIdentifierIndex);
                }
                String activation = cursor.getString(activationIndex);
                // Boxed Longs keep a NULL bound as null, so a missing return trip is not mistaken
                // for one at timestamp 0.
                Long returnTripValidityBegin;
                if (cursor.isNull(returnTripValidityBeginIndex)) {
                    returnTripValidityBegin = null;
                } else {
                    returnTripValidityBegin = Long.valueOf(cursor.getLong(returnTripValidityBeginIndex));
                }
                Long returnTripValidityEnd;
                if (cursor.isNull(returnTripValidityEndIndex)) {
                    returnTripValidityEnd = null;
                } else {
                    returnTripValidityEnd = Long.valueOf(cursor.getLong(returnTripValidityEndIndex));
                }
                boolean hasTemplate = cursor.getInt(hasTemplateIndex) != 0;
                boolean loading = cursor.getInt(loadingIndex) != 0;
                boolean downloadError = cursor.getInt(downloadErrorIndex) != 0;
                boolean ticketSecurityEnabled = cursor.getInt(ticketSecurityEnabledIndex) != 0;
                boolean ticketSecurityFallback = cursor.getInt(ticketSecurityFallbackIndex) != 0;
                // The arguments are positional and must follow TicketMetaEntity's constructor
                // order. Several neighbours share a type, such as the four longs and the five
                // booleans, so swapping them would still compile.
                arrayList.add(new TicketMetaEntity(metaId, purchaseId, title, description, anonymous, customerCode, validityBegin, validityEnd, displayValidityEnd, displayTicketTemplateEnd, validDateTime, purchaseTimestamp, distributionMethod, nextActions, price, vat, currency, deviceIdentifier, activation, returnTripValidityBegin, returnTripValidityEnd, hasTemplate, loading, downloadError, ticketSecurityEnabled, ticketSecurityFallback));
            }
            return arrayList;
        } finally {
            // Runs both on success and on any exception from the mapping: the cursor is closed
            // first, then the query's l() is called.
            cursor.close();
            query.l();
        }
    }
}
