/*
 * Models one purchased ticket. It is filled either from a server response by fromResponse, which
 * turns every date relative to one base timestamp, or field by field through setters.
 * getTicketState derives the display state from the validity, display and return-trip dates, the
 * activation, the offline, paper and skip-network flags, and the device-security check. It caches
 * that state in mTicketState until the state's expiry passes or a setter for one of the flags or
 * return-trip dates clears it. Actions are searched in list order by kind to find the product
 * identifier, and equals and hashCode cover the stored data plus the three transient flags.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.model.product.ProductIdentifier;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Ticket extends TicketBase {

    /**
     * Transient, so Gson and Java serialization leave these flags out. Their setters also drop the
     * cached state; assigning the public field directly leaves a stale state cached.
     */
    public transient boolean skipsNetworkCheck = false;
    public transient boolean paper = false;

    /**
     * Cached result of getTicketState; null forces a fresh computation on the next call.
     */
    private TicketState mTicketState;

    /**
     * Joined with purchase_id to build the meta id when none was set explicitly.
     */
    private String backend_key;

    private String meta_id;

    /**
     * Leaves every field at its default; fromResponse and the setters fill it in.
     */
    public Ticket() {

    }

    /**
     * Constructs a new ticket from a API Server response item.
     *
     * @param purchase    is the ticket item
     * @param baseTimestamp the reference time for all date calculations
     * @return is the created ticket object
     */
    public static Ticket fromResponse(TicketResponseItem purchase, final Instant baseTimestamp) {
        final Ticket ticket = new Ticket();

        ticket.purchase_id = purchase.getPurchaseId();
        ticket.title = purchase.getTitle();
        ticket.description = purchase.getDescription();
        ticket.anonymous = purchase.isAnonymous();
        ticket.customer_code = purchase.getCustomerCode();
        ticket.validity_begin = ResponseDates.toDate(purchase.getValidityBegin(), baseTimestamp);
        ticket.validity_end = ResponseDates.toDate(purchase.getValidityEnd(), baseTimestamp);
        ticket.display_valid_end = ResponseDates.toDate(purchase.getDisplayValidEnd(), baseTimestamp);
        ticket.display_ticket_template_end = ResponseDates.toDate(purchase.getDisplayTicketTemplateEnd(), baseTimestamp);
        ticket.valid_datetime_string = purchase.getValidDatetimeString();
        ticket.purchase_datetime = ResponseDates.toDate(purchase.getPurchaseDatetime(), baseTimestamp);
        ticket.distribution_method = purchase.getDistributionMethod();
        // Each next action is mapped to a TicketAction; getNextActions() must not return null
        // here, or stream() throws.
        ticket.ticketActions = purchase.getNextActions().stream().map(new TicketActionMapper()).collect(Collectors.toList());
        ticket.price = purchase.getPrice();
        ticket.vat = purchase.getVat();
        ticket.currency = purchase.getCurrency();
        ticket.device_identifier = purchase.getDeviceIdentifier();
        // A missing activation stays null, so hasActivation is false for this ticket.
        ticket.activation = purchase.getActivation() == null ? null : TicketActivation.fromResponse(purchase.getActivation(), baseTimestamp);
        ticket.return_trip_validity_begin = ResponseDates.toDate(purchase.getReturnTripValidityBegin(), baseTimestamp);
        ticket.return_trip_validity_end = ResponseDates.toDate(purchase.getReturnTripValidityEnd(), baseTimestamp);
        ticket.ticket_security_enabled = purchase.isTicketSecurityEnabled();
        ticket.ticket_security_fallback = purchase.isTicketSecurityFallback();
        return ticket;
    }

    /**
     * A negative value, such as the -1 that getDisplayTemplateEndMillis returns when no date is
     * set, clears the end. The getter's output can therefore be passed back unchanged.
     */
    public final void setDisplayTicketTemplateEnd(long displayTicketTemplateEndMillis) {
        if (displayTicketTemplateEndMillis >= 0) {
            this.display_ticket_template_end = new Date(displayTicketTemplateEndMillis);
        } else {
            this.display_ticket_template_end = null;
        }
    }

    /**
     * Same rule as the template end: negative millis mean there is no display validity end, which
     * makes getEffectiveEndTime fall back to the validity end.
     */
    public final void setDisplayValidEnd(long displayValidEndMillis) {
        if (displayValidEndMillis >= 0) {
            this.display_valid_end = new Date(displayValidEndMillis);
        } else {
            this.display_valid_end = null;
        }
    }

    public final void setDistributionMethod(String distributionMethod) {
        this.distribution_method = distributionMethod;
    }

    /**
     * Clears the cached state because the paper flag selects a branch in getTicketState.
     */
    public final void setPaper(boolean paper) {
        this.paper = paper;
        this.mTicketState = null;
    }

    /**
     * skipsNetworkCheck overrides every other input in getTicketState, so the cached state has to
     * be dropped.
     */
    public final void setSkipsNetworkCheck(boolean skipsNetworkCheck) {
        this.skipsNetworkCheck = skipsNetworkCheck;
        this.mTicketState = null;
    }

    /**
     * An explicit meta id is kept as it is; getMetaId builds one only while this is null.
     */
    public final void setMetaId(String meta_id) {
        this.meta_id = meta_id;
    }

    private String purchase_id;

    private String title;
    /**
     * Gson reads and writes this list under the JSON name next_actions.
     */
    @SerializedName("next_actions")
    private List<TicketAction> ticketActions;

    private String description;
    private String customer_code;
    private Date validity_begin;
    private Date validity_end;

    private Date display_valid_end;

    private Date display_ticket_template_end;

    private String valid_datetime_string;
    private Date purchase_datetime;
    private Date return_trip_validity_begin;
    private Date return_trip_validity_end;
    private String distribution_method;

    private BigDecimal price;
    private BigDecimal vat;
    private String currency;
    private String device_identifier;

    /**
     * When true, getTicketState judges the ticket by its dates even before it has expired;
     * setValidatedOffline also drops the cached state.
     */
    public transient boolean validatedOffline = false;

    private boolean anonymous;
    private TicketActivation activation;

    /**
     * Both default to false; requiresSecurityCheck reads only ticket_security_enabled.
     */
    private boolean ticket_security_enabled = false;
    private boolean ticket_security_fallback = false;

    /**
     * Only matters while getMetaId has not yet built the meta id, since the built value is stored
     * and reused.
     */
    public final void setBackendKey(String key) {
        backend_key = key;
    }


    /**
     * Returns true if ticket security is not active for this ticket
     * or the device identifier of this device matches the ticket's.
     *
     * @param context             Application or Activity
     * @return whether the device security check passes
     */
    public final boolean requiresSecurityCheck(Context context) {
        // The check passes outright when ticket security is off app-wide or for this ticket.
        if (!AppSettings.get().isTicketSecurityActive())
            return true;
        if (!ticket_security_enabled)
            return true;

        DeviceSecurityInfo deviceSecurityInfo = AppSettings.get().getDeviceSecurityInfo(context);
        final String deviceIdentifier;
        // With no device info or no device id, the device counts as "none", so only a ticket whose
        // device identifier is exactly "none" passes.
        if (deviceSecurityInfo == null || deviceSecurityInfo.deviceId == null) {
            deviceIdentifier = "none";
        } else {
            deviceIdentifier = deviceSecurityInfo.deviceId;
        }

        // A null device_identifier never matches, because equals is called on the device's string.
        return deviceIdentifier.equals(device_identifier);
    }

    /**
     * Prepares a ticket for the request drafts.
     *
     * @return is the ticket object
     */
    public final TicketDraft toDraft() {
        // Only the purchase id, the customer code and the anonymous flag are carried into the
        // draft.
        TicketDraft draft = new TicketDraft();
        draft.setPurchaseId(purchase_id);
        draft.setCustomerCode(customer_code);
        draft.anonymous = anonymous;
        return draft;
    }

    public final BigDecimal getPrice() {
        return price;
    }

    public final String getCustomerCode() {
        return customer_code;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getValidDatetimeString() {
        return valid_datetime_string;
    }

    public final void setValidDatetimeString(String valid_datetime_string) {
        this.valid_datetime_string = valid_datetime_string;
    }

    public final Date getReturnTripValidityBegin() {
        return return_trip_validity_begin;
    }

    /**
     * A change to either return-trip bound drops the cached state, since these bounds decide the
     * activated branch of getTicketState.
     */
    public final void setReturnTripValidityBegin(Date return_trip_validity_begin) {
        this.return_trip_validity_begin = return_trip_validity_begin;
        this.mTicketState = null;
    }

    public final Date getReturnTripValidityEnd() {
        return return_trip_validity_end;
    }

    public final void setReturnTripValidityEnd(Date return_trip_validity_end) {
        this.return_trip_validity_end = return_trip_validity_end;
        this.mTicketState = null;
    }

    /**
     * A return trip needs both bounds; a single bound counts as no return trip.
     */
    public final boolean hasReturnTrip() {
        return return_trip_validity_begin != null && return_trip_validity_end != null;
    }

    public final String getDeviceIdentifier() {
        return device_identifier;
    }

    public final void setDeviceIdentifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    /**
     * TextUtils.isGraphic needs at least one printable non-whitespace character, so blank text
     * counts as no description.
     */
    public final boolean hasDescriptionGraphic() {
        return description != null && TextUtils.isGraphic(description);
    }

    public final boolean hasDeviceIdentifierGraphic() {
        return device_identifier != null && TextUtils.isGraphic(device_identifier);
    }

    public final String getPurchaseId() {
        return purchase_id;
    }

    public final void setPurchaseId(String purchaseId) {
        this.purchase_id = purchaseId;
    }

    /**
     * Throws NullPointerException when no purchase date is set.
     */
    public final long getPurchaseTime() {
        return purchase_datetime.getTime();
    }

    public final void setPurchaseDatetime(long purchaseDatetime) {
        this.purchase_datetime = new Date(purchaseDatetime);
    }

    /**
     * A missing begin reads as 0, the epoch, so it lies before any real time and never blocks
     * validity.
     */
    public final long getValidityBeginTime() {
        if (validity_begin == null) {
            int logLevel = Logger.level;
            return new Date(0).getTime();
        }
        return validity_begin.getTime();
    }

    public final void setValidityBegin(long validityBegin) {
        this.validity_begin = new Date(validityBegin);
    }

    /**
     * A missing end reads as 0, so the ticket looks expired at any current time after the epoch.
     */
    public final long getValidityEndTime() {
        if (validity_end == null) {
            int logLevel = Logger.level;
            return new Date(0).getTime();
        }
        return validity_end.getTime();
    }

    public final void setValidityEnd(long validityEnd) {
        this.validity_end = new Date(validityEnd);
    }

    /**
     * Returns -1 when no display end is set; setDisplayValidEnd accepts that value back as "none".
     */
    public final long getDisplayValidEndMillis() {
        if (this.display_valid_end != null) {
            return this.display_valid_end.getTime();
        } else {
            return -1;
        }
    }

    public final long getDisplayTemplateEndMillis() {
        if (this.display_ticket_template_end != null) {
            return this.display_ticket_template_end.getTime();
        } else {
            return -1;
        }
    }

    /**
     * Prefers the display validity end when it is set and not negative, otherwise uses the
     * validity end. For example, validity end 1000 with display end 5000 gives 5000, and with no
     * display end gives 1000.
     */
    public final long getEffectiveEndTime() {
        return this.display_valid_end != null && this.display_valid_end.getTime() >= 0 ? getDisplayValidEndMillis() : getValidityEndTime();
    }

    /**
     * Falls back one step further: the template end first, then the display validity end, then the
     * validity end.
     */
    public final long getEffectiveDisplayEnd() {
        return this.display_ticket_template_end != null && this.display_ticket_template_end.getTime() >= 0 ? getDisplayTemplateEndMillis() : getEffectiveEndTime();
    }

    /**
     * Exact, case-sensitive match; a null distribution method is not external.
     */
    public final boolean isExternalEntitlement() {
        return "external_entitlement".equals(distribution_method);
    }

    public final String getDistributionMethod() {
        return distribution_method;
    }

    /**
     * Determines the current state of the ticket.
     *
     * @param zoneOffset offset in seconds added to the purchase time
     * @param context    used to get the current time
     * @return the cached or newly computed ticket state
     */
    public final TicketState getTicketState(int zoneOffset, Context context) {
        // The time comes from the server clock held by BroadcastRegistry, not from the device
        // clock.
        Date currentDate = BroadcastRegistry.get(context).serverClock().currentDate();

        // cache ticket state
        if (mTicketState == null || (mTicketState.expires() && currentDate.after(mTicketState.getExpiry()))) {
            // A recomputation happens only when nothing is cached, or when the cached state
            // expires and its expiry lies before now. skipsNetworkCheck then wins over every other
            // input.
            if (skipsNetworkCheck) {
                mTicketState = new SkippedCheckState(currentDate, null);
            } else if (validatedOffline || isExpiredAt(currentDate.getTime())) {
                long currentTime = currentDate.getTime();
                // A begin still ahead of now means the ticket is not yet valid, spanning from the
                // purchase date to the begin.
                if (getValidityBeginTime() > currentTime) {
                    mTicketState = new NotYetValidState(new Date(purchase_datetime.getTime()), new Date(getValidityBeginTime()));
                } else if (getValidityBeginTime() <= currentTime && purchase_datetime.getTime() <= currentTime && getPurchaseTimeWithOffset(zoneOffset) > currentTime) {
                    mTicketState = new CountdownState(new Date(purchase_datetime.getTime()), new Date(getPurchaseTimeWithOffset(zoneOffset)));
                } else if (hasActivation()) {
                    // For an activated ticket with a return trip, only the return-trip end
                    // matters: before it the return trip is shown, and from that end on the ticket
                    // is expired.
                    if (hasReturnTrip()) {
                        if (hasReturnTrip() && currentDate.before(return_trip_validity_end)) {
                            mTicketState = new ReturnTripState(return_trip_validity_begin, return_trip_validity_end);
                        } else {
                            mTicketState = new ExpiredState(new Date(getDisplayValidEndMillis()), null);
                        }
                    } else {
                        long currentTimeMillis = currentDate.getTime();
                        // hasReturnTrip() is false on this path, so the grace period is reached
                        // only when now lies after the validity end and before the display end.
                        // For example, validity end 1000, display end 2000 and now 1500 give
                        // GracePeriodState; a missing display end (-1) never does.
                        if (hasReturnTrip() || currentTimeMillis <= getValidityEndTime() || currentTimeMillis >= getDisplayValidEndMillis()) {

                            // Date.after and Date.before are strict, so an instant exactly on the
                            // begin or on the end counts as expired.
                            if (currentDate.after(new Date(getValidityBeginTime())) && currentDate.before(new Date(getValidityEndTime()))) {
                                // The shown validity starts at purchase time plus zoneOffset, not
                                // at the validity begin.
                                mTicketState = new ValidState(new Date(getPurchaseTimeWithOffset(zoneOffset)), new Date(getValidityEndTime()));
                            } else {
                                mTicketState = new ExpiredState(new Date(getDisplayValidEndMillis()), null);
                            }
                        } else {
                            // past the validity end but still before the display end
                            mTicketState = new GracePeriodState(new Date(getValidityEndTime()), new Date(getDisplayValidEndMillis()));
                        }
                    }
                } else {
                    long currentTimeMillis = currentDate.getTime();
                    // Without activation, both bounds are inclusive and the end is the effective
                    // end, so a display validity end extends validity.
                    if (getValidityBeginTime() <= currentTimeMillis && getEffectiveEndTime() >= currentTimeMillis) {
                        // The start shown is the later of purchase time plus offset and the
                        // validity begin.
                        Date startDate = getPurchaseTimeWithOffset(zoneOffset) - getValidityBeginTime() > 0 ? new Date(getPurchaseTimeWithOffset(zoneOffset)) : new Date(getValidityBeginTime());
                        mTicketState = new ValidState(startDate, new Date(getEffectiveEndTime()));
                    } else if (isExpiredAt(currentDate.getTime())) {
                        mTicketState = new ExpiredState(new Date(getEffectiveEndTime()), null);
                    } else {
                        mTicketState = new InvalidState(null, null);
                    }
                }
            } else if (paper) {
                // Paper is checked before device security, so a paper ticket never reports a
                // device mismatch.
                mTicketState = new PaperTicketState(currentDate, null);
            } else if (requiresSecurityCheck(context)) {
                // requiresSecurityCheck is true when the check passes or security is off, which
                // gives PendingValidationState; a failed check is split by whether the ticket
                // names a device at all.
                mTicketState = new PendingValidationState(currentDate, null);
            } else if (device_identifier != null && !TextUtils.isEmpty(device_identifier)) {
                // A non-empty device identifier that differs from this device's means the wrong
                // device; a null or empty one means no device was bound.
                mTicketState = new WrongDeviceState(currentDate, null);
            } else {
                mTicketState = new MissingDeviceState(currentDate, null);
            }
        }
        // While the cached state stays fresh it is returned as is, so a different zoneOffset or
        // context on later calls has no effect.
        return mTicketState;

    }

    /**
     * Strictly after the effective end: at exactly the end time the ticket is not yet expired.
     */
    public final boolean isExpiredAt(long time) {
        return getEffectiveEndTime() < time;
    }

    public final boolean isTemplateExpired(Context context) {
        // Uses the server clock and the effective display end, so a template can outlive the
        // ticket's validity.
        long currentTime = BroadcastRegistry.get(context).serverClock().currentTimeMillis();
        return getEffectiveDisplayEnd() < currentTime;
    }

    public final boolean hasActivation() {
        // An activation object alone is not enough; it must also report itself as activated.
        return activation != null && activation.isActivated();
    }

    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setPrice(String price) {
        // Parsed with the BigDecimal(String) constructor, which keeps the written scale. A
        // non-numeric string throws NumberFormatException, and null clears the price.
        this.price = price == null ? null : new BigDecimal(price);
    }

    public final BigDecimal getVat() {
        return this.vat;
    }

    public final void setVat(String vat) {
        this.vat = vat == null ? null : new BigDecimal(vat);
    }

    public final String getMetaId() {
        // Built once and stored: purchase id "123" with backend key "abc" gives "123_abc". A null
        // part appears as "null", and later changes to either part are not reflected.
        if (meta_id == null) {
            meta_id = purchase_id + "_" + backend_key;
        }
        return meta_id;
    }

    public final long getPurchaseTimeWithOffset(int offset) {
        // The offset is in seconds, and offset * 1000 is evaluated as an int before widening, so
        // the offset must stay within about ±2,147,483 seconds. For example, 3600 adds 3,600,000
        // ms.
        return purchase_datetime.getTime() + (offset * 1000);
    }

    public final TicketActivation getActivation() {
        return this.activation;
    }

    public final void setActivation(TicketActivation activation) {
        this.activation = activation;
    }

    public final Date getActivationValidity() {
        // Needs a non-null activation that has a validity; otherwise this throws
        // NullPointerException.
        return activation.getValidity().getEnd();
    }

    /**
     * Returns all actions of the ticket. Guaranteed to be non-null	 */
    public final List<TicketAction> getTicketActions() {
        // The new empty list is stored, so later calls return the same list and callers' additions
        // stay on the ticket.
        if (ticketActions == null) {
            ticketActions = new ArrayList<>();
        }
        return ticketActions;
    }

    public final void setTicketActions(List<TicketAction> actions) {
        this.ticketActions = actions;
    }

    /**
     * Picks an action that is of type online.
     *
     * @return Online action or null
     */
    public final TicketAction getOnlineAction() {
        // Returns the first non-null online action in list order; null entries are skipped.
        for (final TicketAction action : this.getTicketActions()) {
            if (action != null && action.isOnline()) {
                return action;
            }
        }
        return null;
    }

    /**
     * Picks the primary action of this ticket
     *
     * @return the primary action or null if none present
     */
    public final TicketAction getPrimaryAction() {
        for (final TicketAction action : this.getTicketActions()) {
            if (action != null && action.isPrimary()) {
                return action;
            }
        }
        return null;
    }

    /**
     * Get the product identifier of this ticket, taken from the primary, online or fallback action, in that order.
     * If there are no such actions, then there is no product id for this ticket
     *
     * @return the product id of the actions or null
     */
    public final ProductIdentifier getProductIdentifier() {
        // The chosen action is looked up a second time, and its product must not be null, or this
        // throws.
        if (getPrimaryAction() != null) {
            return getPrimaryAction().getProduct().getProductIdentifier();
        } else if (getOnlineAction() != null) {
            return getOnlineAction().getProduct().getProductIdentifier();
        } else if (getFallbackAction() != null) {
            return getFallbackAction().getProduct().getProductIdentifier();
        }
        return null;
    }

    /**
     * Picks a action that meets the requirements for a fallback action.
     *
     * @return Fallback action or null
     */
    public final TicketAction getFallbackAction() {
        for (final TicketAction action : this.getTicketActions()) {
            if (action != null && action.isFallback()) {
                return action;
            }
        }
        return null;
    }

    public final boolean isTicketSecurityEnabled() {
        return ticket_security_enabled;
    }

    public final boolean isTicketSecurityFallback() {
        return ticket_security_fallback;
    }

    public final boolean isAnonymous() {
        return anonymous;
    }

    public final void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public final void setCustomerCode(String customerCode) {
        this.customer_code = customerCode;
    }

    public final void setTicketSecurityEnabled(boolean ticketSecurityEnabled) {
        this.ticket_security_enabled = ticketSecurityEnabled;
    }

    public final void setTicketSecurityFallback(boolean ticketSecurityFallback) {
        this.ticket_security_fallback = ticketSecurityFallback;
    }

    public final void setValidatedOffline(boolean validatedOffline) {
        this.validatedOffline = validatedOffline;
        this.mTicketState = null;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares every field that hashCode uses; the meta id, the backend key, the return-trip
        // dates and the ticket-security flags are ignored.
        if (this == other) {
            return true;
        } else if (!(other instanceof Ticket)) {
            return false;
        }
        Ticket otherTicket = (Ticket) other;

        if (anonymous != otherTicket.anonymous) return false;
        if (!Objects.equals(purchase_id, otherTicket.purchase_id)) return false;
        if (!Objects.equals(title, otherTicket.title)) return false;
        if (!Objects.equals(description, otherTicket.description)) return false;
        if (!Objects.equals(customer_code, otherTicket.customer_code)) return false;
        if (!Objects.equals(validity_begin, otherTicket.validity_begin))
            return false;
        if (!Objects.equals(validity_end, otherTicket.validity_end)) return false;
        if (!Objects.equals(display_valid_end, otherTicket.display_valid_end))
            return false;
        if (!Objects.equals(
                display_ticket_template_end,
                otherTicket.display_ticket_template_end) ) return false;
        if (!Objects.equals(
                        valid_datetime_string, otherTicket.valid_datetime_string))
            return false;
        if (!Objects.equals(
                purchase_datetime, otherTicket.purchase_datetime)) return false;
        if (!Objects.equals(
                        distribution_method, otherTicket.distribution_method))
            return false;
        // Through getTicketActions, a null list equals an empty one; the call also stores an empty
        // list on a ticket that had none.
        if (!getTicketActions().equals(otherTicket.getTicketActions()))
            return false;
        if (!Objects.equals(price, otherTicket.price)) return false;
        if (!Objects.equals(vat, otherTicket.vat)) return false;
        if (!Objects.equals(currency, otherTicket.currency)) return false;
        if (!Objects.equals(
                        device_identifier, otherTicket.device_identifier))
            return false;
        if (!Objects.equals(skipsNetworkCheck, otherTicket.skipsNetworkCheck))
            return false;
        if (!Objects.equals(validatedOffline, otherTicket.validatedOffline))
            return false;
        if (!Objects.equals(paper, otherTicket.paper)) return false;
        if (!Objects.equals(activation, otherTicket.activation)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same fields that equals compares with the usual multiplier of 31, so equal
        // tickets hash alike; a null action list hashes like an empty one.
        int result = (purchase_id != null ? purchase_id.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (anonymous ? 1 : 0);
        result = 31 * result + (customer_code != null ? customer_code.hashCode() : 0);
        result = 31 * result + (validity_begin != null ? validity_begin.hashCode() : 0);
        result = 31 * result + (validity_end != null ? validity_end.hashCode() : 0);
        result = 31 * result + (display_valid_end != null ? display_valid_end.hashCode() : 0);
        result = 31 * result + (display_ticket_template_end != null ? display_ticket_template_end.hashCode() : 0);
        result = 31 * result + (valid_datetime_string != null ? valid_datetime_string.hashCode() : 0);
        result = 31 * result + (purchase_datetime != null ? purchase_datetime.hashCode() : 0);
        result = 31 * result + (distribution_method != null ? distribution_method.hashCode() : 0);
        result = 31 * result + getTicketActions().hashCode();
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (vat != null ? vat.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (device_identifier != null ? device_identifier.hashCode() : 0);
        result = 31 * result + (activation != null ? activation.hashCode() : 0);
        result = 31 * result + (skipsNetworkCheck ? 1 : 0);
        result = 31 * result + (validatedOffline ? 1 : 0);
        result = 31 * result + (paper ? 1 : 0);
        return result;
    }
}
