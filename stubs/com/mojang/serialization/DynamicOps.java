// Stand-in for DataFixerUpper's DynamicOps: the format a codec reads and writes. JSON is the only
// format here, so this marks the type alone.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
