/*
 * Checks that fieldToMap turns underscore-joined keys into nested maps and that mapToField joins
 * them back, with a regex or a key name keeping the listed keys as they are. Map equality ignores
 * order, so only the keys and values are compared.
 */
package com.ralvotra;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.ralvotra.util.EntityUtil;

public class EntityUtilTest {

    @Test
    public void fieldToMapNestsAndMapToFieldFlattensBack() {
        Map source = new LinkedHashMap();
        source.put("address_city", "Oslo");
        source.put("address_geo_lat", 59.9);
        source.put("_id", 7);
        source.put("meta_raw", "keep");
        source.put("name", "Ann");
        // address_city and address_geo_lat share a prefix and merge into one address map holding a
        // nested geo map, while _id and meta_raw, which matches the pattern, stay flat.
        EntityUtil.fieldToMap(source, "meta_.*");

        Map geo = new LinkedHashMap();
        geo.put("lat", 59.9);
        Map address = new LinkedHashMap();
        address.put("city", "Oslo");
        address.put("geo", geo);
        Map expected = new LinkedHashMap();
        expected.put("_id", 7);
        expected.put("meta_raw", "keep");
        expected.put("name", "Ann");
        expected.put("address", address);
        assertEquals(expected, source);

        Map options = new LinkedHashMap();
        options.put("x", 1);
        source.put("options", options);
        source.put("empty", new LinkedHashMap());
        // options stays nested because it is named here, and the empty map yields no keys, so it
        // drops out.
        EntityUtil.mapToField(source, "options");

        Map flat = new LinkedHashMap();
        flat.put("_id", 7);
        flat.put("meta_raw", "keep");
        flat.put("name", "Ann");
        flat.put("options", options);
        flat.put("address_city", "Oslo");
        flat.put("address_geo_lat", 59.9);
        assertEquals(flat, source);
    }

    @Test
    public void fieldToMapLeavesTrailingUnderscoreAndReplacesSameTopLevelKey() {
        Map source = new LinkedHashMap();
        // A trailing underscore leaves no second part, so name_ stays, while the string under
        // address is replaced by the built map.
        source.put("name_", "raw");
        source.put("name", "Ann");
        source.put("address", "old");
        source.put("address_city", "Oslo");
        EntityUtil.fieldToMap(source);

        Map address = new LinkedHashMap();
        address.put("city", "Oslo");
        Map expected = new LinkedHashMap();
        expected.put("name_", "raw");
        expected.put("name", "Ann");
        expected.put("address", address);
        assertEquals(expected, source);
    }
}
