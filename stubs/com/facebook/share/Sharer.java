// Stand-in for Facebook's sharer: its result type.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
