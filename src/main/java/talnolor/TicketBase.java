package talnolor;

import java.io.Serializable;

/** The base of the shop's tickets: they are Serializable, so their local flags are declared transient. */
public abstract class TicketBase implements Serializable {
}
