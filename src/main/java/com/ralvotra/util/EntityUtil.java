/*
 * Converts in place between underscore-joined flat keys and nested maps. fieldToMap splits keys
 * into nested LinkedHashMaps, and mapToField flattens map values back into joined keys through the
 * recursive collectData. Both change the source only after iterating over it. An optional regex
 * skips matching keys.
 */
package com.ralvotra.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EntityUtil {
    
    public static void fieldToMap(Map source) {
        fieldToMap(source, null);
    }

    /**
     * Keys such as "a_b"=1 and "a_c"=2 become "a"={b=1, c=2}. A key is left as is when its first
     * underscore is at index 0 or is its last character.
     */
    public static void fieldToMap(Map source, String excludeNames) {
        Map<String, Map> embeddedFields = new LinkedHashMap();
        List<String> removeNames = new ArrayList();
        for(Object o: source.entrySet()) {
            Map.Entry me = (Map.Entry)o;
            String key = me.getKey().toString();
            int pos = key.indexOf("_");
            if (pos <= 0 || pos == key.length() - 1) continue;
            
            if (excludeNames != null && key.matches(excludeNames)) continue;
            
            removeNames.add(key);
            String[] arr = key.split("_");
            Map c = embeddedFields;
            // Walks the path, creating one nested map for each segment except the last. A map
            // created for an earlier key is reused, so keys that share a prefix merge.
            for(int i=0; i<arr.length-1; i++) {
                String kf = arr[i];
                Map inner = (Map)c.get(kf);
                if (inner == null) {
                    inner = new LinkedHashMap();
                    c.put(kf, inner);
                }
                c = inner;
            }
            String lastField = arr[arr.length-1];
            c.put(lastField, me.getValue());
        }
        for(String r : removeNames) { source.remove(r); }
        Iterator iterator = embeddedFields.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry me = (Map.Entry) iterator.next();
            // A nested map replaces any existing top-level value under the same prefix key.
            source.put(me.getKey(), me.getValue());
        }
    }

    public static void mapToField(Map source) {
        mapToField(source, null);
    }
    /**
     * Extends the prefix with "_" at each nested map and writes only leaf values. For example,
     * {"x"={"y"=5}} yields "x_y"=5.
     */
    private static void collectData(String parentField, String fieldName, Object value, Map target) {
            if (value instanceof Map) {
                if (parentField == null) {
                    parentField = fieldName;
                } else {
                    parentField = parentField + "_" + fieldName;
                }
                for(Object o: ((Map)value).entrySet()) {
                    Map.Entry me = (Map.Entry)o;
                    collectData(parentField, me.getKey().toString(), me.getValue(), target);
                }
                
            } else {
                if (parentField != null) {
                    fieldName = parentField + "_" + fieldName;
                }
                target.put(fieldName, value);
            }
        }
    /**
     * Only map-valued entries that the regex does not exclude are flattened; other entries keep
     * their place.
     */
    public static void mapToField(Map source, String excludeFields) {
        List<String> removeNames = new ArrayList();
        Map holder = new LinkedHashMap();
        for(Object o: source.entrySet()) {
            Map.Entry me = (Map.Entry)o;
            if (excludeFields != null && (me.getKey().toString()).matches(excludeFields) ) continue;

            if (me.getValue() instanceof Map) {
                removeNames.add(me.getKey() + "");
                collectData(null, me.getKey() + "", me.getValue(), holder);
            }
        }
        for(String r : removeNames) { source.remove(r); }
        // The flattened keys are added after the removals, so they overwrite existing keys with
        // the same name.
        source.putAll(holder);
    }
}
