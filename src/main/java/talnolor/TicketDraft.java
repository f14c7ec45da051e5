package talnolor;

/** What a request about a ticket names of it: its purchase, its customer code and whether it was bought anonymously. */
public class TicketDraft {
    private String purchaseId;
    private String customerCode;
    public boolean anonymous;

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}
