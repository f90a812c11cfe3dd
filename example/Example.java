/*
 * Runs each utility once and prints the results: text and a map go through a deflated string and
 * back, an underscore-keyed map is nested and then flattened in place, and a pending name is added
 * and removed around start checks.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ralvotra.server.Servers;
import com.ralvotra.util.Compression;
import com.ralvotra.util.EntityUtil;

public class Example {

    public static void main(String[] args) throws Exception {
        Compression compression = new Compression();
        String text = "Hello from the example.";
        String encoded = compression.deflateToString(text);
        System.out.println("encoded text:  " + encoded);
        System.out.println("restored text: " + compression.inflate(encoded));

        HashMap value = new HashMap();
        value.put("names", new ArrayList(Arrays.asList("a", "b")));
        // Inflate hands back an object, so the map that goes in comes out as an equal map from the
        // same string form.
        System.out.println("restored object: " + compression.inflate(compression.deflateToString(value)));

        Map entity = new LinkedHashMap();
        entity.put("name", "Ann");
        entity.put("address_city", "Oslo");
        entity.put("address_geo_lat", 59.9);
        EntityUtil.fieldToMap(entity);
        System.out.println("nested map:    " + entity);
        EntityUtil.mapToField(entity);
        System.out.println("flattened map: " + entity);

        // With db pending the first check reports not started; removing it lets the second report
        // started.
        Servers.addPending("db");
        System.out.println("started with db pending: " + Servers.isStarted());
        Servers.removePending("db");
        System.out.println("started after db removed: " + Servers.isStarted());
    }
}
