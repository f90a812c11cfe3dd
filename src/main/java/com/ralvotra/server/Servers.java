package com.ralvotra.server;

import java.util.List;
import java.util.Vector;

public final class Servers {
    
    /**
     LOCK Object is used as the intrinsic lock for the synchronized objects
     */
    private static final Object LOCK = new Object();
    
    private static final List pending = new Vector();
    
    /**
     * Returns a value that indicates if no servers are still pending.
     */
    public static boolean isStarted(){
        // Also true before any key is added.
        return pending.isEmpty();
    }
    
    public static void addPending(String key){
        // The lock makes the contains check and add one step, so concurrent callers never store
        // the same key twice.
        synchronized(LOCK){
            if ( pending.contains(key) == false ) {
                pending.add(key);
            }
        }
    }    
    
    
    public static void removePending(String key){
        pending.remove(key);
    }
    
}
