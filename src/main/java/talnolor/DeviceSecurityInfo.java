package talnolor;

/** This device as ticket security knows it: a ticket bound to a device shows only where the ids match. */
public class DeviceSecurityInfo {
    public final String deviceId;

    public DeviceSecurityInfo(String deviceId) {
        this.deviceId = deviceId;
    }
}
