/*
 * Renders a ProtoMessage as indented, text-format-like output, finding its fields through
 * reflection. appendMessage sorts the message's public no-argument get methods by name, decides
 * for each whether to print it, and passes the name and value to appendField. appendField expands
 * lists and maps, converts the name to snake_case, and writes scalars, quoted strings and nested
 * messages in braces. The two methods call each other recursively, add two spaces of indent per
 * nesting level, and both write into one caller-supplied StringBuilder. Every field begins with a
 * newline, so the output starts with one.
 */
package talnolor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class TextFormatPrinter {

    /**
     * Holds 80 space characters; appendIndent copies slices of this buffer.
     */
    public static final char[] spaces;

    static {
        char[] buffer = new char[80];
        spaces = buffer;
        Arrays.fill(buffer, ' ');
    }

    /**
     * Appends i spaces in slices of at most 80: for i = 170 it appends 80, then 80, then 10. A
     * zero or negative i appends nothing.
     */
    public static void appendIndent(int i, StringBuilder sb) {
        while (i > 0) {
            int count = 80;
            if (i <= 80) {
                count = i;
            }
            sb.append(spaces, 0, count);
            i -= count;
        }
    }

    public static void appendField(StringBuilder sb, int i, String str, Object obj) {
        // A list becomes one field per element under the same name, so a three-element list prints
        // the name three times and an empty list prints nothing.
        if (obj instanceof List) {
            for (Object element : (List) obj) {
                appendField(sb, i, str, element);
            }
            return;
        }
        // Each map entry is printed as its own field and then handled by the Map.Entry branch
        // below.
        if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                appendField(sb, i, str, entry);
            }
            return;
        }
        sb.append('\n');
        appendIndent(i, sb);
        // field names are printed in snake_case
        if (!str.isEmpty()) {
            // Every uppercase letter after the first gets an underscore before it, so "startTime"
            // becomes "start_time" and "URL" becomes "u_r_l".
            StringBuilder snakeCase = new StringBuilder();
            snakeCase.append(Character.toLowerCase(str.charAt(0)));
            for (int j = 1; j < str.length(); j++) {
                char charAt = str.charAt(j);
                if (Character.isUpperCase(charAt)) {
                    snakeCase.append("_");
                }
                snakeCase.append(Character.toLowerCase(charAt));
            }
            str = snakeCase.toString();
        }
        sb.append(str);
        if (obj instanceof String) {
            sb.append(": \"");
            // Strings are encoded with ProtoCharsets.DEFAULT and passed through
            // TextFormatEscaper.a before being quoted.
            sb.append(TextFormatEscaper.a(new ByteString.f(((String) obj).getBytes(ProtoCharsets.DEFAULT))));
            sb.append('\"');
        } else if (obj instanceof ByteString) {
            sb.append(": \"");
            sb.append(TextFormatEscaper.a((ByteString) obj));
            sb.append('\"');
        } else if (obj instanceof ProtoMessage) {
            sb.append(" {");
            // Children are indented two more spaces, and the closing brace goes back to this
            // field's indent.
            appendMessage((ProtoMessage) obj, sb, i + 2);
            sb.append("\n");
            appendIndent(i, sb);
            sb.append("}");
        } else if (obj instanceof Map.Entry) {
            sb.append(" {");
            Map.Entry mapEntry = (Map.Entry) obj;
            int childIndent = i + 2;
            appendField(sb, childIndent, "key", mapEntry.getKey());
            appendField(sb, childIndent, "value", mapEntry.getValue());
            sb.append("\n");
            appendIndent(i, sb);
            sb.append("}");
        } else {
            // Any other value, including null, is written in its string form, so a null value
            // prints as "null".
            sb.append(": ");
            sb.append(obj);
        }
    }

    public static void appendMessage(ProtoMessage protoMessage, StringBuilder sb, int i) {
        // Collects three groups: names of non-static set methods, public no-argument has methods,
        // and public no-argument get methods. The get methods go into a TreeMap, so fields print
        // in alphabetical getter order, not declaration order.
        HashSet hashSet = new HashSet(0);
        HashMap hashMap = new HashMap(0);
        TreeMap treeMap = new TreeMap();
        for (Method method : protoMessage.getClass().getDeclaredMethods()) {
            // Static methods and names shorter than three characters are ignored.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    hashSet.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hashMap.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        treeMap.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String substring = ((String) entry.getKey()).substring(3);
            // A getter such as getItemsList that returns List prints each element under "items".
            // Getters ending in OrBuilderList and a bare getList are excluded.
            if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List")) {
                Method listGetter = (Method) entry.getValue();
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    appendField(sb, i, substring.substring(0, substring.length() - 4), ProtoMessage.invokeGetter(listGetter, protoMessage));
                    continue;
                }
            }
            if (substring.endsWith("Map") && !substring.equals("Map")) {
                Method mapGetter = (Method) entry.getValue();
                // Map getters count only when they are public, not deprecated and declared to
                // return Map; getTagsMap prints each entry under "tags".
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class) && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    appendField(sb, i, substring.substring(0, substring.length() - 3), ProtoMessage.invokeGetter(mapGetter, protoMessage));
                    continue;
                }
            }
            // Getters without a matching set method are not treated as fields and are skipped.
            if (!hashSet.contains("set" + substring)) {
                continue;
            } else if (!substring.endsWith("Bytes") || !treeMap.containsKey("get" + substring.substring(0, substring.length() - 5))) {
                Method getter = (Method) entry.getValue();
                Method hasMethod;
                if (hashMap.containsKey("has" + substring)) {
                    hasMethod = (Method) hashMap.get("has" + substring);
                } else {
                    hasMethod = null;
                }
                if (getter != null) {
                    Object fieldValue = ProtoMessage.invokeGetter(getter, protoMessage);
                    boolean print = false;
                    // without a has-method, a field is printed only when it differs from its default
                    if (hasMethod == null) {
                        if (fieldValue instanceof Boolean) {
                            if (((Boolean) fieldValue).booleanValue()) {
                                print = true;
                            }
                        } else if (fieldValue instanceof Integer) {
                            if (((Integer) fieldValue).intValue() != 0) {
                                print = true;
                            }
                        } else if (fieldValue instanceof Float) {
                            // Raw bits are compared, so 0.0 is left out but -0.0, whose sign bit
                            // is set, is printed.
                            if (Float.floatToRawIntBits(((Float) fieldValue).floatValue()) != 0) {
                                print = true;
                            }
                        } else if (fieldValue instanceof Double) {
                            if (Double.doubleToRawLongBits(((Double) fieldValue).doubleValue()) != 0) {
                                print = true;
                            }
                        } else if (fieldValue instanceof String) {
                            if (!fieldValue.equals("")) {
                                print = true;
                            }
                        } else if (fieldValue instanceof ByteString) {
                            if (!fieldValue.equals(ByteString.b)) {
                                print = true;
                            }
                        } else if (fieldValue instanceof DefaultInstanceProvider) {
                            if (fieldValue != ((DefaultInstanceProvider) fieldValue).defaultInstance()) {
                                print = true;
                            }
                        } else if (!(fieldValue instanceof Enum) || ((Enum) fieldValue).ordinal() != 0) {
                            print = true;
                        }
                    } else if (((Boolean) ProtoMessage.invokeGetter(hasMethod, protoMessage)).booleanValue()) {
                        print = true;
                    }
                    if (print) {
                        appendField(sb, i, substring, fieldValue);
                    }
                }
            }
        }
        if (protoMessage instanceof ProtoMessage.ExtendableMessage) {
            Iterator iterator = ((ProtoMessage.ExtendableMessage) protoMessage).extensions.iterator();
            while (iterator.hasNext()) {
                Map.Entry extension = (Map.Entry) iterator.next();
                ((ProtoMessage.ExtensionDescriptor) extension.getKey()).getClass();
                // Every extension value is printed under the same literal name "[0]".
                appendField(sb, i, "[0]", extension.getValue());
            }
        }
        // unknown fields are printed under their field number
        UnknownFieldSet unknownFieldSet = protoMessage.unknownFields;
        if (unknownFieldSet != null) {
            for (int j = 0; j < unknownFieldSet.a; j++) {
                // Names made only of digits pass through the snake_case step unchanged.
                appendField(sb, i, String.valueOf(unknownFieldSet.b[j] >>> 3), unknownFieldSet.c[j]);
            }
        }
    }
}
