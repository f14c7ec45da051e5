package talnolor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a form as they are sent: blocks (themselves requests) holding the fields' values
 * by name. {@link #toString()} gives the JSON text.
 */
public class ServiceRequest extends JsonElement {

    private final LinkedHashMap<String, JsonElement> members = new LinkedHashMap<>();

    public JsonElement get(String key) {
        return members.get(key);
    }

    public void put(JsonElement value, String key) {
        members.put(key, value);
    }

    public Map<String, JsonElement> getMembers() {
        return members;
    }

    /** The request as a JSON object, blocks included. */
    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonElement> member : members.entrySet()) {
            JsonElement value = member.getValue();
            json.add(member.getKey(), value instanceof ServiceRequest ? ((ServiceRequest) value).toJsonObject() : value);
        }
        return json;
    }

    @Override
    public ServiceRequest deepCopy() {
        ServiceRequest copy = new ServiceRequest();
        for (Map.Entry<String, JsonElement> member : members.entrySet()) {
            copy.put(member.getValue().deepCopy(), member.getKey());
        }
        return copy;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
