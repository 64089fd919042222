// Stand-in for DataFixerUpper's MapCodec: what a block hands out as its codec. Nothing here
// serialises blocks, so it only keeps the factory it was built from.
package com.mojang.serialization;

import java.util.function.Function;

public record MapCodec<A>(Function<?, A> factory) {
}
