/*
 * Subtype of CompletionCallback that adds no methods of its own.
 */
package com.belleria.wistonesdk.api.callback;

public interface ExtendedCompletionCallback extends CompletionCallback {

}
