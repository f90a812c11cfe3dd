/*
 * Defines a contract for adding arbitrary message objects and reading them back as a list.
 */
package com.ralvotra.interfaces;

import java.util.List;

public interface MessageStack {
    void add(Object message);
    /**
     * The raw List type leaves elements untyped, so callers must cast them.
     */
    List getMessages();
}
