/*
 * Lists the two kinds of recorded change. The constant names are saved as-is and printed in
 * lowercase.
 */
package ru.pelrivio.blockmemory.memory;

public enum MemoryAction {
    PLACE,
    BREAK
}
