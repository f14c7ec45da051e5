package talnolor;

/** The base of the shop's request models. */
public abstract class BaseModel {
}
